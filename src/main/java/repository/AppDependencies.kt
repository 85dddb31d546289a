package repository

import android.content.Context
import android.net.ConnectivityManager
import com.daltedor.domain.models.payment.ProcessPaymentResponse
import com.google.gson.GsonBuilder
import data.http.HttpRepository
import data.http.PaymentRepositoryImpl
import data.network.NoInternetException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's dependency graph: one Retrofit for the backend, whose address is the setting
 * "backend_url" of the preferences "VideoFixationPref" (default: the string resource backend_url,
 * this machine).
 */
class AppDependencies {
    private var context: Context? = null
    private var retrofit: Retrofit? = null

    val baseUrl: String
        get() = context?.let {
            it.getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE)
                .getString("backend_url", null) ?: it.getString(ua.mvs.vfx.R.string.backend_url)
        } ?: DEFAULT_URL

    /** Built for the current address; built again when the setting changes. */
    @Synchronized
    fun retrofit(): Retrofit {
        val url = baseUrl
        retrofit?.takeIf { it.baseUrl().toString() == url }?.let { return it }
        val gson = GsonBuilder()
            .registerTypeAdapter(ProcessPaymentResponse::class.java, PaymentResponseDeserializer())
            .create()
        val client = OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build()
        return Retrofit.Builder().baseUrl(url).client(client)
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .also { retrofit = it }
    }

    /** Keeps the application context; throws [NoInternetException] when there is no network. */
    fun init(context: Context) {
        this.context = context.applicationContext
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        if (connectivity != null && connectivity.activeNetworkInfo?.isConnected != true) throw NoInternetException()
    }

    fun secondary() = HttpRepository()

    fun tertiary() = PaymentRepositoryImpl()

    fun transports(): TransportRepository = TransportRepository.SingletonHolder.instance

    object GraphHolder {
        @JvmField
        val graph = AppDependencies()
    }

    companion object {
        const val DEFAULT_URL = "http://127.0.0.1:8765/"
    }
}
