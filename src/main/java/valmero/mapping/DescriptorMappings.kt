/*
 * Converts protobuf enum values from Kotlin metadata into the descriptor types used by
 * kotlin-reflect's internal model. Both functions are extensions on nullable receivers, so a
 * missing field can be mapped without a null check first.
 */
package valmero.mapping

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility

/**
 * A null or unlisted value maps to PRIVATE, so an unknown visibility never comes out wider than
 * private. For example, PROTECTED maps to PROTECTED and null maps to PRIVATE.
 */
fun ProtoBuf.Visibility?.toDescriptorVisibility(): DescriptorVisibility =
    when (this) {
        ProtoBuf.Visibility.INTERNAL -> DescriptorVisibilities.INTERNAL
        ProtoBuf.Visibility.PRIVATE -> DescriptorVisibilities.PRIVATE
        ProtoBuf.Visibility.PRIVATE_TO_THIS -> DescriptorVisibilities.PRIVATE_TO_THIS
        ProtoBuf.Visibility.PROTECTED -> DescriptorVisibilities.PROTECTED
        ProtoBuf.Visibility.PUBLIC -> DescriptorVisibilities.PUBLIC
        ProtoBuf.Visibility.LOCAL -> DescriptorVisibilities.LOCAL
        else -> DescriptorVisibilities.PRIVATE
    }

/**
 * A null or unlisted kind falls back to DECLARATION, the same result as an explicit DECLARATION.
 */
fun ProtoBuf.MemberKind?.toCallableKind(): CallableMemberDescriptor.Kind =
    when (this) {
        ProtoBuf.MemberKind.DECLARATION -> CallableMemberDescriptor.Kind.DECLARATION
        ProtoBuf.MemberKind.FAKE_OVERRIDE -> CallableMemberDescriptor.Kind.FAKE_OVERRIDE
        ProtoBuf.MemberKind.DELEGATION -> CallableMemberDescriptor.Kind.DELEGATION
        ProtoBuf.MemberKind.SYNTHESIZED -> CallableMemberDescriptor.Kind.SYNTHESIZED
        else -> CallableMemberDescriptor.Kind.DECLARATION
    }
