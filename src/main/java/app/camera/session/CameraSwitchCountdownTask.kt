/*
 * A TimerTask that ticks the countdown toward 1 while growing a progress bar across the analyze
 * container. At the end it stops the timer and the analyzer, then moves on to the next rear camera
 * or marks the run complete. Status is posted with postValue from the timer thread, while
 * countdown and layout updates run on the UI thread.
 */
package app.camera.session

import android.util.Log
import androidx.core.view.updateLayoutParams
import com.pelnoria.rppg_veyetals.models.CameraStatus
import com.pelnoria.rppg_veyetals.ui.CameraSelectionActivity
import java.util.TimerTask
import kotlin.math.min

class CameraSwitchCountdownTask(private val activity: CameraSelectionActivity) : TimerTask() {
    override fun run() {
        if ((activity.viewModel.countdown.value ?: 0) <= 1) {
            activity.timer?.cancel()
            activity.imageAnalysis?.clearAnalyzer()

            val viewModel = activity.viewModel
            // With two cameras, index 0 gives 1 < 2, so NextCamera is posted. Index 1 gives 2 < 2,
            // which is false, so Complete is posted.
            if (viewModel.rearCameraIndex + 1 < viewModel.rearCameraIndices.size) {
                viewModel.status.postValue(CameraStatus.NextCamera)
            } else {
                viewModel.status.postValue(CameraStatus.Complete)
            }

            return
        }

        activity.runOnUiThread {
            updateCountdown(activity)
        }
    }

    companion object {
        private fun updateCountdown(activity: CameraSelectionActivity) {
            val viewModel = activity.viewModel
            viewModel.countdown.value = viewModel.countdown.value!!.minus(1)

            // Update the progress bar
            with(activity.binding) {
                val totalDuration = 5
                // Elapsed ticks out of 5. A countdown of 4 gives elapsed 1, so a 500-pixel
                // container gets a 100-pixel bar.
                val elapsed = totalDuration - (viewModel.countdown.value ?: 0)
                val containerWidth = analyzeContainer.width
                val progressWidth = (elapsed.toDouble() / totalDuration) * containerWidth
                progressView.updateLayoutParams {
                    width = min(progressWidth.toInt(), containerWidth)
                }
            }

            Log.d(
                "CameraXBasic",
                "counter value ${activity.viewModel.countdown.value}"
            )
        }
    }
}
