package com.bralevex.library.http.event

/** EventBus event: the driver's bank card was unbound. */
class UnbindCardSuccessEvent
