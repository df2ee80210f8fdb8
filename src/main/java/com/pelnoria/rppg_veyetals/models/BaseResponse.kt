/*
 * Generic Gson-mapped wrapper for an API reply carrying status fields, an optional payload of type
 * T and a list of violations.
 */
package com.pelnoria.rppg_veyetals.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BaseResponse<out T>(
    @SerializedName("statusCode")
    val statusCode: Int = 200,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("responseData")
    val responseData: T? = null,
    @SerializedName("violations")
    val violations: ArrayList<BaseViolation> = ArrayList<BaseViolation>()
)
