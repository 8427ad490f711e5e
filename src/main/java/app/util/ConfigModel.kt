package app.util

/** The gallery grid's configuration, made once when the first grid attaches. */
class ConfigModel {
    companion object {
        @JvmStatic
        var instance: ConfigModel? = null
    }
}
