/*
 * Declares hooks that contribute functions, properties, constructors and their names for a class
 * descriptor. The collect methods append into a caller-supplied list rather than returning one.
 */
package app.descriptors.composite

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name as e_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as c_2

interface DescriptorHandler {
    fun collectFunctions(
        thisDescriptor: c_2,
        name: e_2,
        functions: ArrayList<Any?>
    )

    fun collectProperties(
        thisDescriptor: LazyJavaClassDescriptor,
        name: e_2,
        descriptors: ArrayList<Any?>
    )

    fun getFunctionNames(thisDescriptor: c_2): ArrayList<e_2>

    fun collectConstructors(
        thisDescriptor: c_2,
        functions: ArrayList<Any?>
    )

    fun getConstructorNames(thisDescriptor: LazyJavaClassDescriptor): ArrayList<e_2>

    companion object {
        // Shared composite with no handlers: every collect call adds nothing and both name getters
        // return empty lists.
        val EMPTY: CompositeDescriptorHandler = CompositeDescriptorHandler(emptyList())
    }
}
