/*
 * Frame-result callback for the face scan. While the activity is alive, it picks at most one error
 * message from the detection flags, reports it, and redraws the face bounds. The when branches are
 * checked in order, so a frame with no face and movement reports only the no-face error.
 */
package app.camera.session

import com.pelnoria.rppg_veyetals.R
import com.pelnoria.rppg_veyetals.models.FrameResults
import com.pelnoria.rppg_veyetals.ui.VeyetalsActivity

class FrameErrorHandler(private val activity: VeyetalsActivity) : (FrameResults) -> Unit {
    override fun invoke(results: FrameResults) {
        // Skipping a finishing or destroyed activity keeps views and resources from being touched
        // after teardown.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val errorMessage: String? = when {
                !results.faceDetected -> activity.getString(R.string.error_no_face_detected)
                results.multipleFaces -> activity.getString(R.string.error_multiple_faces_detected)
                results.subjectMoved -> activity.getString(R.string.error_user_movement_detected)
                results.wearingMask -> activity.getString(R.string.error_wearing_mask_detected)
                else -> null
            }
            if (errorMessage != null) {
                activity.onAnalysisError(errorMessage)
            }
            // Face status is reported valid exactly when no error message was chosen.
            activity.updateFaceBounds(
                results,
                activity.countDownFaceTracker.frameWidth,
                activity.countDownFaceTracker.frameHeight,
                errorMessage == null
            )
        }
    }
}
