/*
 * Wraps a payment-processing reply and reads typed values out of its loosely typed Gson data and
 * redirect maps. Every derived property re-reads the maps on each access, so replacing redirect
 * later changes redirectUrl, redirectMethod and isPost. Most lookups walk the nested f object and
 * give null when a key is absent. Money values are integers in minor units, which amountString and
 * commissionString format.
 */
package com.daltedor.domain.models.payment

import androidx.annotation.StringRes
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import ua.mvs.vfx.R
import java.net.URLEncoder
import java.util.Locale

data class ProcessPaymentResponse(

    val code: Int = -1,
    val error: List<String>?,
    val data: Map<String, JsonElement>? = null,
    var redirect: Map<String, JsonElement>? = null,

    ) {

    companion object {

        /**
         * Builds a fresh instance on each access, with code -1, an empty error list and no data or
         * redirect.
         */
        val defaultObject: ProcessPaymentResponse
            get() = ProcessPaymentResponse(error = ArrayList())

        enum class State {
            RESULT {
                override val messageRes: Int
                    get() = R.string.error_state_result

            },
            REFUSED {
                override val messageRes: Int
                    get() = R.string.error_state_refused
            },
            FRAUD {
                override val messageRes: Int
                    get() = R.string.error_state_fraud
            },
            THREEDS {
                override val messageRes: Int
                    get() = R.string.error_state_threeds
            },
            OK {
                override val messageRes: Int
                    get() = R.string.error_state_ok
            },
            DEFAULT {
                override val messageRes: Int
                    get() = R.string.error_state_default
            };


            // Each constant overrides this with the string resource for its state.
            @get:StringRes abstract val messageRes: Int
        }
    }


    /**
     * The match is exact and case-sensitive, so "POST" or a missing method gives false.
     */
    fun isPost(): Boolean = "post" == redirectMethod

    /**
     * Uppercases payState with Locale.ROOT, so "refused" becomes REFUSED whatever the device
     * locale. A missing key gives DEFAULT, while text that names no constant makes valueOf throw.
     */
    val dataState: State
        get() {
            var res: State = State.DEFAULT
            val state = data?.get("payState")?.asString
            if (state != null) {
                res = State.valueOf(state.uppercase(Locale.ROOT))
            }


            return res
        }

    val dataStateSecondVersion: State
        get() {
            var res: State = State.DEFAULT
            val state = data?.get("state")?.asString
            if (state != null) {
                res = State.valueOf(state.uppercase(Locale.ROOT))
            }
            return res
        }

    /**
     * Commission is the total under types_params "1" commissions all minus the base amount, for
     * example 10250 - 10000 = 250. It is null if either value is missing.
     */
    val commission: Int?
        get() {
            val amount = data

                ?.get("f")?.asJsonObject

                ?.get("types_params")?.asJsonObject
                ?.get("1")?.asJsonObject
                ?.get("commissions")?.asJsonObject
                ?.get("all")?.asInt

            val mainAmount = data
                ?.get("f")?.asJsonObject

                ?.get("descr_params")?.asJsonObject
                ?.get("amount")?.asInt

            return if (amount != null && mainAmount != null) {
                amount.minus(mainAmount)
            } else null

        }

    val title: String?
        get() {
            val s = data?.get("f")?.asJsonObject?.get("description")?.asString
            return s
        }

    val dataDescription: String

        get() {

            val s = data?.get("description")?.asString
            return if (s?.isNotEmpty() == true) {
                s
            } else ""

        }

    val amount: Int?
        get() {

            return data
                ?.get("f")?.asJsonObject
                ?.get("descr_params")?.asJsonObject
                ?.get("amount")?.asInt

        }

    val orderData: JsonObject?
        get() {

            return data?.get("f")?.asJsonObject
                ?.get("order_data")?.asJsonObject
        }

    val merchantName: String?
        get() {

            return orderData
                ?.get("merchant")?.asJsonObject
                ?.get("value")?.asString

        }

    val redirectUrl: String?
        get() = redirect?.get("url")?.asString

    val redirectMethod: String?
        get() = redirect?.get("method")?.asString

    val redirectCharset: String?
        get() = redirect?.get("charset")?.asString

    /**
     * Copies every top-level entry of data with asString, so an entry whose value is a JSON object
     * makes asString throw.
     */
    val redirectParams: Map<String, String>
        get() {
            val params: MutableMap<String, String> = mutableMapOf()
            data?.forEach {
                params[it.key] = it.value.asString
            }
            return params

        }

    /**
     * Builds a form body in which each value is URL-encoded as UTF-8 and pairs are joined by &.
     * For example, a = "x y" and b = "1" give "a=x+y&b=1".
     */
    val postData: String
        get() {
            val sb = StringBuilder()
            redirectParams.forEach {
                sb.append("${it.key}=${URLEncoder.encode(it.value, "UTF-8")}")
                sb.append("&")
            }
            // Drops the trailing & left by the loop; an empty map leaves the builder empty and
            // gives "".
            if (sb.isNotEmpty()) sb.setLength(sb.length - 1)
            return sb.toString()

        }

    /**
     * Amounts are in minor units: 10000 plus a commission of 250 gives "102.50". No commission
     * adds nothing, and no amount gives "".
     */
    val amountString: String get() = amount?.plus(commission ?: 0)?.toString()?.padStart(3, '0')?.let {
        it.substring(0, it.length - 2) + "." +
                it.substring(it.length - 2)
    } ?: ""

    /**
     * padStart keeps at least one digit before the point: a commission of 5 becomes "005" and then
     * "0.05".
     */
    val commissionString: String get() = (commission?.let {
        it.toString().padStart(3, '0').let { it.substring(0, it.length - 2) + "." +
                it.substring(it.length - 2)
        } }) ?: ""

    val retry: Int?
        get() = data?.get("retry")?.asInt

    /**
     * Holds the gateway settings under types_params "10".
     */
    val googlePayParamsJson: JsonObject?
        get() = data?.get("f")?.asJsonObject?.get("types_params")?.asJsonObject?.get("10")?.asJsonObject?.get("params")?.asJsonObject


    val googlePayGatewayMerchantId: String?
        get() = googlePayParamsJson?.get("gatewayMerchantId")?.asString




    val googlePayGateway: String?
        get() = googlePayParamsJson?.get("gateway")?.asString




    /**
     * Checks only that types_params "10" exists, so this can be true while the gateway values are
     * null.
     */
    fun isExistGooglePayType(): Boolean = data?.get("f")?.asJsonObject?.get("types_params")?.asJsonObject?.get("10")?.asJsonObject != null



}
