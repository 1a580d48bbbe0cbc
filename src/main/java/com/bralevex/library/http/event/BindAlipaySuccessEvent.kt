package com.bralevex.library.http.event

/** EventBus event: an Alipay account was bound to the driver. */
class BindAlipaySuccessEvent
