package app.reflect.context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * [ReceiverContext] which holds the class descriptor.
 *
 * @property classDescriptor The class descriptor.
 */
class ClassReceiverContext(
    val classDescriptor: ClassDescriptor,
    receiverType: KotlinType
) : ReceiverContext(receiverType, null) {
    /**
     * Output puts the receiver type first, then the class descriptor inside braces.
     */
    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }
}
