/*
 * Schedules text-to-speech as a singly linked queue of SpeechTask nodes headed by currentTask,
 * kept in descending priority. Text enters through onSceneEvent, and long text is first split into
 * segments. enqueueTask either replaces the head or inserts by priority, and playTask skips
 * idle-state or barred tasks before handing the message to the shared SpeechSynthesizer.
 * onSpeechFinish advances the head and plays it, so the queue drains itself. Barriers are keyed by
 * Scene.value and block tasks from those scenes.
 */
package com.torsavio.module.ttsmodule

import com.baidu.tts.client.SpeechSynthesizer
import com.bralevex.library.log.LogUtil

/**
 * Built only through create(). Every instance drives the same SpeechSynthesizer.getInstance().
 */
class SpeechControl private constructor() : TtsPlaybackCallback {

    // 正在播放中
    @Volatile
    private var speaking: Boolean = false

    // 当前节点
    private var currentTask: SpeechTask? = null

    // 语音合成器
    private val synthesizer: SpeechSynthesizer by lazy { SpeechSynthesizer.getInstance() }

    private val tag = "SpeechControl"

    /**
     * Scenes whose tasks must not play, keyed by Scene.value. playTask and checkBarrier consult
     * this map.
     */
    private val barriers = HashMap<Int, Scene>()


    override fun onError(id: String?, message: String?, code: Int) {
        LogUtil.e(tag, "onSpeechError：$message")
    }

    override fun onPause() {
        LogUtil.i(tag, "onPause")
    }

    override fun onResume() {
        LogUtil.i(tag, "onResume")
    }

    /**
     * Advancing to next and calling playTask here is what chains queued tasks without any outside
     * call.
     */
    override fun onSpeechFinish(id: String?) {
        speaking = false
        currentTask?.state = SpeechTask.STATE_FINISHED
        LogUtil.i(tag, "onSpeechFinish : task = $currentTask")
        currentTask = currentTask?.next
        playTask(currentTask)
    }

    override fun onSpeechStart(id: String?) {
        currentTask?.state = SpeechTask.STATE_STARTED
        LogUtil.i(tag, "onSpeechStart: task = $currentTask")
    }

    /**
     * Dropping the head discards the whole queue. Unlike clearAll, the barriers are kept.
     */
    override fun onStop() {
        LogUtil.i(tag, "onStop")
        currentTask = null
        speaking = false
    }

    override fun onFinish() {
        clearAll()
    }

    override fun onSceneEvent(message: String?, priority: Int, scene: Scene) {
        message?.apply {
            // Example: a 120-character text is split, while one of 50 characters or fewer becomes
            // a single task.
            if(message.length > MAX_SEGMENT_LENGTH) {
                //限制每次语音的长度
                splitAndEnqueue(message, priority)
            }else {
                val task = SpeechTask(message)
                task.state = SpeechTask.STATE_IDLE
                task.priority = priority
                task.scene = scene
                enqueueTask(task)
                LogUtil.i(tag, "onSpeechCreate：$task")
            }
        }
    }

    private fun splitAndEnqueue(message: String, priority: Int) {
        val tmpList = ArrayList<String>()
        if(message.length > MAX_SEGMENT_LENGTH) {
            // 按标点分割
            if(message.contains("。") || message.contains("，")) {
                // Splits on the full-width full stop or comma. Pieces longer than 50 characters
                // are enqueued as they are, and empty pieces, such as after a trailing 。, are
                // dropped below.
                val segments = message.split(Regex("[。，]"))
                tmpList.addAll(segments)
            }else {
                //按长度分割
                val i = message.length / MAX_SEGMENT_LENGTH
                // Example: a length of 120 gives i = 2, so the pieces are 0..50, 50..100 and
                // substring(100), which has 20 characters. A length of 100 leaves an empty last
                // piece, which is skipped.
                for (j in 0..i) {
                    if(j == i) {
                        tmpList.add(message.substring(j * MAX_SEGMENT_LENGTH))
                    }else{
                        tmpList.add(message.substring(j * MAX_SEGMENT_LENGTH, (j + 1) * MAX_SEGMENT_LENGTH))
                    }
                }
            }
        }else {
            tmpList.add(message)
        }
        // Holds the instance monitor across the whole batch of enqueues.
        synchronized(this) {
            tmpList.forEachIndexed { index, s ->
                if(s.isNotEmpty()) {
                    val task = SpeechTask(s)
                    task.state = SpeechTask.STATE_IDLE
                    if(priority == SpeechTask.PRIORITY_URGENT) {
                        // Only the first segment stays urgent. An urgent enqueue resets the queue
                        // to itself, so each urgent segment would discard the one before. The rest
                        // go in at NORMAL behind it.
                        task.priority = if (index == 0) priority else SpeechTask.PRIORITY_NORMAL
                    }else {
                        task.priority = priority
                    }
                    LogUtil.i(tag, "onSpeechCreate-$index ：$task")
                    enqueueTask(task)
                }
            }
        }
    }

