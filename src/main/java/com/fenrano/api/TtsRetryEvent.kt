package com.fenrano.api

/**
 * Posted when TTS init failed with a retryable code, so a subscriber can call init again.
 */
class TtsRetryEvent(val code: Int)
