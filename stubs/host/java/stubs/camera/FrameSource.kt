/*
 * Stand-in for the camera device, which this machine lacks. Real CameraX runs on Robolectric's
 * shadow camera manager (cameras(...) adds them), but no frames ever come from it, so this frame
 * source makes synthetic YUV_420_888 frames laid out like a real camera's (a Y plane; U and V with
 * pixel stride 2, interleaved as NV21), with rotation and nanosecond timestamps at a steady frame
 * rate, and hands them to an analyzer: the one the screen set on its ImageAnalysis, or one of the
 * screen's own analyzers where the camera was never bound.
 */
package stubs.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.Image
import android.util.Range
import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.nio.ByteBuffer
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** What colour (ARGB) a scene has at pixel (x, y), t seconds into the recording. */
fun interface Scene {
    fun color(x: Int, y: Int, t: Double): Int
}

object FrameSource {
    const val WIDTH = 160
    const val HEIGHT = 120
    private const val BACKGROUND = 0xFF282828.toInt()

    private fun rgb(r: Double, g: Double, b: Double) =
        (0xFF shl 24) or (r.toInt().coerceIn(0, 255) shl 16) or (g.toInt().coerceIn(0, 255) shl 8) or b.toInt().coerceIn(0, 255)

    /** A pulse of the given amplitude at bpm beats per minute, with a slow breathing drift. */
    private fun pulse(t: Double, bpm: Double, amplitude: Double) =
        amplitude * sin(2 * PI * bpm / 60 * t) + 0.3 * amplitude * sin(2 * PI * 0.25 * t)

    /** Skin-coloured faces (ellipses centred at the given x positions) on a dark background. */
    fun faces(bpm: Double, vararg centersX: Int, centerY: Int = HEIGHT / 2, radiusX: Int = 26, radiusY: Int = 34) =
        Scene { x, y, t ->
            val inside = centersX.any { cx ->
                val dx = (x - cx).toDouble() / radiusX
                val dy = (y - centerY).toDouble() / radiusY
                dx * dx + dy * dy <= 1
            }
            if (!inside) BACKGROUND else {
                val p = pulse(t, bpm, 6.0)
                rgb(200 + p, 150 + p, 120 + 0.5 * p)
            }
        }

    fun face(bpm: Double, centerX: Int = WIDTH / 2) = faces(bpm, centerX)

    /** A fingertip over the lens with the torch on: red, its brightness pulsing at bpm. */
    fun finger(bpm: Double, brightness: Double = 200.0) = Scene { _, _, t ->
        val p = pulse(t, bpm, 8.0)
        rgb(brightness + p, 20 + 0.2 * p, 20 + 0.2 * p)
    }

    /** Nothing in front of the camera. */
    val empty = Scene { _, _, _ -> BACKGROUND }

