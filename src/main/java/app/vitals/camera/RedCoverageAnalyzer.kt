/*
 * Reports for each camera frame whether more than 90% of its pixels fall in two red hue bands. The
 * frame is converted to HSV, each band yields a mask, and the masks are summed and counted. Every
 * native Mat is released before the listener runs. The proxy is closed on every path, so a frame
 * with no image produces no callback.
 */
package app.vitals.camera

import android.annotation.SuppressLint
import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.binding.imageToMat
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

class RedCoverageAnalyzer(
    context: Context,
    private val listener: (palmDetected: Boolean) -> Unit
) : ImageAnalysis.Analyzer {

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val image = imageProxy.image
        if (image != null) {
            val inputMat = image.imageToMat()
            // Red wraps the OpenCV hue scale of 0 to 179, hence two bands; saturation and value
            // start at 100 and 20 to skip greyish and dark pixels.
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
            // The fraction is red pixels over all pixels; for example, 950 of 1000 gives 0.95,
            // which passes.
            val percent: Double = count.toDouble() / (inputMat.height()*inputMat.width())

            range1.release()
            range2.release()
            hsv.release()
            redMask.release()
            inputMat.release()

            listener(percent > 0.9)
        }
        imageProxy.close()
    }
}
