/*
 * Drives FingerScannerActivity under Robolectric. setUp launches it in finger mode through
 * VeyetalsManager and waits for the channel check to end Unauthorized. startScan then restarts the
 * scan, feeds one finger frame to fingerDetector and waits for ProcessingVideo. Frames go straight
 * to frameProcessor and FrameSamplingTask ticks are run by hand, so the test decides how many
 * frames and ticks each request sees. recordRequests wraps the repository's VitalsApi in a proxy
 * that logs each method name with the frameCount at that moment, then forwards the call.
 */
package com.pelnoria.rppg_veyetals

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.camera.session.FrameSamplingTask
import app.network.vitals.VitalsApi
import app.vitals.binding.MeasureBinding
import app.vitals.camera.VitalsFrameAnalyzer
import com.pelnoria.rppg_veyetals.TestHost.waitFor
import com.pelnoria.rppg_veyetals.models.Vitals
import com.pelnoria.rppg_veyetals.models.VitalsStatus
import com.pelnoria.rppg_veyetals.ui.FingerScannerActivity
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.camera.FrameSource

@RunWith(RobolectricTestRunner::class)
class FingerScanTest {
    private lateinit var controller: ActivityController<FingerScannerActivity>
    private val activity get() = controller.get()
    private val status get() = activity.viewModel.status.value
    private val binding get() = DataBindingUtil.getBinding<MeasureBinding>(
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!

    @Before
    fun setUp() {
        TestHost.device()
        val intent = TestHost.launch {
            VeyetalsManager.startVeyetalsCalculation(it, 8, "user-1", "channel-1", mode = VeyetalsManager.VEYETALS_MODE_FINGER)
        }.intent
        // Finger mode must route to FingerScannerActivity.
        assertEquals(FingerScannerActivity::class.java.name, intent.component!!.className)
        controller = Robolectric.buildActivity(FingerScannerActivity::class.java, intent).setup()
        waitFor("the channel check") { status == VitalsStatus.Unauthorized }
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    /** Behind the licence check: the restart path, a finger on the lens, the countdown cut short. */
    private fun startScan() {
        activity.recalculateVitals(null)
        // secondsLeft at 1 shortens the countdown, and a single finger frame is enough for the
        // scan to begin.
        activity.viewModel.secondsLeft.value = 1
        FrameSource.feed(activity.fingerDetector, FrameSource.finger(bpm = 90.0), count = 1)
        waitFor("the scan") { status == VitalsStatus.ProcessingVideo }
        // Cancelling the real timer leaves all ticks to tick() and direct run calls.
        activity.timer?.cancel()
    }

    /** Records which endpoint each request goes to, and at which tick. */
    private fun recordRequests(): List<Pair<String, Int>> {
        val calls = mutableListOf<Pair<String, Int>>()
        val real = activity.viewModel.repository.vitalsApi
        // A dynamic proxy implements every VitalsApi method, so calls are logged whichever
        // endpoint the screen uses.
        activity.viewModel.repository.vitalsApi = Proxy.newProxyInstance(
            VitalsApi::class.java.classLoader, arrayOf(VitalsApi::class.java)
        ) { _, method, args ->
            calls.add(method.name to activity.viewModel.frameCount.value!!)
            // The real API's result is returned unchanged, so replies still reach the screen.
            method.invoke(real, *args)
        } as VitalsApi
        return calls
    }

    private fun tick(until: Int) {
        // Each run is one tick, and the loop stops as soon as frameCount reaches until.
        while (activity.viewModel.frameCount.value!! < until) FrameSamplingTask(activity).run()
    }

    @Test
    fun fingerScanReturnsTheHeartRateOfThePulsingFinger() {
        // The click finishes the screen, yet the test goes on and restarts the same activity
        // through startScan.
        assertEquals(activity.getString(R.string.error_unauthorized, "Veyetals"), binding.tvChannelName.text.toString())
        binding.tvUnauthorized.performClick()
        assertTrue(activity.isFinishing)

        startScan()
        // 300 frames at 15 fps make 20 seconds of a 90 bpm finger.
        FrameSource.feed(activity.frameProcessor!!, FrameSource.finger(bpm = 90.0), count = 300, fps = 15)
        tick(until = 35)
        // One more tick once frameCount is 35 ends the scan. The request test below shows this
        // tick sends the final request without raising the count.
        FrameSamplingTask(activity).run()
        waitFor("the end of the scan") { status == VitalsStatus.Complete }
        // Gives late replies time to land before the shown rate is read.
        TestHost.settle(3000)
        assertEquals(90.0, binding.tvHr.text.toString().substringBefore(" ").toDouble(), 4.0)

        activity.done(null)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val vitals = shadowOf(activity).resultIntent.getParcelableArrayListExtra<Vitals>(VeyetalsManager.RESULT_VITALS_DATA)!!
        assertTrue(vitals.last().isFinal)
        assertEquals(90.0, vitals.last().heartRate, 4.0)
    }

    @Test
    fun lostFingerEndsTheScanWithItsMessage() {
        startScan()
        // 20 finger frames keep the scan running. The single empty frame at index 20 then ends it
        // with the finger-lost message.
        FrameSource.feed(activity.frameProcessor!!, FrameSource.finger(bpm = 90.0), count = 20, fps = 15)
        assertEquals(VitalsStatus.ProcessingVideo, status)
        FrameSource.feed(activity.frameProcessor!!, FrameSource.empty, count = 1, from = 20)
        waitFor("the error") { status == VitalsStatus.Error }
        assertEquals(activity.getString(R.string.finger_not_detected), binding.tvChannelName.text.toString())
    }

    @Test
    fun aRecordingAfterClearFramesHasOnlyItsOwnFramesAndTimestamps() {
        // A separate analyzer with an empty callback, so only its own stored frames matter.
        val analyzer = VitalsFrameAnalyzer(activity) { }
        FrameSource.feed(analyzer, FrameSource.finger(bpm = 75.0), count = 20, fps = 15)
        // clearFrames drops the first 20 frames, and the next 30 continue the frame index from 20.
        analyzer.clearFrames()
        FrameSource.feed(analyzer, FrameSource.finger(bpm = 75.0), count = 30, from = 20, fps = 15)
        val request = analyzer.buildRequest(2)!!
        assertEquals(15, request.frameRate)
        // The first timestamp belongs to frame 20: 10⁹ + 20·10⁹/15 = 2 333 333 333 ns, not frame
        // 0's, so nothing from before clearFrames remains.
        assertEquals(1_000_000_000L + 20 * 1_000_000_000L / 15, request.pixels1.first().timestamp)
    }

    @Test
    fun intermediateRequestsGoOutPastTheRequiredFramesOnEvenTicksAndTheFinalAt35() {
        startScan()
        val calls = recordRequests()
        val finger = FrameSource.finger(bpm = 75.0)
        // feed returns the next index, so the second batch continues the timestamps.
        var next = FrameSource.feed(activity.frameProcessor!!, finger, count = 100, fps = 15)
        tick(until = 10)
        // No request goes out through tick 10.
        assertEquals(emptyList<Pair<String, Int>>(), calls)

        FrameSource.feed(activity.frameProcessor!!, finger, count = 100, from = next, fps = 15)
        tick(until = 35)
        FrameSamplingTask(activity).run()
        val intermediate = calls.filter { it.first == "postFingerIntermVitals" }.map { it.second }
        // Intermediate requests go out at ticks 12, 14 … 34, twelve in all.
        assertEquals((12..34 step 2).toList(), intermediate)
        // Exactly one final request goes out, at tick 35, and the count stays at 35.
        assertEquals(listOf("postFingerVitals" to 35), calls.filter { it.first == "postFingerVitals" })
        assertEquals(35, activity.viewModel.frameCount.value)
        // Lets the replies to these calls land before tearDown.
        TestHost.settle(2000)
    }
}
