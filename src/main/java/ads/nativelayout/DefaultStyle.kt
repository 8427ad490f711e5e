/*
 * Adds nothing to NativeAdRouter; all of its behavior is inherited.
 */
package ads.nativelayout

import ads.router.NativeAdRouter

class DefaultStyle: NativeAdRouter() {
}
