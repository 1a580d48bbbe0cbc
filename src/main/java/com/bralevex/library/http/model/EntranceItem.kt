package com.bralevex.library.http.model

/** An entrance of the personal centre: icon, name, and the route (protocol) it opens with its extras. */
data class EntranceItem<T>(val icon: T?, val name: String?, val protocol: String?, val extra: Map<String, Any?>? = null)
