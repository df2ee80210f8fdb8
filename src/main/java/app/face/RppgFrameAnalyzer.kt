/*
 * Analyses camera frames for a single steady face and collects three face regions per accepted
 * frame for a vitals estimate. Each frame goes to an ML Kit detector, and the success callback
 * rejects frames with no face, several faces, a turned head or a sideways shift. Otherwise it
 * copies the frame into a reused bitmap and Mat, cuts three regions from the face box, and appends
 * normalized and raw copies plus the timestamp to parallel lists. After capture, buildRequest
 * merges the normalized lists into a VitalsRequest. applyOxygenSaturation then reads the raw
 * copies of the region the response names.
 */
package app.face

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.media.Image
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.binding.mergeMats
import app.binding.toPixelsRows
import app.binding.transformBitmap
import app.functions.FrameCopier
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.pelnoria.rppg_veyetals.models.FrameResults
import com.pelnoria.rppg_veyetals.models.MovementTracker
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsResponse
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import java.util.concurrent.ExecutorService
import kotlin.math.abs
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.Point
import org.opencv.core.Range
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * The listener gets one FrameResults for each frame whose detection succeeds, whether it is stored
 * or not; a failed detection sends nothing.
 */
class RppgFrameAnalyzer(
    private val appContext: Context,
    private val executor: ExecutorService,
    private val listener: (results: FrameResults) -> Unit
) : ImageAnalysis.Analyzer {

    private var matNormalizer = MatNormalizer()
    private var faceDetector: FaceDetector
    private var movementTracker: MovementTracker? = null
    /**
     * The six region lists and timestamps are appended in the same block per accepted frame, so
     * index i refers to the same frame in each list.
     */
    var roi1Mats = mutableListOf<Mat>()
    var roi2Mats = mutableListOf<Mat>()
    var roi3Mats = mutableListOf<Mat>()
    val roi1Normalized = mutableListOf<Mat>()
    val roi2Normalized = mutableListOf<Mat>()
    val roi3Normalized = mutableListOf<Mat>()
    private val timestamps = mutableListOf<Long>()
    /**
     * Counts every frame that has an image once past the stopped check, including those later
     * rejected, and buildRequest derives the frame rate from it.
     */
    var frameCount = 0
    /**
     * These four settings are only passed through to VitalsRequest.
     */
    private var maxFrames = 650
    private var bufferFrames = 30
    var warmupFrames = 150
    private var interval = 5
    /**
     * Defaults until the first accepted frame, then replaced by the size of the rotated bitmap of
     * the latest accepted frame.
     */
    private var frameWidth: Int = 720
    private var frameHeight: Int = 1280
    /**
     * Both buffers are allocated once, sized from the first frame, and reused for every later
     * frame.
     */
    var bitmapBuffer: Bitmap? = null
    var matBuffer: Mat? = null
    private var rotationDegrees = 0
    var frameConverter = FrameCopier(appContext)

    /**
     * Set from outside; once true, analyze closes each frame without reading it.
     */
    var stopped = false

    init {
        // Tracking is enabled so each face gets a trackingId, which the movement reference below
        // needs; detection callbacks run on the given executor.
        val realTimeOpts = FaceDetectorOptions.Builder()
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setExecutor(executor)
            .enableTracking()
            .build()
        faceDetector = FaceDetection.getClient(realTimeOpts)
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        // Once stopped, the frame is closed unread, so the camera is not held up.
        if (stopped) {
            imageProxy.close()
            return
        }
        imageProxy.image?.let { mediaImage ->
            frameCount += 1
            val inputImage = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            // rotationDegrees is read only here, on the first frame, and used for every later
            // bitmap transform.
            if (bitmapBuffer == null) {
                rotationDegrees = imageProxy.imageInfo.rotationDegrees
                bitmapBuffer = Bitmap.createBitmap(
                    imageProxy.width,
                    imageProxy.height,
                    Bitmap.Config.ARGB_8888
                )
                matBuffer = Mat(imageProxy.height, imageProxy.width, CvType.CV_8UC3)
            }
            // Detection is asynchronous, so the proxy is closed in the success and failure
            // callbacks, not at the end of analyze.
            faceDetector.process(inputImage)
                .addOnSuccessListener { faces ->
                    if (faces.size == 0) {
                        listener(FrameResults(false))
                    }
                    else {
                        // With more than one face, the second flag is set and the first face's box
                        // is reported.
                        if (faces.size > 1) {
                            listener(FrameResults(false, true, false, false, faces[0].boundingBox))
                        } else {
                            val face: Face = faces[0]
                            var isMoving: Boolean
                            val headEulerAngleY = face.headEulerAngleY
                            val headEulerAngleZ = face.headEulerAngleZ
                            // A yaw or roll beyond 10 degrees counts as movement; for example,
                            // headEulerAngleY of -12 gives abs 12 and the frame is rejected.
                            if (abs(headEulerAngleY) > 10 || abs(headEulerAngleZ) > 10) {
                                isMoving = true
                            } else {
                                // The first steady face becomes a fixed reference that is never
                                // replaced; later boxes are compared to its left and top edges.
                                if (movementTracker == null) {
                                    // trackingId is non-null here only because tracking was
                                    // enabled on the detector.
                                    movementTracker = MovementTracker(face.trackingId!!, face.boundingBox, isTracking = true)
                                    isMoving = false
                                } else {
                                    val displacementX = abs(movementTracker!!.initialFrame.left - face.boundingBox.left)
                                    val displacementY = abs(movementTracker!!.initialFrame.top - face.boundingBox.top)
                                    Log.i("FACE_MOVEMENT", "deltaX: $displacementX, deltaY: $displacementY, angleY: ${abs(headEulerAngleY)}, angleZ: ${abs(headEulerAngleZ)}")
                                    // Only horizontal shift counts, and deltaY is just logged; a
                                    // reference left of 300 against a new left of 365 gives 65,
                                    // which is over 60, so the frame is rejected.
                                    isMoving = displacementX > 60
                                }

                            }
                            if (isMoving) {
                                listener(FrameResults(false, false, true, false, faces[0].boundingBox))
                            } else {
                                frameConverter.copyInto(mediaImage, bitmapBuffer!!)
                                val bitmap = bitmapBuffer!!.transformBitmap(rotationDegrees, isFrontFacing = false, flipOrientation = false)!!
                                // bitmapToMat reshapes matBuffer to the bitmap's size as needed
                                // and fills it with RGBA pixels, so channel 0 is red and channel 2
                                // is blue.
                                Utils.bitmapToMat(bitmap, matBuffer)
                                frameWidth = bitmap.width
                                frameHeight = bitmap.height
                                val result = try {
                                    // Rows run from 8% to 65% of the box height and columns from
                                    // 20% to 80% of its width; with a box top of 100 and a height
                                    // of 400, rows go from 132 up to 360, end excluded. A box
                                    // reaching past the frame makes submat throw, which the catch
                                    // turns into null.
                                    val roi1 = matBuffer!!.submat(
                                        Range(
                                            (faces[0].boundingBox.top + faces[0].boundingBox.height() * 0.08).toInt(),
                                            (faces[0].boundingBox.top + faces[0].boundingBox.height() * 0.65).toInt()
                                        ),
                                        Range(
                                            (faces[0].boundingBox.left + faces[0].boundingBox.width() * 0.20).toInt(),
                                            (faces[0].boundingBox.left + faces[0].boundingBox.width() * 0.80).toInt()

                                        )

                                    )
                                    // A narrow upper band: rows from 8% to 20% of the box height,
                                    // columns from 28% to 72% of its width.
                                    val roi2 = matBuffer!!.submat(
                                        Range(
                                            (faces[0].boundingBox.top + faces[0].boundingBox.height() * 0.08).toInt(),
                                            (faces[0].boundingBox.top + faces[0].boundingBox.height() * 0.20).toInt()
                                        ),
                                        Range(
                                            (faces[0].boundingBox.left + faces[0].boundingBox.width() * 0.28).toInt(),
                                            (faces[0].boundingBox.left + faces[0].boundingBox.width() * 0.72).toInt()

                                        )

                                    )
                                    // A wide band lower in the box: rows from 50% to 65% of the
                                    // height, columns from 10% to 90% of the width.
                                    val roi3 = matBuffer!!.submat(
                                        Range(
                                            (faces[0].boundingBox.top + faces[0].boundingBox.height() * 0.50).toInt(),
                                            (faces[0].boundingBox.top + faces[0].boundingBox.height() * 0.65).toInt()
                                        ),
                                        Range(
                                            (faces[0].boundingBox.left + faces[0].boundingBox.width() * 0.10).toInt(),
                                            (faces[0].boundingBox.left + faces[0].boundingBox.width() * 0.90).toInt()

                                        )

                                    )
                                    // Count skin-coloured pixels in roi2 using an HSV mask
                                    val hsvMat = Mat(roi2.height(), roi2.width(), CvType.CV_8UC3)
                                    // With COLOR_RGB2HSV_FULL, hue spans 0 to 255, so these bounds
                                    // apply to that scale.
                                    val lowerLimit: Scalar = Scalar(0.0, 48.0, 80.0)
                                    val upperLimit: Scalar = Scalar(20.0, 255.0, 255.0)
                                    val mask = Mat(roi2.height(), roi2.width(), CvType.CV_8UC3)
                                    Imgproc.cvtColor(roi2, hsvMat, Imgproc.COLOR_RGB2HSV_FULL, 3)
                                    Core.inRange(hsvMat, lowerLimit, upperLimit, mask)
                                    // Two erosions followed by two dilations with an 11x11 ellipse
                                    // remove small specks from the mask, and the blur then softens
                                    // its edges.
                                    val kernel = Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, Size(11.0, 11.0))
                                    Imgproc.erode(mask,mask, kernel, Point(-1.0, -1.0), 2)
                                    Imgproc.dilate(mask,mask, kernel, Point(-1.0, -1.0), 2)
                                    Imgproc.GaussianBlur(mask, mask, Size(3.0, 3.0), 0.0)
                                    val skin = Mat(roi2.height(), roi2.width(), CvType.CV_8UC3)
                                    // Copies roi2 pixels only where the mask is nonzero, leaving
                                    // other pixels zero.
                                    Core.bitwise_and(roi2, roi2, skin, mask)

                                    val grayMat = Mat(skin.width(), skin.height(), CvType.CV_8UC1)
                                    Imgproc.cvtColor(skin, grayMat, Imgproc.COLOR_RGB2GRAY)
                                    // The skin count is only logged; the stored result below is
                                    // the three regions either way.
                                    val skinPixelCount = Core.countNonZero(grayMat)
                                    val totalPixels = roi2.width() * roi2.height()
                                    Log.i("PIXEL_COUNT", "skin: $skinPixelCount, total: $totalPixels")
                                    // These temporaries are freed each frame, while the three
                                    // region views are returned.
                                    listOf(hsvMat, mask, kernel, skin, grayMat).forEach { it.release() }
                                    Triple(roi1, roi2, roi3)
                                } catch (e: Exception) {
                                    // Any failure in region extraction or skin masking drops this
                                    // frame's data, but the listener below still reports the face.
                                    null
                                }

                                if (result != null) {
                                    val (roi1, roi2, roi3) = result
                                    try {
                                        // All three normalizations run before any list is
                                        // appended, so a throw in any of them leaves every list
                                        // unchanged.
                                        val normalized1 = matNormalizer.normalize(roi1)
                                        val normalized2 = matNormalizer.normalize(roi2)
                                        val normalized3 = matNormalizer.normalize(roi3)
                                        roi1Normalized.add(normalized1)
                                        roi2Normalized.add(normalized2)
                                        roi3Normalized.add(normalized3)
                                        // The regions are views into matBuffer, which the next
                                        // frame overwrites, so each frame keeps its own copy.
                                        roi1Mats.add(roi1.clone())
                                        roi2Mats.add(roi2.clone())
                                        roi3Mats.add(roi3.clone())
                                        timestamps.add(imageProxy.imageInfo.timestamp)
                                    } catch (ex: Exception) { }
                                }
                                // Reached for every steady single face, stored or not, with all
                                // flags false except what FrameResults defaults to.
                                listener(FrameResults(false, false, false, false, faces[0].boundingBox))
                            }
                        }
                    }

                    // Runs after every branch of the success path, so the camera can deliver the
                    // next frame.
                    imageProxy.close()
                }
                .addOnFailureListener { e ->
                    Log.d("TIME_TRACKER", "END: ${Date().time}")
                    Log.i("Tracker", e.localizedMessage ?: "Unknown error")
                    imageProxy.close()
                }

        }
    }

    /**
     * Returns null when nothing was collected; otherwise it builds a request from all three lists,
     * which must be called after capture ends.
     */
    fun buildRequest(totalTime: Int): VitalsRequest? {
        // The check passes if any one list has entries, since the three are filled together.
        if (
            roi1Normalized.size > 0 ||
            roi2Normalized.size > 0 ||
            roi3Normalized.size > 0
            ) {
            val roi1 = mergeMats(roi1Normalized)
            val roi2 = mergeMats(roi2Normalized)
            val roi3 = mergeMats(roi3Normalized)
            // Integer frame rate from all counted frames: 300 frames over 10 seconds gives 30, and
            // 295 gives 29 after truncation. A totalTime of 0 gives Infinity, which toInt turns
            // into Int.MAX_VALUE.
            val frameRate = (frameCount / totalTime.toFloat()).toInt()
            Log.d("VeyetalsActivity", "FRAME_RATE: ${frameRate}")
            val request = VitalsRequest(
                maxFrames,
                bufferFrames,
                warmupFrames,
                frameRate,
                interval,
                frameWidth,
                frameHeight,
                0.0,
                pixels1 = roi1.toPixelsRows(),
                pixels2 = roi2.toPixelsRows(),
                pixels3 = roi3.toPixelsRows()
            )

            // set timestamps
            request.pixels1.forEachIndexed { index, row ->
                row.timestamp = timestamps[index]
            }
            request.pixels2.forEachIndexed { index, row ->
                row.timestamp = timestamps[index]
            }
            request.pixels3.forEachIndexed { index, row ->
                row.timestamp = timestamps[index]
            }
            return request
        } else {
            return null
        }
    }

    /**
     * Needs the raw region copies from analyze and a response naming which region to use; on any
     * failure it only logs and leaves oxygenSaturation unchanged.
     */
    fun applyOxygenSaturation(response: VitalsResponse) {
        try {
            val o2Saturations = mutableListOf<Double>()
            Log.d("VeyetalsActivity", "ROI Index: ${response.roisIndex}")
            // An index other than 1, 2 or 3 selects an empty list, which ends in the NaN case
            // described below.
            val roiMats = when (response.roisIndex) {
                1 -> roi1Mats
                2 -> roi2Mats
                3 -> roi3Mats
                else -> emptyList()
            }
            // At least 61 frames are needed because the largest step reads index size - 61.
            if (roiMats.size >= 61) {
                // Steps 1, 61 and 5 pick the last frame, the 61st from last and the 5th from last;
                // with 100 frames, those are indices 99, 39 and 95.
                listOf(1, 61, 5).forEach { step ->
                    val channels = mutableListOf<Mat>()
                    // Channels 0 and 2 are red and blue in the RGBA frames from bitmapToMat.
                    Core.split(roiMats[roiMats.size - step], channels)
                    val mean1 = MatOfDouble()
                    val sd1 = MatOfDouble()
                    Core.meanStdDev(channels[0], mean1, sd1)
                    val mean2 = MatOfDouble()
                    val sd2 = MatOfDouble()
                    Core.meanStdDev(channels[2], mean2, sd2)
                    // Per frame, the ratio is (sd/mean of channel 0) ÷ (sd/mean of channel 2),
                    // scaled by 0.04 and subtracted from 1. For example, a ratio of 1.0 gives
                    // 0.96.
                    val o2Saturation = 1 - (((sd1.get(0, 0)[0] / mean1.get(0, 0)[0]) / (sd2.get(0, 0)[0] / mean2.get(0, 0)[0])) * 0.04)
                    o2Saturations.add(o2Saturation)
                    (channels + listOf(sd1, mean1, sd2, mean2)).forEach { it.release() }
                }
            }
            // With fewer than 61 frames, the list is empty and the average is NaN. BigDecimal then
            // throws, so nothing is set.
            // Rounds up to one decimal, so 96.01 becomes 96.1.
            val o2Value = BigDecimal((o2Saturations.average() * 100).toString()).setScale(1, RoundingMode.UP).toDouble()
            Log.d("VeyetalsActivity", "ROI Index: o2Saturation: $o2Value")
            response.oxygenSaturation = o2Value
        } catch (ex: Exception) {
            Log.d("VeyetalsActivity", "ROI Index: ${ex.message}")
        }
    }

}
