/*
 * Emits a loading state, then posts the final finger vitals request through the view model's
 * repository. It then emits the success body, an error built from an unsuccessful response, or an
 * error built from any exception the call throws.
 */
package app.camera.session

import androidx.lifecycle.LiveDataScope
import app.network.vitals.Resource
import com.pelnoria.rppg_veyetals.models.BaseResponse
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsResponse

class VitalsFinalStreamProducer(
    private val viewModel: FingerScannerViewModel,
    private val request: VitalsRequest
) {
    suspend fun produce(emitter:
                        LiveDataScope<Resource<BaseResponse<VitalsResponse>>>) {
        // Loading is emitted first, so observers see it before any result.
        emitter.emit(Resource.loading())

        try {
            // Same flow as VitalsStreamProducer but posts the final finger request.
            val response = viewModel.repository.vitalsApi.postFingerVitals(request)
            if (response.isSuccessful) {
                emitter.emit(Resource.success(response.body()))
            } else {
                emitter.emit(Resource.errorFromResponse(response))
            }
        } catch (ex: Exception) {
            emitter.emit(Resource.errorFromException(ex))
        }
    }
}
