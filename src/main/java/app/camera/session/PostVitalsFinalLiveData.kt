package app.camera.session

import androidx.lifecycle.LiveDataScope
import app.network.vitals.Resource
import com.pelnoria.rppg_veyetals.models.BaseResponse
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsResponse

/**
 * Posts the final vitals request to the server.
 * Emits loading, then success or error resources into the LiveData builder scope.
 */
suspend fun LiveDataScope<Resource<BaseResponse<VitalsResponse>>>.PostVitalsFinalLiveData(
    viewModel: VitalsViewModel,
    request: VitalsRequest
) {
    // Loading is emitted first, so observers see it even when the request throws.
    emit(Resource.factory.loading())
    try {
        val response = viewModel.repository.vitalsApi.postVitals(request)
        // A non-2xx status becomes an error resource built from the response rather than an
        // exception.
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
