package com.torsavio.module.basecommon.event

/** Asks the main screen to go online (START, START_DIRECTLY without the protocol check), offline (STOP) or to look for a trip in progress (QUERY). */
data class MainAction(val action: Action) {
    enum class Action { ACTION_START, ACTION_STOP, ACTION_QUERY, ACTION_START_DIRECTLY }
}

/** The push service registered this device under clientId. */
data class GetuiClientIdEvent(val clientId: String?)

/** Today's summary on the main screen is out of date. */
class HomePageDataEvent

/** A system message arrived: the message list is out of date. */
class SystemMsgEvent

/** The count of unread messages changed. */
class UnReadMsgUpdateEvent

/** The main screen is handling the cancellation of the current order (reason, cancel type). */
data class OrderCancelledProcessingEvent(val orderNo: String, val reason: String?, val type: Int)

/** In-app navigation was left: the trip screen reloads its order. */
class ExitNavigationEvent

/** The route planned to the next stop: its length in metres and its driving time. */
data class RouteInfoEvent(val distance: Double, val duration: Int)

/** What navigation has left to drive: metres and seconds. */
data class NavLeftInfoEvent(val distance: Int, val time: Int)
