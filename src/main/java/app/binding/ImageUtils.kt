/*
 * Carries camera frames into numeric rows and supports the UI. imageToMat turns a three-plane YUV
 * Image into a rotated RGB Mat. meanChannels reduces a Mat to a 1x3 float row of channel means,
 * mergeMats stacks those rows, and toPixelsRows unpacks each row into a PixelsRow. The rest are
 * data-binding adapters for margins and circular bitmaps, dialog builders, a connectivity check
 * and gcd-based aspect ratio text.
 */
package app.binding

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.Image
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.databinding.BindingAdapter
import com.pelnoria.rppg_veyetals.R
import com.pelnoria.rppg_veyetals.models.PixelsRow
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

/**
 * Reads each row into one reused FloatArray and boxes a fresh copy per row, so rows share no
 * storage. The Mat must hold floats, as stacked meanChannels rows do, which yields three values
 * per row.
 */
fun Mat.toPixelsRows(): Array<PixelsRow> {
    val rows = ArrayList<PixelsRow>()
    val pixelsRow = FloatArray(this.cols())
    for (row in 0 until this.rows()) {
        this.get(row, 0, pixelsRow)
        rows.add(PixelsRow(pixelsRow.toTypedArray()))
    }
    return rows.toTypedArray()
}

/**
 * Rotation is applied before mirroring, and filtering smooths the resampled result.
 */
fun Bitmap.transformBitmap(rotationDegrees: Int, isFrontFacing: Boolean, flipOrientation: Boolean): Bitmap? {
    // Creates a matrix for transformation.
    val matrix = Matrix().apply {
        // Rotates the matrix.
        postRotate(rotationDegrees.toFloat())
        // Flip the matrix horizontally and/or vertically.
        val scaleX = if (isFrontFacing) -1f else 1f
        val scaleY = if (flipOrientation) -1f else 1f
        postScale(scaleX, scaleY)
    }

    // Transform the bitmap with the matrix.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun showAlertDialog(
    context: Context,
    title: String,
    message: String? = null,
    cancelable: Boolean = false,
    positiveButton: String = "OK",
    negativeButton: String? = null,
    positiveClosure: () -> Unit = {},
    negativeClosure: () -> Unit = {},
): AlertDialog = createAlertDialog(
    context = context,
    alertTitle = title,
    message = message,
    cancelable = cancelable,
    positiveActionText = positiveButton,
    negativeActionText = negativeButton,
    positiveAction = positiveClosure,
    negativeAction = negativeClosure,
)

fun createAlertDialog(
    context: Context,
    alertTitle: String,
    message: String?,
    cancelable: Boolean = false,
    positiveActionText: String = "OK",
    negativeActionText: String? = null,
    positiveAction: () -> Unit = {},
    negativeAction: () -> Unit = {},
): AlertDialog {
    // The neutral button runs negativeAction; no negative button is ever added.
    return with(AlertDialog.Builder(context, R.style.AlertDialogTheme)) {
        setTitle(alertTitle)
        if (message != null) setMessage(message)
        setPositiveButton(positiveActionText) { dialogInterface, _ ->
            positiveAction()
            dialogInterface.dismiss()
        }

        if (negativeActionText != null) setNeutralButton(negativeActionText) { dialogInterface, _ ->
            negativeAction()
            dialogInterface.dismiss()
        }

        // When false, back press and outside taps leave the dialog open.
        setCancelable(cancelable)
        create()
    }
}

@BindingAdapter("android:layout_marginBottom")
fun setLayoutMarginBottom(view: View, marginBottom: Float) {
    // The cast throws if the parent's params lack margins. The float is truncated, so 12.7 becomes
    // 12, and reassigning layoutParams requests a new layout.
    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.bottomMargin = marginBottom.toInt()
    view.layoutParams = layoutParams
}

@BindingAdapter("android:layout_marginStart")
fun setLayoutMarginStart(view: View, marginStart: Float) {
    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.marginStart = marginStart.toInt()
    view.layoutParams = layoutParams
}

@BindingAdapter("android:layout_marginTop")
fun setLayoutMarginTop(view: View, marginTop: Float) {
    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.topMargin = marginTop.toInt()
    view.layoutParams = layoutParams
}

