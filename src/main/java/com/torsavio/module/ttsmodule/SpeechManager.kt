/*
 * The process-wide entry point for offline speech. init configures the shared SpeechSynthesizer
 * with build-info credentials, voice parameters and model files, and connects its listener to a
 * new SpeechControl through TtsSpeechListenerAdapter. speak, pause, resume, stop and the barrier
 * calls forward to that control and synthesizer, and do nothing while they are null: before init,
 * or after a release that returned 0. When initTts returns a code inside
 * ErrorCodeRange(ERROR_CODE_MIN, ERROR_CODE_MAX), a TtsRetryEvent is posted, at most
 * MAX_RETRY_COUNT times.
 */
package com.torsavio.module.ttsmodule

import android.annotation.SuppressLint
import android.content.Context
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.TtsMode
import com.fenrano.api.ErrorCodeRange
import com.fenrano.api.TtsModelFiles
import com.fenrano.api.TtsRetryEvent
import com.torsavio.module.basecommon.config.Property
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.utils.BuglyUtil
import com.bralevex.library.log.LogUtil

/**
 * The object keeps the synthesizer, which was given a Context, in a static field for the whole
 * process.
 */
@SuppressLint("StaticFieldLeak")
object SpeechManager {

    /**
     * Never reset, so the retry limit counts across every init call in the process.
     */
    private var retryCount = 0

    private const val MAX_RETRY_COUNT = 5

    private const val ERROR_CODE_MIN = -117

    private const val ERROR_CODE_MAX = -100

    private var synthesizer: SpeechSynthesizer? = null

    private var control: SpeechControl? = null

    private var TAG = "SpeechManager"

    private val ttsMode: TtsMode = TtsMode.OFFLINE

    /**
     * Any exception is reported through BuglyUtil and swallowed, which can leave the fields partly
     * set.
     */
    fun init(context: Context) {
        try {
            synthesizer = SpeechSynthesizer.getInstance()
            synthesizer?.setContext(context)
            // Each init creates a fresh SpeechControl, replacing the previous one together with
            // its queue and barriers.
            control = SpeechControl.create()
            // 设置语音合成器的监听器
            synthesizer?.setSpeechSynthesizerListener(TtsSpeechListenerAdapter(control))
            // 设置开发者信息
            synthesizer?.setAppId(BuildInfoCacheModel.getInstance().getBuildInfo(Property.SDK.TTS_APP_ID))
            synthesizer?.setApiKey(BuildInfoCacheModel.getInstance().getBuildInfo(Property.SDK.TTS_APP_KEY),
                BuildInfoCacheModel.getInstance().getBuildInfo(Property.SDK.TTS_APP_SECRET))
            synthesizer?.setParam(SpeechSynthesizer.PARAM_AUTH_SN, BuildInfoCacheModel.getInstance().getBuildInfo(Property.SDK.TTS_SN))
            // 设置合成参数
            synthesizer?.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0")
            synthesizer?.setParam(SpeechSynthesizer.PARAM_VOLUME, "9")
            synthesizer?.setParam(SpeechSynthesizer.PARAM_SPEED, "5")
            synthesizer?.setParam(SpeechSynthesizer.PARAM_PITCH, "5")
            // 设置合成参数----离线模式
            val modelFiles = TtsModelFiles(context)
            val textModel = modelFiles.getTextModelFile()
            synthesizer?.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, textModel)
            val speechModel = modelFiles.getSpeechModelFile()
            synthesizer?.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, speechModel)
            // 混合合成设置模式
            synthesizer?.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE)
            val code = synthesizer?.initTts(ttsMode)
            LogUtil.e(TAG, "initTts code:$code")
            //补充确认初始化失败
            val errorCodeRange = ErrorCodeRange(ERROR_CODE_MIN, ERROR_CODE_MAX)
            // Only posts the event; this object does not rerun init itself.
            if (code != null && errorCodeRange.contains(code) && retryCount < MAX_RETRY_COUNT) {
                org.greenrobot.eventbus.EventBus.getDefault().post(TtsRetryEvent(code))
                retryCount ++
                LogUtil.e(TAG,"Retry tts connect ："+retryCount)
            }
        }catch (e : Exception){
            BuglyUtil.postCatchedException(e)
        }
    }

    /**
     * Only a release code of 0 tears down the control and synthesizer. Any other code keeps both
     * usable.
     */
    fun release() {
        val code = synthesizer?.release()
        if(code != null && code == 0) {
            control?.onFinish()
            control = null
            synthesizer = null
        }
        LogUtil.e(TAG, "releaseTts code:$code")
    }

    fun pause() {
        control?.onPause()
        synthesizer?.pause()
    }

    fun resume() {
        control?.onResume()
        synthesizer?.resume()
    }

    /**
     * The control drops its queue first, then the synthesizer stops.
     */
    fun stop() {
        control?.onStop()
        synthesizer?.stop()
    }

    fun addBarrier(scene: Scene) {
        control?.addBarrier(scene)
    }

    fun removeBarrier(scene: Scene) {
        control?.removeBarrier(scene)
    }

    @JvmOverloads
    fun speak(text: String, scene: Scene, priority: Int = SpeechTask.PRIORITY_LOW) {
        LogUtil.i(TAG, text)
        control?.onSceneEvent(text, priority, scene)
    }

    /**
     * Goes straight to the synthesizer, bypassing the queue, priorities and barriers.
     */
    fun synthesize(text : String) {
        synthesizer?.synthesize(text)
    }
}
