package com.pelnoria.rppg_veyetals.models

import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Date

/**
 * Class for communicating with server for getting estimation of vitals.
 *
 * @property maxFrames maximum number of frames
 * @property bufferFrames number of buffer frames
 * @property delay delay between frames
 * @property frameRate frame rate of the camera source
 * @property interval processing interval
 * @property frameWidth frame width
 * @property frameHeight frame height
 * @property duration duration from first to last frame
 * @property pixels1 first set of pixel rows
 * @property pixels2 second set of pixel rows
 * @property pixels3 third set of pixel rows
 * @property userInfo user info
 * @property timestamp creation time in milliseconds
 */
@Keep
data class VitalsRequest(
    @SerializedName("maxFrames")
    val maxFrames: Int = 0,
    @SerializedName("bufferFrames")
    val bufferFrames: Int = 0,
    @SerializedName("delay")
    val delay: Int = 0,
    @SerializedName("frameRate")
    val frameRate: Int = 0,
    @SerializedName("interval")
    val interval: Int = 0,
    @SerializedName("frameWidth")
    val frameWidth: Int = 0,
    @SerializedName("frameHeight")
    val frameHeight: Int = 0,
    @SerializedName("duration")
    val duration: Double = 0.0,
    @SerializedName("pixels1")
    val pixels1: Array<PixelsRow> = emptyArray(),
    @SerializedName("pixels2")
    val pixels2: Array<PixelsRow> = emptyArray(),
    @SerializedName("pixels3")
    val pixels3: Array<PixelsRow> = emptyArray(),
    @SerializedName("userInfo")
    var userInfo: UserInfo? = null,
    @SerializedName("timestamp")
    var timestamp: Long = Date().time
) {

    /**
     * Writes this request as JSON to data.json in the files directory.
     *
     * @param context context used to locate the files directory
     */
    fun writeToFile(context: Context) {
        // serializeNulls makes a null userInfo appear as "userInfo": null instead of being
        // dropped, so the file always has every key.
        val gson = GsonBuilder().serializeNulls().create()
        // Keys come from the SerializedName values, which here match the property names; renaming
        // a property alone leaves the JSON unchanged.
        val jsonObj = gson.toJson(this)
        try {
            // File resolves the leading-slash child inside filesDir, and FileWriter truncates, so
            // each call replaces the previous data.json.
            FileWriter(File(context.filesDir, "/data.json")).use { writer -> writer.write(jsonObj) }
        } catch (e: IOException) {
            // Write failures are only logged; the caller gets no signal and data.json may be
            // absent or partial.
            Log.e("Exception", "File write failed: $e")
        }
    }
}
