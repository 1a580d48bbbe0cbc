/*
 * Uploads files as one multipart request and routes the outcome to callbacks set for that call.
 * Each upload builds a ResultBuilder through the caller's lambda and stores it in map under a new
 * UUID. The success and failure lambdas passed to execute capture that key. They call
 * updateSuccess or updateFail, which run the stored action and then drop the entry. The shared
 * instance keeps that map across calls.
 */
package com.torsavio.module.basecommon.http.file

import android.app.Activity
import android.content.Context
import android.util.ArrayMap
import androidx.annotation.Keep
import com.torsavio.module.basecommon.entity.FileUploadEntity
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.extens.execute
import com.bralevex.library.http.g4.b
import com.bralevex.library.http.q4.a
import com.bralevex.library.http.util.VenusHttpFileUploadUtil
import java.io.File

@Keep
class FileUploadManager {

    @Keep
    companion object {

        val instance: FileUploadManager by lazy { FileUploadManager() }
    }

    /**
     * Pending callbacks keyed by a random id per request, so uploads started in the same
     * millisecond keep their own; each entry is removed after its first success or failure.
     */
    var map = HashMap<String, ResultBuilder>()

    /**
     * Runs the stored action before removing the entry, so a second report for the same key finds
     * nothing and does nothing.
     */
    private fun updateFail(key: String, error: VenusHttpError) {
        map[key]?.mFailAction?.invoke(error)
        map.remove(key)
    }

    private fun updateSuccess(key: String, fileUploadEntity: Array<FileUploadEntity>) {
        map[key]?.mSuccessAction?.invoke(fileUploadEntity)
        map.remove(key)
    }


    /**
     * The builder lambda runs before the request starts, so any onSuccess or onFail not set inside
     * it stays null and that outcome is skipped.
     */
    fun upload(context: Context, showDialog: Boolean, mode: FileMode, files: List<File>, resultBuilder: ResultBuilder.() -> Unit) {
        ResultBuilder().also {
            resultBuilder.invoke(it)
            val key = java.util.UUID.randomUUID().toString()
            map[key] = it
            // A dialog is made only when showDialog is true and context is an Activity; otherwise
            // null goes to execute.
            val dialog = if (showDialog && context is Activity) {
                a.a(context, null)
            } else null
            // The form fields set source to "1" and type to mode.mode as text.
            execute(b.c.a().a().a(VenusHttpFileUploadUtil.filesToMultipartBody(context, files, ArrayMap<String, String>().also {
                it["source"] = "1"
                it["type"] = mode.mode.toString()
            })), dialog, { fileUploadEntity ->
                fileUploadEntity?.apply {
                    updateSuccess(key, this)
                } ?: updateFail(key, VenusHttpError(-1, "", null))
            }, {
                updateFail(key, it)
            })
        }
    }

    /**
     * Wraps the file in a one-element list so both overloads share the same key and callback
     * handling.
     */
    fun upload(context: Context, showDialog: Boolean, mode: FileMode, file: File, resultBuilder: ResultBuilder.() -> Unit) =
            upload(context, showDialog, mode, ArrayList<File>().also {
                it.add(file)
            }, resultBuilder)


    @Keep
    inner class ResultBuilder {

        var mSuccessAction: ((Array<FileUploadEntity>) -> Unit)? = null
        var mFailAction: ((VenusHttpError) -> Unit)? = null

        fun onSuccess(action: (Array<FileUploadEntity>) -> Unit) {
            mSuccessAction = action
        }

        fun onFail(action: (VenusHttpError) -> Unit) {
            mFailAction = action
        }
    }
}
