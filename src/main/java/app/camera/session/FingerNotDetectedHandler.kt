/*
 * Finger-detection callback that posts each result to fingerDetected like the plain handler, and
 * on a false result also posts a localized not-detected message and the Error status.
 */
package app.camera.session

import android.util.Log
import com.pelnoria.rppg_veyetals.R
import com.pelnoria.rppg_veyetals.models.VitalsStatus
import com.pelnoria.rppg_veyetals.ui.FingerScannerActivity

class FingerNotDetectedHandler(private val activity: FingerScannerActivity) : (Boolean) -> Unit {
    override fun invoke(isFingerDetected: Boolean) {
        Log.d("FINGER_SCANNER_ACTIVITY", "isFingerDetected: $isFingerDetected")
        activity.viewModel.fingerDetected.postValue(isFingerDetected)
        // A true result leaves message and status as they were, so an earlier Error is not cleared
        // here.
        if (!isFingerDetected) {
            val noFingerDetectedMessage = activity.getString(R.string.finger_not_detected)
            activity.viewModel.message.postValue(noFingerDetectedMessage)
            activity.viewModel.status.postValue(VitalsStatus.Error)
        }
    }
}
