/*
 * Event payload carrying an optional integer code for TTS initialization errors.
 */
package com.torsavio.module.basecommon.entity.event

data class TTSInitErrorEvent(
    val code: Int?
)
