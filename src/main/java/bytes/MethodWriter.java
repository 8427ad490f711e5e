/*
 * Builds one method's bytecode in code and appends the constant-pool entries it needs to the
 * owning ClassWriter's pool. Instructions that name a field, method, class or constant look up a
 * Symbol through a reusable key object on ClassWriter. A new pool entry is added only when none
 * matches, so repeated references share one index. Jumps and labels cooperate: a jump to an
 * unplaced label leaves a placeholder that visitLabel patches once the label's position is known.
 */
package bytes;

public final class MethodWriter {
    public final int descriptorIndex;
    public int maxStack;

    public int[] exceptions;

    public int maxLocals;

    public final ClassWriter classWriter;
    public int access;
    public final int nameIndex;
    public int exceptionCount;
    public MethodWriter next;

    public ByteWriter code = new ByteWriter(0, 0);

    /**
     * Appends this writer to the ClassWriter's singly linked method list, so methods stay in
     * creation order.
     */
    public MethodWriter(ClassWriter classWriter, String name, String descriptor, String[] exceptions) {
        if (classWriter.firstMethod == null) classWriter.firstMethod = this;
        else classWriter.lastMethod.next = this;
        classWriter.lastMethod = this;
        this.classWriter = classWriter;

        // 访问标识
        this.access = Opcodes.ACC_PUBLIC;

        // 设置方法名称
        this.nameIndex = classWriter.newUtf8(name);

        // 设置方法描述
        this.descriptorIndex = classWriter.newUtf8(descriptor);

        // A null or empty array leaves exceptions null and exceptionCount 0.
        if (exceptions != null && exceptions.length > 0) {
            // 如果有需要声明抛出的异常的方法,则设置声明抛出的异常
            this.exceptionCount = exceptions.length;
            this.exceptions = new int[this.exceptionCount];
            for (int i = 0; i < this.exceptionCount; ++i) {
                this.exceptions[i] = classWriter.newClass(exceptions[i]).index;
            }
        }

    }

    public final void visitFieldInsn(String className, int opcode, String fieldName, String descriptor) {
        classWriter.refKey.set(className, Symbol.CONSTANT_FIELD_REF_TAG,
                fieldName, descriptor);
        Symbol symbol = classWriter.get(classWriter.refKey);
        if (symbol == null) {
            // The class and name-and-type entries are created before the Fieldref bytes are
            // written, because these calls can append their own entries to pool. Writing the tag
            // first would splice those entries into the middle of this one.
            int classIndex = classWriter.newClass(className).index;
            int typeIndex = classWriter.newNameType(fieldName, descriptor).index;
            ByteWriter pool = classWriter.pool;
            // 在常量池中添加一个ClassIndex,NameAndTypeIndex类型的长度+4个字节的数据
            pool.writeTriple(Symbol.CONSTANT_FIELD_REF_TAG, classIndex);
            // 添加一个引用的常量的类型
            pool.writeShort(typeIndex);
            // 把符号值添加到常量池中
            symbol = new Symbol(classWriter.constantCount++, classWriter.refKey);
            classWriter.put(symbol);
        }

        code.writeTriple(opcode, symbol.index);
    }

    public final void visitInsn(int opcode) {
        code.writeByte(opcode);
    }

    public final void visitIntInsn(int opcode, int operand) {
        code.writeBytePair(opcode, operand);
    }


    /**
     * A resolved label lies behind the jump, and a distance below Short.MIN_VALUE cannot fit the
     * two-byte signed operand, so this throws instead of writing it.
     */
    public final void visitJumpInsn(int opcode, Label label) {
        // 标志位 2 表示标签已解析
        if ((label.flags & 2) != 0
                && label.bytecodeOffset - code.position<Short.MIN_VALUE) {
            throw new UnsupportedOperationException();
        }
        code.writeByte(opcode);
        ByteWriter output = code;
        int operandOffset = output.position;
        int bytecodeOffset= (operandOffset - 1);
        if ((label.flags & 2) == 0) {
            // 如果标签未被解析
            if (label.references == null) {
                label.references = new int[6];
            }
            // references holds (opcode position, operand position) pairs and grows six ints at a
            // time. Its length stays a multiple of 6 and the count stays even, so any free slot
            // means room for a whole pair.
            if (label.referenceCount >= label.references.length) {
                int[] newReferences = new int[label.references.length + 6];
                System.arraycopy(label.references, 0, newReferences, 0, label.references.length);
                label.references = newReferences;
            }

            label.references[label.referenceCount++] = bytecodeOffset;
            label.references[label.referenceCount++] = operandOffset;
            // Placeholder bytes that visitLabel overwrites once the label is placed.
            output.writeShort(-1);
        } else {
            // Offsets are relative to the jump opcode: a label at 10 with the opcode at 30 gives
            // -20.
            output.writeShort(label.bytecodeOffset - bytecodeOffset);
        }
    }

