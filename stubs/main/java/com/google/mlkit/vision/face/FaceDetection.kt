/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here
 * serves. Only the members that the SDK calls are here. It finds faces in the image's own pixels:
 * skin-coloured regions (YCbCr skin range, lit) that are large enough, one face per connected
 * region, boxed in the coordinates of the image turned upright by its rotation, as ML Kit does.
 * Roll comes from the region's main axis and yaw from its left/right mass balance; tracking keeps
 * a face's id while its box stays near the previous one.
 */
package com.google.mlkit.vision.face

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

class Face internal constructor(
    val boundingBox: Rect,
    val headEulerAngleY: Float,
    val headEulerAngleZ: Float,
    val trackingId: Int?
)

class FaceDetectorOptions private constructor(val executor: Executor?, val trackingEnabled: Boolean) {
    class Builder {
        private var executor: Executor? = null
        private var tracking = false
        /**
         * Mode arguments are ignored in this stub, unlike ML Kit, which sets contour,
         * classification, landmark and performance modes from them.
         */
        fun setContourMode(mode: Int) = this
        fun setClassificationMode(mode: Int) = this
        fun setLandmarkMode(mode: Int) = this
        fun setPerformanceMode(mode: Int) = this
        fun setExecutor(executor: Executor) = apply { this.executor = executor }
        fun enableTracking() = apply { tracking = true }
        fun build() = FaceDetectorOptions(executor, tracking)
    }

    companion object {
        const val CONTOUR_MODE_NONE = 1
        const val CLASSIFICATION_MODE_NONE = 1
        const val LANDMARK_MODE_NONE = 1
        const val PERFORMANCE_MODE_FAST = 1
    }
}

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions) = FaceDetector(options)
}

class FaceDetector internal constructor(private val options: FaceDetectorOptions) {
    private val executor = options.executor ?: Executors.newSingleThreadExecutor()
    private var tracked = listOf<Pair<Int, Rect>>()
    private var nextId = 1

    fun process(image: InputImage): Task<List<Face>> = Tasks.call(executor) { detect(image) }

    @Synchronized
    private fun detect(image: InputImage): List<Face> {
        // Only images built from a media Image work here; ML Kit also accepts bitmap and
        // byte-array images, which this stub fails on with a NullPointerException.
        val (yPlane, uPlane, vPlane) = image.mediaImage!!.planes
        val width = image.width
        val height = image.height
        val step = max(1, min(width, height) / 60)
        val cols = width / step
        val rows = height / step
        // Skin cells on a coarse grid of the sensor image.
        val skin = BooleanArray(cols * rows) { cell ->
            val x = (cell % cols) * step
            val y = (cell / cols) * step
            val luma = yPlane.buffer.get(y * yPlane.rowStride + x * yPlane.pixelStride).toInt() and 0xFF
            val cb = uPlane.buffer.get((y / 2) * uPlane.rowStride + (x / 2) * uPlane.pixelStride).toInt() and 0xFF
            val cr = vPlane.buffer.get((y / 2) * vPlane.rowStride + (x / 2) * vPlane.pixelStride).toInt() and 0xFF
            luma > 60 && cb in 77..127 && cr in 133..173
        }
        val rotation = image.rotationDegrees
        val seen = BooleanArray(skin.size)
        val faces = mutableListOf<Face>()
        for (start in skin.indices) {
            if (!skin[start] || seen[start]) continue
            // One connected region, its cells turned upright.
            val points = mutableListOf<Pair<Int, Int>>()
            val queue = ArrayDeque(listOf(start))
            seen[start] = true
            while (queue.isNotEmpty()) {
                val cell = queue.removeFirst()
                val cx = cell % cols
                val cy = cell / cols
                points.add(upright(cx * step, cy * step, width, height, rotation))
                for ((nx, ny) in listOf(cx - 1 to cy, cx + 1 to cy, cx to cy - 1, cx to cy + 1)) {
                    val next = ny * cols + nx
                    if (nx in 0 until cols && ny in 0 until rows && skin[next] && !seen[next]) {
                        seen[next] = true
                        queue.add(next)
                    }
                }
            }
            if (points.size * 50 < skin.size) continue
            faces.add(describe(points, step))
        }
        faces.sortByDescending { it.boundingBox.width() * it.boundingBox.height() }
        return if (options.trackingEnabled) track(faces) else faces
    }

    private fun upright(x: Int, y: Int, width: Int, height: Int, rotation: Int) = when (rotation) {
        90 -> height - 1 - y to x
        180 -> width - 1 - x to height - 1 - y
        270 -> y to width - 1 - x
        else -> x to y
    }

    private fun describe(points: List<Pair<Int, Int>>, step: Int): Face {
        val box = Rect(points.minOf { it.first }, points.minOf { it.second },
            points.maxOf { it.first } + step, points.maxOf { it.second } + step)
        val meanX = points.sumOf { it.first.toDouble() } / points.size
        val meanY = points.sumOf { it.second.toDouble() } / points.size
        var mu20 = 0.0
        var mu02 = 0.0
        var mu11 = 0.0
        for ((x, y) in points) {
            mu20 += (x - meanX) * (x - meanX)
            mu02 += (y - meanY) * (y - meanY)
            mu11 += (x - meanX) * (y - meanY)
        }
        // Roll: the tilt of the region's main axis from the vertical, for an elongated region.
        val elongated = abs(mu20 - mu02) + abs(2 * mu11) > 0.1 * (mu20 + mu02)
        val axis = Math.toDegrees(0.5 * atan2(2 * mu11, mu20 - mu02))
        val roll = if (!elongated) 0.0 else if (axis > 0) axis - 90 else axis + 90
        val offset = (2 * (meanX - box.exactCenterX()) / box.width()).coerceIn(-1.0, 1.0)
        return Face(box, Math.toDegrees(asin(offset)).toFloat(), roll.toFloat(), null)
    }

    private fun track(faces: List<Face>): List<Face> {
        val result = faces.map { face ->
            val previous = tracked.firstOrNull { (_, rect) ->
                abs(rect.centerX() - face.boundingBox.centerX()) < rect.width() / 2 &&
                    abs(rect.centerY() - face.boundingBox.centerY()) < rect.height() / 2
            }
            Face(face.boundingBox, face.headEulerAngleY, face.headEulerAngleZ, previous?.first ?: nextId++)
        }
        tracked = result.map { it.trackingId!! to it.boundingBox }
        return result
    }
}
