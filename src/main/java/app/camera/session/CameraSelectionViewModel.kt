/*
 * Holds the state that the camera selection screen and its countdown tasks share: which rear
 * camera is active, the scan status, the countdown, a message, a flag and the collected luminance
 * frames.
 */
package app.camera.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelnoria.rppg_veyetals.models.CameraStatus

class CameraSelectionViewModel : ViewModel() {
    var rearCameraIndex = 0
    lateinit var rearCameraIndices: IntArray
    /**
     * rearCameraIndices must be assigned before this is read.
     */
    val currentRearCamera get() = rearCameraIndices[rearCameraIndex]

    @JvmField
    var status = MutableLiveData(CameraStatus.None)
    @JvmField
    var countdown = MutableLiveData(6)
    @JvmField
    var statusMessage = MutableLiveData("")
    @JvmField
    var flagState = MutableLiveData(false)
    @JvmField
    var items: MutableLiveData<MutableList<LuminanceFrame>> = MutableLiveData(ArrayList())
}
