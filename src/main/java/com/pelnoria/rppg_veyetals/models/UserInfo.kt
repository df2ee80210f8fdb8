package com.pelnoria.rppg_veyetals.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Class for keeping track of user info.
 *
 * @property channelId channel id
 * @property appId application id
 * @property userId user id
 */
@Keep
data class UserInfo(
    @SerializedName("channelId")
    val channelId: String? = "",
    @SerializedName("appId")
    val appId: String? = "",
    @SerializedName("userId")
    val userId: String? = ""
)
