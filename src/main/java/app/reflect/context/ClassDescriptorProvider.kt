/*
 * Receiver owner that also exposes a class descriptor.
 */
package app.reflect.context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface ClassDescriptorProvider : ReceiverOwner {
    val classDescriptor: ClassDescriptor
}
