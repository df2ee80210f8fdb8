/*
 * Immutable holder of a double value, an optional bitmap and a camera id.
 */
package app.camera.session

import android.graphics.Bitmap

class LuminanceFrame(
    @JvmField val value: Double,
    @JvmField val bitmap: Bitmap?,
    @JvmField val cameraId: Int
)
