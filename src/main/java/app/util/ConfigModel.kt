package app.util

import common.DefaultConfigInterface

/**
 * The app's shared configuration: the editor store hands it out, and the gallery grid makes its
 * instance once when the first grid attaches.
 */
class ConfigModel : DefaultConfigInterface {
    companion object {
        @JvmStatic
        var instance: ConfigModel? = null
    }
}