    /**
     * 设置播放任务
     */
    private fun enqueueTask(task: SpeechTask?) {
        if(task == null) {
            return
        }
        task.apply {
            // An empty queue or an urgent task makes this task the sole head, drops every queued
            // task, and playTask stops the current speech.
            if(currentTask == null || priority == SpeechTask.PRIORITY_URGENT) {
                currentTask = this
                currentTask?.next = null
                playTask(currentTask)
                return
            }
        }
        //去重
        if(task.message == currentTask?.message) {
            return
        }
        // A higher priority than the head replaces the head and drops the queue. Example: LOW (1)
        // is playing and NORMAL (3) arrives. speaking = false makes the call below start it.
        if(task.priority > currentTask!!.priority) {
            speaking = false
            currentTask = task
            currentTask?.next = null
        }else {
            var lastTask = currentTask!!
            var nextTask = currentTask!!.next
            // The new task goes after the last node of equal or higher priority, so equal
            // priorities keep arrival order. Example: 3→3→1 plus a new 3 becomes 3→3→3→1. The head
            // is never displaced here.
            while (nextTask != null && task.priority <= nextTask.priority){
                lastTask = nextTask
                nextTask = nextTask.next
            }
            task.next = nextTask
            lastTask.next = task
        }
        onTaskChanged(currentTask)
        // While the head is already speaking, the insert does not interrupt it.
        if(!speaking) {
            playTask(currentTask)
        }
    }

    /**
     * 播放任务，状态异常或场景被屏蔽时跳到下一个任务
     */
    private fun playTask(task: SpeechTask?) {
        if(task == null){
            return
        }
        speaking = true
        // Stops any ongoing speech before deciding, so calling this always cuts off the current
        // utterance.
        synthesizer.stop()
        // A task that has already started or finished is skipped by advancing to next recursively.
        // Recursion depth equals the number of tasks skipped.
        if(task.state != SpeechTask.STATE_IDLE) {
            LogUtil.e(tag, "Speech State Error")
            speaking = false
            currentTask = task.next
            playTask(currentTask)
            return
        }
        val scene = task.scene
        // A task whose scene is barred is skipped the same way.
        if(scene != null && barriers.containsKey(scene.value)) {
            LogUtil.e(tag, "Speech State Error")
            speaking = false
            currentTask = task.next
            playTask(currentTask)
            return
        }
        // speaking stays true until onSpeechFinish or onStop resets it.
        synthesizer.speak(task.message)
    }

    private fun onTaskChanged(task: SpeechTask?) {
    }

    /**
     * 清空所有
     */
    private fun clearAll() {
        // Also clears the barriers, so this is a full reset.
        synthesizer.stop()
        currentTask = null
        speaking = false
        barriers.clear()
    }

    /**
     * 添加场景屏蔽
     */
    fun addBarrier(scene: Scene) {
        // Re-adding the same scene value overwrites the entry. checkBarrier then cuts off the head
        // if its scene is now barred.
        barriers[scene.value] = scene
        LogUtil.d(tag,"mBarrier:$barriers")
        checkBarrier()
    }

    /**
     * 拦截场景——判断当前正在播放语言是否在屏蔽场景中，如果是则立即停止
     */
    private fun checkBarrier() {
        currentTask?.apply {
            this.scene?.apply {
                if(barriers.containsKey(value)) {
                    synthesizer.stop()
                    speaking = false
                    currentTask = currentTask?.next
                    playTask(currentTask)
                }
            }
        }
    }

    /**
     * 清除场景屏蔽
     */
    fun removeBarrier(scene: Scene) {
        // Tasks skipped while the barrier was in place were already removed from the queue and do
        // not come back.
        barriers[scene.value]?.apply {
            barriers.remove(scene.value)
        }
        LogUtil.d(tag,"mBarrier:$barriers")
    }

    companion object {
        // 单次限制最多50个字符
        private const val MAX_SEGMENT_LENGTH = 50

        /**
         * Each call returns a new instance with its own empty queue and barriers.
         */
        fun create(): SpeechControl {
            return SpeechControl()
        }
    }
}
