package com.bralevex.library.http.event

/** EventBus event: the driver closed a withdrawal's result. */
class WithdrawFinishEvent
