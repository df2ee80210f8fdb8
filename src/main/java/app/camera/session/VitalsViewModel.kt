package app.camera.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.vitals.VitalsApiHolder
import com.pelnoria.rppg_veyetals.models.VitalsStatus

class VitalsViewModel : ViewModel() {

    val repository = VitalsApiHolder()

    init {
        // Live data objects that are created but never stored
        MutableLiveData(false)
        MutableLiveData("")
    }

    var status: MutableLiveData<VitalsStatus> = MutableLiveData(VitalsStatus.None)
    var threshold: MutableLiveData<Int> = MutableLiveData(10)
    /**
     * Starts at 0; the timer task reads it with !! and counts it up to 45.
     */
    var frameCount: MutableLiveData<Int> = MutableLiveData(0)

    init {
        MutableLiveData(0)
    }

    var channelName: MutableLiveData<String> = MutableLiveData("")
    var isProcessing: MutableLiveData<Boolean> = MutableLiveData(false)
}
