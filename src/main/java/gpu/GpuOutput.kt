package gpu

/**
 * Where a GPU processor delivers its frames. The native handle is created on first use, after the
 * subclass is fully constructed.
 */
abstract class GpuOutput {
    val outputHandle: Long by lazy { createHandle() }

    abstract fun createHandle(): Long
}
