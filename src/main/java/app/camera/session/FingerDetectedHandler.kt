/*
 * Callback that logs each finger-detection result and posts it to the view model's fingerDetected
 * LiveData; postValue allows calls off the main thread.
 */
package app.camera.session

import android.util.Log
import com.pelnoria.rppg_veyetals.ui.FingerScannerActivity

class FingerDetectedHandler(private val activity: FingerScannerActivity) : (Boolean) -> Unit {
    override fun invoke(isFingerDetected: Boolean) {
        Log.d("FINGER_SCANNER_ACTIVITY", "isFingerDetected: $isFingerDetected")
        activity.viewModel.fingerDetected.postValue(isFingerDetected)
    }
}
