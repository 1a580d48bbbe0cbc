package com.bralevex.library.http.c6

/** EventBus event: the driver's bank card was unbound. */
class b
