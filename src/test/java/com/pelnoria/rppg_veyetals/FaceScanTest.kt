/*
 * Drives VeyetalsActivity end to end under Robolectric. A host activity starts it through
 * VeyetalsManager, and the channel check against TestHost.server leaves it Unauthorized. measure()
 * then restarts it through recalculateVitals with the countdown cut short, so the screen reaches
 * ProcessingVideo. Synthetic frames from FrameSource go straight to the screen's analyzers, and
 * timer ticks are run by hand, so the test sets both frame counts and the order of events. Network
 * cases swap the repository's VitalsApi for clients aimed at a closed port, a silent socket or
 * TestHost.server, and tearDown pauses, stops and destroys whichever controller a test built last.
 */
package com.pelnoria.rppg_veyetals

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.vitals.binding.MeasureBindingBase
import app.camera.session.VitalsTimerTask
import app.network.vitals.VitalsApi
import com.pelnoria.rppg_veyetals.TestHost.waitFor
import com.pelnoria.rppg_veyetals.models.PixelsRow
import com.pelnoria.rppg_veyetals.models.Vitals
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsStatus
import com.pelnoria.rppg_veyetals.ui.VeyetalsActivity
import java.net.ServerSocket
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.math.PI
import kotlin.math.sin
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.core.Core
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.camera.FrameSource

@RunWith(RobolectricTestRunner::class)
class FaceScanTest {
    /**
     * Set by open() or by the permission test. tearDown reads it, so every test must build an
     * activity.
     */
    private lateinit var controller: ActivityController<VeyetalsActivity>
    private val activity get() = controller.get()
    /**
     * Re-read on each access, so waitFor conditions always see the current LiveData value.
     */
    private val status get() = activity.viewModel.status.value

    @Before
    fun setUp() = TestHost.device()

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    /** The host's call, then the channel check, which the licence server refuses. */
    private fun open(lightWeight: Boolean = false): VeyetalsActivity {
        // launch runs the host's start call and returns the intent it started for result.
        // isLightWeight is passed through to the screen.
        val intent = TestHost.launch {
            VeyetalsManager.startVeyetalsCalculation(it, 7, "user-1", "channel-1", isLightWeight = lightWeight)
        }.intent
        // The default mode must route to the face screen.
        assertEquals(VeyetalsActivity::class.java.name, intent.component!!.className)
        controller = Robolectric.buildActivity(VeyetalsActivity::class.java, intent).setup()
        // TestHost.server refuses the channel, so every opened screen first settles in
        // Unauthorized.
        waitFor("the channel check") { status == VitalsStatus.Unauthorized }
        return activity
    }

    /** Behind the licence check: the restart path, with the countdown cut short. */
    private fun measure() {
        activity.recalculateVitals(null)
        // Setting countDown to 1 skips the wait, and the screen must then reach ProcessingVideo on
        // its own.
        activity.viewModel.countDown.value = 1
        waitFor("the measurement") { status == VitalsStatus.ProcessingVideo }
        // The real timer is cancelled so ticks happen only when the test calls onTick or run,
        // which keeps frameCount under the test's control.
        activity.vitalsTimer?.cancel()
    }

