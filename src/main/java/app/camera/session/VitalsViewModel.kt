/*
 * Holds the session's observable state and turns each server call into a new LiveData whose
 * builder block runs the matching suspend function, emitting loading and then a success or error
 * resource once observed.
 */
package app.camera.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.network.vitals.VitalsApiHolder
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsStatus

class VitalsViewModel : ViewModel() {

    val repository = VitalsApiHolder()

    @JvmField
    var status: MutableLiveData<VitalsStatus> = MutableLiveData(VitalsStatus.None)
    @JvmField
    var countDown: MutableLiveData<Int> = MutableLiveData(10)
    /**
     * Incremented on the main thread by the timer task's onTick and compared with 45 from the
     * timer thread.
     */
    var frameCount: MutableLiveData<Int> = MutableLiveData(0)

    @JvmField
    var channelName: MutableLiveData<String> = MutableLiveData("")
    @JvmField
    var isLightWeight: MutableLiveData<Boolean> = MutableLiveData(false)

    fun validateChannel(channelId: String, userId: String) =
        liveData { ValidateChannelLiveData(this@VitalsViewModel, channelId, userId) }

    fun postVitals(request: VitalsRequest) =
        liveData { PostVitalsLiveData(this@VitalsViewModel, request) }

    fun postVitalsFinal(request: VitalsRequest) =
        liveData { PostVitalsFinalLiveData(this@VitalsViewModel, request) }
}
