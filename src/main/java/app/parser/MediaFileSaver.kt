package app.parser

import android.content.Context
import android.os.Environment
import com.daltedor.domain.models.payment.ProcessPaymentResponse
import java.io.File

/**
 * Process-wide state of the screens that open one another, and the receipt file writer.
 */
object MediaFileSaver {
    @JvmField var isLoading = false
    @JvmField var hasPermission = false
    @JvmField var isDownloading = false
    @JvmField var isVisible = false
    @JvmField var isReady = false
    @JvmField var isCanceled = false
    @JvmField var forceRefresh = false
    @JvmField var isCameraOpen = false
    @JvmField var isScanProcess = false
    @JvmField var isPriceFetch = false

    /** Index of the media item shown in the viewer. */
    @JvmField var retryCount = 0

    /** Keys "TempReceipt" (MediaResponse) and "TempEndPayment" (ProcessPaymentResponse). */
    @JvmField val sessionData: MutableMap<String, Any?> = HashMap()

    @JvmStatic
    fun saveTempPayment(paymentResponse: ProcessPaymentResponse?) {
        sessionData["TempEndPayment"] = paymentResponse
    }

    /** Writes the PNG into the app's pictures folder, which the file provider serves; null on failure. */
    @JvmStatic
    fun saveImageToPictures(context: Context, bytes: ByteArray, name: String?): File? = try {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        dir.mkdirs()
        File(dir, "$name.png").apply { writeBytes(bytes) }
    } catch (e: Exception) {
        null
    }
}

/** The viewer's current item: the same value as [MediaFileSaver.retryCount]. */
object MediaState {
    var currentPosition: Int
        get() = MediaFileSaver.retryCount
        set(value) {
            MediaFileSaver.retryCount = value
        }
}
