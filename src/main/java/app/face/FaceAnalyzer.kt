/*
 * Runs each CameraX frame through ML Kit's fast face detector with tracking enabled. It reports
 * one FrameResults per successful detection through the listener. On success it copies the frame
 * into a reused bitmap, rotates it and records its size. It then sorts the frame into no face,
 * several faces, or one face that is moving or still. A single tracker stores the first still
 * face's bounding box, and later frames are measured against it. The ImageProxy is closed in both
 * the success and the failure callbacks, after the frame has been read.
 */
package app.face

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.binding.transformBitmap
import app.functions.FrameCopier
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.pelnoria.rppg_veyetals.models.FrameResults
import com.pelnoria.rppg_veyetals.models.MovementTracker
import java.util.concurrent.ExecutorService
import kotlin.math.abs

/**
 * Face detector analyzer
 */
class FaceAnalyzer(private val context: Context, private val executor: ExecutorService, private val listener: (results: FrameResults) -> Unit) : ImageAnalysis.Analyzer {
    private val frameConverter = FrameCopier(context)
    /**
     * Stays null until the first single, upright face is seen, and is never reset here, so every
     * later frame is compared with that first box.
     */
    private var movementTracker: MovementTracker? = null
    private var faceDetector: FaceDetector

    /**
     * These defaults hold until the first successful detection, then they track the rotated
     * bitmap's size.
     */
    var frameWidth: Int = 720
    var frameHeight: Int = 1280
    private lateinit var bitmapBuffer: Bitmap

    /**
     * Captured once, together with the buffer, from the first frame.
     */
    private var rotationDegrees: Int = 0

    init {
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
        // A frame with no media image is skipped before any detection.
        val frame = imageProxy.image ?: return
        val inputImage =
            InputImage.fromMediaImage(frame, imageProxy.imageInfo.rotationDegrees)

        // The buffer is sized from the first frame and reused for every later frame.
        if (!::bitmapBuffer.isInitialized) {
            rotationDegrees = imageProxy.imageInfo.rotationDegrees
            bitmapBuffer =  Bitmap.createBitmap(
                imageProxy.width, imageProxy.height, Bitmap.Config.ARGB_8888
            )
        }

        // Detection is asynchronous, so the proxy is closed in the callbacks rather than at the
        // end of this method.
        faceDetector.process(inputImage)
            .addOnSuccessListener { faces ->
                frameConverter.copyInto(frame,bitmapBuffer)
                val bitmap = bitmapBuffer.transformBitmap(rotationDegrees, false, false)!!

                frameWidth = bitmap.width
                frameHeight = bitmap.height

                when {
                  faces.size == 0 -> {
                      listener(FrameResults(false))
                  }
                  // Only the first face's box is reported when several faces are found.
                  faces.size > 1 -> {
                       listener(
                           FrameResults(
                               multipleFaces = true,
                               frame = faces[0].boundingBox)
                       )
                  }
                  else -> {
                      val face = faces[0]

                      // A yaw or roll above 10 degrees counts as movement without consulting the
                      // tracker; for example, a yaw of 12 degrees gives true.
                      val isMoving = if (Math.abs(face.headEulerAngleY) > 10 || Math.abs(face.headEulerAngleZ) > 10){
                          true
                      }else{
                          if (movementTracker == null){
                              // The first upright face becomes the reference and is reported as
                              // not moving.
                              movementTracker = MovementTracker(face.trackingId!!, face.boundingBox, true)
                              false
                          }else{
                              val deltaX = abs(movementTracker!!.initialFrame.left - face.boundingBox.left)
                              val deltaY = abs(movementTracker!!.initialFrame.top - face.boundingBox.top)

                              Log.i("FACE_MOVEMENT","deltaX: $deltaX, deltaY: $deltaY, angleY: ${abs(face.headEulerAngleY)}, angleZ: ${abs(face.headEulerAngleZ)}")

                              // Only horizontal drift decides. For example, an initial left of 200
                              // and a current left of 265 gives 65, which counts as moving, while
                              // 250 gives 50, which counts as still. deltaY is only logged.
                              deltaX > 60
                          }
                      }

                      if (isMoving){
                          listener(
                              FrameResults(
                                  subjectMoved = true,
                                  frame = faces[0].boundingBox
                              )
                          )
                      }else{
                          listener(
                              FrameResults(
                                  frame = faces[0].boundingBox
                              )
                          )
                      }
                  }
                }

                // Closed only after copyInto has read the frame, which lets CameraX deliver the
                // next one.
                imageProxy.close()
            }
            .addOnFailureListener { it ->
                Log.i("Tracker", it.localizedMessage ?: "Unknown error")

                imageProxy.close() // ensure resources are freed
            }
    }

}
