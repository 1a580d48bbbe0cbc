package com.torsavio.module.business.tcp;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.bralevex.library.http.b7.h;
import com.bralevex.library.http.b7.p;
import com.bralevex.library.http.b7.s;
import com.bralevex.library.http.l8.b0;
import com.bralevex.library.http.z8.f;
import com.bralevex.library.http.z8.i;

import java.io.IOException;
import java.util.Set;

/**
 * ClassName TcpMsgJsonJsonAdapter
 */
public final class TcpMsgJsonJsonAdapter extends h<TcpMsgJson> {
    /**
     * The name order id, confirm, type, body, time must match cases 0–4 in fromJson. Change both
     * together.
     */
    public final JsonReader.a options;

    public final h<String> nullableStringAdapter;

    public final h<Boolean> booleanAdapter;

    public final h<Integer> intAdapter;

    public final h<Long> longAdapter;

    @Override
    public void toJson(p writer, TcpMsgJson value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.b();
        writer.e("id");
        this.nullableStringAdapter.toJson(writer, value.getId());
        writer.e("confirm");
        this.booleanAdapter.toJson(writer, value.getConfirm());
        writer.e("type");
        this.intAdapter.toJson(writer, value.getType());
        writer.e("body");
        this.nullableStringAdapter.toJson(writer, value.getBody());
        writer.e("time");
        this.longAdapter.toJson(writer, value.getTime());
        writer.r();
    }

    @Override
    public TcpMsgJson fromJson(JsonReader reader) throws IOException {
        reader.b();

        String id_ = null;
        Boolean confirm_ = null;
        // Records that the "id" key was present, so an explicit null id is kept as read.
        boolean type_confirm_ = false;
        Integer type_ = null;
        String body_ = null;
        Long time_ = null;


        while (reader.s()) {
            switch (reader.a(this.options)) {
                // -1 means the name matched none of the options. That entry is passed over and
                // reading continues.
                case -1:
                    reader.C();
                    reader.D();
                    break;
                case 0:
                    id_ = this.nullableStringAdapter.fromJson(reader);
                    type_confirm_ = true;
                    break;
                case 1:
                    confirm_ = this.booleanAdapter.fromJson(reader);
                    // confirm, type and time reject an explicit JSON null, while id and body
                    // accept one.
                    if (confirm_ == null) {
                        throw new JsonDataException("Non-null value 'confirm' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    type_ = this.intAdapter.fromJson(reader);
                    if (type_ == null) {
                        throw new JsonDataException("Non-null value 'type' was null at " + reader.getPath());
                    }
                    break;
                case 3:
                    body_ = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 4:
                    time_ = this.longAdapter.fromJson(reader);
                    if (time_ == null) {
                        throw new JsonDataException("Non-null value 'time' was null at " + reader.getPath());
                    }
                    break;
                default:
            }
        }
        reader.q();

        String id;
        boolean confirm;
        int type;
        String body;
        long time;
        // Bits 1 and 2 make the defaults constructor supply null for id and false for confirm.
        byte mask1 = 3;

        // A missing type or time fails. A missing confirm becomes false, and a missing id or body
        // becomes null.
        if (type_ == null) {
            throw new JsonDataException("Required property 'type' missing at " + reader.getPath());
        } else {
            type = type_;
            if (time_ == null) {
                throw new JsonDataException("Required property 'time' missing at " + reader.getPath());
            }
            time = time_;
            // Used only as the source of fallback values. The result is always a fresh instance
            // built below.
            TcpMsgJson defaults = new TcpMsgJson((String) null, false, type, body_, time, mask1, (f) null);

            if (type_confirm_) {
                id = id_;
            } else {
                id = defaults.getId();
            }
            if (confirm_ != null) {
                confirm = confirm_;
            } else {
                confirm = defaults.getConfirm();
            }

            if (body_ != null) {
                body = body_;
            } else {
                body = defaults.getBody();
            }

            return new TcpMsgJson(id, confirm, type, body, time);

        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Always yields "GeneratedJsonAdapter(TcpMsgJson)".
        builder.append("GeneratedJsonAdapter").append("(").append("TcpMsgJson").append(")");
        return builder.toString();
    }

    /**
     * There is one adapter per field type. nullableStringAdapter serves both id and body.
     */
    public TcpMsgJsonJsonAdapter(s moshi) {
        super();
        JsonReader.a selectOptions = JsonReader.a.a("id", "confirm", "type", "body", "time");
        i.a(selectOptions, "JsonReader.Options.of(\"i\u2026, \"type\", \"body\", \"time\")");
        this.options = selectOptions;
        Set annotations = b0.a();
        h adapter = moshi.a(String.class, annotations, "id");
        i.a(adapter, "moshi.adapter<String?>(S\u2026ections.emptySet(), \"id\")");
        this.nullableStringAdapter = (h) adapter;
        annotations = b0.a();
        adapter = moshi.a(boolean.class, annotations, "confirm");
        i.a(adapter, "moshi.adapter<Boolean>(B\u2026ns.emptySet(), \"confirm\")");
        this.booleanAdapter = (h) adapter;
        annotations = b0.a();
        adapter = moshi.a(int.class, annotations, "type");
        i.a(adapter, "moshi.adapter<Int>(Int::\u2026tions.emptySet(), \"type\")");
        this.intAdapter = (h) adapter;
        annotations = b0.a();
        adapter = moshi.a(long.class, annotations, "time");
        i.a(adapter, "moshi.adapter<Long>(Long\u2026tions.emptySet(), \"time\")");
        this.longAdapter = (h) adapter;
    }
}
