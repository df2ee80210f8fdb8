/*
 * Pairs a face id with its starting Rect; tracking defaults off.
 */
package com.pelnoria.rppg_veyetals.models

import android.graphics.Rect
import androidx.annotation.Keep

@Keep
data class MovementTracker(
    val faceId: Int,
    val initialFrame: Rect,
    val isTracking: Boolean = false,
)
