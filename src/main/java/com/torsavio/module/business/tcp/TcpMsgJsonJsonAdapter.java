/*
 * Converts TcpMsgJson to and from a JSON object with the keys id, confirm, type, body and time,
 * using value adapters taken from the Moshi instance in the constructor. Reading gathers each
 * value into a nullable local and rejects explicit nulls for confirm, type and time. It also
 * requires type and time to be present and takes a missing id, confirm or body from an instance
 * built by the masked constructor. Writing emits the five keys in a fixed order.
 */
package com.torsavio.module.business.tcp;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

/**
 * ClassName TcpMsgJsonJsonAdapter
 */
public final class TcpMsgJsonJsonAdapter extends JsonAdapter<TcpMsgJson> {
    /**
     * Index order 0 to 4 follows the names given to Options.of in the constructor; the cases in
     * fromJson depend on it.
     */
    public final JsonReader.Options options;

    /**
     * Shared by id and body, the two properties that may be null.
     */
    public final JsonAdapter<String> nullableStringAdapter;

    public final JsonAdapter<Boolean> booleanAdapter;

    public final JsonAdapter<Integer> intAdapter;

    public final JsonAdapter<Long> longAdapter;

    @Override
    public void toJson(JsonWriter writer, TcpMsgJson value) throws IOException {
        // A null top-level value is rejected before anything is written.
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("id");
        this.nullableStringAdapter.toJson(writer, value.getId());
        writer.name("confirm");
        this.booleanAdapter.toJson(writer, value.getConfirm());
        writer.name("type");
        this.intAdapter.toJson(writer, value.getType());
        writer.name("body");
        this.nullableStringAdapter.toJson(writer, value.getBody());
        writer.name("time");
        this.longAdapter.toJson(writer, value.getTime());
        writer.endObject();
    }

    @Override
    public TcpMsgJson fromJson(JsonReader reader) throws IOException {
        reader.beginObject();

        String id_ = null;
        Boolean confirm_ = null;
        // Records that the key appeared, so an explicit "id": null is told apart from a missing
        // id, although both end as a null id.
        boolean idSet = false;
        Integer type_ = null;
        String body_ = null;
        Long time_ = null;


        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown keys are skipped together with their values, so extra fields do not fail
                // the read.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    id_ = this.nullableStringAdapter.fromJson(reader);
                    idSet = true;
                    break;
                case 1:
                    confirm_ = this.booleanAdapter.fromJson(reader);
                    // The key may be missing, but an explicit JSON null is an error.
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
        reader.endObject();

        String id;
        boolean confirm;
        int type;
        String body;
        long time;
        // Value 3 sets bits 1 and 2, so the defaults instance gets a null id and confirm false.
        byte mask = 3;

        // type is checked before time, so when both are missing the error names type.
        if (type_ == null) {
            throw new JsonDataException("Required property 'type' missing at " + reader.getPath());
        } else {
            type = type_;
            if (time_ == null) {
                throw new JsonDataException("Required property 'time' missing at " + reader.getPath());
            }
            time = time_;
            // Example: {"type":2,"time":100} yields TcpMsgJson(null, false, 2, null, 100), with id
            // and confirm taken from this instance.
            TcpMsgJson defaults = new TcpMsgJson(null, false, type, body_, time, mask, null);

            if (idSet) {
                id = id_;
            } else {
                id = defaults.getId();
            }
            if (confirm_ != null) {
                confirm = confirm_;
            } else {
                confirm = defaults.getConfirm();
            }

            // The default body is body_ itself, so a missing body stays null.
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
        // Gives "GeneratedJsonAdapter(TcpMsgJson)".
        builder.append("GeneratedJsonAdapter").append("(").append("TcpMsgJson").append(")");
        return builder.toString();
    }

    /**
     * Each value adapter is requested once with an empty annotation set, and is then reused for
     * every read and write.
     */
    public TcpMsgJsonJsonAdapter(Moshi moshi) {
        JsonReader.Options selectOptions = JsonReader.Options.of("id", "confirm", "type", "body", "time");
        Intrinsics.checkNotNullExpressionValue(selectOptions, "JsonReader.Options.of(\"i\u2026, \"type\", \"body\", \"time\")");
        this.options = selectOptions;
        Set annotations = Collections.emptySet();
        JsonAdapter adapter = moshi.adapter(String.class, annotations, "id");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter<String?>(S\u2026ections.emptySet(), \"id\")");
        this.nullableStringAdapter = adapter;
        annotations = Collections.emptySet();
        // The primitive classes boolean, int and long are requested here, while the fields hold
        // the boxed adapter types.
        adapter = moshi.adapter(boolean.class, annotations, "confirm");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter<Boolean>(B\u2026ns.emptySet(), \"confirm\")");
        this.booleanAdapter = adapter;
        annotations = Collections.emptySet();
        adapter = moshi.adapter(int.class, annotations, "type");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter<Int>(Int::\u2026tions.emptySet(), \"type\")");
        this.intAdapter = adapter;
        annotations = Collections.emptySet();
        adapter = moshi.adapter(long.class, annotations, "time");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter<Long>(Long\u2026tions.emptySet(), \"time\")");
        this.longAdapter = adapter;
    }
}
