/*
 * Robolectric tests of the camera selection screen on three shadow cameras, one front and two
 * rear. open starts the screen the way a host does, show feeds scene frames to the bound analyzer,
 * and calibrate takes one rear camera through detection, countdown and analysis. The tests check
 * which rear camera is stored and returned, that a countdown survives a stop and restart, that a
 * lost finger is an error that recalibration clears, and the refused-permission dialog.
 */
package com.pelnoria.rppg_veyetals

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.camera2.CameraMetadata
import com.pelnoria.rppg_veyetals.TestHost.waitFor
import com.pelnoria.rppg_veyetals.models.CameraStatus
import com.pelnoria.rppg_veyetals.ui.CameraSelectionActivity
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubs.camera.FrameSource
import stubs.camera.Scene

@RunWith(RobolectricTestRunner::class)
class CameraSelectionTest {
    private lateinit var controller: ActivityController<CameraSelectionActivity>
    private val activity get() = controller.get()
    private val status get() = activity.viewModel.status.value
    /**
     * Running frame number, so each feed continues where the previous one ended.
     */
    private var frame = 0

    @Before
    fun setUp() {
        // Registers one front and two rear cameras before each test.
        FrameSource.cameras(TestHost.app, CameraMetadata.LENS_FACING_FRONT, CameraMetadata.LENS_FACING_BACK, CameraMetadata.LENS_FACING_BACK)
    }

    @After
    fun tearDown() {
        // Every test must call open first, because controller is uninitialised otherwise.
        controller.pause().stop().destroy()
        TestHost.shutdownCamera()
    }

    private fun open(cameraGranted: Boolean = true) {
        TestHost.device(cameraGranted)
        val started = TestHost.launch { CameraSelectionActivity.start(it, listOf(1, 2)) }
        assertEquals(3, started.requestCode)
        controller = Robolectric.buildActivity(CameraSelectionActivity::class.java, started.intent).setup()
    }

    /** Shows [scene] to the analyzer the screen set on the bound camera. */
    private fun show(scene: Scene, count: Int = 1) {
        val analyzer = FrameSource.analyzerOf(activity.imageAnalysis)!!
        frame = FrameSource.feed(analyzer, scene, count, from = frame)
        // Runs what the frames posted to the main thread, so that status is current when it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** One camera: finger detection, the countdown, then the analysis, each countdown cut short. */
    private fun calibrate(scene: Scene) {
        waitFor("finger detection") { status == CameraStatus.FingerDetection && FrameSource.analyzerOf(activity.imageAnalysis) != null }
        show(scene)
        assertEquals(CameraStatus.CountDown, status)
        activity.viewModel.countdown.value = 1
        waitFor("the analysis") { status == CameraStatus.Analyze }
        show(scene, count = 3)
        activity.viewModel.countdown.value = 1
    }

    @Test
    fun selectionStoresAndReturnsTheBrighterRearCamera() {
        open()
        // The first rear camera sees a darker fingertip (120) than the second (220). Id 2, the
        // second of the listed ids 1 and 2, is the one stored and returned.
        calibrate(FrameSource.finger(bpm = 70.0, brightness = 120.0))
        waitFor("the next camera") { status == CameraStatus.FingerDetection && activity.viewModel.rearCameraIndex == 1 }
        calibrate(FrameSource.finger(bpm = 70.0, brightness = 220.0))
        waitFor("the end of the selection") { status == CameraStatus.Complete }
        assertEquals(listOf(1, 2), activity.viewModel.items.value!!.map { it.cameraId })
        assertNotNull(activity.viewModel.items.value!![1].bitmap)

        activity.done(null)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("com.pelnoria.rppg_veyetals.selected_camera_index", -1))
        assertEquals(2, Prefs.getInt("com.pelnoria.rppg_veyetals.selected_camera_id", -1))
        assertTrue(Prefs.getBoolean("com.pelnoria.rppg_veyetals.is_camera_selected", false))
    }

    @Test
    fun countdownGoesOnAfterTheAppComesBackAndALostFingerIsAnErrorThatRecalibrationStartsOver() {
        open()
        waitFor("finger detection") { status == CameraStatus.FingerDetection && FrameSource.analyzerOf(activity.imageAnalysis) != null }
        show(FrameSource.finger(bpm = 70.0))
        // The screen is stopped and restarted mid-countdown, and the countdown still reaches the
        // analysis.
        controller.pause().stop()
        controller.start().resume()
        activity.viewModel.countdown.value = 1
        waitFor("the analysis") { status == CameraStatus.Analyze }
        // An empty scene during the analysis is an error that shows the analysis message.
        show(FrameSource.empty)
        assertEquals(CameraStatus.Error, status)
        assertEquals(activity.getString(R.string.analysis_error_message), activity.viewModel.statusMessage.value)

        // Calling done in Error keeps the screen open and returns it to finger detection, with
        // currentRearCamera at 1.
        activity.done(null)
        assertTrue(!activity.isFinishing)
        waitFor("finger detection again") { status == CameraStatus.FingerDetection }
        assertEquals(1, activity.viewModel.currentRearCamera)
    }

    @Test
    fun deniedCameraPermissionOffersTryAgain() {
        open(cameraGranted = false)
        // A denial delivered with request code 10 brings up a dialog whose positive button reads
        // Try again.
        activity.onRequestPermissionsResult(10, arrayOf(android.Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.title_try_again), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // Pressing the neutral button refuses the permission, and the screen finishes.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
