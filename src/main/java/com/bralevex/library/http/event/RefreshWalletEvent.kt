package com.bralevex.library.http.event

/** EventBus event: the wallet changed, the wallet screen reloads the account. */
class RefreshWalletEvent
