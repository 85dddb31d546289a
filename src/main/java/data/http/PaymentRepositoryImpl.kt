/*
 * Runs a multi-step payment (card or GPay) against a remote payment API, plus a separate pay
 * check, and turns every outcome into a response object instead of throwing. startPayment resolves
 * a resolution series and number into a continuation URL and loads that page. It then stores the
 * returned cid, the continuation URL and the API-Session-Id header in companion-object fields
 * shared by all instances. preWebPayment, postWebPayment and GPayPayment reuse those fields, so
 * startPayment has to succeed first. Each of them goes through onRetryFlow, which picks the
 * endpoint by step name and repeats the request while the server asks for a retry.
 */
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
import app.parser.RequestHelper
import app.parser.errorToResponse
import app.parser.toPaymentClient
import app.parser.toProcessPaymentResponse
import app.utils.CoroutineLauncher
import kotlinx.coroutines.delay
import repository.AppDependencies.GraphHolder

class PaymentRepositoryImpl {

    /**
     * Created once per instance from GraphHolder.graph(). The methods below call
     * GraphHolder.graph.init(context) only when each request is made.
     */
    private val api = GraphHolder.graph.retrofit().create(PaymentApi::class.java)

    /**
     * Initializes the dependency graph with the context before the headers are built, then returns
     * the parsed check response. Any exception becomes a PayCheckResponse that carries the error
     * code and text, with null as the third argument.
     */
    suspend fun payCheck(
        context: Context,
        olk: Int
    ): PayCheckResponse {
        return try {
            GraphHolder.graph.init(context)
            val response = RequestHelper.execute {
                api.payCheck(
                    headers = RequestHelper.headers(context),
                    olk = olk
                )
            }
            response
        } catch (e: Exception) {
            errorToResponse(e).run { PayCheckResponse(resultCode, errorText, null) }
        }
    }

    suspend fun startPayment(
        context: Context,
        resType: String,
        resolution: String,
        client: ClientUi
    ): ProcessPaymentResponse {
        return try {
            GraphHolder.graph.init(context)
            val resolutionResponse = RequestHelper.execute {
                api.resolution(
                    headers = RequestHelper.headers(context),
                    body = PayResolutionRequest(
                        resolutionSeries = resType,
                        resolutionNum = resolution
                    )
                )
            }
            // A non-zero resultCode from the resolution call stops the flow. A null errorText
            // becomes an empty string before it is turned into the error list.
            if (resolutionResponse.resultCode != 0)
                return ProcessPaymentResponse(
                    code = resolutionResponse.resultCode,
                    error = (resolutionResponse.errorText ?: "").toStringList()
                )

            // TextUtils.isEmpty treats null and "" the same, so either case returns the default
            // error instead of requesting a blank URL.
            if (TextUtils.isEmpty(resolutionResponse.urlToContinue))
                return ProcessPaymentResponse(
                    error = CoroutineLauncher.defaultError().toStringList()
                )

            val iniResult = RequestHelper.execute {
                api.getPage(
                    url = resolutionResponse.urlToContinue
                )
            }

            // A transport-level failure returns the HTTP status code and message as the error.
            if (!iniResult.isSuccessful()) {
                return ProcessPaymentResponse(
                    code = iniResult.response.code,
                    error = iniResult.response.message.toStringList()
                )
            }

            // A successful HTTP result can still have no parsed body, and that case reports the
            // same HTTP code and message.
            val iniResponse = iniResult.value ?: return ProcessPaymentResponse(
                code = iniResult.response.code,
                error = iniResult.response.message.toStringList()
            )

            // The page body has its own code. Any value other than 0 is passed through together
            // with its error list.
            if (iniResponse.code != 0)
                return ProcessPaymentResponse(
                    code = iniResponse.code,
                    error = iniResponse.error
                )

            // These writes go to companion fields, so they replace the values from any earlier
            // payment for every instance, and all later steps read them. A missing API-Session-Id
            // header is stored as an empty string.
            cid = iniResponse.cid
            continueUrl = iniResponse.urlToContinue
            sessionId = iniResult.response.headers["API-Session-Id"] ?: ""

            // The types step sends the client with blank card fields and a null receiveCheque. The
            // real card details are sent only later, by preWebPayment.
            val typesResponse = onRetryFlow(
                step = "types",
                body = TypesPaymentRequest(
                    cid = cid,
                    data = CardDataPaymentRequest(
                        expireMonth = "",
                        cnum = "",
                        expireYear = "",
                        cvv2 = "",
                        email = "",
                        receiveCheque = null,
                        client = client.toPaymentClient()
                    )
                )
            )
            typesResponse
        } catch (e: Exception) {
            errorToResponse(e).toProcessPaymentResponse()
        }
    }

    suspend fun preWebPayment(
        cardModel: CardUi,
        client: ClientUi
    ): ProcessPaymentResponse {
        return try {
            // receiveCheque is 1 when the card has a non-empty email and null otherwise. For
            // example, email "" gives null and email "a@b" gives 1.
            val withReConfirmReceipt = 1.takeIf { !TextUtils.isEmpty(cardModel.email) }
            val cardDataRequest = CardDataPaymentRequest(
                expireMonth = cardModel.expiredMonth,
                cnum = cardModel.cardNum,
                expireYear = cardModel.expiredYear,
                cvv2 = cardModel.cvv,
                email = cardModel.email,
                receiveCheque = withReConfirmReceipt,
                client = client.toPaymentClient()
            )
            // Reads the cid and continueUrl stored by startPayment. If startPayment has not run in
            // this process, both are still empty strings.
            val response = onRetryFlow(
                step = "preWeb",
                body = CardPaymentRequest(
                    cid = cid,
                    data = cardDataRequest
                )
            )
            response
        } catch (e: Exception) {
            errorToResponse(e).toProcessPaymentResponse()
        }
    }

