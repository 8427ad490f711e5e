/*
 * Lite protobuf message holding an int version (field 1) and a KeyFormatParams message (field 2).
 * The shared protobuf runtime serializes, parses and builds it through dynamicMethod. That method
 * returns a new instance, a Builder, the field layout, the default instance or a lazily created
 * parser, depending on what the runtime asks for. The static mutators write fields directly on the
 * instance they are given. Parsing starts from DEFAULT_INSTANCE, which the static block registers
 * when the class loads.
 */
package torrevo;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeyFormatProto extends GeneratedMessageLite<KeyFormatProto, KeyFormatProto.Builder> implements MessageLiteOrBuilder {
    public static final int PARAMS_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final KeyFormatProto DEFAULT_INSTANCE = new KeyFormatProto();
    private static volatile Parser<KeyFormatProto> PARSER;
    private KeyFormatParams params_;
    private int version_;

    public KeyFormatProto() {
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(KeyFormatProto.class, DEFAULT_INSTANCE);
    }

    public static KeyFormatProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Resets version to 0, the same value an unset field reads as.
     */
    public static void clearVersion(KeyFormatProto proto) {
        proto.version_ = 0;
    }

    public static void setParams(KeyFormatProto proto, KeyFormatParams params) {
        // getClass() throws NullPointerException on a null params before anything is stored.
        params.getClass();
        proto.params_ = params;
    }

    public static Builder newBuilder() {
        // The builder starts from the default instance, so fields that are never set read as
        // defaults.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormatProto parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyFormatProto();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The runtime finds fields by these exact names, so renaming version_ or params_
                // breaks serialization.
                Object[] fieldNames = {"version_", "params_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER creates the parser at most once,
                // even when threads race.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyFormatProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser newParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            parser = newParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized in every case, and the matching SET request
                // does nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final KeyFormatParams getParams() {
        KeyFormatParams keyFormatParams = this.params_;
        // Unset params read as the KeyFormatParams default instance, never null.
        return keyFormatParams == null ? KeyFormatParams.getDefaultInstance() : keyFormatParams;
    }

    public final int getVersion() {
        return this.version_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeyFormatProto, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(KeyFormatProto.getDefaultInstance());
        }
    }
}
