/*
 * Turns an image region into a small float matrix: every element above zero is marked in a mask,
 * meanChannels reduces both the mask and the raw region, and the region's result is divided,
 * element by element, by the mask's result plus a tiny offset.
 */
package app.face

import android.util.Log
import app.binding.meanChannels
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar

class MatNormalizer {

    fun normalize(roi: Mat): Mat {
        Log.d("MAT_OUTPUT", "Dimensions: ${roi.cols()} - ${roi.rows()}")

        val zeros = Mat.zeros(roi.rows(), roi.cols(), roi.type())
        val booleanFilter = Mat(roi.rows(), roi.cols(), roi.type())
        // CMP_GT writes 255 where an element of roi is above zero and 0 elsewhere, so fully black
        // elements drop out of the mask.
        Core.compare(roi, zeros, booleanFilter, Core.CMP_GT)
        val booleanSum = booleanFilter.meanChannels(255f)

        val booleanSumPlusPointToSmall = Mat(booleanSum.height(), booleanSum.width(), CvType.CV_32F)
        // Add a constant to every element so that 0 is never used as a divisor
        Core.add(
            booleanSum,
            Mat(booleanSum.height(), booleanSum.width(), CvType.CV_32F, Scalar.all(Math.pow(10.0, -6.0))),
            booleanSumPlusPointToSmall
        )

        Log.d("MAT_OUTPUT", "Boolean Sum: ${booleanSumPlusPointToSmall[0,0][0]} - ${booleanSumPlusPointToSmall[0,1][0]} - ${booleanSumPlusPointToSmall[0,2][0]}")

        val channelSum = roi.meanChannels(1f)

        Log.d("MAT_OUTPUT", "Channel Sum: ${channelSum[0,0][0]} - ${channelSum[0,1][0]} - ${channelSum[0,2][0]}")
        val divide = Mat()
        // Core.divide works element by element, so both operands must have the same size; the
        // constant added above keeps a region with no nonzero elements from causing a division by
        // zero.
        Core.divide(channelSum, booleanSumPlusPointToSmall, divide)
        Log.d("MAT_OUTPUT", "Divide: ${divide[0,0][0]} - ${divide[0,1][0]} - ${divide[0,2][0]}")

        return divide
    }

}
