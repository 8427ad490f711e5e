/*
 * Declares the single cleanup call that every ad router interface inherits.
 */
package ads.router

/**
 * 广告通用生命周期接口
 */
interface AdLifecycle {
    fun clearProviders()
}
