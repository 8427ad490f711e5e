/*
 * Sends age-change requests to the face transform service through the SDK client built once in
 * init.
 */
package faceclient

import com.fenvaro.media.cv.ai.set.AiServer
import com.tencentcloudapi.common.Credential
import com.tencentcloudapi.common.profile.ClientProfile
import com.tencentcloudapi.common.profile.HttpProfile
import com.tencentcloudapi.ft.v20200304.FtClient
import com.tencentcloudapi.ft.v20200304.models.ChangeAgePicResponse
import facemodels.AgeChangeRequest

/**
 * Tencent Cloud's face transform service (ft) in the Guangzhou region, for the age change.
 */
class AgeChangeClient(credential: Credential) {
    private val client: FtClient

    init {
        val profile = ClientProfile()
        // When AiServer.address is set, the profile switches the request protocol to plain HTTP.
        if (AiServer.address != null) {
            profile.httpProfile = HttpProfile().apply { protocol = HttpProfile.REQ_HTTP }
        }
        client = FtClient(credential, "ap-guangzhou", profile)
    }

    /**
     * The SDK call blocks until the response arrives, so it belongs off the main thread.
     */
    fun changeAge(request: AgeChangeRequest): ChangeAgePicResponse = client.ChangeAgePic(request)
}
