package app.reflect.context

import descriptors.ClassDescriptor

/**
 * Like ReceiverTypeProvider, every implementer is also a ReceiverOwner.
 */
interface ClassDescriptorProvider : ReceiverOwner {
    val classDescriptor: ClassDescriptor
}
