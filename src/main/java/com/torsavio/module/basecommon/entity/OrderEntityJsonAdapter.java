/*
 * Converts OrderEntity to and from JSON with six properties: four required strings, an int status
 * and an optional distance string. fromJson loops over the incoming names and reads each known one
 * through the adapter chosen for its type, recording that it was seen. Unknown names are skipped,
 * and a later duplicate overwrites an earlier value. Fields never seen take the values of a
 * default-constructed OrderEntity. toJson writes all six properties in a fixed order and refuses a
 * null entity.
 */
package com.torsavio.module.basecommon.entity;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.bralevex.library.http.b7.h;
import com.bralevex.library.http.b7.p;
import com.bralevex.library.http.b7.s;
import com.bralevex.library.http.l8.b0;
import com.bralevex.library.http.z8.i;

import java.io.IOException;

public final class OrderEntityJsonAdapter extends h<OrderEntity> {

  /**
   * Position in this list is the case number fromJson uses, so driverNo is 0 and distance is 5.
   * Reordering the names without renumbering the cases would route values to the wrong fields.
   */
  public final JsonReader.a options;

  // ==== string adapter ====
  public final h<String> stringAdapter;

  // ==== int adapter ====
  public final h<Integer> intAdapter;

  // ==== nullable string adapter ====
  public final h<String> nullableStringAdapter;

  public OrderEntityJsonAdapter(s moshi) {
    super();
    i.b(moshi, "moshi");
    // ==== 初始化 fileds options ====
    JsonReader.a options = JsonReader.a.a("driverNo", "startAddr",
        "endAddr", "orderNo", "orderStatus", "distance");
    i.a(options, "JsonReader.Options.of(\"d…orderStatus\", \"distance\")");
    this.options = options;

    // ==== 初始化此 json adapter 需要的其他 adapters ====
    h<String> stringAdapter = moshi.a(String.class,
        b0.a(), "driverNo");
    i.a(stringAdapter, "moshi.adapter<String>(St…s.emptySet(), \"driverNo\")");
    this.stringAdapter = stringAdapter;
    // Requested for the primitive int type, yet fromJson still receives a boxed Integer and must
    // check it for null before unboxing.
    h<Integer> intAdapter = moshi.a(int.class, b0.a(), "orderStatus");
    i.a(intAdapter, "moshi.adapter<Int>(Int::…mptySet(), \"orderStatus\")");
    this.intAdapter = intAdapter;
    // Used only for distance, the one property that may hold JSON null without raising an error.
    h<String> nullableStringAdapter = moshi.a(String.class,
        b0.a(), "distance");
    i.a(nullableStringAdapter, "moshi.adapter<String?>(S…s.emptySet(), \"distance\")");
    this.nullableStringAdapter = nullableStringAdapter;
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(OrderEntity)";
  }

  @Override
  public OrderEntity fromJson(JsonReader reader) throws IOException {
    i.b(reader, "reader");

    reader.b();

    // definition "mutable vars" & "expected flag" fro every field, down below.

    String driverNo = null;
    // Each Set flag separates a property that was absent, which keeps the default, from one that
    // was present. The local's initial null or 0 is never used for an absent field.
    boolean driverNoSet = false;
    String startAddr = null;
    boolean startAddrSet = false;
    String endAddr = null;
    boolean endAddrSet = false;
    String orderNo = null;
    boolean orderNoSet = false;
    int orderStatus = 0;
    boolean orderStatusSet = false;
    // ==== nullable field - distance ====
    String distance = null;
    boolean distanceSet = false;

    while (reader.s()) {
      switch (reader.a(options)) {
        case -1:
          // ==== unknown property - skip name and value ====
          reader.C();
          reader.D();
          continue;

        // ==== read property - driverNo ====
        case 0:
          driverNo = this.stringAdapter.fromJson(reader);
          // An explicit null for any of the four required strings stops parsing with a
          // JsonDataException that names the field and the reader's path. An absent field does not
          // throw.
          if (driverNo == null) {
            throw new JsonDataException("Non-null value 'driverNo' was null at "
                + reader.getPath());
          }
          driverNoSet = true;
          continue;

        // ==== read property - startAddr ====
        case 1:
          startAddr = this.stringAdapter.fromJson(reader);

          if (startAddr == null) {
            throw new JsonDataException("Non-null value 'startAddr' was null at "
                    + reader.getPath());
          }
          startAddrSet = true;
          continue;

        // ==== read property - endAddr ====
        case 2:
          endAddr = this.stringAdapter.fromJson(reader);

          if (endAddr == null) {
            throw new JsonDataException("Non-null value 'endAddr' was null at "
                    + reader.getPath());
          }
          endAddrSet = true;
          continue;

        // ==== read property - orderNo ====
        case 3:
          orderNo = this.stringAdapter.fromJson(reader);

          if (orderNo == null) {
            throw new JsonDataException("Non-null value 'orderNo' was null at "
                    + reader.getPath());
          }
          orderNoSet = true;
          continue;

        // ==== read property - orderStatus ====
        case 4:
          Integer result = this.intAdapter.fromJson(reader);

          // Without this check, unboxing a JSON null would throw NullPointerException instead of
          // the descriptive JsonDataException.
          if (result == null) {
            throw new JsonDataException("Non-null value 'orderStatus' was null at "
                    + reader.getPath());
          }
          orderStatus = result.intValue();
          orderStatusSet = true;
          continue;

        case 5:
          // A null here is stored as is and counts as set, so it replaces the default distance
          // instead of keeping it.
          distance = this.nullableStringAdapter.fromJson(reader);
          distanceSet = true;
          continue;

        default:
          continue;
      }
    }

    // ==== finish reading ====
    reader.q();

    // construct OrderEntity from the properties that were read, defaults for the rest.
    OrderEntity orderEntity = new OrderEntity();
    // For example, input holding only orderNo "A1" and orderStatus 2 gives an entity with those
    // two values and every other field taken from new OrderEntity().
    return orderEntity.copy(driverNoSet ? driverNo : orderEntity.getDriverNo(),
        startAddrSet ? startAddr : orderEntity.getStartAddr(),
        endAddrSet ? endAddr : orderEntity.getEndAddr(),
        orderNoSet ? orderNo : orderEntity.getOrderNo(),
        orderStatusSet ? orderStatus : orderEntity.getOrderStatus(),
        distanceSet ? distance : orderEntity.getDistance());
  }

  @Override
  public void toJson(p writer, OrderEntity entity) throws IOException {
    i.b(writer, "writer");
    if (entity == null) {
      throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }
    // ==== 写json 的进入点 ====
    writer.b();

    // ==== write property - driverNo ====
    writer.e("driverNo");
    stringAdapter.toJson(writer, entity.getDriverNo());

    // ==== write property - startAddr ====
    writer.e("startAddr");
    stringAdapter.toJson(writer, entity.getStartAddr());

    // ==== write property - endAddr ====
    writer.e("endAddr");
    stringAdapter.toJson(writer, entity.getEndAddr());

    // ==== write property - orderNo ====
    writer.e("orderNo");
    stringAdapter.toJson(writer, entity.getOrderNo());

    // ==== write property - orderStatus ===
    writer.e("orderStatus");
    intAdapter.toJson(writer, entity.getOrderStatus());

    // ==== write property - distance ===
    writer.e("distance");
    // distance goes through the nullable adapter, unlike the four required strings written above.
    nullableStringAdapter.toJson(writer, entity.getDistance());

    // ==== 写json 的结束点 ====
    writer.r();
  }
}
