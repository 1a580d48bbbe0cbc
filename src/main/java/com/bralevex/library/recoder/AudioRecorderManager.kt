/*
 * Wraps the trip recording: start and stop go to RecordingService and RecordManager, and
 * uploadHistoryRecorder sends every file in the recordings folder to the backend.
 */
package com.bralevex.library.recoder

import android.content.Context
import android.content.Intent
import android.app.Activity
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.record.RecordManager
import com.torsavio.RecordingService
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.base.BaseApplication
import okhttp3.MediaType
import okhttp3.RequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

/**
 * The trip recordings, one file per order ("<orderNo>.amr") in the recordings folder, made by
 * RecordingService while a trip runs. Those left from earlier trips go to the backend and are
 * deleted once it has them.
 */
object AudioRecorderManager : KoinComponent {

    /**
     * Resolved from Koin on first use.
     */
    private val lxApi by inject<LxApi>()

    fun recordDir(): File = File(BaseApplication.getAppContext().filesDir, "record")

    @JvmStatic
    fun uploadHistoryRecorder() {
        // listFiles gives null when the folder does not exist, so nothing happens; each file is
        // sent under its name without extension, e.g. A1.amr as A1, and is deleted only on
        // success, so a failed upload is tried again on the next call.
        recordDir().listFiles()?.forEach { file ->
            lxApi.uploadRecord(file.nameWithoutExtension, RequestBody.create(MediaType.get("audio/amr"), file))
                .exec(null, onSuccess = { file.delete() }, onHttpError = {}, onApiException = {})
        }
    }

    fun isRecording(orderNo: String?): Boolean = RecordManager.isRecording(orderNo)

    /** Starts recording the order's trip (RecordingService). */
    fun startRecordAudio(orderNo: String, activity: Activity) =
        RecordingService.Companion().startRecordingService(orderNo, activity)

    /** Stops recording the order's trip. */
    fun stopRecorder(orderNo: String, context: Context) {
        context.stopService(Intent(context, RecordingService::class.java))
        RecordManager.stopRecord(orderNo)
    }

    /**
     * A null order number becomes an empty string, and the app context is used, so no screen is
     * needed.
     */
    fun onStopRecordAudio(orderNo: String?) = stopRecorder(orderNo.orEmpty(), BaseApplication.getAppContext())
}
