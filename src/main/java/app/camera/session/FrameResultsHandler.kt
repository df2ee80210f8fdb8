/*
 * Frame-result callback that only redraws the face bounds. It marks the face valid when exactly
 * one unmasked, unmoving face is seen, and unlike FrameErrorHandler it reports no error.
 */
package app.camera.session

import com.pelnoria.rppg_veyetals.models.FrameResults
import com.pelnoria.rppg_veyetals.ui.VeyetalsActivity

class FrameResultsHandler(private val activity: VeyetalsActivity) : (FrameResults) -> Unit {
    override fun invoke(results: FrameResults) {
        val isFaceValid = results.faceDetected && !results.multipleFaces && !results.subjectMoved && !results.wearingMask
        activity.updateFaceBounds(
            results,
            activity.countDownFaceTracker.frameWidth,
            activity.countDownFaceTracker.frameHeight,
            isFaceValid
        )
    }
}
