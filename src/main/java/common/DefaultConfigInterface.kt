package common

/** The configuration that a screen's config provider builds for it. */
interface DefaultConfigInterface
