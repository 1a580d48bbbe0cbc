// Stand-in for the trip recorder (a device: the microphone and its AMR encoder, which can't be had
// here): recording an order writes its file, "<orderNo>.amr" in the recordings folder, an AMR header
// and then a silent frame a second until the recording stops; its observers hear each start and stop.
package com.bralevex.library.http.record

import android.os.Handler
import android.os.Looper
import com.bralevex.library.http.observer.RecordObserver
import com.bralevex.library.recoder.AudioRecorderManager
import java.io.File

object RecordManager {
    private val observers = LinkedHashSet<RecordObserver>()
    private val handler = Handler(Looper.getMainLooper())
    private var orderNo: String? = null

    fun addObserver(observer: RecordObserver) {
        observers.add(observer)
    }

    fun isRecording(orderNo: String?): Boolean = orderNo != null && orderNo == this.orderNo

    fun startRecord(orderNo: String?) {
        if (orderNo.isNullOrEmpty() || isRecording(orderNo)) return
        stopRecord(this.orderNo)
        this.orderNo = orderNo
        val file = File(AudioRecorderManager.recordDir().apply { mkdirs() }, "$orderNo.amr")
        if (!file.exists()) file.writeBytes("#!AMR\n".toByteArray())
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (isRecording(orderNo)) {
                    file.appendBytes(byteArrayOf(0x7c))
                    handler.postDelayed(this, 1000)
                }
            }
        }, 1000)
        observers.forEach { it.onRecordStarted(orderNo) }
    }

    fun stopRecord(orderNo: String?) {
        if (orderNo == null || !isRecording(orderNo)) return
        this.orderNo = null
        observers.forEach { it.onRecordStopped(orderNo) }
    }
}
