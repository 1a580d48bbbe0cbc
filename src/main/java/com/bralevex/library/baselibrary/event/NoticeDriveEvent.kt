package com.bralevex.library.baselibrary.event

/** Something outside the main screen asks it to refresh the driver's work (restart it). */
class NoticeDriveEvent
