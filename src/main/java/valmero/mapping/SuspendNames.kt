package valmero.mapping

import kotlin.reflect.jvm.internal.impl.builtins.e_2
import names.ClassId
import names.FqName
import names.Name

/**
 * Both values name suspend and must change together.
 */
internal object SuspendNames {
    val suspendFqName = FqName("kotlin.suspend")

    val suspendClassId = ClassId(e_2.j, Name.identifier("suspend"))
}
