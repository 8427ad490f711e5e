/*
 * Models a JVM type descriptor as a slice of a char array plus a sort code, and turns it back into
 * a Java source-style name. parseType reads one descriptor at an offset and returns either a
 * shared primitive constant or a new slice for an array or object type. getClassName switches on
 * the sort code; for arrays it parses the element type out of the same buffer and appends one "[]"
 * per dimension.
 */
package bytes;

public final class JavaType {

    /** 描述符所在的字符数组 */
    public final char[] chars;
    /** 在 chars 中的开始位置 */
    public final int offset;
    /** 描述符的长度 */
    public final int length;
    /**
     * Sort code: 0 to 8 for the primitive constants from VOID_TYPE to DOUBLE_TYPE, 9 for arrays
     * and 10 for object types.
     */
    public final int type;

    /**
     * The primitive constants carry a null chars array, so getClassName only reads their sort code
     * and never their offset or length.
     */
    public static final JavaType VOID_TYPE = new JavaType(0, 1443168256, null, 1);

    public static final JavaType BOOLEAN_TYPE = new JavaType(1, 1509950721, null, 1);

    public static final JavaType CHAR_TYPE = new JavaType(2, 1124075009, null, 1);

    public static final JavaType BYTE_TYPE = new JavaType(3, 1107297537, null, 1);

    public static final JavaType SHORT_TYPE;

    public static final JavaType INT_TYPE;
    public static final JavaType FLOAT_TYPE;
    public static final JavaType LONG_TYPE;
    public static final JavaType DOUBLE_TYPE;

    public JavaType(int type, int offset, char[] chars, int length) {
        this.type = type;
        this.chars = chars;
        this.offset = offset;
        this.length = length;
    }

    static {
        SHORT_TYPE = new JavaType(4, 1392510721, null, 1);
        INT_TYPE = new JavaType(5, 1224736769, null, 1);
        FLOAT_TYPE = new JavaType(6, 1174536705, null, 1);
        LONG_TYPE = new JavaType(7, 1241579778, null, 1);
        DOUBLE_TYPE = new JavaType(8, 1141048066, null, 1);
    }

    /**
     * Reads exactly one descriptor starting at buf[offset] and checks no bounds, so an object
     * descriptor with no closing ';' runs off the array. Any character that is not a primitive
     * letter or '[' takes the default branch.
     */
    public static JavaType parseType(int offset, final char[] buf) {
        switch (buf[offset]) {
            case 'V': {
                return VOID_TYPE;
            }
            case 'Z': {
                return BOOLEAN_TYPE;
            }
            case 'C': {
                return CHAR_TYPE;
            }
            case 'B': {
                return BYTE_TYPE;
            }
            case 'S': {
                return SHORT_TYPE;
            }
            case 'I': {
                return INT_TYPE;
            }
            case 'F': {
                return FLOAT_TYPE;
            }
            case 'J': {
                return LONG_TYPE;
            }
            case 'D': {
                return DOUBLE_TYPE;
            }
            case '[': {
                int numDimensions;
                for (numDimensions = 1; buf[offset + numDimensions] == '['; ++numDimensions) {
                }
                // For "[[I" the bracket loop stops at 'I' with numDimensions 2, giving length 3.
                // For "[Ljava/lang/String;" it moves on to the ';' at 18, giving length 19. Either
                // way the slice is the whole descriptor, brackets included.
                if (buf[offset + numDimensions] == 'L')
                    while (buf[offset + ++numDimensions] != ';') ;
                return new JavaType(9, offset, buf, numDimensions + 1);
            }
            default: {
                int numDimensions;
                for (numDimensions = 1; buf[offset + numDimensions] != ';'; ++numDimensions) ;
                // The slice drops the leading 'L' and the trailing ';': in "Ljava/lang/Object;"
                // the ';' is at 17, so offset 1 and length 16 cover "java/lang/Object".
                return new JavaType(10, offset + 1, buf, numDimensions - 1);
            }
        }
    }

    public static JavaType getType(final String typeDescriptor) {
        return parseType(0, typeDescriptor.toCharArray());
    }

    public String getClassName() {
        switch (this.type) {
            case 0: {
                return "void";
            }
            case 1: {
                return "boolean";
            }
            case 2: {
                return "char";
            }
            case 3: {
                return "byte";
            }
            case 4: {
                return "short";
            }
            case 5: {
                return "int";
            }
            case 6: {
                return "float";
            }
            case 7: {
                return "long";
            }
            case 8: {
                return "double";
            }
            case 9: {
                final char[] value = this.chars;
                final int valueBegin = this.offset;
                int dimensions;
                for (dimensions = 1; this.chars[this.offset + dimensions] == '['; ++dimensions) {
                }
                // The element descriptor starts right after the brackets, so "[[I" parses 'I' at
                // offset + 2 into "int", then appends two "[]" to give "int[][]".
                final JavaType innerType = parseType(valueBegin + dimensions, value);
                final StringBuilder builder = new StringBuilder(innerType.getClassName());
                for (dimensions = 1; this.chars[this.offset + dimensions] == '['; ++dimensions) {
                }
                while (dimensions > 0) {
                    builder.append("[]");
                    --dimensions;
                }
                return builder.toString();
            }
            default: {
                // Type 10 slices hold internal names with '/' separators, so "java/lang/Object"
                // becomes "java.lang.Object"; object element types of arrays also reach this
                // branch through the recursive call.
                return new String(this.chars, this.offset, this.length)
                        .replace('/', '.');
            }
        }
    }

}
