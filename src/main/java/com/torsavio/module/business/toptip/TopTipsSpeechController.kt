/*
 * A single eagerly created instance that callers release. It holds no state, so every call to
 * release leaves nothing changed.
 */
package com.torsavio.module.business.toptip

/**
 * The speech of the tips shown on top of the screen. The tips speak through SpeechManager, which
 * the main screen stops and releases itself, so there is nothing of its own to release here.
 */
class TopTipsSpeechController private constructor() {

    fun release() {
    }

    companion object {
        private val instance = TopTipsSpeechController()

        @JvmStatic
        fun getInstance(): TopTipsSpeechController = instance
    }
}
