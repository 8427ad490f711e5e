/*
 * Wraps a class descriptor as a receiver owner whose type is the class's default type. Equality
 * and hashing follow the descriptor alone, so two receivers over the same descriptor compare
 * equal.
 */
package app.reflect.context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * The [ClassDescriptor] owner.
 *
 * @property classDescriptor The [ClassDescriptor].
 */
class ClassReceiver(classDescriptor: AbstractClassDescriptor)
    : ReceiverOwner, ClassDescriptorProvider {
    override val classDescriptor: ClassDescriptor = classDescriptor
    /**
     * Holds the same object as classDescriptor under a second name.
     */
    val descriptor: ClassDescriptor = classDescriptor

    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassReceiver)?.classDescriptor
    }

    override val type: KotlinType
        get() = classDescriptor.defaultType

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{${classDescriptor.defaultType}}"
    }
}
