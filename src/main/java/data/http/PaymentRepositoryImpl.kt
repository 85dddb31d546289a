package data.http

import android.content.Context
import android.text.TextUtils
import app.ui.CardUi
import app.ui.ClientUi
import com.google.gson.JsonObject
import com.daltedor.domain.models.http.PayCheckResponse
import com.daltedor.domain.models.http.PayResolutionRequest
import com.daltedor.domain.models.payment.CardDataPaymentRequest
import com.daltedor.domain.models.payment.CardPaymentRequest
import com.daltedor.domain.models.payment.EndDataPaymentRequest
import com.daltedor.domain.models.payment.EndPaymentRequest
import com.daltedor.domain.models.payment.GPayDataPayment
import com.daltedor.domain.models.payment.GPayDataPaymentRequest
import com.daltedor.domain.models.payment.GPayPaymentRequest
import com.daltedor.domain.models.payment.ProcessPaymentResponse
import com.daltedor.domain.models.payment.TypesPaymentRequest
import okhttp3.Protocol
import okhttp3.Request

class PaymentRepositoryImpl {

    /**
     * Created once per instance from GraphHolder.graph(). The methods below call
     * GraphHolder.init(context) only when each request is made.
     */
    private val api = GraphHolder.graph().create(PaymentApi::class.java)

    /**
     * Any exception is turned into a PayCheckResponse with a null payload, so callers always get a
     * response object.
     */
    suspend fun payCheck(
        context: Context,
        olk: Int
    ): PayCheckResponse {
        return try {
            GraphHolder.init(context)
            val response = withRetry {
                api.payCheck(
                    headers = context.headersOf(),
                    olk = olk
                )
            }
            response
        } catch (e: Exception) {
            e.errorToResponse().run { PayCheckResponse(resultCode, errorText, null) }
        }
    }

    suspend fun startPayment(
        context: Context,
        resType: String,
        resolution: String,
        client: ClientUi
    ): ProcessPaymentResponse {
        return try {
            GraphHolder.init(context)
            // First step: get the resolution. It must report resultCode 0 and a non-empty
            // urlToContinue before the continuation page is fetched.
            val resolutionResponse = withRetry {
                api.resolution(
                    headers = context.headersOf(),
                    body = PayResolutionRequest(
                        resourceType = resType,
                        resolution = resolution
                    )
                )
            }
            if (resolutionResponse.resultCode != 0)
                return ProcessPaymentResponse(
                    code = resolutionResponse.resultCode,
                    error = (resolutionResponse.errorText ?: "").toStringList()
                )

            if (TextUtils.isEmpty(resolutionResponse.urlToContinue))
                return ProcessPaymentResponse(
                    error = defaultErrorText().toStringList()
                )

            val iniResult = withRetry {
                api.getPage(
                    url = resolutionResponse.urlToContinue
                )
            }

            if (!iniResult.isSuccessful()) {
                return ProcessPaymentResponse(
                    code = iniResult.response.code,
                    error = iniResult.response.message.toStringList()
                )
            }

            // A successful HTTP result without a body is reported the same way as an HTTP failure.
            val iniResponse = iniResult.value ?: return ProcessPaymentResponse(
                code = iniResult.response.code,
                error = iniResult.response.message.toStringList()
            )

            if (iniResponse.code != 0)
                return ProcessPaymentResponse(
                    code = iniResponse.code,
                    error = iniResponse.error
                )

            // These are saved in the shared companion object. preWebPayment, postWebPayment,
            // GPayPayment and onRetryFlow read them, so startPayment has to succeed first. Every
            // instance shares the same values.
            cid = iniResponse.cid
            continueUrl = iniResponse.urlToContinue
            // If the header is missing, the session id is "", and later steps send an empty
            // API-Session-Id.
            sessionId = iniResult.response.headers["API-Session-Id"] ?: ""

            // The "types" step sends empty card fields. Only the order cid and the client data
            // carry values here.
            val typesResponse = onRetryFlow(
                step = "types",
                body = TypesPaymentRequest(
                    orderCid = cid,
                    data = CardDataPaymentRequest(
                        month = "",
                        number = "",
                        year = "",
                        cvv = "",
                        email = "",
                        withReConfirmReceipt = null,
                        client = client.toPaymentClient()
                    )
                )
            )
            typesResponse
        } catch (e: Exception) {
            e.errorToResponse().toProcessPaymentResponse()
        }
    }

    suspend fun preWebPayment(
        cardModel: CardUi,
        client: ClientUi
    ): ProcessPaymentResponse {
        return try {
            // This is 1 when an email is given and null otherwise.
            val withReConfirmReceipt = 1.takeIf { !TextUtils.isEmpty(cardModel.email) }
            val cardDataRequest = CardDataPaymentRequest(
                month = cardModel.expiredMonth,
                number = cardModel.cardNum,
                year = cardModel.expiredYear,
                cvv = cardModel.cvv,
                email = cardModel.email,
                withReConfirmReceipt = withReConfirmReceipt,
                client = client.toPaymentClient()
            )
            val response = onRetryFlow(
                step = "preWeb",
                body = CardPaymentRequest(
                    orderCid = cid,
                    data = cardDataRequest
                )
            )
            response
        } catch (e: Exception) {
            e.errorToResponse().toProcessPaymentResponse()
        }
    }

