/*
 * Moshi adapter that writes a BigDecimal as its toString text and reads it back with the
 * BigDecimal string constructor, keeping every digit exact instead of passing through a double.
 */
package com.torsavio.module.basecommon.utils.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.math.BigDecimal;

public final class BigDecimalAdapter {
    public static final BigDecimalAdapter INSTANCE = new BigDecimalAdapter();

    @ToJson
    public final String toJson(BigDecimal value) {
        return value.toString();
    }

    @FromJson
    public final BigDecimal fromJson(String string) {
        return new BigDecimal(string);
    }
}
