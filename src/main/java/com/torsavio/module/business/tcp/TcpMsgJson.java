/*
 * Holds one message with an id, a confirm flag, a type, a body and a time, exposed through getters
 * and setters. @JsonClass(generateAdapter = true) pairs it with TcpMsgJsonJsonAdapter, which reads
 * and writes these five properties and uses the masked constructor to fill in defaults.
 */
package com.torsavio.module.business.tcp;

import com.squareup.moshi.JsonClass;
import kotlin.jvm.internal.DefaultConstructorMarker;

@JsonClass(generateAdapter = true)
public final class TcpMsgJson {
    public TcpMsgJson(String id, boolean confirm, int type, String body, long time) {
        this.id = id;
        this.confirm = confirm;
        this.type = type;
        this.body = body;
        this.time = time;
    }

    public String id;// 消息id
    public boolean confirm;

    public int type;// 消息类型
    public String body;// 内容
    public long time;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final boolean getConfirm() {
        return confirm;
    }

    public final void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /**
     * Uses null for id when bit 1 of the mask is set and false for confirm when bit 2 is set.
     */
    public TcpMsgJson(String id, boolean confirm, int type, String body, long time, int mask, DefaultConstructorMarker marker) {
        // Example: mask 3 gives a null id and confirm false, mask 1 nulls only the id, and mask 0
        // keeps both; the marker is not used.
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? false : confirm, type, body, time);
    }
}
