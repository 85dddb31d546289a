/*
 * Converts between network, database and UI models for fines and payments. Failures from network
 * calls become a BaseResponse with a result code and a locale-dependent message. Such responses
 * can then be reshaped into payment or resolutions responses. Resolution lists are split into
 * unpaid and paid fine rows framed by header rows, and the VFXFinesArchive table is read and
 * pruned through DatabaseHelper along the way. The functions share no state.
 */
@file:JvmName("ParserKt")

package app.parser

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import app.ui.ClientUi
import app.ui.FineUi
import app.utils.ArgumentUtils
import app.utils.CoroutineLauncher
import com.daltedor.domain.models.db.ResolutionDB
import com.daltedor.domain.models.http.BaseResponse
import com.daltedor.domain.models.http.MediaResponse
import com.daltedor.domain.models.http.ResolutionResponse
import com.daltedor.domain.models.http.ResolutionsResponse
import com.daltedor.domain.models.payment.PaymentClientPlategka
import com.daltedor.domain.models.payment.ProcessPaymentResponse
import com.daltedor.domain.models.payment.Screen
import data.db.DatabaseHelper
import data.http.ApiException
import data.network.NoInternetException
import data.http.ResolutionStore
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

fun errorToResponse(throwable: Exception): BaseResponse {
    val type = object : TypeToken<BaseResponse>() {}.type
    return when (throwable) {
        is ApiException -> try {
            val body = throwable.response?.mBody?.string()
            // The error body is parsed as a BaseResponse. A null body or a null parse result falls
            // back to the exception's own code and message.
            val base = if (body != null) Gson().fromJson<BaseResponse>(body, type) else null
            base ?: BaseResponse(throwable.code, throwable.errorMessage)
        } catch (ignored: Exception) {
            // A failure while parsing recurses with the new exception, so a malformed JSON body
            // ends up in the -4 branch below.
            errorToResponse(ignored)
        }

        is SocketTimeoutException -> {
            // Only English gets the timeout text. The uk and ru locales get their own text, and
            // any other language gets the generic technical-error message.
            val errorText = when (Locale.getDefault().language) {
                "en" -> "Server not respond. Please try again later"
                "uk", "ru" -> "Сервер не відповідає. Спробуйте пізніше"
                else -> "Technical error. Please try again later"
            }
            BaseResponse(-4, errorText)
        }

        is JsonSyntaxException, is JsonIOException -> {
            val errorText = when (Locale.getDefault().language) {
                "uk", "ru" -> "Технічна помилка. Спробуйте пізніше"
                else -> "Technical error. Please try again later"
            }
            BaseResponse(-4, errorText)
        }

        is UnknownHostException, is NoInternetException ->
            BaseResponse(-3, CoroutineLauncher.noInternetMessage())

        else -> BaseResponse(
            -2,
            throwable.message ?: when (Locale.getDefault().language) {
                "uk", "ru" -> "Виникла несподівана помилка("
                else -> "An unexpected error occurred("
            }
        )
    }
}

