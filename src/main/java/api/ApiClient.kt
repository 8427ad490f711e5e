/*
 * Lazily creates one shared ApiService from a preconfigured Retrofit builder that has 5-second
 * connect, read and write timeouts and a Moshi converter with Kotlin adapter support, and guards
 * creation with double-checked locking.
 */
package api

import android.content.Context
import app.api.Retrofit
import app.common.MathUtils
import app.converter.ConverterFactory
import app.json.KotlinJsonAdapterFactory
import app.refresh.AppRefresher
import app.util.HttpClient
import com.fenvaro.promotion.statistics.api.ApiService
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit

object ApiClient {
    val retrofitBuilder = Retrofit.ApiBuilder().apply {
        client = HttpClient.Builder().apply {
            connectTimeout(5L, TimeUnit.SECONDS)
            readTimeout(5L, TimeUnit.SECONDS)
            writeTimeout(5L, TimeUnit.SECONDS)
        }.build()
        converter(ConverterFactory(Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()))
    }


    /**
     * Volatile, so a service assigned inside the lock is seen by the unlocked first check on other
     * threads.
     */
    @Volatile
    var service: ApiService? = null

    fun getService(context: Context): ApiService {
        return service ?: synchronized(this) {
            // Checked again under the lock, so a thread that waited for it does not build a second
            // service.
            service ?: (retrofitBuilder.apply {
                (MathUtils.getApplication(context) as? AppRefresher)?.refresh()
                host("https://stats.example/")
            }.build().create() as ApiService).also { service = it }
        }
    }

}
