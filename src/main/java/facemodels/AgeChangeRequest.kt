package facemodels

import com.tencentcloudapi.ft.v20200304.models.ChangeAgePicRequest

/**
 * An age change of one picture, sent as Base64; the result comes back as Base64 too.
 */
class AgeChangeRequest : ChangeAgePicRequest() {
    fun setImageBase64(base64: String?) {
        image = base64
    }

    fun applyDefaults() {
        rspImgType = "base64"
    }

    fun setAgeSettings(settings: Array<AgeSetting>) {
        ageInfos = arrayOf(*settings)
    }
}
