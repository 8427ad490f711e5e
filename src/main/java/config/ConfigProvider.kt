package config

import app.util.ConfigModel
import common.DefaultConfigInterface

/**
 * Subclasses supply the ConfigModel; callers read it through getConfig, or getBuilder.
 */
abstract class ConfigProvider {

    abstract fun getConfig(): ConfigModel

    /** The configuration under the name that the AI recommend screen asks for. */
    fun getBuilder(): DefaultConfigInterface = getConfig()
}
