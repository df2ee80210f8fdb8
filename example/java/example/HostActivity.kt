/*
 * Host-side driver for the SDK screens: the "job" extra picks whether onCreate starts the face
 * scan, the finger scan or the camera selection. onActivityResult prints the request code, whether
 * the result was OK, any vitals list and, for the camera selection, the chosen index beside the
 * values stored in Prefs.
 */
package example

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pelnoria.rppg_veyetals.VeyetalsManager
import com.pelnoria.rppg_veyetals.models.Vitals
import com.pelnoria.rppg_veyetals.ui.CameraSelectionActivity
import com.pixplicity.easyprefs.library.Prefs

/** The host app's part: start one of the SDK's jobs and report what comes back. */
class HostActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent or unknown job starts nothing, so no result ever arrives.
        when (intent.getStringExtra("job")) {
            "face" -> VeyetalsManager.startVeyetalsCalculation(this, 1, "user-1", "channel-1")
            "finger" -> VeyetalsManager.startVeyetalsCalculation(this, 2, "user-1", "channel-1",
                mode = VeyetalsManager.VEYETALS_MODE_FINGER)
            "camera" -> CameraSelectionActivity.start(this, listOf(1, 2))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every code other than RESULT_OK is printed as canceled.
        val outcome = if (resultCode == RESULT_OK) "RESULT_OK" else "RESULT_CANCELED"
        println("host received: request $requestCode, $outcome")
        data?.getParcelableArrayListExtra<Vitals>(VeyetalsManager.RESULT_VITALS_DATA)?.forEach { println("  vitals $it") }
        // The -1 and false defaults mark a key that was never written.
        if (data?.hasExtra("com.pelnoria.rppg_veyetals.selected_camera_index") == true) {
            println("  selected camera ${data.getIntExtra("com.pelnoria.rppg_veyetals.selected_camera_index", -1)}")
            println("  stored: camera ${Prefs.getInt("com.pelnoria.rppg_veyetals.selected_camera_id", -1)}, " +
                "selected ${Prefs.getBoolean("com.pelnoria.rppg_veyetals.is_camera_selected", false)}")
        }
    }
}