@BindingAdapter("app:bitmap")
fun setBitmap(imageView: ImageView, bitmap: Bitmap?) {
    // Posting to the main looper lets the binding pass a bitmap from any thread, since the view is
    // only touched inside the posted block.
    Handler(
        imageView.context.mainLooper
    ).post {
        showCircularBitmap(bitmap, imageView)
    }
}

private fun showCircularBitmap(bitmap: Bitmap?, imageView: ImageView) {
    if (bitmap != null) {
        // Half the width as radius rounds a square bitmap into a full circle, so a bitmap 200 px
        // wide gets a radius of 100.
        val radius = (bitmap.width / 2).toFloat()
        val imgDrw = RoundedBitmapDrawableFactory.create(
            imageView.context.resources,
            bitmap
        )
        imgDrw.isCircular = true
        imgDrw.cornerRadius = radius
        imageView.setImageDrawable(imgDrw)
    } else {
        imageView.setImageBitmap(null)
    }

}

@SuppressLint("ServiceCast")
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Only Wi-Fi or cellular transports count; no active network, missing capabilities or any
    // other transport returns false.
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        else -> false
    }
}

/**
 * Each of the first three channel sums is divided by resolution, so a red sum of 400 over a
 * resolution of 4 gives 100. A resolution of zero gives infinity or NaN.
 */
fun Mat.meanChannels(resolution: Float): Mat {
    val channels: MutableList<Mat> = mutableListOf()
    Core.split(this, channels)

    val means: FloatArray = floatArrayOf(
        Core.sumElems(channels[0]).`val`[0].toFloat() / resolution,
        Core.sumElems(channels[1]).`val`[0].toFloat() / resolution,
        Core.sumElems(channels[2]).`val`[0].toFloat() / resolution
    )

    return Mat(1, 3, CvType.CV_32F).apply {
        put(0, 0, means)
    }
}

fun mergeMats(list: List<Mat>): Mat {
    // Needs a non-empty list of Mats with the same column count and type. Cloning the first keeps
    // push_back from growing the caller's Mat.
    val mergedMat = list[0].clone()

    for (i in 1 until list.size) {
        mergedMat.push_back(list[i])
    }

    return mergedMat
}

fun Image.imageToMat(): Mat {

    val yBuffer = planes[0].buffer
    val uBuffer = planes[1].buffer
    val vBuffer = planes[2].buffer

    // Each get advances its buffer's position, so an Image's planes can be packed only once.
    val ySize = yBuffer.remaining()
    val uSize = uBuffer.remaining()
    val vSize = vBuffer.remaining()

    val nv21 = ByteArray(ySize + uSize + vSize)

    // Packs the planes in NV21 order: Y, then V, then U.
    yBuffer.get(nv21, 0, ySize)
    vBuffer.get(nv21, ySize, vSize)
    uBuffer.get(nv21, ySize + vSize, uSize)

    // NV21 stacks full-size luma over half as many chroma rows, so a 480-row image needs 720 rows.
    val yuv = Mat(height + height / 2, width, CvType.CV_8UC1)
    yuv.put(0, 0, nv21)
    val mat = Mat()

    Imgproc.cvtColor(yuv, mat, Imgproc.COLOR_YUV2RGB_NV21, 3)

    // Output is rotated 90 degrees clockwise, so width and height are swapped relative to the image.
    Core.rotate(mat, mat, Core.ROTATE_90_CLOCKWISE)

    return mat
}

/**
 * gcd(1920, 1080) steps through (1080, 840), (840, 240), (240, 120) and (120, 0), then returns
 * 120; gcd(0, 0) returns 0.
 */
fun gcd(a: Int, b: Int): Int =
    if (b == 0) a else gcd(b, a % b)


/**
 * The larger side always comes first, so 1920x1080 and 1080x1920 both give 16:9. At least one side
 * must be nonzero, because gcd is the divisor.
 */
fun aspectRatio(pair: Pair<Int, Int>): String {
    val (width, height) = pair
    val gcdValue = gcd(width, height)
    return if (width > height) {
        val aspectRatioW = width / gcdValue
        val aspectRatioH = height / gcdValue
        "$aspectRatioW:$aspectRatioH"
    } else {
        val aspectRatioW = height / gcdValue
        val aspectRatioH = width / gcdValue
        "$aspectRatioW:$aspectRatioH"
    }
}
