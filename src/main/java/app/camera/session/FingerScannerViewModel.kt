package app.camera.session

import androidx.lifecycle.liveData
import app.network.vitals.VitalsApiHolder
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsStatus

/**
 * Holds scan state as LiveData; secondsLeft starts at 11, frameCount at 0, and finalHeartRate uses
 * -1 to mean no final value yet.
 */
class FingerScannerViewModel() : androidx.lifecycle.ViewModel() {
    private val flagState: androidx.lifecycle.MutableLiveData<Boolean> = androidx.lifecycle.MutableLiveData<Boolean>(false)
    private val textState: androidx.lifecycle.MutableLiveData<String> = androidx.lifecycle.MutableLiveData<String>("")
    /**
     * One API holder per view model, so emitters reach the network through this instance.
     */
    public final val repository: VitalsApiHolder = VitalsApiHolder()
    /**
     * Starts at None; handlers move it to Error when no finger is seen and to Complete when a scan
     * finishes.
     */
    @JvmField
    public final var status: androidx.lifecycle.MutableLiveData<VitalsStatus> = androidx.lifecycle.MutableLiveData<VitalsStatus>(VitalsStatus.None)
    @JvmField
    public final var secondsLeft: androidx.lifecycle.MutableLiveData<Int> = androidx.lifecycle.MutableLiveData<Int>(11)
    /**
     * Incremented once per timer tick on the UI thread; the sampling task ends the scan when it
     * reaches 35.
     */
    public final var frameCount: androidx.lifecycle.MutableLiveData<Int> = androidx.lifecycle.MutableLiveData<Int>(0)
    private val heartRate: androidx.lifecycle.MutableLiveData<Int> = androidx.lifecycle.MutableLiveData<Int>(0)
    @JvmField
    public final var message: androidx.lifecycle.MutableLiveData<String> = androidx.lifecycle.MutableLiveData<String>("")
    @JvmField
    public final var isScanning: androidx.lifecycle.MutableLiveData<Boolean> = androidx.lifecycle.MutableLiveData<Boolean>(false)
    @JvmField
    public final var fingerDetected: androidx.lifecycle.MutableLiveData<Boolean> = androidx.lifecycle.MutableLiveData<Boolean>(false)
    public final var heartRateHistory: androidx.lifecycle.MutableLiveData<List<Int>> = androidx.lifecycle.MutableLiveData<List<Int>>(emptyList())
    private val finalHeartRate: androidx.lifecycle.MutableLiveData<Int> = androidx.lifecycle.MutableLiveData<Int>(-1)

    fun validateChannel(channelId: String, userId: String) =
        liveData { ValidateChannelEmitter(this@FingerScannerViewModel, channelId, userId).emit(this) }

    fun postVitals(request: VitalsRequest) =
        liveData { VitalsStreamProducer(this@FingerScannerViewModel, request).produce(this) }

    fun postVitalsFinal(request: VitalsRequest) =
        liveData { VitalsStreamProducerAlt(this@FingerScannerViewModel, request).produce(this) }
}