    public final void visitLabel(Label label) {
        ByteWriter code = this.code;
        int currentBytecodeOffset = code.position;
        byte[] bytecodeOutput = (byte[]) code.buffer;

        // Marks the label resolved, so later jumps to it compute their offset at once in
        // visitJumpInsn.
        label.flags |= 2;
        label.bytecodeOffset = currentBytecodeOffset;

        for (int i = 0; i < label.referenceCount; i++) {
            int sourceOpcodeBytecodeOffset = label.references[i++];
            int referenceOffset = label.references[i];
            // Patches each placeholder big-endian. With a jump opcode at 4, its operand at 5 and
            // the label at 20, the value 16 is written as 0x00 at 5 and 0x10 at 6.
            int relativeOffset = currentBytecodeOffset - sourceOpcodeBytecodeOffset;
            bytecodeOutput[referenceOffset] = (byte) (relativeOffset >>> 8);
            bytecodeOutput[referenceOffset + 1] = (byte) relativeOffset;
        }
    }

    public final void visitLdcInsn(Object value) {

        ClassWriter classWriter = this.classWriter;
        ByteWriter output = this.classWriter.pool;
        Symbol constantSymbol;
        if (value instanceof Integer) {
            int intValue = (Integer) value;
            // Tag 3 is the class-file CONSTANT_Integer tag. The reused intKey is filled by hand
            // here, and its hash mixes tag and value, masked to stay non-negative.
            Symbol key = classWriter.intKey;
            key.tag = 3;
            key.value = intValue;
            key.hash = (3 + intValue) & 0x7FFFFFFF;


            constantSymbol = classWriter.get(key);
            if (constantSymbol == null) {
                output.writeByte(3);
                output.writeInt(intValue);
                constantSymbol = new Symbol(classWriter.constantCount++, classWriter.intKey);
                classWriter.put(constantSymbol);
            }
        } else if (value instanceof String) {
            String stringValue = (String) value;
            classWriter.stringKey.set(stringValue, Symbol.CONSTANT_STRING_TAG, null, null);

            constantSymbol = classWriter.get(classWriter.stringKey);
            if (constantSymbol == null) {
                ByteWriter pool = classWriter.pool;
                // newUtf8 runs as an argument before writeTriple, so any new UTF8 entry lands in
                // the pool ahead of this String entry.
                pool.writeTriple(Symbol.CONSTANT_STRING_TAG, classWriter.newUtf8(stringValue));
                constantSymbol = new Symbol(classWriter.constantCount++, classWriter.stringKey);
                classWriter.put(constantSymbol);
            }
        } else if (value instanceof JavaType) {
            JavaType type = (JavaType) value;
            // Both branches build the same string from the type's slice: the internal name for an
            // object type, or the full descriptor for an array type.
            constantSymbol  = classWriter.newClass(type.type == 10
                    ? new String(type.chars, type.offset, type.length)
                    : new String(type.chars, type.offset, type.length));
        } else {
            throw new IllegalArgumentException("value " + value);
        }

        int constantCpIndex = constantSymbol.index;
        int constantTag = constantSymbol.tag;
        // Long and double constants take LDC2_W. Other constants use LDC while the index fits its
        // one-byte operand and switch to LDC_W from 256 up, so index 300 takes LDC_W.
        if (constantTag == Symbol.CONSTANT_LONG_TAG || constantTag == Symbol.CONSTANT_DOUBLE_TAG) {
            code.writeTriple(Opcodes.LDC2_W, constantCpIndex);
        } else if (constantCpIndex >= 256) {
            code.writeTriple(Opcodes.LDC_W, constantCpIndex);
        } else {
            code.writeBytePair(Opcodes.LDC, constantCpIndex);
        }
    }

