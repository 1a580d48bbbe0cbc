/*
 * Keep the values unique: scenes sharing a number would share one barrier.
 */
package com.torsavio.module.ttsmodule

/**
 * Where a spoken message comes from. SpeechControl keys its barriers by value, so a barred scene's
 * messages are skipped.
 */
enum class Scene(val value: Int) {
    Navigation(1),
    Application(2),
    Push(3)
}
