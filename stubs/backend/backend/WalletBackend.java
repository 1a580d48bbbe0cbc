// Stand-in for the wallet part of the app's backend (part of Backend): keeps each driver's balances
// (fen), bills, withdrawals, bound Alipay account and bank card, and the provinces cards are issued
// in, in memory and answers the app's wallet calls from that state.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WalletBackend {

  /** The server's answer when no Alipay account is bound to withdraw to. */
  static final int NO_ALIPAY = 209;
  /** Today's limits: withdrawals a day, smallest and largest amount (fen). */
  public static final int WITHDRAWALS_A_DAY = 3;
  public static final long MIN_WITHDRAW = 1000;
  public static final long MAX_WITHDRAW = 500000;
  /** Days an income stays frozen. */
  static final int FREEZE_DAYS = 7;
  static final int PROCESSING = 1;

  /** Balances by driver uid: canDraw and frozen, in fen. */
  public final Map<String, JSONObject> accounts = new HashMap<>();
  /** Bound Alipay accounts by driver uid. */
  public final Map<String, String> alipay = new HashMap<>();
  /** Bound bank cards by driver uid (cardNo, bankCode, bankName, province, city, holder). */
  public final Map<String, JSONObject> cards = new HashMap<>();
  /** The provinces and cities a card may be issued in. */
  public final Map<String, List<String>> provinces = new java.util.LinkedHashMap<>();
  /** Banks by the first six digits of their card numbers: code and name. */
  static final Map<String, String[]> BANKS = new HashMap<>();

  static {
    BANKS.put("622202", new String[] {"ICBC", "工商银行"});
    BANKS.put("622848", new String[] {"ABC", "农业银行"});
    BANKS.put("621700", new String[] {"CCB", "建设银行"});
    BANKS.put("622588", new String[] {"CMB", "招商银行"});
  }

  /** Bills (uid, id, funds in fen: + income, - expense, typeId, frozen, createdAt, sourceNo, remark). */
  public final List<JSONObject> bills = new ArrayList<>();
  /** Transaction types of income and of expense, by id. */
  public final Map<Integer, String> incomeTypes = new java.util.LinkedHashMap<>();
  public final Map<Integer, String> expendTypes = new java.util.LinkedHashMap<>();
  static final int WITHDRAWAL_TYPE = 11;

  /** Withdrawals (uid, withdrawNo, funds, status, applyTime, withdrawTime, arrivalTime, account). */
  public final List<JSONObject> withdrawals = new ArrayList<>();

  private final Backend backend;

  WalletBackend(Backend backend) {
    this.backend = backend;
    incomeTypes.put(1, "订单收入");
    incomeTypes.put(2, "活动奖励");
    expendTypes.put(WITHDRAWAL_TYPE, "提现");
    expendTypes.put(12, "服务费");
    provinces.put("北京市", java.util.Arrays.asList("北京市"));
    provinces.put("广东省", java.util.Arrays.asList("广州市", "深圳市"));
    provinces.put("浙江省", java.util.Arrays.asList("杭州市", "宁波市"));
  }

  /** A driver's balances, made empty on first use. */
  public synchronized JSONObject account(String uid) throws JSONException {
    JSONObject account = accounts.get(uid);
    if (account == null) {
      account = new JSONObject().put("canDraw", 0L).put("frozen", 0L);
      accounts.put(uid, account);
    }
    return account;
  }

  /** Answers a wallet call, or null when the call is not the wallet's. */
  JSONObject route(String call, JSONObject body, JSONObject driver) throws JSONException {
    String uid = driver.getString("uid");
    switch (call) {
      case "GET /wallet/account":
        return Backend.result(Backend.OK, "ok", accountData(uid));
      case "GET /wallet/withdraw/rule":
        return Backend.result(Backend.OK, "ok", new JSONObject().put("withdrawCount", withdrawalsLeft(uid))
            .put("minWithdrawMoney", String.valueOf(MIN_WITHDRAW)).put("maxWithdrawMoney", String.valueOf(MAX_WITHDRAW)));
      case "POST /wallet/withdraw":
        return withdraw(driver, body.optLong("funds"));
      case "GET /wallet/withdraw/list":
        return withdrawList(uid, body.optInt("pageNum", 1), body.optInt("pageSize", 10));
      case "POST /wallet/alipay/sendCode":
        return backend.sendCode(driver.getString("phone"));
      case "POST /wallet/alipay/bind":
        if (!backend.useCode(driver.getString("phone"), body.optString("code"))) {
          return Backend.result(Backend.WRONG_CODE, "验证码错误", null);
        }
        alipay.put(uid, body.getString("account"));
        return Backend.result(Backend.OK, "ok", null);
      case "GET /wallet/bill/config":
        return Backend.result(Backend.OK, "ok", new JSONObject().put("transactionsType",
            new JSONObject().put("income", types(incomeTypes)).put("expend", types(expendTypes))));
      case "GET /wallet/bill/list":
        JSONArray found = new JSONArray();
        for (JSONObject bill : bills(uid, body)) {
          found.put(billData(bill));
        }
        return Backend.result(Backend.OK, "ok", found);
      case "GET /wallet/bill/monthly":
        long income = 0;
        long expense = 0;
        for (JSONObject bill : bills(uid, body)) {
          long funds = bill.getLong("funds");
          income += Math.max(funds, 0);
          expense -= Math.min(funds, 0);
        }
        return Backend.result(Backend.OK, "ok", new JSONObject().put("incomeMoneyTotal", yuan(income))
            .put("remainMoneyTotal", yuan(expense)));
      case "GET /wallet/bill/detail":
        for (JSONObject bill : bills) {
          if (bill.getString("uid").equals(uid) && bill.getString("id").equals(body.optString("id"))) {
            return Backend.result(Backend.OK, "ok", billData(bill));
          }
        }
        return Backend.result(Backend.BAD_REQUEST, "账单不存在", null);
      case "GET /driver/provinces":
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<String>> p : provinces.entrySet()) {
          JSONArray cities = new JSONArray();
          for (String city : p.getValue() == null ? new ArrayList<String>() : p.getValue()) {
            cities.put(new JSONObject().put("name", city));
          }
          // a province listed without its cities (null) has no child
          list.put(new JSONObject().put("name", p.getKey()).put("child", p.getValue() == null ? null : cities));
        }
        return Backend.result(Backend.OK, "ok", list);
      case "POST /wallet/bankcard/bind":
        return bindCard(driver, body.optString("cardNo"), body.optString("province"), body.optString("city"));
      case "POST /wallet/bankcard/unbind":
        return cards.remove(uid) == null ? Backend.result(Backend.BAD_REQUEST, "未绑定银行卡", null)
            : Backend.result(Backend.OK, "ok", null);
      case "GET /wallet/withdraw/detail":
        JSONObject w = withdrawal(uid, body.optString("withdrawNo"));
        return w == null ? Backend.result(Backend.BAD_REQUEST, "提现记录不存在", null)
            : Backend.result(Backend.OK, "ok", detail(driver, w));
      default:
        return null;
    }
  }

  private JSONObject accountData(String uid) throws JSONException {
    JSONObject account = account(uid);
    long canDraw = account.getLong("canDraw");
    long frozen = account.getLong("frozen");
    return new JSONObject().put("amount", String.valueOf(canDraw + frozen)).put("frozenAmount", String.valueOf(frozen))
        .put("canDraw", String.valueOf(canDraw)).put("freeze", FREEZE_DAYS)
        .put("isBindAccount", alipay.containsKey(uid)).put("alipayLoginId", alipay.get(uid));
  }

  private int withdrawalsLeft(String uid) throws JSONException {
    long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    int today = 0;
    for (JSONObject w : withdrawals) {
      if (w.getString("uid").equals(uid) && w.getLong("applyTime") >= dayStart) {
        today++;
      }
    }
    return Math.max(0, WITHDRAWALS_A_DAY - today);
  }

  private JSONObject withdraw(JSONObject driver, long funds) throws JSONException {
    String uid = driver.getString("uid");
    JSONObject account = account(uid);
    if (!alipay.containsKey(uid)) {
      return Backend.result(NO_ALIPAY, "请先绑定支付宝账户", null);
    }
    if (withdrawalsLeft(uid) == 0) {
      return Backend.result(Backend.BAD_REQUEST, "提现次数超过限制", null);
    }
    if (funds < MIN_WITHDRAW || funds > MAX_WITHDRAW) {
      return Backend.result(Backend.BAD_REQUEST, "提现金额不在允许范围内", null);
    }
    if (funds > account.getLong("canDraw")) {
      return Backend.result(Backend.BAD_REQUEST, "可提现余额不足", null);
    }
    account.put("canDraw", account.getLong("canDraw") - funds);
    long now = System.currentTimeMillis();
    String withdrawNo = "W" + (withdrawals.size() + 1);
    addBill(uid, -funds, WITHDRAWAL_TYPE, now, false).put("sourceNo", withdrawNo);
    withdrawals.add(new JSONObject().put("uid", uid).put("withdrawNo", withdrawNo).put("funds", funds)
        .put("status", PROCESSING).put("applyTime", now).put("withdrawTime", now).put("arrivalTime", now + 2 * 3600_000L)
        .put("account", alipay.get(uid)));
    return Backend.result(Backend.OK, "ok", new JSONObject().put("withdrawNo", withdrawNo));
  }

  /** A bill of the driver's, made at the given time; the types are those of incomeTypes and expendTypes. */
  public synchronized JSONObject addBill(String uid, long funds, int typeId, long createdAt, boolean frozen) throws JSONException {
    JSONObject bill = new JSONObject().put("uid", uid).put("id", "B" + (bills.size() + 1)).put("funds", funds)
        .put("typeId", typeId).put("createdAt", createdAt).put("frozen", frozen)
        .put("transactionsNo", "T" + (100000 + bills.size() + 1));
    bills.add(bill);
    return bill;
  }

  /** The driver's bills of the asked month (yyyy-MM), kind (1 income, 2 expense) and types, newest first. */
  private List<JSONObject> bills(String uid, JSONObject query) throws JSONException {
    java.time.YearMonth month = java.time.YearMonth.parse(query.getString("month"));
    int type = query.optInt("type");
    List<String> typeIds = query.optString("typeIds").isEmpty() ? null : java.util.Arrays.asList(query.getString("typeIds").split(","));
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject bill : bills) {
      long funds = bill.getLong("funds");
      java.time.YearMonth made = java.time.YearMonth.from(java.time.Instant.ofEpochMilli(bill.getLong("createdAt"))
          .atZone(java.time.ZoneId.systemDefault()));
      if (bill.getString("uid").equals(uid) && made.equals(month) && (type != 1 || funds > 0) && (type != 2 || funds < 0)
          && (typeIds == null || typeIds.contains(String.valueOf(bill.getInt("typeId"))))) {
        found.add(bill);
      }
    }
    found.sort((a, b) -> Long.compare(b.optLong("createdAt"), a.optLong("createdAt")));
    return found;
  }

  private JSONObject billData(JSONObject bill) throws JSONException {
    int typeId = bill.getInt("typeId");
    return new JSONObject().put("id", bill.getString("id")).put("funds", String.valueOf(bill.getLong("funds")))
        .put("typeId", typeId).put("typeName", incomeTypes.containsKey(typeId) ? incomeTypes.get(typeId) : expendTypes.get(typeId))
        .put("frozenStatusShow", bill.getBoolean("frozen") ? "冻结中" : "可提现").put("createdAt", bill.getLong("createdAt"))
        .put("sourceNo", bill.opt("sourceNo")).put("transactionsNo", bill.getString("transactionsNo")).put("remark", bill.opt("remark"));
  }

  private static JSONArray types(Map<Integer, String> types) throws JSONException {
    JSONArray list = new JSONArray();
    for (Map.Entry<Integer, String> t : types.entrySet()) {
      list.put(new JSONObject().put("typeId", t.getKey()).put("typeName", t.getValue()));
    }
    return list;
  }

  private static String yuan(long fen) {
    return java.math.BigDecimal.valueOf(fen, 2).toPlainString();
  }

  private JSONObject bindCard(JSONObject driver, String cardNo, String province, String city) throws JSONException {
    if (!cardNo.matches("\\d{16,19}")) {
      return Backend.result(Backend.BAD_REQUEST, "银行卡号格式不正确", null);
    }
    String[] bank = BANKS.get(cardNo.substring(0, 6));
    if (bank == null) {
      return Backend.result(Backend.BAD_REQUEST, "暂不支持该银行的卡", null);
    }
    if (!provinces.containsKey(province) || !provinces.get(province).contains(city)) {
      return Backend.result(Backend.BAD_REQUEST, "请选择开户省市", null);
    }
    cards.put(driver.getString("uid"), new JSONObject().put("cardNo", cardNo).put("bankCode", bank[0]).put("bankName", bank[1])
        .put("province", province).put("city", city).put("holder", driver.optString("name")));
    return Backend.result(Backend.OK, "ok", null);
  }

  private JSONObject withdrawal(String uid, String withdrawNo) throws JSONException {
    for (JSONObject w : withdrawals) {
      if (w.getString("uid").equals(uid) && w.getString("withdrawNo").equals(withdrawNo)) {
        return w;
      }
    }
    return null;
  }

  private static String statusShow(int status) {
    return status == 2 ? "交易完成" : status == 3 ? "交易失败" : "处理中";
  }

  private JSONObject withdrawList(String uid, int pageNum, int pageSize) throws JSONException {
    List<JSONObject> mine = new ArrayList<>();
    for (JSONObject w : withdrawals) {
      if (w.getString("uid").equals(uid)) {
        mine.add(0, w);
      }
    }
    JSONArray list = new JSONArray();
    for (int i = (pageNum - 1) * pageSize; i < Math.min(mine.size(), pageNum * pageSize); i++) {
      JSONObject w = mine.get(i);
      list.put(new JSONObject().put("withdrawNo", w.getString("withdrawNo")).put("funds", String.valueOf(w.getLong("funds")))
          .put("status", w.getInt("status")).put("statusShow", statusShow(w.getInt("status")))
          .put("withdrawTime", w.getLong("withdrawTime")));
    }
    return Backend.result(Backend.OK, "ok", new JSONObject().put("pageNum", pageNum).put("pageSize", pageSize)
        .put("total", mine.size()).put("pages", (mine.size() + pageSize - 1) / pageSize).put("list", list));
  }

  private static JSONObject detail(JSONObject driver, JSONObject w) throws JSONException {
    return new JSONObject().put("withdrawNo", w.getString("withdrawNo")).put("driverNo", driver.optString("driverNo"))
        .put("funds", String.valueOf(w.getLong("funds"))).put("withdrawTypeShow", "支付宝")
        .put("withdrawAccount", w.getString("account")).put("withdrawStatus", w.getInt("status"))
        .put("withdrawStatusShow", statusShow(w.getInt("status"))).put("applyTime", w.getLong("applyTime"))
        .put("withdrawTime", w.getLong("withdrawTime")).put("arrivalTime", w.getLong("arrivalTime"));
  }
}
