/*
 * Builds absolute paths under the tts folder of filesDir. Neither method checks that the file
 * exists or creates the folder.
 */
package com.fenrano.api

import android.content.Context
import java.io.File

/**
 * Paths of the offline TTS model files in the app's files dir.
 */
class TtsModelFiles(private val context: Context) {

    fun getTextModelFile(): String = File(context.filesDir, "tts/text_model.dat").absolutePath

    fun getSpeechModelFile(): String = File(context.filesDir, "tts/speech_model.dat").absolutePath
}
