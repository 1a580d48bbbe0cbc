/*
 * Stores crash reports as UTF-8 text files in a crash folder under the app's external cache, and
 * later drains them. saveCrashToFile writes one file per call, named by server time and headed by
 * device and version lines. uploadCrash waits five seconds, tied to a lifecycle, then reads and
 * deletes every file through readFromFile.
 */
package com.bralevex.library.baselibrary.crash

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.base.BaseApplication
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.http.util.VenusTimeManager
import io.reactivex.Single
import java.io.File
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

object CrashUtil {

    const val CRASH_DIR = "crash"

    var canUpload=true
    /**
     * 读取崩溃信息
     */
    private fun readFromFile(context: Context): ArrayList<String>? {
        // This path must match the one in saveCrashToFile; the !! throws when externalCacheDir is
        // null, for example when external storage is unavailable.
        val parent =
            context.externalCacheDir!!.absolutePath + File.separator + CRASH_DIR + File.separator

        val file = File(parent)

        if (!file.exists()) {
            return null
        }

        file.listFiles()?.let { files ->
            val logList = arrayListOf<String>()
            // Each file is deleted right after it is read, so a report is returned at most once; a
            // read that throws leaves its file in place.
            files.map {
                logList.add(it.readText(StandardCharsets.UTF_8))
                it.delete()
            }
            return logList
        }
        return null
    }

    /**
     * 保存崩溃日志到文件
     */
    fun saveCrashToFile(context: Context, message: String) {
        // Names have one-second resolution, so two crashes in the same second share a name, and
        // writeText overwrites the earlier report.
        val fileName = SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss",
            Locale.getDefault()
        ).format(VenusTimeManager.INSTANCE.getServerTime())

        val parent =
            context.externalCacheDir!!.absolutePath + File.separator + CRASH_DIR + File.separator

        val file = File(parent)

        if (!file.exists()) {
            file.mkdirs()
        }

        val targetFile = File(file,fileName)


        val text = StringBuilder()
        text.apply {
            append(fileName)
            append("\n")
            append(ParamConfig.brand)
            append("\n")
            append(ParamConfig.model)
            append("\n")
            append(ParamConfig.phoneRelease)
            append("\n")
            append(ParamConfig.deviceId)
            append("\n")
            append(ParamConfig.versionName)
            append("\n")
            append(ParamConfig.versionCode)
            append("\n")
            // The uid line is added only for a non-empty uid, so the header has seven or eight
            // lines before the trace.
            if(UserCacheModel.getInstance().getUser().uid.isNotEmpty()){
                append(UserCacheModel.getInstance().getUser().uid)
                append("\n")
            }
            append(message)
        }
        targetFile.writeText(text.toString(),StandardCharsets.UTF_8)


    }
    /**
     *  延迟5秒之后
     *  读取崩溃日志
     */
    fun uploadCrash(lifecycleOwner: LifecycleOwner){
        // Binding to ON_DESTROY drops the delayed read if the owner is destroyed first; errors,
        // including failed file reads, reach the empty handler.
        Single.just(1).delay(5,TimeUnit.SECONDS)
            .bindLifecycle(lifecycleOwner,Lifecycle.Event.ON_DESTROY)
            .subscribe({
                readFromFile(
                    BaseApplication.appContext)?.let {
                    it.forEach {
                        //todo 目前是获取到崩溃数据直接丢弃，自己实现的话，请根据项目情况提交日志
                    }
                }
            },{
                //异常错误不需要上报
            })

    }
}
