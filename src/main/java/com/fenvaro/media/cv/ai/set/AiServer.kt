package com.fenvaro.media.cv.ai.set

/**
 * The setting that points the cloud AI calls at a server on this machine: the system property
 * "ai.server", host:port of a server that stands for the clouds' hosts as this process's http proxy
 * (http.proxyHost and http.proxyPort) and speaks plain http. Unset, the calls go to the clouds over
 * https.
 */
object AiServer {
    val address: String?
        get() = System.getProperty("ai.server")?.takeIf { it.isNotEmpty() }
}
