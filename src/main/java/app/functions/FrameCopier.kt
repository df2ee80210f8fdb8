package app.functions

import android.content.Context
import android.graphics.Bitmap
import android.media.Image

/**
 * Copies YUV_420_888 camera images into ARGB bitmaps of the same size, honouring each plane's row
 * and pixel strides. The pixel array is kept between frames and dropped by close().
 */
class FrameCopier(private val context: Context) {
    /**
     * Kept between frames and reallocated only when the frame size changes.
     */
    private var pixels = IntArray(0)

    fun copyInto(image: Image, bitmap: Bitmap) {
        val width = image.width
        val height = image.height
        // For example a 640x480 frame needs 307,200 ints.
        if (pixels.size != width * height) pixels = IntArray(width * height)
        val (yPlane, uPlane, vPlane) = image.planes
        val y = yPlane.buffer
        val u = uPlane.buffer
        val v = vPlane.buffer
        for (row in 0 until height) {
            for (col in 0 until width) {
                val luma = (y.get(row * yPlane.rowStride + col * yPlane.pixelStride).toInt() and 0xFF) - 16
                // Chroma is subsampled 2x2, so pixel (row 5, col 7) reads chroma sample (2, 3).
                val uIndex = (row / 2) * uPlane.rowStride + (col / 2) * uPlane.pixelStride
                val vIndex = (row / 2) * vPlane.rowStride + (col / 2) * vPlane.pixelStride
                val cb = (u.get(uIndex).toInt() and 0xFF) - 128
                val cr = (v.get(vIndex).toInt() and 0xFF) - 128
                // BT.601 limited range to RGB
                val l = 1.164f * luma.coerceAtLeast(0)
                val r = (l + 1.596f * cr).toInt().coerceIn(0, 255)
                val g = (l - 0.392f * cb - 0.813f * cr).toInt().coerceIn(0, 255)
                val b = (l + 2.017f * cb).toInt().coerceIn(0, 255)
                // Alpha is always 0xFF, so every pixel is opaque.
                pixels[row * width + col] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        // The bitmap must be mutable and at least width x height, or setPixels throws.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    fun close() {
        pixels = IntArray(0)
    }
}
