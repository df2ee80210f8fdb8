/*
 * Launches one of two scan screens for a result, passing the caller's identifiers along with it.
 * startVeyetalsCalculation picks the activity from the mode string, puts the user id, channel id
 * and light-weight flag under the extra keys declared here, and starts the activity with
 * startActivityForResult. The caller therefore gets the outcome through its own onActivityResult,
 * matched by the request code it passed in.
 */
package com.pelnoria.rppg_veyetals

import android.app.Activity
import android.content.Intent
import androidx.annotation.Keep
import com.pelnoria.rppg_veyetals.ui.FingerScannerActivity
import com.pelnoria.rppg_veyetals.ui.VeyetalsActivity

@Keep
object VeyetalsManager {

    val VEYETALS_MODE_FACE = "com.pelnoria.rppg_veyetals.face"
    val VEYETALS_MODE_FINGER = "com.pelnoria.rppg_veyetals.finger"

    val EXTRA_USER_ID = "com.pelnoria.rppg_veyetals.extra_user_id"
    val EXTRA_CHANNEL_ID = "com.pelnoria.rppg_veyetals.extra_channel_id"
    val EXTRA_IS_LIGHT_WEIGHT = "com.pelnoria.rppg_veyetals.extra_is_light_weight"
    val RESULT_VITALS_DATA = "com.pelnoria.rppg_veyetals.result_vitals_data"

    fun startVeyetalsCalculation(
        activity: Activity,
        requestCode: Int,
        userId: String,
        channelID: String,
        mode: String = VEYETALS_MODE_FACE,
        isLightWeight: Boolean = false
    ) {
        // Only an exact match with VEYETALS_MODE_FINGER opens the finger scanner; any other
        // string, including an unknown or misspelled mode, opens VeyetalsActivity.
        val intent = if (mode == VEYETALS_MODE_FINGER) {
            Intent(activity, FingerScannerActivity::class.java)
        } else {
            Intent(activity, VeyetalsActivity::class.java)
        }
        intent.apply {
            putExtra(EXTRA_USER_ID, userId)
            putExtra(EXTRA_CHANNEL_ID, channelID)
            putExtra(EXTRA_IS_LIGHT_WEIGHT, isLightWeight)
        }
        activity.startActivityForResult(intent, requestCode)
    }

}
