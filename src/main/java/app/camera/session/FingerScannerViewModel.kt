/*
 * Holds the LiveData state that the scanner screen and its helper classes share, and exposes three
 * network calls as LiveData. Each call function returns a new LiveData from a liveData block. The
 * block hands off to an emitter or producer object and passes this view model, so that object can
 * reach the repository and the shared state. The block runs once the returned LiveData gains an
 * active observer.
 */
package app.camera.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.network.vitals.VitalsApiHolder
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsStatus

class FingerScannerViewModel : ViewModel() {
    private val flagState: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val textState: MutableLiveData<String> = MutableLiveData<String>("")
    val repository: VitalsApiHolder = VitalsApiHolder()
    @JvmField
    var status: MutableLiveData<VitalsStatus> = MutableLiveData<VitalsStatus>(VitalsStatus.None)
    @JvmField
    var secondsLeft: MutableLiveData<Int> = MutableLiveData<Int>(11)
    /**
     * FrameSamplingTask increments this on the main thread, and the scan ends once it reaches 35.
     */
    var frameCount: MutableLiveData<Int> = MutableLiveData<Int>(0)
    private val heartRate: MutableLiveData<Int> = MutableLiveData<Int>(0)
    @JvmField
    var message: MutableLiveData<String> = MutableLiveData<String>("")
    @JvmField
    var isLightWeight: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    @JvmField
    var fingerDetected: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    var heartRateHistory: MutableLiveData<List<Int>> = MutableLiveData<List<Int>>(emptyList())
    private val finalHeartRate: MutableLiveData<Int> = MutableLiveData<Int>(-1)

    fun validateChannel(channelId: String, userId: String) =
        liveData { ValidateChannelEmitter(this@FingerScannerViewModel, channelId, userId).emit(this) }

    fun postVitals(request: VitalsRequest) =
        liveData { VitalsStreamProducer(this@FingerScannerViewModel, request).produce(this) }

    fun postVitalsFinal(request: VitalsRequest) =
        liveData { VitalsFinalStreamProducer(this@FingerScannerViewModel, request).produce(this) }
}
