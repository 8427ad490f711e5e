/*
 * Supplies the member scope of a reflection function-type class descriptor, whose only possible
 * declared member is a generated invoke chosen by the class's function type kind.
 */
package functions

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionInvokeDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor as c_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class FunctionClassMemberScope(
    storageManager: StorageManager,
    containingClass: FunctionClassDescriptor
) : GivenFunctionsMemberScope(storageManager, containingClass) {
    private val invokeFactory: FunctionInvokeDescriptor.Factory = FunctionInvokeDescriptor.Factory

    /**
     * Left empty, so name lookups in this scope are never reported to lookup tracking.
     */
    override fun recordLookup(name: Name, location: LookupLocation) {}

    /**
     * A plain Function gets a non-suspend invoke and a SuspendFunction gets a suspend one. Any
     * other kind yields an empty list, so those classes declare no functions here.
     */
    override fun computeDeclaredFunctions(): List<c_2> {
        return when ((containingClass as FunctionClassDescriptor).functionTypeKind) {
            FunctionTypeKind.Function.INSTANCE -> listOf(
                invokeFactory.create(
                    containingClass as FunctionClassDescriptor,
                    false
                )
            )

            FunctionTypeKind.SuspendFunction.INSTANCE -> listOf(
                invokeFactory.create(
                    containingClass as FunctionClassDescriptor,
                    true
                )
            )

            else -> emptyList()
        }
    }
}
