/*
 * Converts FileUploadEntity to and from a JSON object with four optional strings and one optional
 * boolean, through Moshi's streaming reader and writer. While reading, each known name sets its
 * local value and a presence flag, and unknown names are skipped. The result is a copy of a
 * default-constructed entity, in which only the fields whose keys appeared are replaced, even when
 * the JSON value is null.
 */
package com.bralevex.library.baselibrary.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FileUploadEntityJsonAdapter(moshi: Moshi) : JsonAdapter<FileUploadEntity>() {
  /**
   * The order here defines the when indices in fromJson: key 0, validUrl 1, description 2,
   * fileName 3, success 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "validUrl", "description",
      "fileName", "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "key")

  /**
   * javaObjectType requests the boxed Boolean, so the adapter can read and write null rather than
   * only true/false.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
      Boolean::class.javaObjectType, emptySet(), "success")

  override fun fromJson(reader: JsonReader): FileUploadEntity {
    var key: String? = null
    var validUrl: String? = null
    var description: String? = null
    var fileName: String? = null
    var success: Boolean? = null
    // Every field is nullable, so each one needs a flag to tell an explicit null apart from an
    // absent key.
    var key_isSet = false
    var validUrl_isSet = false
    var description_isSet = false
    var fileName_isSet = false
    var success_isSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          key = nullableStringAdapter.fromJson(reader)
          key_isSet = true
        }
        1 -> {
          validUrl = nullableStringAdapter.fromJson(reader)
          validUrl_isSet = true
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          description_isSet = true
        }
        3 -> {
          fileName = nullableStringAdapter.fromJson(reader)
          fileName_isSet = true
        }
        4 -> {
          success = nullableBooleanAdapter.fromJson(reader)
          success_isSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = FileUploadEntity()
    // For example, {"success":null} sets success to null, while a body without "success" keeps the
    // default from FileUploadEntity().
    return result.copy(
        key = if (key_isSet) key else result.key,
        validUrl = if (validUrl_isSet) validUrl else result.validUrl,
        description = if (description_isSet) description else
          result.description,
        fileName = if (fileName_isSet) fileName else result.fileName,
        success = if (success_isSet) success else result.success
    )
  }

  /**
   * All five names are written in table order; a null entity throws, so nullable use requires
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: FileUploadEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.name("validUrl")
    nullableStringAdapter.toJson(writer, value.validUrl)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("fileName")
    nullableStringAdapter.toJson(writer, value.fileName)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FileUploadEntity)"
}
