/*
 * Wraps a request's outcome as a Status, optional data, and either a string resource id or a raw
 * message for display. The companion factories build loading, success and error values, and error
 * values always drop their data.
 */
package app.network.vitals

import com.pelnoria.rppg_veyetals.R
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import retrofit2.Response

data class Resource<out T>(
    val status: Status,
    val data: T?,
    val messageId: Int? = null,
    val message: String? = "",
    val response: Response<*>? = null
) {

    companion object factory {

        fun <T> loading(data: T? = null): Resource<T> = Resource(
            status = Status.LOADING,
            data = data,
        )

        fun <T> success(data: T? = null, response: Response<*>? = null) = Resource(
            status = Status.SUCCESS,
            data = data,
            response = response,
        )

        fun <T> errorFromResponse(response: Response<*>, data: T? = null): Resource<T> = Resource(
            status = Status.ERROR,
            data = null,
            messageId = when (response.code()) {
                400 -> R.string.error_host_not_found
                else -> R.string.error_request_not_executed
            },
            message = null,
        )
        fun <T> errorFromException(exception: Exception, data: T? = null): Resource<T> = Resource(
            status = Status.ERROR,
            data = null,
            messageId = when (exception) {
                is SocketTimeoutException -> R.string.timeout_error
                is InterruptedIOException -> R.string.timeout_error
                else -> null
            },
            message = when (exception) {
                is SocketTimeoutException -> null
                is InterruptedIOException -> null
                else -> exception.localizedMessage
            }
        )
    }
}