    /** Frame number [index] of [scene] at [fps] frames per second. */
    fun frame(scene: Scene, index: Int, fps: Int = 30, rotation: Int = 0, width: Int = WIDTH, height: Int = HEIGHT): ImageProxy {
        val t = index.toDouble() / fps
        val y = ByteArray(width * height)
        val vu = ByteArray(width * height / 2)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val c = scene.color(col, row, t)
                val r = (c shr 16) and 0xFF
                val g = (c shr 8) and 0xFF
                val b = c and 0xFF
                y[row * width + col] = (16 + 0.257 * r + 0.504 * g + 0.098 * b).toInt().toByte()
                if (row % 2 == 0 && col % 2 == 0) {
                    val i = (row / 2) * width + col
                    vu[i] = (128 + 0.439 * r - 0.368 * g - 0.071 * b).toInt().coerceIn(0, 255).toByte()
                    vu[i + 1] = (128 - 0.148 * r - 0.291 * g + 0.439 * b).toInt().coerceIn(0, 255).toByte()
                }
            }
        }
        val timestamp = 1_000_000_000L + index * 1_000_000_000L / fps
        return SyntheticFrame(width, height, rotation, timestamp, y, vu)
    }

    /** Hands [count] frames of [scene], from frame [from], to [analyzer]; returns the next index. */
    fun feed(analyzer: ImageAnalysis.Analyzer, scene: Scene, count: Int, from: Int = 0, fps: Int = 30, afterEach: (ImageProxy) -> Unit = {}): Int {
        for (index in from until from + count) {
            val frame = frame(scene, index, fps)
            analyzer.analyze(frame)
            afterEach(frame)
        }
        return from + count
    }

    /** The analyzer that a screen set on its ImageAnalysis (CameraX keeps it private). */
    fun analyzerOf(imageAnalysis: ImageAnalysis?): ImageAnalysis.Analyzer? = imageAnalysis?.let {
        ImageAnalysis::class.java.getDeclaredField("mSubscribedAnalyzer").apply { isAccessible = true }.get(it) as ImageAnalysis.Analyzer?
    }

    /** Adds cameras to Robolectric's camera manager, as a device would list them. */
    fun cameras(context: Context, vararg lensFacing: Int) {
        val manager = shadowOf(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
        lensFacing.forEachIndexed { id, facing ->
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).apply {
                set(CameraCharacteristics.LENS_FACING, facing)
                set(CameraCharacteristics.SENSOR_ORIENTATION, if (facing == CameraMetadata.LENS_FACING_FRONT) 270 else 90)
                set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
                set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraMetadata.LENS_FACING_BACK)
                set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(30, 30)))
                set(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES, intArrayOf(CameraMetadata.EDGE_MODE_OFF, CameraMetadata.EDGE_MODE_FAST))
                set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(ImageFormat.YUV_420_888, Size(640, 480))
                    .addOutputSize(ImageFormat.YUV_420_888, Size(320, 240))
                    .addOutputSize(ImageFormat.PRIVATE, Size(640, 480))
                    .addOutputSize(ImageFormat.PRIVATE, Size(320, 240))
                    .addOutputSize(0x21, Size(640, 480))
                    .build())
            }
            manager.addCamera(id.toString(), characteristics)
        }
    }
}

private class SyntheticPlane(private val buffer: ByteBuffer, private val rowStride: Int, private val pixelStride: Int) :
    Image.Plane(), ImageProxy.PlaneProxy {
    override fun getRowStride() = rowStride
    override fun getPixelStride() = pixelStride
    override fun getBuffer(): ByteBuffer = buffer
}

private class SyntheticImage(private val width: Int, private val height: Int, private val time: Long,
                             private val planes: Array<SyntheticPlane>) : Image() {
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getWidth() = width
    override fun getHeight() = height
    override fun getTimestamp() = time
    override fun getTransform() = 0
    override fun getScalingMode() = 0
    override fun getPlanes(): Array<Plane> = arrayOf(*planes)
    /**
     * Does nothing, unlike Android's Image, whose close frees its buffers and makes later plane
     * access throw.
     */
    override fun close() {}
}

/** One synthetic camera frame; closed tells whether the analyzer gave it back. */
class SyntheticFrame(private val width: Int, private val height: Int, private val rotation: Int, private val time: Long,
                     y: ByteArray, vu: ByteArray) : ImageProxy {
    var closed = false
        private set
    private var crop = Rect(0, 0, width, height)
    // NV21: V and U interleave in one buffer; the U plane starts one byte in.
    private val planes = arrayOf(
        SyntheticPlane(ByteBuffer.wrap(y), width, 1),
        SyntheticPlane(ByteBuffer.wrap(vu, 1, vu.size - 1).slice(), width, 2),
        SyntheticPlane(ByteBuffer.wrap(vu, 0, vu.size - 1).slice(), width, 2)
    )
    private val image = SyntheticImage(width, height, time, planes)
    private val info = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = time
        override fun getRotationDegrees() = rotation
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }

    /**
     * Only records the close; the buffers stay readable afterwards, unlike a CameraX frame whose
     * image is released on close.
     */
    override fun close() { closed = true }
    override fun getCropRect() = crop
    override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, width, height) }
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = height
    override fun getWidth() = width
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(*planes)
    override fun getImageInfo() = info
    override fun getImage(): Image = image
}
