package app.camera.session

import androidx.lifecycle.LiveDataScope
import app.network.vitals.Resource
import com.pelnoria.rppg_veyetals.models.BaseResponse
import com.pelnoria.rppg_veyetals.models.ValidateChannelRequest

/**
 * Asks the server to validate the channel ID.
 * Emits loading, then success or error resources into the LiveData builder scope.
 */
suspend fun LiveDataScope<Resource<BaseResponse<Any>>>.ValidateChannelLiveData(
    viewModel: VitalsViewModel,
    channelId: String,
    userId: String
) {
    // Loading is emitted first, so observers see it even when building or sending the request
    // throws.
    emit(Resource.factory.loading())
    try {
        val request = ValidateChannelRequest(channelId, userId)
        val response = viewModel.repository.vitalsApi.validateChannel(request)
        // A non-2xx status becomes an error resource built from the response; the body type is
        // Any.
        if (response.isSuccessful)
            emit(Resource.factory.success(response.body()))
        else
            emit(Resource.factory.errorFromResponse(response))
    } catch (ex: Exception) {
        // Exceptions are caught and emitted as an error resource, so the collecting scope keeps
        // running.
        emit(Resource.factory.errorFromException(ex))
    }
}