    suspend fun postWebPayment(
        paResValue: String
    ): ProcessPaymentResponse {
        return try {
            onRetryFlow(
                step = "postWeb",
                body = EndPaymentRequest(
                    orderCid = cid,
                    data = EndDataPaymentRequest(
                        pares = paResValue
                    )
                )
            )
        } catch (e: Exception) {
            e.errorToResponse().toProcessPaymentResponse()
        }
    }

    suspend fun GPayPayment(
        token: JsonObject?,
        client: ClientUi
    ): ProcessPaymentResponse {
        // These fields are parsed outside the try. If the token has an unexpected shape, the
        // exception reaches the caller instead of becoming a ProcessPaymentResponse. A null token
        // leaves all three values null.
        val result: String? =
            token?.get("tokenizationData")?.asJsonObject?.get("token")?.asString
        val brand: String? = token?.get("info")?.asJsonObject?.get("cardNetwork")?.asString
        val desc: String? = token?.get("description")?.asString
        val dataPayment =
            GPayDataPaymentRequest(
                data = GPayDataPayment(
                    "plategkacom",
                    token = result,
                    brand = brand,
                    description = desc
                ),
                client = client.toPaymentClient()
            )
        val body = GPayPaymentRequest(
            orderCid = cid,
            data = dataPayment
        )
        return try {
            onRetryFlow(
                step = "postGPay",
                body = body
            )
        } catch (e: Exception) {
            e.errorToResponse().toProcessPaymentResponse()
        }
    }

    /**
     * step chooses both the endpoint and the type that body is cast to. If they don't match, a
     * ClassCastException is thrown, and the public callers catch it.
     */
    suspend fun onRetryFlow(
        step: String,
        body: Any?
    ): ProcessPaymentResponse {
        // The headers are built once, so sessionId is the value it had when this call started.
        val headers = mapOf(
            "API-Session-Id" to sessionId,
            "Ishop-Client" to "PaymentAPI",
            "Content-Type" to "application/x-www-form-urlencoded"
        )
        while (true) {
            val processPayment = when (step) {
                "preWeb" -> {
                    val result = withRetry {
                        api.cardPayment(
                            url = continueUrl,
                            headers = headers,
                            body = body as CardPaymentRequest
                        )
                    }
                    result
                }

                "postWeb" -> {
                    withRetry {
                        api.endPayment(
                            url = continueUrl,
                            headers = headers,
                            body = body as EndPaymentRequest
                        )
                    }
                }

                "types" -> {
                    withRetry {
                        api.types(
                            url = continueUrl,
                            headers = headers,
                            body = body as TypesPaymentRequest
                        )
                    }
                }

                "postGPay" -> {
                    withRetry {
                        api.gPayPayment(
                            url = continueUrl,
                            headers = headers,
                            body = body as GPayPaymentRequest
                        )
                    }
                }

                else -> {
                    // Невідомий крок: відповідь 200 без тіла
                    okhttp3.Response.Builder().let {
                        it.request(
                            Request.Builder()
                                .url("http://localhost/")
                                .build()
                        )
                        it.protocol(Protocol.HTTP_1_1)
                        it.code(200)
                        ApiResult.error(
                            error = null,
                            response = it
                                .message("OK")
                                .build()
                        )
                    }
                }
            }

            if (!processPayment.isSuccessful()) {
                return ProcessPaymentResponse(
                    code = processPayment.response.code,
                    error = processPayment.response.message.toStringList()
                )
            }

            val processPaymentResult = processPayment.value
            // Якщо результат не містить потрібних даних
            if (processPaymentResult == null) {
                return ProcessPaymentResponse(
                    code = processPayment.response.code,
                    error = processPayment.response.message.toStringList()
                )
            }

            // Codes 0, 1000 and 1001 are the only results that are not errors. Any other code is
            // returned as an error immediately.
            if (
                processPaymentResult.code == 0 ||
                processPaymentResult.code == 1001 ||
                processPaymentResult.code == 1000
            ) {

                val retry = processPaymentResult.retry
                if (retry != null) {
                    // retry is in seconds, so retry = 3 waits 3000 ms. Thread.sleep blocks the
                    // calling thread rather than suspending the coroutine.
                    Thread.sleep(retry * 1000L)
                }

                // Якщо потрібен retry, продовжуємо цикл
                if (processPaymentResult.retry != null) {
                    // As long as the server sends retry, the same step is repeated with the same
                    // body. No attempt limit is applied.
                    continue
                }
                return processPaymentResult
            }

            // Для будь-якого іншого коду повертаємо error
            return ProcessPaymentResponse(
                code = processPaymentResult.code,
                error = processPaymentResult.error
            )
        }
    }

    companion object {
        private val baseUrlWithoutScheme = (API_PAYMENT_URL + "/main/payment_mobile").substring(8)

        /**
         * This state is per process, not per instance, and starts empty until startPayment fills
         * it.
         */
        private var continueUrl: String = ""
        private var cid: String = ""
        private var sessionId: String = ""
    }

}
