package facemodels

import com.tencentcloudapi.ft.v20200304.models.AgeInfo

/**
 * The age to show a face at; without a face rect it applies to the largest face.
 */
class AgeSetting : AgeInfo()