    public final void visitMethodInsn(String invoke, int opcode, String name, String descriptor) {
        boolean isInterfaceMethod = (opcode == Opcodes.INVOKEINTERFACE);
        ClassWriter classWriter = this.classWriter;
        int tag = isInterfaceMethod ? Symbol.CONSTANT_INTERFACE_METHOD_REF_TAG
                : Symbol.CONSTANT_METHOD_REF_TAG;
        classWriter.refKey.set(invoke, tag, name, descriptor);

        Symbol symbol = classWriter.get(classWriter.refKey);
        if (symbol == null) {
            int classIndex = classWriter.newClass(invoke).index;
            int typeIndex = classWriter.newNameType(name, descriptor).index;

            ByteWriter pool = classWriter.pool;
            // 在常量池中添加一个ClassIndex,NameAndTypeIndex类型的长度+4个字节的数据
            pool.writeTriple(tag, classIndex);
            // 添加一个引用的常量的类型
            pool.writeShort(typeIndex);
            // 把符号值添加到常量池中
            symbol = new Symbol(classWriter.constantCount++, classWriter.refKey);
            classWriter.put(symbol);
        }

        // 获取参数和返回值大小
        int argSize = symbol.value;
        // For interface calls, symbol.value caches (argument slots << 2) | return slots; zero
        // means it has not been computed yet.
        if (isInterfaceMethod) {
            // 如果为InterfaceMethodref类型,计算参数和返回值所占字节数
            if (argSize == 0) {
                // Scanning starts after '(' with argSize 1 for the receiver; each parameter adds
                // one slot, and long or double adds a second. "(IJLjava/lang/String;)V" gives 1 +
                // 1 + 2 + 1 = 5, cached as 5 << 2 | 0 = 20.
                int curPos = 1;
                for (argSize = 1; ; ++curPos) {
                    char type = descriptor.charAt(curPos);
                    if (type == ')') {
                        type = descriptor.charAt(curPos + 1);
                        argSize = argSize << 2 | (type == 'V' ? 0
                                : (type == 'D' || type == 'J') ? 2 : 1);
                        symbol.value = argSize;
                        break;
                    } else if (type == '[') {
                        // An array is one reference slot, whatever its element type.
                        while ((type = descriptor.charAt(++curPos)) == '[') {

                        }
                        if (type == 'L') {
                            while (descriptor.charAt(++curPos) != ';') {

                            }
                        }
                    } else if (type != 'L') {
                        if (type == 'D' || type == 'J') {
                            ++argSize;
                        }
                    } else {
                        while (descriptor.charAt(++curPos) != ';') {

                        }
                    }
                    ++argSize;
                }
            }
            ByteWriter code = this.code;
            int cpIndex = symbol.index;
            code.writeTriple(Opcodes.INVOKEINTERFACE, cpIndex);
            // The count operand is the argument slot count, 20 >> 2 = 5 in that example, followed
            // by a zero byte as the instruction format requires.
            int pairValue = argSize >> 2;
            code.writeBytePair(pairValue, 0);
        } else {
            // 如果为Methodref,直接添加常量池的引用
            code.writeTriple(opcode, symbol.index);
        }

    }

    public final void visitTypeInsn(int opcode, String type) {
        Symbol classConstantSymbol = this.classWriter.newClass(type);
        int constantCpIndex = classConstantSymbol.index;
        this.code.writeTriple(opcode, constantCpIndex);
    }

    public final void visitVarInsn(int opcode, int paramId) {
        // Slots 0 to 3 have one-byte load and store forms, but RET has none. The compact opcode is
        // ILOAD_0 or ISTORE_0, plus four per type step, plus the slot: ALOAD with slot 1 gives
        // ILOAD_0 + ((ALOAD - ILOAD) << 2) + 1, which is ALOAD_1.
        if (paramId < 4 && opcode != Opcodes.RET) {
            int opcode_delta = opcode < Opcodes.ISTORE ? Opcodes.ILOAD_0 : Opcodes.ISTORE_0;
            int opcode_start = opcode_delta + ((opcode < Opcodes.ISTORE ? opcode - Opcodes.ILOAD : opcode - Opcodes.ISTORE) << 2);
            this.code.writeByte(opcode_start + paramId);
        } else if (paramId >= 256) {
            code.writeByte(Opcodes.WIDE);
            code.writeTriple(opcode, paramId);
        } else {
            this.code.writeBytePair(opcode, paramId);
        }
    }


}
