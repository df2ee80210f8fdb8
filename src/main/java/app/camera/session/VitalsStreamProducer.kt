/*
 * Runs the loading-then-result sequence for the interim finger vitals request. Loading comes
 * first, then the response body on success, an error from the response when it is unsuccessful, or
 * an error from the exception if the call throws.
 */
package app.camera.session

import androidx.lifecycle.LiveDataScope
import app.network.vitals.Resource
import com.pelnoria.rppg_veyetals.models.BaseResponse
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsResponse

class VitalsStreamProducer(
    private val viewModel: FingerScannerViewModel,
    private val request: VitalsRequest
) {
    suspend fun produce(emitter:
                        LiveDataScope<Resource<BaseResponse<VitalsResponse>>>) {
        emitter.emit(Resource.loading())

        // Exactly one result follows the loading state.
        try {
            val response = viewModel.repository.vitalsApi.postFingerIntermVitals(request)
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
