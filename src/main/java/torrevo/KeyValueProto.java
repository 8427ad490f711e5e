/*
 * Lite protobuf message holding an int version (field 1), raw key bytes as a ByteString (field 2)
 * and a KeyParams message (field 3). The protobuf runtime drives building, parsing and
 * serialization through dynamicMethod, which returns new instances, Builders, the field layout,
 * the default instance or a lazily created parser. The static clear and set helpers write straight
 * into the instance they are given. The static block registers DEFAULT_INSTANCE at class load so
 * the runtime can find it.
 */
package torrevo;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeyValueProto extends GeneratedMessageLite<KeyValueProto, KeyValueProto.Builder> implements MessageLiteOrBuilder {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final KeyValueProto DEFAULT_INSTANCE = new KeyValueProto();
    private static volatile Parser<KeyValueProto> PARSER;
    private ByteString keyValue_;
    private KeyParams params_;
    private int version_;

    public KeyValueProto() {
        // Starts keyValue as empty bytes, so getKeyValue never returns null, even on the default
        // instance.
        ByteString byteString = ByteString.EMPTY;
        this.keyValue_ = byteString;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(KeyValueProto.class, DEFAULT_INSTANCE);
    }

    public static KeyValueProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void clearVersion(KeyValueProto proto) {
        // Resets version to 0, the value an unset field reads as.
        proto.version_ = 0;
    }

    public static void setKeyValue(KeyValueProto proto, ByteString byteString) {
        // getClass() makes a null byteString fail with NullPointerException, keeping the non-null
        // rule for keyValue_.
        byteString.getClass();
        proto.keyValue_ = byteString;
    }

    public static void setParams(KeyValueProto proto, KeyParams params) {
        // Null params are rejected the same way, before the field is written.
        params.getClass();
        proto.params_ = params;
    }

    public static Builder newBuilder() {
        // The builder is seeded from the default instance, so keyValue starts empty and version
        // starts at 0.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyValueProto parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyValueProto();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The runtime maps these names, in this order, to the declared fields, so renaming
                // any of the three fields breaks serialization.
                Object[] fieldNames = {"version_", "keyValue_", "params_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER creates the parser at most once
                // across threads.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyValueProto.class) {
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
                // Always reports initialized; the SET request returns null and stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final KeyParams getParams() {
        KeyParams keyParams = this.params_;
        // Unset params read as the KeyParams default instance rather than null.
        return keyParams == null ? KeyParams.getDefaultInstance() : keyParams;
    }

    public final int getVersion() {
        return this.version_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeyValueProto, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(KeyValueProto.getDefaultInstance());
        }
    }
}
