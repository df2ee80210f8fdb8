/*
 * Gson-serialized row of float values with a timestamp, defaulting to empty and zero.
 */
package com.pelnoria.rppg_veyetals.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class PixelsRow {
    constructor()

    /**
     * Sets only row; timestamp stays 0.
     */
    constructor(data: Array<Float>) {
        row = data
    }

    @SerializedName("row")
    var row = emptyArray<Float>()

    @SerializedName("timestamp")
    var timestamp = 0L
}