    /**
     * Fetched from the content view's first child on each access, so it follows the new activity
     * after open() runs again.
     */
    private val binding get() = DataBindingUtil.getBinding<MeasureBindingBase>(
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!

    private fun text(view: View) = (view as TextView).text.toString()

    @Test
    fun faceScanReturnsTheHeartRateOfThePulsingFace() {
        open()
        // Unauthorized shows the formatted message in tvChannelName and makes tvUnauthorized
        // visible.
        assertEquals(activity.getString(R.string.error_unauthorized, "Veyetals"), text(binding.tvChannelName))
        assertEquals(View.VISIBLE, binding.tvUnauthorized.visibility)

        measure()
        val analyzer = activity.vitalsAnalyzer!!
        // 300 frames at 15 fps make 20 seconds of a 72 bpm face. Each frame is awaited until the
        // analyzer closes it, so frames are handed over strictly one at a time.
        FrameSource.feed(analyzer, FrameSource.face(bpm = 72.0), count = 300, fps = 15) { frame ->
            waitFor("the frame") { (frame as stubs.camera.SyntheticFrame).closed }
        }
        // Each accepted frame keeps its own regions.
        assertNotEquals(Core.mean(analyzer.roi1Mats.first()), Core.mean(analyzer.roi1Mats.last()))
        // Ticks run until frameCount reaches 45, then finishMeasurement is called directly. The
        // screen has up to 60 seconds to reach Complete.
        while (activity.viewModel.frameCount.value!! < 45) VitalsTimerTask.onTick(activity)
        VitalsTimerTask.finishMeasurement(activity)
        waitFor("the final reply", 60) { status == VitalsStatus.Complete }

        // The rate is the text before its first space, and ±4 bpm is allowed.
        val shownRate = text(binding.tvHr).substringBefore(" ").toDouble()
        assertEquals(72.0, shownRate, 4.0)
        assertTrue(text(binding.tvO2).endsWith("%"))
        activity.done(null)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result list carries intermediate readings plus a final one, and only the last may be
        // marked final.
        val vitals = result.resultIntent.getParcelableArrayListExtra<Vitals>(VeyetalsManager.RESULT_VITALS_DATA)!!
        assertTrue(vitals.size > 1)
        assertTrue(vitals.last().isFinal && vitals.dropLast(1).none { it.isFinal })
        assertEquals(72.0, vitals.last().heartRate, 4.0)
        assertTrue(vitals.last().O2Saturation > 0)
    }

    @Test
    fun theTimerEndsTheMeasurementOnceEvenWhenTwoTicksRunBeforeTheMainThread() {
        open()
        measure()
        // Starting at 44 means the two ticks below should take the count to 46.
        activity.viewModel.frameCount.value = 44
        // Both ticks run on another thread before the main looper is idled, so any work they post
        // to it piles up first.
        thread { repeat(2) { VitalsTimerTask(activity).run() } }.join()
        shadowOf(Looper.getMainLooper()).idle()
        // Both ticks count: 44 + 2 = 46.
        assertEquals(46, activity.viewModel.frameCount.value)
        // A fresh Timer gives the next tick one to clear. Afterwards vitalsTimer is null and
        // frameCount stays 46, so a tick past the end neither counts nor ends the measurement a
        // second time.
        activity.vitalsTimer = Timer()
        VitalsTimerTask(activity).run()
        assertNull(activity.vitalsTimer)
        assertEquals(46, activity.viewModel.frameCount.value)
    }

    @Test
    fun unauthorizedMessageButtonAndBackCloseTheScreen() {
        open()
        binding.tvUnauthorized.performClick()
        assertTrue(activity.isFinishing)
        // The first activity is torn down here because open() replaces controller, and tearDown
        // destroys only the last one.
        controller.pause().stop().destroy()
        open()
        binding.btnBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lightWeightHidesHeartRateVariabilityAndStressRows() {
        open(lightWeight = true)
        with(binding) {
            // All three rows must be hidden in light-weight mode.
            assertEquals(View.GONE, llVitalsRowFirst.visibility)
            assertEquals(View.GONE, llVitalsRowSecond.visibility)
            assertEquals(View.GONE, llVitalsRowThird.visibility)
        }
    }

    @Test
    fun faceErrorsEndTheCountdownWithTheirMessage() {
        open()
        // Each scene goes to countDownFaceTracker during a fresh countdown. A frame with no face,
        // and two faces whose ellipses span x 18–62 and 98–142, each produce their own message.
        val cases = listOf(
            FrameSource.empty to R.string.error_no_face_detected,
            FrameSource.faces(72.0, 40, 120, radiusX = 22) to R.string.error_multiple_faces_detected
        )
        for ((scene, message) in cases) {
            activity.recalculateVitals(null)
            waitFor("the countdown") { status == VitalsStatus.Countdown }
            FrameSource.feed(activity.countDownFaceTracker, scene, count = 1)
            waitFor("the face error") { status == VitalsStatus.Error }
            assertEquals(activity.getString(message), text(binding.tvChannelName))
        }
        // The first steady face fixes the reference box; one 70 px to the side has moved.
        activity.recalculateVitals(null)
        waitFor("the countdown") { status == VitalsStatus.Countdown }
        // Frame 0 at x=50 and frame 1 at x=52 form a steady face. The test then waits until the
        // tracker's frameWidth equals the synthetic frame width and checks that the status is
        // still Countdown.
        FrameSource.feed(activity.countDownFaceTracker, FrameSource.face(72.0, centerX = 50), count = 1)
        FrameSource.feed(activity.countDownFaceTracker, FrameSource.face(72.0, centerX = 52), count = 1, from = 1)
        waitFor("the face box") { activity.countDownFaceTracker.frameWidth == FrameSource.WIDTH }
        assertEquals(VitalsStatus.Countdown, status)
        // A face at x=120 is 70 px from the first one at x=50, which ends the countdown with the
        // movement message.
        FrameSource.feed(activity.countDownFaceTracker, FrameSource.face(72.0, centerX = 120), count = 1, from = 2)
        waitFor("the movement error") { status == VitalsStatus.Error }
        assertEquals(activity.getString(R.string.error_user_movement_detected), text(binding.tvChannelName))
    }

    /**
     * callTimeout caps the whole call, so a server that never answers fails after timeoutMs.
     */
    private fun api(url: String, timeoutMs: Long = 30_000): VitalsApi = Retrofit.Builder().baseUrl(url)
        .client(OkHttpClient.Builder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build())
        .addConverterFactory(GsonConverterFactory.create()).build().create(VitalsApi::class.java)

    /**
     * Builds 300 rows at 15 fps (20 s) whose green value swings ±3 around 120 at bpm. Timestamps
     * are i·10⁹/15 ns, so row 15 sits at 1 000 000 000. The same array fills all three regions.
     */
    private fun pulsingRequest(bpm: Double): VitalsRequest {
        val rows = Array(300) { i ->
            PixelsRow(arrayOf(150f, (120 + 3 * sin(2 * PI * bpm / 60 * i / 15)).toFloat(), 100f))
                .apply { timestamp = i * 1_000_000_000L / 15 }
        }
        return VitalsRequest(pixels1 = rows, pixels2 = rows, pixels3 = rows)
    }

    @Test
    fun repliesCountOnlyWhileMeasuringAndIntermediateFailuresOnlyOnTimeout() {
        open()
        measure()
        // A failed intermediate request that is not a timeout is dropped.
        val closedPort = ServerSocket(0).use { it.localPort }
        activity.viewModel.repository.vitalsApi = api("http://127.0.0.1:$closedPort")
        // true sends this as an intermediate request.
        activity.requestVitals(pulsingRequest(72.0), true)
        // One second of real looper time passes, and the status must still be ProcessingVideo.
        TestHost.settle(1000)
        assertEquals(VitalsStatus.ProcessingVideo, status)

        // An intermediate timeout ends the measurement.
        ServerSocket(0).use { silent ->
            activity.viewModel.repository.vitalsApi = api("http://127.0.0.1:${silent.localPort}", timeoutMs = 300)
            activity.requestVitals(pulsingRequest(72.0), true)
            waitFor("the timeout") { status == VitalsStatus.Error }
        }
        // The timeout message is shown through channelName.
        assertEquals(activity.getString(R.string.timeout_error), activity.viewModel.channelName.value)

        // A final reply that is not 200 ends the measurement with the server's message.
        measure()
        // TestHost.server is expected to reject an empty VitalsRequest with a non-200 reply whose
        // message is "Not enough frames".
        activity.viewModel.repository.vitalsApi = api(TestHost.server.url())
        activity.requestVitals(VitalsRequest(), false)
        waitFor("the refused final request") { status == VitalsStatus.Error }
        assertEquals("Not enough frames", activity.viewModel.channelName.value)

        // A reply that comes after the measurement ended changes nothing.
        measure()
        // Marking Complete before the reply arrives means the reply must leave tvHr at its
        // placeholder "--".
        activity.viewModel.status.value = VitalsStatus.Complete
        activity.requestVitals(pulsingRequest(72.0), false)
        TestHost.settle(1500)
        assertEquals("--", text(binding.tvHr))
    }

    @Test
    fun deniedCameraPermissionOffersTryAgainAndCancel() {
        // setUp already granted the camera; this call denies it before launch.
        TestHost.device(cameraGranted = false)
        val intent = TestHost.launch { VeyetalsManager.startVeyetalsCalculation(it, 7, "user-1", "channel-1") }.intent
        controller = Robolectric.buildActivity(VeyetalsActivity::class.java, intent).setup()
        // The denial is delivered by hand, using the screen's own request code.
        activity.onRequestPermissionsResult(VeyetalsActivity.PERMISSIONS_REQUEST_CODE,
            arrayOf(android.Manifest.permission.CAMERA), intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        // Try again must be the positive button and Cancel the neutral one. Clicking Cancel must
        // finish the screen once the looper runs.
        assertEquals(activity.getString(R.string.title_try_again), dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(activity.getString(R.string.title_cancel), dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).text)
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
