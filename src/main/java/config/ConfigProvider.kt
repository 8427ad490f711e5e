package config

import app.util.ConfigModel

/**
 * Subclasses supply the ConfigModel; callers read it only through getConfig.
 */
abstract class ConfigProvider {

    abstract fun getConfig(): ConfigModel
}
