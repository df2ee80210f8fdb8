/*
 * Checks each camera frame for red coverage and brightness, and reports both to the listener.
 * analyze converts the frame to an RGB Mat, masks two red hue bands in HSV, and flags a palm when
 * more than 90% of pixels are red. It then averages the Y plane and attaches a bitmap copy of the
 * frame only when that average exceeds the threshold read from maxLumaCallback for that frame.
 */
package app.vitals.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.binding.imageToMat
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

class BrightnessGatedAnalyzer(
    context: Context,
    private val maxLumaCallback: () -> Double,
    private val listener: (palmDetected: Boolean, brightness: Double, bitmap: Bitmap?) -> Unit
) : ImageAnalysis.Analyzer {

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val image = imageProxy.image
        if (image != null) {
            val inputMat = image.imageToMat()
            // OpenCV hue runs from 0 to 179, so red wraps around the scale and needs one band near
            // 0 and one near 179.
            val lowerH = Scalar(0.0, 100.0, 20.0)
            val upperH = Scalar(10.0, 255.0, 255.0)
            val lowerH2 = Scalar(160.0, 100.0, 20.0)
            val upperH2 = Scalar(179.0, 255.0, 255.0)

            val range1 = Mat(inputMat.height(), inputMat.width(), CvType.CV_8UC3)
            val range2 = Mat(inputMat.height(), inputMat.width(), CvType.CV_8UC3)
            val hsv = Mat(inputMat.height(), inputMat.width(), CvType.CV_8UC3)
            Imgproc.cvtColor(inputMat, hsv, Imgproc.COLOR_RGB2HSV, 3) // RGB in Java/Kotlin, not BGR
            Core.inRange(hsv, lowerH, upperH, range1)
            Core.inRange(hsv, lowerH2, upperH2, range2)

            val redMask = Mat(inputMat.height(), inputMat.width(), CvType.CV_8UC3)
            Core.add(range1, range2, redMask)
            val count = Core.countNonZero(redMask)
            // For a 640 by 480 frame, 300000 red pixels give 300000 / 307200, about 0.98, which
            // counts as a palm.
            val percent: Double = count.toDouble() / (inputMat.height()*inputMat.width())

            range1.release()
            range2.release()
            hsv.release()
            redMask.release()

            val palmDetected = percent > 0.9

            val averageBrightness = averageLuma(imageProxy)
            // The threshold is read fresh for every frame, so it can change while analysis runs.
            if (averageBrightness > maxLumaCallback()) {
                val resultBitmap = Bitmap.createBitmap(inputMat.cols(), inputMat.rows(), Bitmap.Config.ARGB_8888)
                Utils.matToBitmap(inputMat, resultBitmap)
                listener(palmDetected, averageBrightness, resultBitmap)
            } else {
                listener(palmDetected, averageBrightness, null)
            }
            // This Mat is released only after matToBitmap has read it.
            inputMat.release()
        }
        // Closing lets CameraX deliver the next frame, and it runs even when image is null.
        imageProxy.close()
    }

    private fun averageLuma(image: ImageProxy): Double {
        val buffer = image.planes[0].buffer
        // Rewinding reads the plane from its start, whatever position an earlier reader left.
        buffer.rewind()
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        // Masking turns signed bytes into 0 to 255, so byte -1 counts as 255.
        val pixels = data.map { it.toInt() and 0xFF } // Y plane is byte

        return pixels.average()
    }
}
