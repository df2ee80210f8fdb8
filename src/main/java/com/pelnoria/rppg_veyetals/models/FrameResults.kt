/*
 * Parcelable face-check outcome for a frame. Its defaults describe a single detected face that has
 * not moved and wears no mask, inside an empty Rect.
 */
package com.pelnoria.rppg_veyetals.models

import android.graphics.Rect
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class FrameResults(
    val faceDetected: Boolean = true,
    val multipleFaces: Boolean = false,
    val subjectMoved: Boolean = false,
    val wearingMask: Boolean = false,
    val frame: Rect = Rect(0, 0, 0, 0)
): Parcelable