suspend fun parseResolutionsToFinesUi(
    context: Context,
    resolutionStore: ResolutionStore,
    resolutions: List<ResolutionResponse>?
): List<FineUi> {
    val list = mutableListOf<FineUi>()
    // Null or empty input returns an empty list without touching the database.
    if (resolutions.isNullOrEmpty()) return list

    val unPaidList = mutableListOf<FineUi>()
    val paidList = mutableListOf<FineUi>()
    var i = 0
    for (res in resolutions) {
        val id = res.id

        when {
            // A fine counts as paid when flagged or when payState is 1 or 5. Every other state is
            // treated as unpaid.
            res.isPaid || res.payState == 1 || res.payState == 5 -> {
                // paid fines already kept in the archive are skipped
                val archived = try {
                    // This local list shadows the result list and only serves to test whether any
                    // archive row exists.
                    val list = mutableListOf<ResolutionDB>()
                    val readableDatabase = DatabaseHelper(context).readableDatabase
                    val cursor = readableDatabase?.rawQuery("SELECT * FROM 'VFXFinesArchive' WHERE serverID=${res.id}", arrayOf())
                    cursor?.let {
                        while (cursor.moveToNext()) {
                            val rowId = cursor.getInt(cursor.getColumnIndex("id"))
                            val serverId = cursor.getInt(cursor.getColumnIndex("serverID"))
                            val plate = cursor.getString(cursor.getColumnIndex("vehicle_plate"))
                            // the document column is read but not kept
                            cursor.getString(cursor.getColumnIndex("document"))
                            list.add(ResolutionDB(rowId, serverId, plate ?: ""))
                        }
                        cursor.close()
                    }
                    readableDatabase?.close()

                    list.isNotEmpty()
                } catch (ex: Exception) {
                    Log.d("petro: db repo", ex.message?:"empty error")
                    // On a database error the fine is treated as not archived, so it still appears
                    // in the paid section.
                    false
                }
                if (!archived) {
                    paidList.add(FineUi(i, FineUi.ItemType.PAID_DATA, null, res, 4))
                }
            }

            else -> {
                //unpaid
                try {
                    // delete if has in db
                    val writableDatabase = DatabaseHelper(context).writableDatabase
                    // Any archive rows for an unpaid fine are removed. A failure here is only
                    // logged, and the fine is still listed.
                    writableDatabase?.delete("VFXFinesArchive",
                        "serverID=?", arrayOf(id.toString()))
                    writableDatabase?.close()
                } catch (ex: Exception) {
                    Log.d("petro: db repo", ex.message?:"empty error")
                }
                unPaidList.add(
                    FineUi(
                        i, FineUi.ItemType.NOT_PAID_DATA, null, res, 4
                    )
                )
            }
        }
        // The index advances for every resolution, including skipped archived ones, so item ids
        // can have gaps.
        i++
    }


    // For example, unpaid A, archived paid B and paid C give HEADER_NON_PAID, A(0), HEADER_SPLIT,
    // HEADER_PAID, C(2). The split header is added whenever unpaid rows exist, even if no paid
    // section follows.
    if (unPaidList.isNotEmpty()) {
        list.add(FineUi(0, FineUi.ItemType.HEADER_NON_PAID, null, null, 13))
        list.addAll(unPaidList)
        list.add(FineUi(0, FineUi.ItemType.HEADER_SPLIT, null, null, 13))
    }

    if (paidList.isNotEmpty()) {
        list.add(FineUi(0, FineUi.ItemType.HEADER_PAID, null, null, 13))
        list.addAll(paidList)
    }

    return list
}

/**
 * Arguments are passed by position, so their order must follow the PaymentClientPlategka and
 * Screen constructor parameters.
 */
fun ClientUi.toPaymentClient() =
    PaymentClientPlategka(
        Screen(
            screenHeight, screenWidth,
            colorDepth, dpr, availHeight, availWidth
        ),
        userAgent, language,
        browser, browserVersion,
        browserMajorVersion,
        mobile, os, plugins,
        timeZone, timeZoneOffset,
        osVersion, cookies,
        javaEnabled, flashVersion,
        source
    )

/**
 * A null error text becomes an empty string before sanitizing.
 */
fun BaseResponse.toProcessPaymentResponse() = ProcessPaymentResponse(
    code = resultCode,
    error = ArgumentUtils.sanitize(errorText ?: "")
)

/**
 * Only the result code and error text are carried over, and the first three fields are left null.
 */
fun BaseResponse.toResolutionsResponse() = ResolutionsResponse(
    null, null, null,
    resultCode,
    errorText ?: ""
)

fun ByteArray?.toMediaResponse(): MediaResponse {
    return MediaResponse(
        type = 1,
        url = ""
    ).apply {
        trName = "dummy_tr"
        // A null receiver yields an empty array rather than null.
        byteArray = this@toMediaResponse ?: ByteArray(0)
    }
}


/**
 * Every element, the last included, is followed by a space, so [a, b] gives "a b ". Null or empty
 * input gives an empty string.
 */
fun List<String>?.joinWithSpaces(): String {
    if (this == null) return ""
    val sb = StringBuilder()
    for (i in this) {
        sb.append(i)
        sb.append(" ")
    }
    return sb.toString()
}
