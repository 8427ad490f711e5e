package com.fenvaro.media.cv.ai.set.workers

import android.content.Context

import androidx.work.WorkerParameters

import com.aliyun.teaopenapi.models.Config
import com.fenvaro.media.cv.ai.set.AiServer
import com.fenvaro.media.cv.ai.set.internal.SetJni
import com.fenvaro.media.cv.ai.set.internal.Suppliers

/**
 * Subclasses only supply the service host; credentials are shared across all Aliyun workers.
 */
abstract class AliBaseWorker(
    context: Context, workerParams: WorkerParameters
) : BaseWorker(context, workerParams) {

    /**
     * Builds the Aliyun client configuration with the supplier's access key pair and endpoint.
     */
    fun createConfig(): Config {
        val config = Config()
        val supplier = Suppliers.AliCloud
        // The key id and secret are both looked up through the AliCloud supplier key.
        config.setAccessKeyId(SetJni.secretIdFor(supplier.key))
        config.setAccessKeySecret(SetJni.secretKeyFor(supplier.key))
        // The endpoint comes from the subclass.
        config.endpoint = getEndpoint()
        // A set AI server stands for the cloud's hosts on this machine and speaks plain http.
        if (AiServer.address != null) {
            config.protocol = "http"
        }
        return config
    }

    /**
     * Host of the Aliyun service endpoint.
     */
    abstract fun getEndpoint(): String
}
