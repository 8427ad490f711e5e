/*
 * Combines several DescriptorHandler instances behind the same interface and forwards each call to
 * every handler in list order. The collect methods let each handler append to the one caller-owned
 * list. The name getters build a fresh list from each handler's result.
 */
package app.descriptors.composite

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name as e_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as c_2

class CompositeDescriptorHandler(
    private val handlers: List<DescriptorHandler>
) : DescriptorHandler {
    override fun collectFunctions(
        thisDescriptor: c_2,
        name: e_2,
        functions: ArrayList<Any?>
    ) {
        handlers.forEach { it.collectFunctions(thisDescriptor, name, functions) }
    }

    override fun collectProperties(
        thisDescriptor: LazyJavaClassDescriptor,
        name: e_2,
        descriptors: ArrayList<Any?>
    ) {
        handlers.forEach { it.collectProperties(thisDescriptor, name, descriptors) }
    }

    /**
     * Results are concatenated without removing duplicates; with no handlers the returned list is
     * empty.
     */
    override fun getFunctionNames(thisDescriptor: c_2): ArrayList<e_2> {
        val list = ArrayList<e_2>()
        handlers.forEach { list.addAll(it.getFunctionNames(thisDescriptor)) }
        return list
    }


    /**
     * As with the other collect calls, the shared list receives additions in handler order.
     */
    override fun collectConstructors(
        thisDescriptor: c_2,
        functions: ArrayList<Any?>
    ) {
        handlers.forEach { it.collectConstructors(thisDescriptor, functions) }
    }

    override fun getConstructorNames(thisDescriptor: LazyJavaClassDescriptor): ArrayList<e_2> {
        val list = ArrayList<e_2>()
        handlers.forEach { list.addAll(it.getConstructorNames(thisDescriptor)) }
        return list
    }

}
