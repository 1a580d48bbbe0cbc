/*
 * A node in SpeechControl's playback queue, linked through next and null at the tail. Higher
 * priority values play first (URGENT 5, NORMAL 3, LOW 1). State moves from IDLE to STARTED to
 * FINISHED, and only IDLE tasks are played.
 */
package com.torsavio.module.ttsmodule

class SpeechTask constructor(var message: String) {

    // 优先级
    var priority: Int = 0

    // 状态(默认为0，未播放，1：播放中，2：播放完毕)
    var state: Int = 0

    var next: SpeechTask? = null

    var scene: Scene? = null

    override fun toString(): String {
        return "Task{" +
                "priority=" + priority +
                ", state=" + state +
                ", message='" + message + '\''.toString() +
                ", scene='" + scene + '\''.toString() +
                '}'.toString()
    }

    companion object {

        const val STATE_IDLE = 0

        const val STATE_STARTED = 1

        const val STATE_FINISHED = 2

        const val PRIORITY_URGENT = 5

        const val PRIORITY_NORMAL = 3

        const val PRIORITY_LOW = 1
    }

}
