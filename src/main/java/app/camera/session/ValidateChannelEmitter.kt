/*
 * Emits the states of a channel-validation call into a liveData scope. Loading comes first, then
 * success with the body on a 2xx response. A non-2xx response yields an error built from the
 * response, and a thrown exception yields an error built from that exception.
 */
package app.camera.session

import androidx.lifecycle.LiveDataScope
import app.network.vitals.Resource
import com.pelnoria.rppg_veyetals.models.BaseResponse
import com.pelnoria.rppg_veyetals.models.ValidateChannelRequest
import retrofit2.Response

class ValidateChannelEmitter(
    private val viewModel: FingerScannerViewModel,
    private val channelId: String,
    private val userId: String
) {
    suspend fun emit(emitter: LiveDataScope<Resource<BaseResponse<Any>>>) {
        var response: Response<BaseResponse<Any>>
        emitter.emit(Resource.loading())
        try {
            response = viewModel.repository.vitalsApi
                .validateChannel(ValidateChannelRequest(channelId, userId))
            if (response.isSuccessful) {
                emitter.emit(Resource.success(response.body()))
            } else {
                emitter.emit(Resource.errorFromResponse(response))
            }
        } catch (e: Exception) {
            emitter.emit(Resource.errorFromException(e))
        }
    }
}
