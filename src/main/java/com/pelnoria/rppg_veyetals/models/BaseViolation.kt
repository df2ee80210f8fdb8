/*
 * Gson-mapped violation entry with a code, a message and a nullable action.
 */
package com.pelnoria.rppg_veyetals.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BaseViolation(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("action")
    val action: String?,
)
