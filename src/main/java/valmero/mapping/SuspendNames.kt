/*
 * Names the built-in suspend function in two forms: a plain FqName, and a ClassId made from the
 * built-ins package plus the identifier suspend.
 */
package valmero.mapping

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

internal object SuspendNames {
    val suspendFqName = FqName("kotlin.suspend")

    val suspendClassId = ClassId(StandardNames.BUILT_INS_PACKAGE_FQ_NAME, Name.identifier("suspend"))
}
