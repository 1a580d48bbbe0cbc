/*
 * Turns the map into a JSON object string and sends it as a UTF-8 JSON request body.
 */
package com.bralevex.library.baselibrary.http

import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Request bodies: a map of parameters as a JSON object.
 */
object RequestUtil {
    @JvmStatic
    fun create(params: Map<String, Any?>): RequestBody =
        RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSONObject(params).toString())
}
