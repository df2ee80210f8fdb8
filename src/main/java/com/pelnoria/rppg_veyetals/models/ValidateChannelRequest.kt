package com.pelnoria.rppg_veyetals.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Class for defining request of validate channel API.
 *
 * @property channelId channel id
 * @property appId application id
 */
@Keep
data class ValidateChannelRequest(
    @SerializedName("channelId")
    val channelId: String? = null,
    @SerializedName("appId")
    val appId: String? = null
)
