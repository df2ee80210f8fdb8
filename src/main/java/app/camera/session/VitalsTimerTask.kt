package app.camera.session

import android.util.Log
import com.pelnoria.rppg_veyetals.VeyetalsManager
import com.pelnoria.rppg_veyetals.models.UserInfo
import com.pelnoria.rppg_veyetals.ui.VeyetalsActivity
import java.util.TimerTask

/**
 * TimerTask that drives the vitals measurement cycle.
 * On each tick it calls [onTick]; when the view model's frame count reaches 45
 * it calls [finishMeasurement] instead.
 */
class VitalsTimerTask(private val activity: VeyetalsActivity) : TimerTask() {

    /**
     * Runs on the timer's background thread, so any UI work is posted to the main thread with
     * runOnUiThread.
     */
    override fun run() {
        val viewModel = activity.viewModel
        // Checked before the onTick post, so the finish post is queued first and runs with the
        // frame count still at 45. At least 45, as two ticks can run before the main thread counts
        // the first.
        if ((viewModel.frameCount.value ?: 0) >= 45) {
            Log.d("VeyetalsActivity", "No of frames: ${activity.vitalsAnalyzer!!.frameCount}")
            // Cancels the timer and drops the analyzer so no further ticks or frames arrive once
            // the count reaches 45.
            activity.vitalsTimer?.cancel()
            activity.vitalsTimer = null
            activity.imageAnalysis?.clearAnalyzer()
            activity.runOnUiThread { finishMeasurement(activity) }
            return
        }
        activity.runOnUiThread { onTick(activity) }
    }

    companion object {
        /**
         * Called on the main thread when the timer completes.
         * Sends the vitals request to the server and updates the progress bar.
         */
        fun finishMeasurement(activity: VeyetalsActivity) {
            // With no analyzer nothing is sent, but the progress bar is still filled.
            activity.vitalsAnalyzer?.let { analyzer ->
                val vitalsRequest = analyzer.buildRequest(activity.viewModel.frameCount.value ?: 0)
                if (vitalsRequest != null) {
                    vitalsRequest.userInfo = UserInfo(
                        activity.intent.getStringExtra(VeyetalsManager.EXTRA_CHANNEL_ID),
                        activity.application.packageName,
                        activity.intent.getStringExtra(VeyetalsManager.EXTRA_USER_ID)
                    )
                    // The false flag marks the final request, as opposed to the partial ones sent
                    // from onTick.
                    activity.requestVitals(vitalsRequest, false)
                }
            }
            // Passing 45 as both values shows the bar as full.
            activity.updateProgress(45, 45)
        }

        /**
         * Called on the main thread on each tick.
         * Increments frame count and periodically sends a partial vitals estimation request
         * once the warmup window has passed.
         */
        fun onTick(activity: VeyetalsActivity) {
            // Throws if frameCount holds null; the view model starts it at 0.
            activity.viewModel.frameCount.value = activity.viewModel.frameCount.value!! + 1

            // The analyzer is dereferenced before the null check on the third line, so that check
            // never guards anything.
            if (activity.vitalsAnalyzer!!.frameCount > activity.vitalsAnalyzer!!.warmupFrames
                && activity.viewModel.frameCount.value!! % 2 == 0
                && activity.vitalsAnalyzer != null
            ) {
                // Sent only on even counts past warmup, so partial requests go out on every second
                // tick.
                val vitalsRequest = activity.vitalsAnalyzer!!.buildRequest(activity.viewModel.frameCount.value ?: 0)
                vitalsRequest?.let { activity.requestVitals(it, true) }
            }
            // Progress is the tick count out of 45.
            activity.updateProgress(45, activity.viewModel.frameCount.value!!)
        }
    }
}
