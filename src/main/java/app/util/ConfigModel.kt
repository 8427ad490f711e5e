package app.util

import common.DefaultConfigInterface

/** The editor's shared configuration, as the editor store hands it out. */
class ConfigModel : DefaultConfigInterface
