package com.pelnoria.rppg_veyetals

import android.Manifest
import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.mlkit.common.internal.MlKitInitProvider
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.VitalsServer

/** What a host app and its device provide to the SDK in the tests. */
object TestHost {
    /** The vitals server stand-in, which ApiClient reaches through its setting. */
    val server: VitalsServer by lazy {
        // Port 0 picks a free port. The URL property must be set before ApiClient reads it, so
        // device() touches this first.
        VitalsServer.start(0).also { System.setProperty("veyetals.api.url", it.url()) }
    }

    /** Android starts the app's content providers with its process; ML Kit's sets itself up there. */
    private val process by lazy {
        // By lazy, the provider is set up only once.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "${app.packageName}.mlkitinitprovider")
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** A device online over Wi-Fi, with the camera permission as given. */
    fun device(cameraGranted: Boolean = true) {
        // Touches both lazy values so the server and ML Kit are ready before any screen starts.
        server
        process
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Marks the active network as Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        if (cameraGranted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
    }

    /** A host activity that starts the SDK through [start]; returns what it started. */
    fun launch(start: (Activity) -> Unit): ShadowActivity.IntentForResult {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        // Gives both the intent and the request code the host started.
        return shadowOf(host).nextStartedActivityForResult
    }

    /** Runs the main looper, moving the clock on a little, until [condition] holds. */
    fun waitFor(what: String, seconds: Long = 20, condition: () -> Boolean) {
        // The deadline is in real time; idleFor moves the looper clock 10 ms per turn so delayed
        // posts run, and the sleep lets worker threads go on.
        val end = System.nanoTime() + seconds * 1_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
    }

    /** Runs the main looper for [millis] of real time, for replies that change nothing. */
    fun settle(millis: Long) {
        // Uses the wall clock, since the replies come from real sockets.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** Releases CameraX between tests. */
    fun shutdownCamera() {
        // Shutdown is asynchronous; the returned future tells when it is done.
        val done = ProcessCameraProvider.shutdown()
        waitFor("CameraX shutdown") { done.isDone }
    }
}
