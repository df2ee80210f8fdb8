/*
 * Timer task that drives a 35-tick finger scan. Each tick on the timer thread either hops to the
 * UI thread to count and sample a frame, or, once the count reaches 35, stops the timer, torch and
 * analyzer and hops to the UI thread to send the final request. The count changes only in
 * sampleFrame on the main thread, so the timer thread may read a value that lags behind.
 */
package app.camera.session

import android.util.Log
import com.pelnoria.rppg_veyetals.R
import com.pelnoria.rppg_veyetals.VeyetalsManager
import com.pelnoria.rppg_veyetals.models.UserInfo
import com.pelnoria.rppg_veyetals.models.VitalsStatus
import com.pelnoria.rppg_veyetals.ui.FingerScannerActivity
import java.util.TimerTask

class FrameSamplingTask(private val activity: FingerScannerActivity) : TimerTask() {

    override fun run() {
        // The scan ends after 35 ticks: stop the timer, the torch and the analyzer. At least 35,
        // as two ticks can run before the main thread counts the first.
        if ((activity.viewModel.frameCount.value ?: 0) >= 35) {
            Log.d("FINGER_SCANNER_ACTIVITY", "No of frames: " + activity.frameProcessor)
            activity.timer?.cancel()
            activity.timer = null
            activity.cameraControl?.enableTorch(false)
            activity.imageAnalysis?.clearAnalyzer()
            // The final tick samples no frame, so no intermediate request follows the final one.
            activity.runOnUiThread { finishScan() }
            return
        }
        activity.runOnUiThread { sampleFrame() }
    }

    /**
     * Builds the final request from the counted frames and tags it with the channel and user ids
     * from the launching intent plus the app package, then sends it as non-intermediate. Progress
     * is set to full even when there is no processor or no request.
     */
    private fun finishScan() {
        val processor = activity.frameProcessor
        if (processor != null) {
            val request = processor.buildRequest(activity.viewModel.frameCount.value ?: 0)
            if (request != null) {
                request.userInfo = UserInfo(
                    activity.intent.getStringExtra(VeyetalsManager.EXTRA_CHANNEL_ID),
                    activity.application.packageName,
                    activity.intent.getStringExtra(VeyetalsManager.EXTRA_USER_ID)
                )
                activity.viewModel.status.postValue(VitalsStatus.Complete)
                activity.binding.analysisProgress.background =
                    activity.resources.getDrawable(R.drawable.analysis_progress_complete)
                activity.sendVitals(request, false)
            }
        }
        activity.updateProgress(35, 35)
    }

    private fun sampleFrame() {
        val frameCount = activity.viewModel.frameCount
        // Setting value rather than postValue takes effect at once on the main thread, so the
        // reads below see the new count.
        frameCount.value = activity.viewModel.frameCount.value!! + 1
        // No request is sent until the processor's own frame count passes its warmup count; before
        // that, ticks only advance progress.
        if (activity.frameProcessor!!.frameCount > activity.frameProcessor!!.warmupFrames) {
            // Intermediate results are sent on every second tick
            if (activity.viewModel.frameCount.value!! % 2 == 0) {
                val request = activity.frameProcessor?.buildRequest(activity.viewModel.frameCount.value ?: 0)
                if (request != null) {
                    activity.sendVitals(request, true)
                }
            }
        }
        activity.updateProgress(35, activity.viewModel.frameCount.value!!)
    }
}
