/*
 * Converts CommonConfigEntity to and from a JSON object with thirteen string fields, using Moshi's
 * streaming reader and writer. The reader loop matches each name against a fixed options table and
 * keeps the values in local variables. It then copies a default-constructed entity, overriding
 * only what the JSON supplied. Six fields accept null and track whether their key appeared. The
 * other seven reject an explicit null but keep their default when the key is missing. Writing
 * emits every field in the same fixed order.
 */
package com.bralevex.library.baselibrary.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommonConfigEntityJsonAdapter(moshi: Moshi) : JsonAdapter<CommonConfigEntity>() {
  /**
   * The position of each name here is the index that selectName returns and that fromJson switches
   * on, counting from 0 (supportPhone 0, policePhone 1, up to brandName 12), so reordering or
   * inserting a name means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("supportPhone", "policePhone",
      "safetyPhone", "userPactUrl", "privacyPactUrl", "helpCenterUrl", "withdrawRulesUrl",
      "bankListUrl", "bankSupportUrl", "registerUrl", "inviteUrl", "completeInfo", "brandName")

  /**
   * Both adapters resolve plain String with no qualifier annotations; the last argument is only
   * the property name Moshi uses for this lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "supportPhone")

  /**
   * Used for the fields that must not be null; its own result may still be null, so each caller
   * checks it and throws.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "policePhone")

  /**
   * Each call consumes exactly one JSON object from the reader; if a key appears twice, the later
   * value wins because each branch simply reassigns its local variable.
   */
  override fun fromJson(reader: JsonReader): CommonConfigEntity {
    var supportPhone: String? = null
    var policePhone: String? = null
    var safetyPhone: String? = null
    var userPactUrl: String? = null
    var privacyPactUrl: String? = null
    var helpCenterUrl: String? = null
    var withdrawRulesUrl: String? = null
    var bankListUrl: String? = null
    var bankSupportUrl: String? = null
    var registerUrl: String? = null
    var inviteUrl: String? = null
    var completeInfo: String? = null
    var brandName: String? = null
    // These flags separate "key present with null" from "key absent" for the nullable fields. Both
    // leave the local at null, but only the first should override the entity's default.
    var supportPhone_isSet = false
    var safetyPhone_isSet = false
    var userPactUrl_isSet = false
    var privacyPactUrl_isSet = false
    var completeInfo_isSet = false
    var brandName_isSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index from options, or -1 for any name not in the table.
      when (reader.selectName(options)) {
        0 -> {
          supportPhone = nullableStringAdapter.fromJson(reader)
          supportPhone_isSet = true
        }
        // An explicit JSON null here fails the whole parse, e.g. {"policePhone":null} throws with
        // the reader's current path in the message, instead of silently keeping the default.
        1 -> policePhone = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'policePhone' was null at ${reader.path}")
        2 -> {
          safetyPhone = nullableStringAdapter.fromJson(reader)
          safetyPhone_isSet = true
        }
        3 -> {
          userPactUrl = nullableStringAdapter.fromJson(reader)
          userPactUrl_isSet = true
        }
        4 -> {
          privacyPactUrl = nullableStringAdapter.fromJson(reader)
          privacyPactUrl_isSet = true
        }
        5 -> helpCenterUrl = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'helpCenterUrl' was null at ${reader.path}")
        6 -> withdrawRulesUrl = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'withdrawRulesUrl' was null at ${reader.path}")
        7 -> bankListUrl = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'bankListUrl' was null at ${reader.path}")
        8 -> bankSupportUrl = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'bankSupportUrl' was null at ${reader.path}")
        9 -> registerUrl = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'registerUrl' was null at ${reader.path}")
        10 -> inviteUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'inviteUrl' was null at ${reader.path}")
        11 -> {
          completeInfo = nullableStringAdapter.fromJson(reader)
          completeInfo_isSet = true
        }
        12 -> {
          brandName = nullableStringAdapter.fromJson(reader)
          brandName_isSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // After skipping an unknown name, its value must be skipped too, otherwise the next
          // hasNext/selectName would be positioned on that value rather than on a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The no-argument instance supplies the default for every field the JSON left out.
    val result = CommonConfigEntity()
    // Nullable fields take the parsed value only if their flag is set, so {"brandName":null}
    // yields brandName = null while {} keeps the default. Non-null fields use ?: because their
    // locals can only be null when the key was absent.
    return result.copy(
        supportPhone = if (supportPhone_isSet) supportPhone else
          result.supportPhone,
        policePhone = policePhone ?: result.policePhone,
        safetyPhone = if (safetyPhone_isSet) safetyPhone else
          result.safetyPhone,
        userPactUrl = if (userPactUrl_isSet) userPactUrl else
          result.userPactUrl,
        privacyPactUrl = if (privacyPactUrl_isSet) privacyPactUrl else
          result.privacyPactUrl,
        helpCenterUrl = helpCenterUrl ?: result.helpCenterUrl,
        withdrawRulesUrl = withdrawRulesUrl ?: result.withdrawRulesUrl,
        bankListUrl = bankListUrl ?: result.bankListUrl,
        bankSupportUrl = bankSupportUrl ?: result.bankSupportUrl,
        registerUrl = registerUrl ?: result.registerUrl,
        inviteUrl = inviteUrl ?: result.inviteUrl,
        completeInfo = if (completeInfo_isSet) completeInfo else
          result.completeInfo,
        brandName = if (brandName_isSet) brandName else result.brandName
    )
  }

  /**
   * Writes all thirteen names in the same order as options, sending the nullable fields through
   * the nullable adapter and the others through the plain one.
   */
  override fun toJson(writer: JsonWriter, value: CommonConfigEntity?) {
    // A null entity is rejected outright; callers that need null support must wrap this adapter
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("supportPhone")
    nullableStringAdapter.toJson(writer, value.supportPhone)
    writer.name("policePhone")
    stringAdapter.toJson(writer, value.policePhone)
    writer.name("safetyPhone")
    nullableStringAdapter.toJson(writer, value.safetyPhone)
    writer.name("userPactUrl")
    nullableStringAdapter.toJson(writer, value.userPactUrl)
    writer.name("privacyPactUrl")
    nullableStringAdapter.toJson(writer, value.privacyPactUrl)
    writer.name("helpCenterUrl")
    stringAdapter.toJson(writer, value.helpCenterUrl)
    writer.name("withdrawRulesUrl")
    stringAdapter.toJson(writer, value.withdrawRulesUrl)
    writer.name("bankListUrl")
    stringAdapter.toJson(writer, value.bankListUrl)
    writer.name("bankSupportUrl")
    stringAdapter.toJson(writer, value.bankSupportUrl)
    writer.name("registerUrl")
    stringAdapter.toJson(writer, value.registerUrl)
    writer.name("inviteUrl")
    stringAdapter.toJson(writer, value.inviteUrl)
    writer.name("completeInfo")
    nullableStringAdapter.toJson(writer, value.completeInfo)
    writer.name("brandName")
    nullableStringAdapter.toJson(writer, value.brandName)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CommonConfigEntity)"
}
