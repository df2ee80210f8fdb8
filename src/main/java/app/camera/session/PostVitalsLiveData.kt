package app.camera.session

import androidx.lifecycle.LiveDataScope
import app.network.vitals.Resource
import com.pelnoria.rppg_veyetals.models.BaseResponse
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsResponse

/**
 * Posts an intermediate vitals request to the server.
 * Emits loading, then success or error resources into the LiveData builder scope.
 */
suspend fun LiveDataScope<Resource<BaseResponse<VitalsResponse>>>.PostVitalsLiveData(
    viewModel: VitalsViewModel,
    request: VitalsRequest
) {
    // Loading is emitted before the call, so observers see it even when the request throws.
    emit(Resource.factory.loading())
    try {
        val response = viewModel.repository.vitalsApi.postIntermVitals(request)
        // A non-2xx status becomes an error resource built from the response rather than an
        // exception.
        if (response.isSuccessful)
            emit(Resource.factory.success(response.body()))
        else
            emit(Resource.factory.errorFromResponse(response))
    } catch (ex: Exception) {
        // Network and parsing failures are caught and emitted as an error resource, so the
        // LiveData never fails.
        emit(Resource.factory.errorFromException(ex))
    }
}