    suspend fun postWebPayment(
        paResValue: String
    ): ProcessPaymentResponse {
        return try {
            // paResValue is sent as the code field of the end request, against the stored
            // continueUrl and under the same retry handling.
            onRetryFlow(
                step = "postWeb",
                body = EndPaymentRequest(
                    cid = cid,
                    data = EndDataPaymentRequest(
                        code = paResValue
                    )
                )
            )
        } catch (e: Exception) {
            errorToResponse(e).toProcessPaymentResponse()
        }
    }

    suspend fun GPayPayment(
        token: JsonObject?,
        client: ClientUi
    ): ProcessPaymentResponse {
        // Each safe call yields null when the token or any key along the path is missing. A null
        // token therefore still builds a request, with null token, network and description.
        val result: String? =
            token?.get("tokenizationData")?.asJsonObject?.get("token")?.asString
        val brand: String? = token?.get("info")?.asJsonObject?.get("cardNetwork")?.asString
        val desc: String? = token?.get("description")?.asString
        // The first GPayDataPayment argument is a fixed literal. The other fields come from the
        // parsed token, and the client is converted with toPaymentClient.
        val dataPayment =
            GPayDataPaymentRequest(
                gpay = GPayDataPayment(
                    "plategkacom",
                    paymentToken = result,
                    mps = brand,
                    cardTitle = desc
                ),
                client = client.toPaymentClient()
            )
        val body = GPayPaymentRequest(
            cid = cid,
            data = dataPayment
        )
        return try {
            onRetryFlow(
                step = "postGPay",
                body = body
            )
        } catch (e: Exception) {
            errorToResponse(e).toProcessPaymentResponse()
        }
    }

    /**
     * Chooses one of four endpoints by step name and casts body to that step's request type. A
     * body of the wrong type throws ClassCastException, which each caller's try block turns into
     * an error response.
     */
    suspend fun onRetryFlow(
        step: String,
        body: Any?
    ): ProcessPaymentResponse {
        // The headers are built once, before the loop, from the current sessionId. Every retry
        // therefore resends the same session id with the same body.
        val headers = mapOf(
            "API-Session-Id" to sessionId,
            "Ishop-Client" to "PaymentAPI",
            "Content-Type" to "application/x-www-form-urlencoded"
        )
        // The loop ends only through a return. continue repeats the same step after the wait the
        // server asked for.
        while (true) {
            val processPayment = when (step) {
                "preWeb" -> {
                    val result = RequestHelper.execute {
                        api.cardPayment(
                            url = continueUrl,
                            headers = headers,
                            body = body as CardPaymentRequest
                        )
                    }
                    result
                }

                "postWeb" -> {
                    RequestHelper.execute {
                        api.endPayment(
                            url = continueUrl,
                            headers = headers,
                            body = body as EndPaymentRequest
                        )
                    }
                }

                "types" -> {
                    RequestHelper.execute {
                        api.types(
                            url = continueUrl,
                            headers = headers,
                            body = body as TypesPaymentRequest
                        )
                    }
                }

                "postGPay" -> {
                    RequestHelper.execute {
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

            // An unsuccessful result ends the loop and returns the HTTP code and message.
            if (!processPayment.isSuccessful()) {
                return ProcessPaymentResponse(
                    code = processPayment.response.code,
                    error = processPayment.response.message.toStringList()
                )
            }

            // The same HTTP code and message are used when the call succeeded but no body was
            // parsed.
            val processPaymentResult = processPayment.value
            // Якщо результат не містить потрібних даних
            if (processPaymentResult == null) {
                return ProcessPaymentResponse(
                    code = processPayment.response.code,
                    error = processPayment.response.message.toStringList()
                )
            }

            // Codes 0, 1000 and 1001 count as non-error responses. If any of them carries a retry
            // value, the step runs again; otherwise the response itself is returned.
            if (
                processPaymentResult.code == 0 ||
                processPaymentResult.code == 1001 ||
                processPaymentResult.code == 1000
            ) {

                val retry = processPaymentResult.retry
                if (retry != null) {
                    // retry is in seconds, so retry = 3 waits 3000 ms. delay suspends the
                    // coroutine rather than blocking the calling thread.
                    delay(retry * 1000L)
                }

                // Якщо потрібен retry, продовжуємо цикл
                if (processPaymentResult.retry != null) {
                    continue
                }
                // Returned as received, so callers see which of the three accepted codes arrived,
                // not just 0.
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
        val baseUrlWithoutScheme = (API_PAYMENT_URL + "/main/payment_mobile").substring(8)

        /**
         * continueUrl, cid and sessionId live in the companion, so every instance shares them.
         * They stay empty until startPayment stores the values from the loaded page.
         */
        private var continueUrl: String = ""
        private var cid: String = ""
        private var sessionId: String = ""
    }

}
