/*
 * Declares the Retrofit calls used to pay a fine: two backend calls at fixed paths, plus a page
 * fetch and four gateway steps whose full address is passed through @Url. The gateway calls return
 * retrofit2.Response, so the extension functions below can wrap the parsed body and the raw OkHttp
 * response into ApiResult. Callers can then check isSuccessful and still read the HTTP response
 * when the body is null.
 */
package data.http

import com.daltedor.domain.models.http.PayCheckResponse
import com.daltedor.domain.models.http.PayResolutionRequest
import com.daltedor.domain.models.payment.CardPaymentRequest
import com.daltedor.domain.models.payment.EndPaymentRequest
import com.daltedor.domain.models.payment.GPayPaymentRequest
import com.daltedor.domain.models.payment.InitPaymentResponse
import com.daltedor.domain.models.payment.PayResolutionResponse
import com.daltedor.domain.models.payment.ProcessPaymentResponse
import com.daltedor.domain.models.payment.TypesPaymentRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The backend's payment calls and the payment gateway's steps; the gateway's URLs come from the
 * backend's answers. The steps are read as [ApiResult] through the extensions below.
 */
interface PaymentApi {
    /**
     * olk goes as a query parameter, and the caller supplies the headers on each request.
     */
    @GET("api/paycheck")
    suspend fun payCheck(@HeaderMap headers: Map<String, String>, @Query("olk") olk: Int): PayCheckResponse

    @POST("api/pay/resolution")
    suspend fun resolution(@HeaderMap headers: Map<String, String>, @Body body: PayResolutionRequest): PayResolutionResponse

    @GET
    suspend fun getPageResponse(@Url url: String): Response<InitPaymentResponse>

    /**
     * Each gateway step posts its own request body and expects a ProcessPaymentResponse, which the
     * Gson set up in AppDependencies reads with PaymentResponseDeserializer.
     */
    @POST
    suspend fun typesResponse(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: TypesPaymentRequest): Response<ProcessPaymentResponse>

    @POST
    suspend fun cardPaymentResponse(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: CardPaymentRequest): Response<ProcessPaymentResponse>

    @POST
    suspend fun endPaymentResponse(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: EndPaymentRequest): Response<ProcessPaymentResponse>

    @POST
    suspend fun gPayPaymentResponse(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: GPayPaymentRequest): Response<ProcessPaymentResponse>
}

/**
 * Each wrapper awaits the raw call and pairs the parsed body with the raw response. Retrofit's
 * body() is null on a non-2xx answer, so a failed step gives a null value next to its status.
 */
suspend fun PaymentApi.getPage(url: String) = ApiResult.of(getPageResponse(url))

suspend fun PaymentApi.types(url: String, headers: Map<String, String>, body: TypesPaymentRequest) =
    ApiResult.of(typesResponse(url, headers, body))

suspend fun PaymentApi.cardPayment(url: String, headers: Map<String, String>, body: CardPaymentRequest) =
    ApiResult.of(cardPaymentResponse(url, headers, body))

suspend fun PaymentApi.endPayment(url: String, headers: Map<String, String>, body: EndPaymentRequest) =
    ApiResult.of(endPaymentResponse(url, headers, body))

suspend fun PaymentApi.gPayPayment(url: String, headers: Map<String, String>, body: GPayPaymentRequest) =
    ApiResult.of(gPayPaymentResponse(url, headers, body))

/** The gateway's base: the backend stand-in serves it too. */
val API_PAYMENT_URL: String get() = repository.AppDependencies.GraphHolder.graph.baseUrl.trimEnd('/')

/**
 * Returns whatever ArgumentUtils.sanitize gives for this string.
 */
fun String.toStringList(): List<String> = app.utils.ArgumentUtils.sanitize(this)
