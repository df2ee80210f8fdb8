/*
 * Records a session of camera frames for a vitals request and estimates oxygen saturation from
 * them. Each frame is converted to a Mat and passed through MatNormalizer. The normalized ROI, the
 * full frame and the frame timestamp are kept, and the listener learns whether the frame is mostly
 * red. After recording, buildRequest packs the stored ROIs and timestamps into a VitalsRequest,
 * and computeOxygenSaturation writes an estimate into a response. clearFrames releases every
 * stored Mat and resets the counters before the next session.
 */
package app.vitals.camera

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.binding.imageToMat
import app.binding.mergeMats
import app.binding.toPixelsRows
import app.face.MatNormalizer
import com.pelnoria.rppg_veyetals.models.PixelsRow
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsResponse
import java.math.BigDecimal
import java.math.RoundingMode
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

class VitalsFrameAnalyzer(
    context: Context,
    private val listener: (palmDetected: Boolean) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * These values are passed into the request unchanged.
     */
    private var maxFrames = 650
    private var bufferFrames = 30
    var warmupFrames = 150
    private var interval = 5
    /**
     * Each frame overwrites this with its own size, so the defaults reach the request only if no
     * frame has arrived.
     */
    private var frameWidth: Int = 720
    private var frameHeight: Int = 1280

    var frameCount = 0
    private var roiExtractor: MatNormalizer = MatNormalizer()
    /**
     * Full frames stay alive here until clearFrames; computeOxygenSaturation reads them.
     */
    private var frames: MutableList<Mat> = mutableListOf()
    private val roiMats: MutableList<Mat> = mutableListOf()
    val timestamps: MutableList<Long> = mutableListOf()

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val image = imageProxy.image
        if (image != null) {
            // The count rises before processing, so frames that fail still raise the frame rate.
            frameCount++
            val inputMat = image.imageToMat()
            frameWidth = inputMat.width()
            frameHeight = inputMat.height()

            var palmDetected: Boolean = false
            try {
                // If normalize throws, nothing from this frame is stored, so roiMats, frames and
                // timestamps keep equal lengths.
                val roiMat = roiExtractor.normalize(inputMat)
                roiMats.add(roiMat)
                frames.add(inputMat)

                timestamps.add(imageProxy.imageInfo.timestamp)

                // Any exception leaves palmDetected false, so the listener is still told about
                // every frame.
                palmDetected = isRedDominant(inputMat)
            } catch (e: Exception) {
                // A frame that was not stored is released here; stored ones go in clearFrames.
                if (frames.lastOrNull() !== inputMat) inputMat.release()
            }

            listener(palmDetected)
        }
        imageProxy.close()
    }

    /**
     * This is the same test as the other analyzers but with wider bands, hue up to 15 and from
     * 155.
     */
    fun isRedDominant(mat: Mat): Boolean {
        val lowerH = Scalar(0.0, 100.0, 20.0)
        val upperH = Scalar(15.0, 255.0, 255.0)
        val lowerH2 = Scalar(155.0, 100.0, 20.0)
        val upperH2 = Scalar(179.0, 255.0, 255.0)

        val range1 = Mat(mat.height(), mat.width(), CvType.CV_8UC3)
        val range2 = Mat(mat.height(), mat.width(), CvType.CV_8UC3)
        val hsv = Mat(mat.height(), mat.width(), CvType.CV_8UC3)
        Imgproc.cvtColor(mat, hsv, Imgproc.COLOR_RGB2HSV, 3) // RGB in Java/Kotlin, not BGR
        Core.inRange(hsv, lowerH, upperH, range1)
        Core.inRange(hsv, lowerH2, upperH2, range2)

        val redMask = Mat(mat.height(), mat.width(), CvType.CV_8UC3)
        Core.add(range1, range2, redMask)
        val count = Core.countNonZero(redMask)
        val percent: Double = count.toDouble() / (mat.height()*mat.width())

        range1.release()
        range2.release()
        hsv.release()
        redMask.release()

        return percent > 0.9
    }


    fun buildRequest(totalTime: Int): VitalsRequest? {
        if (roiMats.size > 0) {
            val mergedMats = mergeMats(roiMats)
            // Frame rate is frames seen over totalTime; for example 900 frames over 30 gives 30. A
            // totalTime of zero gives an infinite float whose toInt is Int.MAX_VALUE.
            Log.d("VeyetalsActivity", "FRAME_RATE: " + (frameCount/totalTime.toFloat()).toInt())

            val request = VitalsRequest(
                maxFrames,
                bufferFrames,
                warmupFrames,
                (frameCount/totalTime.toFloat()).toInt(),
                interval,
                frameWidth,
                frameHeight,
                0.0,
                mergedMats.toPixelsRows(),
                emptyArray<PixelsRow>(),
                emptyArray<PixelsRow>(),
            )

            // Timestamps are assigned to rows in order, so row i gets timestamps[i].
            var ti = 0
            for (pixelsRow in request.pixels1) {
                pixelsRow.timestamp = timestamps[ti++]
            }
            return request
        } else return null
    }

    fun computeOxygenSaturation(response: VitalsResponse) {
        try {
            val o2Saturations = mutableListOf<Double>()
            // With fewer than 61 frames the list stays empty and its average is NaN. BigDecimal
            // rejects NaN, so the catch logs it and oxygenSaturation is left unchanged.
            if (frames.size >= 61) {
                // These are three offsets from the end, not a range: the latest frame, the 61st
                // from last and the 5th from last.
                for (step in listOf<Int>(1, 61, 5) ) {
                    val channels = mutableListOf<Mat>().also { Core.split(frames[frames.size - step], it) }

                    val redMean = MatOfDouble()
                    val redStdDev = MatOfDouble()
                    // Channel 0 is red and channel 2 is blue because the frames are RGB.
                    Core.meanStdDev(channels[0], redMean, redStdDev)

                    val blueMean = MatOfDouble()
                    val blueStdDev = MatOfDouble()
                    Core.meanStdDev(channels[2], blueMean, blueStdDev)

                    // ratio of the red and blue coefficients of variation (stddev / mean)
                    val o2Saturation = 1 - ((redStdDev[0, 0][0] / redMean[0, 0][0]) / (blueStdDev[0, 0][0] / blueMean[0, 0][0]))*0.04
                    // For example, a red value of 0.10 over a blue value of 0.20 gives a ratio of
                    // 0.5, and 1 - 0.5 * 0.04 = 0.98.
                    o2Saturations.add(o2Saturation)
                    (channels + listOf(redStdDev, redMean, blueStdDev, blueMean)).forEach { it.release() }
                }
            }

            // The average is scaled to a percentage and rounded up to one decimal, so 0.97631
            // becomes 97.631 and then 97.7.
            val o2Saturation = BigDecimal((o2Saturations.average()*100).toString()).setScale(1, RoundingMode.UP).toDouble()
            Log.d("VeyetalsActivity", "ROI Index: o2Saturation: " + o2Saturation)
            response.oxygenSaturation = o2Saturation
        } catch (e: Exception) {
            Log.d("VeyetalsActivity", "ROI Index: " + e.message)
        }
    }

    /**
     * buildRequest and computeOxygenSaturation read the stored lists, so call this after them and
     * before the next session.
     */
    fun clearFrames() {
        frames.forEach { it.release() }
        roiMats.forEach { it.release() }
        frames.clear()
        roiMats.clear()
        // The next recording counts its own frames and timestamps.
        timestamps.clear()
        frameCount = 0
    }
}
