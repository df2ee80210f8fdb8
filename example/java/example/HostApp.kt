package example

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CameraMetadata
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import com.pelnoria.rppg_veyetals.models.CameraStatus
import com.pelnoria.rppg_veyetals.ui.CameraSelectionActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.camera.FrameSource

/**
 * Starts each job the way a host app does, on a Robolectric device with the stand-ins: the vitals
 * server named by -Dveyetals.api.url, shadow cameras and the frame source. Prints what the screen
 * shows and what the host receives; it asserts nothing and is left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class HostApp {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Steps the main looper in 10 ms slices until `until` holds and at least `millis` have passed,
     * giving up after 30 s of wall time. The sleep gives background threads real time to run
     * between slices.
     */
    private fun idle(millis: Long = 0, until: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 30_000
        val settle = System.currentTimeMillis() + millis
        while ((!until() || System.currentTimeMillis() < settle) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** An online device with the camera permission granted; the host app on screen. */
    private fun host(job: String): HostActivity {
        // The active network reports Wi-Fi, so connectivity checks in the screens see the device
        // online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // Granted before the activity is built, so permission checks in onCreate already pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(HostActivity::class.java, Intent(app, HostActivity::class.java).putExtra("job", job)).setup().get()
    }

    /**
     * Collects non-blank text of shown TextViews, depth first; hidden views and their text are
     * skipped.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() && view.isShown })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first search that includes the root itself; null when nothing matches.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }

    /** Opens the screen the host started, lets it run, prints it and hands its result back. */
    private fun scan(job: String) {
        val host = host(job)
        // Robolectric only records the intent, so the started screen is built here from that
        // intent.
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<android.app.Activity>, started.intent).setup()
        // Two seconds let the screen's first network round trip and its status updates run.
        idle(millis = 2000)
        println("$job screen shows: ${texts(screen.get().window.decorView)}")
        // The user taps the button under the refusal, which closes the screen.
        find(screen.get().window.decorView) { it is TextView && it.isShown && it.text == app.getString(android.R.string.ok) }!!.performClick()
        idle()
        // Hands the screen's result back so the host's onActivityResult prints it.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
        screen.pause().stop().destroy()
    }

    @Test
    fun face() = scan("face")

    @Test
    fun finger() = scan("finger")

    @Test
    fun camera() {
        // One front and two rear cameras; the loop below walks rear cameras 0 and 1.
        FrameSource.cameras(app, CameraMetadata.LENS_FACING_FRONT, CameraMetadata.LENS_FACING_BACK, CameraMetadata.LENS_FACING_BACK)
        val host = host("camera")
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(CameraSelectionActivity::class.java, started.intent).setup()
        val activity = screen.get()
        var frame = 0
        // The fingertip lets less light through on the first rear camera than on the second.
        for ((index, brightness) in listOf(120.0, 220.0).withIndex()) {
            // Waits until finger detection runs on the rear camera of this round.
            idle { activity.viewModel.status.value == CameraStatus.FingerDetection && activity.viewModel.rearCameraIndex == index }
            println("camera screen shows: ${texts(activity.window.decorView)}")
            val finger = FrameSource.finger(bpm = 70.0, brightness = brightness)
            while (activity.viewModel.status.value != CameraStatus.Analyze) {
                // analyzerOf is null while no analyzer is set. feed's return is the next start, so
                // frame numbers keep counting across both cameras.
                FrameSource.analyzerOf(activity.imageAnalysis)?.let { frame = FrameSource.feed(it, finger, 1, from = frame) }
                idle(millis = 100)
            }
            println("camera screen shows: ${texts(activity.window.decorView)}")
            // After the first rear camera the screen moves on to detect the finger on the second;
            // after the second it completes.
            val next = if (index == 0) CameraStatus.FingerDetection else CameraStatus.Complete
            while (activity.viewModel.status.value == CameraStatus.Analyze) {
                FrameSource.analyzerOf(activity.imageAnalysis)?.let { frame = FrameSource.feed(it, finger, 1, from = frame) }
                idle(millis = 100)
            }
            idle { activity.viewModel.status.value == next }
        }
        println("camera screen shows: ${texts(activity.window.decorView)}")
        // Same as tapping the done button; the result is then passed back by hand.
        activity.done(null)
        shadowOf(host).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        screen.pause().stop().destroy()
        // The camera provider is process-wide; shutting it down keeps its bound cameras from
        // reaching the next test.
        ProcessCameraProvider.shutdown().get()
    }
}
