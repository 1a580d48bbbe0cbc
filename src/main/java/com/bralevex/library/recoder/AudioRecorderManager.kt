package com.bralevex.library.recoder

import com.bralevex.library.http.ext.exec
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.base.BaseApplication
import okhttp3.MediaType
import okhttp3.RequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

/**
 * The trip recordings, one file per order ("<orderNo>.amr") in the recordings folder. Those left
 * from earlier trips go to the backend and are deleted once it has them.
 */
object AudioRecorderManager : KoinComponent {

    private val lxApi by inject<LxApi>()

    fun recordDir(): File = File(BaseApplication.getAppContext().filesDir, "record")

    @JvmStatic
    fun uploadHistoryRecorder() {
        recordDir().listFiles()?.forEach { file ->
            lxApi.uploadRecord(file.nameWithoutExtension, RequestBody.create(MediaType.get("audio/amr"), file))
                .exec(null, onSuccess = { file.delete() }, onHttpError = {}, onApiException = {})
        }
    }

    /** Stops recording the order's trip; the trip screen's recording service (branch trip) does the recording. */
    fun stopRecorder(orderNo: String, context: android.content.Context) {}
}
