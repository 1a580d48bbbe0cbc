package com.bralevex.library.http.event

/** EventBus event: a bank card was bound to the driver. */
class BindCardSuccessEvent
