/*
 * Lite protobuf message holding an int keySize (field 1) and a KeyParams message (field 2). The
 * protobuf runtime builds, parses and serializes it through dynamicMethod, which supplies new
 * instances, Builders, the field layout, the default instance and a lazily created parser. Apart
 * from parseFrom and the two getters, no accessors are shown; fields are filled only by parsing or
 * by the runtime. The static block registers DEFAULT_INSTANCE when the class loads.
 */
package torrevo;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeySizeProto extends GeneratedMessageLite<KeySizeProto, KeySizeProto.Builder> implements MessageLiteOrBuilder {
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static final KeySizeProto DEFAULT_INSTANCE = new KeySizeProto();
    private static volatile Parser<KeySizeProto> PARSER;
    /**
     * Reads 0 until parsing fills it.
     */
    private int keySize_;
    private KeyParams params_;

    public KeySizeProto() {
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(KeySizeProto.class, DEFAULT_INSTANCE);
    }

    public static KeySizeProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static KeySizeProto parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Parses from DEFAULT_INSTANCE and throws InvalidProtocolBufferException on malformed
        // bytes.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KeySizeProto();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // These names must match the declared fields exactly, because the runtime locates
                // keySize_ and params_ by name.
                Object[] fieldNames = {"keySize_", "params_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER ensures only one parser is ever
                // published.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KeySizeProto.class) {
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
                // Every instance reports itself initialized, and the SET request is a no-op.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    public final KeyParams getParams() {
        KeyParams keyParams = this.params_;
        // Unset params read as the KeyParams default instance instead of null.
        return keyParams == null ? KeyParams.getDefaultInstance() : keyParams;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeySizeProto, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(KeySizeProto.getDefaultInstance());
        }
    }
}
