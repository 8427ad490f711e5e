package visibility

import descriptors.LayoutAdapter
import descriptors.Visibility

class PackageVisibility : Visibility(
        name = "package",
        isPublicAPI = false,
) {
    override fun compareLevel(what: Visibility): Int? {
        // Returns 0 for itself, 1 for Private or PrivateToThis, and -1 for any other visibility.
        // It never returns null.
        when (what) {
            this -> return 0
            LayoutAdapter.Private, LayoutAdapter.PrivateToThis ->
                return 1
            else ->
                return -1
        }
    }

    companion object {

        val INSTANCE = PackageVisibility()
    }

    override fun normalize(): Visibility {
        return LayoutAdapter.Protected
    }

    override fun internalDisplayName(): String {
        return "public/*package*/"
    }
}
