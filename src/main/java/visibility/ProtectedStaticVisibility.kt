package visibility

import descriptors.LayoutAdapter
import descriptors.Visibility

/**
 * compareLevel is inherited; only normalization to Protected and the display name differ.
 */
internal class ProtectedStaticVisibility : Visibility(
        name = "protected_static",
        isPublicAPI = true
) {
    companion object {

        val INSTANCE = ProtectedStaticVisibility()
    }

    override fun normalize(): Visibility {
        return LayoutAdapter.Protected
    }

    override fun internalDisplayName(): String {
        return "protected/*protected static*/"
    }
}
