package com.torsavio.module.basecommon.utils.json;

import com.bralevex.library.http.b7.f;
import com.bralevex.library.http.b7.u;
import com.bralevex.library.http.z8.i;

import java.math.BigDecimal;

/**
 * Uses the plain string form, so scale survives a round trip: "1.50" stays 1.50, not 1.5.
 */
public final class BigDecimalAdapter {
    public static final BigDecimalAdapter INSTANCE = new BigDecimalAdapter();

    @u
    public final String toJson(BigDecimal value) {
        i.b(value, "value");
        String text = value.toString();
        i.a(text, "value.toString()");
        return text;
    }

    @f
    public final BigDecimal fromJson(String string) {
        i.b(string, "string");
        // Also accepts exponent forms such as "1E+3", which toString can produce.
        return new BigDecimal(string);
    }
}
