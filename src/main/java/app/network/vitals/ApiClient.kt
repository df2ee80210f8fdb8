/*
 * Builds one lazily created Retrofit instance that every VitalsApi proxy shares. Its OkHttp client
 * caps each whole call at 30 seconds, and its Gson converter writes null fields as JSON null.
 */
package app.network.vitals

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private val converterFactory: GsonConverterFactory =
        GsonConverterFactory.create(GsonBuilder().serializeNulls().create())

    val httpClient: OkHttpClient = OkHttpClient().newBuilder()
        .callTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The system property veyetals.api.url points the client at another server.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("veyetals.api.url", "https://vitals-api.example"))
        .client(httpClient)
        .addConverterFactory(converterFactory)
        .build()

    /**
     * Each call makes a new proxy over the same client.
     */
    fun createVitalsApi(): VitalsApi {
        return retrofit.create(VitalsApi::class.java)
    }
}
