/*
 * Declares JSON POST endpoints as suspend Retrofit calls. Four send a VitalsRequest to plain or
 * finger, final or intermediate vitals routes, and one validates a channel. Returning Response
 * hands HTTP error codes back for the caller to check, which suits Resource.errorFromResponse,
 * while network failures throw, which suits errorFromException.
 */
package app.network.vitals

import com.pelnoria.rppg_veyetals.models.BaseResponse
import com.pelnoria.rppg_veyetals.models.ValidateChannelRequest
import com.pelnoria.rppg_veyetals.models.VitalsRequest
import com.pelnoria.rppg_veyetals.models.VitalsResponse
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface VitalsApi {

    @Headers(
        "Content-Type: application/json"
    )
    /**
     * The leading slash resolves the path against the host root of the base URL.
     */
    @POST("/vitals")
    suspend fun postVitals(
        @Body  body: VitalsRequest
    ): Response<BaseResponse<VitalsResponse>>


    @Headers(
        "Content-Type: application/json"
    )
    @POST("/interm_vitals")
    suspend fun postIntermVitals(
        @Body  body: VitalsRequest
    ): Response<BaseResponse<VitalsResponse>>


    @Headers(
        "Content-Type: application/json"
    )
    @POST("/finger_vitals")
    suspend fun postFingerVitals(
        @Body  body: VitalsRequest
    ): Response<BaseResponse<VitalsResponse>>


    @Headers(
        "Content-Type: application/json"
    )
    @POST("/finger_interm_vitals")
    suspend fun postFingerIntermVitals(
        @Body  body: VitalsRequest
    ): Response<BaseResponse<VitalsResponse>>

    @Headers(
        "Content-Type: application/json"
    )
    @POST("/validate_channel")
    suspend fun validateChannel(
        @Body  body: ValidateChannelRequest
    ): Response<BaseResponse<Any>>
}
