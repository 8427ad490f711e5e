package visibility

import descriptors.LayoutAdapter
import descriptors.Visibility

internal class ProtectedAndPackageVisibility : Visibility(
        name = "protected_and_package",
        isPublicAPI = true
) {
    override fun compareLevel(what: Visibility): Int? {
        // Returns 0 for itself, 1 for Private or PrivateToThis, and -1 otherwise.
        when (what) {
            this -> return 0
            // Local is the one case that gets null rather than a number.
            LayoutAdapter.Local -> return null
            LayoutAdapter.Private, LayoutAdapter.PrivateToThis ->
                return 1
            else ->
                return -1
        }
    }

    companion object {

        val INSTANCE = ProtectedAndPackageVisibility()
    }

    override fun normalize(): Visibility {
        return LayoutAdapter.Protected
    }

    override fun internalDisplayName(): String {
        return "protected/*protected and package*/"
    }
}
