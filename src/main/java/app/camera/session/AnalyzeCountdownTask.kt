/*
 * A TimerTask that counts the view model's countdown down by one on each tick and, once it reaches
 * 1, cancels the activity's timer and switches the status to Analyze. The countdown is read on the
 * timer thread, but every LiveData write is handed to the UI thread through runOnUiThread.
 */
package app.camera.session

import android.util.Log
import com.pelnoria.rppg_veyetals.models.CameraStatus
import com.pelnoria.rppg_veyetals.ui.CameraSelectionActivity
import java.util.TimerTask

class AnalyzeCountdownTask(private val activity: CameraSelectionActivity) : TimerTask() {
    override fun run() {
        // A null countdown counts as 0. From the default of 6, five ticks decrement it to 1 and
        // the sixth tick sets Analyze.
        if ((activity.viewModel.countdown.value ?: 0) <= 1) {
            activity.timer?.cancel()
            activity.runOnUiThread {
                setAnalyzeStatus(activity)
            }
            return
        }
        activity.runOnUiThread {
            decrementCounter(activity)
        }
    }

    companion object {
        private fun setAnalyzeStatus(activity: CameraSelectionActivity) {
            activity.viewModel.status.value = CameraStatus.Analyze
        }

        private fun decrementCounter(activity: CameraSelectionActivity) {
            activity.viewModel.countdown.value = activity.viewModel.countdown.value!!.minus(1)
            Log.d(
                "CameraXBasic",
                "counter value ${activity.viewModel.countdown.value}"
            )
        }
    }
}
