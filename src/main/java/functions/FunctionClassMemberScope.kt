package functions

import app.util.AppUtils
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import storage.StorageManager

class FunctionClassMemberScope(
    storageManager: StorageManager,
    containingClass: FunctionClassDescriptor
) : GivenFunctionsMemberScope(storageManager, containingClass) {
    /**
     * Function yields one member created with false and SuspendFunction one created with true. Any
     * other kind contributes no functions.
     */
    override fun computeFunctions(): List<c_2> {
        return when ((b as FunctionClassDescriptor).kind) {
            FunctionClassKind.Function -> AppUtils.singletonListOf(
                EditorCutoutBackgroundFragment.Creator.create(
                    b as FunctionClassDescriptor,
                    false
                )
            )

            FunctionClassKind.SuspendFunction -> AppUtils.singletonListOf(
                EditorCutoutBackgroundFragment.Creator.create(
                    b as FunctionClassDescriptor,
                    true
                )
            )

            else -> emptyList()
        }
    }
}
