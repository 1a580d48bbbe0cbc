/*
 * A cancel reason; selected is transient, so serialisers that honour transient skip it.
 */
package com.bralevex.library.http.bean

/** A cancel reason offered by the server: type 0 sends content, type 1 asks the driver to type one. */
data class CancelReason(var type: Int?, var content: String?) {
    @Transient
    var selected: Boolean = false
}
