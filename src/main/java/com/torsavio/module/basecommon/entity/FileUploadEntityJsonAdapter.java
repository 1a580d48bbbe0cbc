package com.torsavio.module.basecommon.entity;

import com.squareup.moshi.JsonReader;
import com.bralevex.library.http.b7.h;
import com.bralevex.library.http.b7.p;
import com.bralevex.library.http.b7.s;
import com.bralevex.library.http.l8.b0;
import com.bralevex.library.http.z8.i;

import java.io.IOException;

/**
 * Reads and writes FileUploadEntity. All five fields are nullable, so no value here is rejected
 * for being JSON null.
 */
public final class FileUploadEntityJsonAdapter extends h<FileUploadEntity> {

  public final JsonReader.a options;

  // ==== nullable string adapter ====
  public final h<String> nullableStringAdapter;

  // ==== nullable boolean adapter ====
  public final h<Boolean> nullableBooleanAdapter;

  public FileUploadEntityJsonAdapter(s moshi) {
    super();
    i.b(moshi, "moshi");
    // ==== 初始化 fileds options ====
    JsonReader.a options = JsonReader.a.a("key", "validUrl",
        "description", "fileName", "success");
    i.a(options, "JsonReader.Options.of(\"k…\", \"fileName\", \"success\")");
    // A name's position in this list is its case number in fromJson: key 0, validUrl 1,
    // description 2, fileName 3, success 4. Change the list and the cases together.
    this.options = options;

    // ==== 初始化此 json adapter 需要的其他 adapters ====
    h<String> nullableStringAdapter = moshi.a(String.class,
        b0.a(), "key");
    i.a(nullableStringAdapter, "moshi.adapter<String?>(S…ctions.emptySet(), \"key\")");
    this.nullableStringAdapter = nullableStringAdapter;
    // One String adapter serves all four string fields; only success needs a second adapter.
    h<Boolean> nullableBooleanAdapter = moshi.a(Boolean.class, b0.a(),
        "success");
    i.a(nullableBooleanAdapter, "moshi.adapter<Boolean?>(…ns.emptySet(), \"success\")");
    this.nullableBooleanAdapter = nullableBooleanAdapter;
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(FileUploadEntity)";
  }

  @Override
  public FileUploadEntity fromJson(JsonReader reader) throws IOException {
    i.b(reader, "reader");

    reader.b();

    // definition "mutable vars" & "expected flag" fro every field, down below.

    // ==== nullable field - key ====
    String key = null;
    // A flag is set even when the value read is null. An explicit null therefore overrides the
    // default, while an absent field keeps it.
    boolean keySet = false;
    // ==== nullable field - validUrl ====
    String validUrl = null;
    boolean validUrlSet = false;
    // ==== nullable field - description ====
    String description = null;
    boolean descriptionSet = false;
    // ==== nullable field - fileName ====
    String fileName = null;
    boolean fileNameSet = false;
    // ==== nullable field - success ====
    Boolean success = null;
    boolean successSet = false;

    while (reader.s()) {
      switch (reader.a(options)) {
        // Names missing from the list are skipped along with their value, so extra fields never
        // fail the read.
        case -1:
          // ==== unknown property - skip name and value ====
          reader.C();
          reader.D();
          continue;

        // ==== read property - key ====
        case 0:
          key = nullableStringAdapter.fromJson(reader);
          keySet = true;
          continue;

        // ==== read property - validUrl ====
        case 1:
          validUrl = nullableStringAdapter.fromJson(reader);
          validUrlSet = true;
          continue;

        // ==== read property - description ====
        case 2:
          description = nullableStringAdapter.fromJson(reader);
          descriptionSet = true;
          continue;

        // ==== read property - fileName ====
        case 3:
          fileName = nullableStringAdapter.fromJson(reader);
          fileNameSet = true;
          continue;

        // ==== read property - success ====
        case 4:
          success = nullableBooleanAdapter.fromJson(reader);
          successSet = true;
          continue;

        default:
          continue;
      }
    }

    // ==== finish reading ====
    reader.q();

    // construct FileUploadEntity from the properties that were read, defaults for the rest.
    FileUploadEntity fileUploadEntity = new FileUploadEntity();
    // Each field read replaces the default of a fresh FileUploadEntity. For example,
    // {"success":null} gives success null whatever the default is.
    return fileUploadEntity.copy(
        keySet ? key : fileUploadEntity.getKey(),
        validUrlSet ? validUrl : fileUploadEntity.getValidUrl(),
        descriptionSet ? description : fileUploadEntity.getDescription(),
        fileNameSet ? fileName : fileUploadEntity.getFileName(),
        successSet ? success : fileUploadEntity.getSuccess()
    );
  }

  @Override
  public void toJson(p writer,
      FileUploadEntity value) throws IOException {
    i.b(writer, "writer");
    // A null entity is rejected. Otherwise all five names are written in this fixed order on every
    // call.
    if (value == null) {
      throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }
    // ==== 写json 的进入点 ====
    writer.b();
    // ==== write property - key ===
    writer.e("key");
    nullableStringAdapter.toJson(writer, value.getKey());
    // ==== write property - validUrl ===
    writer.e("validUrl");
    nullableStringAdapter.toJson(writer, value.getValidUrl());
    // ==== write property - description ===
    writer.e("description");
    nullableStringAdapter.toJson(writer, value.getDescription());
    // ==== write property - fileName ===
    writer.e("fileName");
    nullableStringAdapter.toJson(writer, value.getFileName());
    // ==== write property - success ===
    writer.e("success");
    nullableBooleanAdapter.toJson(writer, value.getSuccess());
    // ==== 写json 的结束点 ====
    writer.r();
  }
}
