package backend;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welletra.selfservice.common.utils.AESUtil;
import com.welletra.selfservice.common.utils.RSAEncrypt;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in merchant server's shop, kept in memory from the data file (stubs/backend/shop.json):
 * accounts and the key exchange of login, the menu with its stock, orders and their payment,
 * receipts, queue numbers and the sales record. Each public endpoint of net/FoodService is one
 * case of {@link #call}; a refusal is a {@link Refusal} with the status and message the app shows.
 */
public class Shop {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PAID = "804";
    private static final String UNPAID = "801";

    /** A request the server turns down: the reply's status and statusMsg. */
    public static class Refusal extends RuntimeException {
        final String status;

        Refusal(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An order (shopping id) from createTrans or directPay. */
    public static class Order {
        public String shoppingId;
        public String prepayId;
        public String tradeNo;
        public String takeNo;
        public String orderType;
        public String table;
        public String phone;
        public List<JsonObject> lines = new ArrayList<>();
        public double payAmount;
        public double bagCost;
        public String state = "unpaid";
        public String payName = "";
        public long paidAt;
        public boolean redeemed;

        /** "804" once paid, else "801". */
        public String payStatus() {
            return "paid".equals(state) ? PAID : UNPAID;
        }
    }

    private final JsonObject data;
    private final String baseUrl;
    private final PrintSocket printSocket;
    private final String serverPublicKey;
    private final String serverPrivateKey;
    private final Map<String, String[]> keyExchanges = new ConcurrentHashMap<>();
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> verifiedUids = new ConcurrentHashMap<>();
    private final Map<String, Integer> queueNumbers = new ConcurrentHashMap<>();
    private final Map<String, Long> goodsUpdated = new ConcurrentHashMap<>();
    /** The orders by shopping id, oldest first. */
    public final Map<String, Order> orders = java.util.Collections.synchronizedMap(new LinkedHashMap<String, Order>());
    /** What the kiosks reported: "path: fields", in order (heartbeats, printer faults, error logs, routed prints). */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** The text messages sent, "phone: code". */
    public final List<String> smsSent = new CopyOnWriteArrayList<>();
    private int sequence;

    Shop(String json, String baseUrl, PrintSocket printSocket) {
        this.data = GSON.fromJson(json, JsonObject.class);
        this.baseUrl = baseUrl;
        this.printSocket = printSocket;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, RANDOM);
            KeyPair pair = generator.generateKeyPair();
            serverPublicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
            serverPrivateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key that signs the requests of this uid: its app key, or null for the default key. */
    String signKey(String uid) {
        return uid == null ? null : appKeys.get(uid);
    }

    String updateApk() {
        return str(shop().getAsJsonObject("version"), "apk");
    }

    /**
     * Offers an update: a higher version code, and the APK file (absolute, or in the data folder)
     * that GET /download/SelfService.apk then serves.
     */
    public void offerUpdate(String versionCode, String apk) {
        JsonObject version = shop().getAsJsonObject("version");
        version.addProperty("version_code", versionCode);
        version.addProperty("apk", apk);
    }

    /** The newest order. */
    public Order lastOrder() {
        List<Order> all = new ArrayList<>(orders.values());
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public Object call(String path, Map<String, String> f, String uid) {
        switch (path) {
            case "user/queryKey":
                return queryKey(f.get("req_serial_no"), f.get("public_key"));
            case "user/login":
                return login(f);
            case "public/sendCode":
                return sendCode(f.get("phone"));
            case "user/resetPassword":
                return resetPassword(f, uid);
            case "public/checkVersion":
                return checkVersion();
            case "shop/info":
                return info(f.get("key"));
            case "ad/showAd":
                return ads(f.get("adPageId"));
            case "public/getRemarkList":
                return remarkList();
            case "trans/paymentMethod":
                return paymentMethods();
            case "member/queryMemberLevel":
                return data.getAsJsonArray("member_levels");
            case "member/queryLevel":
                return memberLevel(f);
            case "goods/getGoodsList":
                return goodsList(Long.parseLong(f.get("start_time")));
            case "shop/postPaidInit":
                return postPaidInit();
            case "trans/createHoldOrder":
                return holdOrder(f);
            case "trans/createTrans":
                return createTrans(f);
            case "trans/returnTempStock":
                return returnTempStock(order(f.get("shopping_id")));
            case "trans/userOrderPostpaid":
                return postpaid(order(f.get("shopping_id")));
            case "pay/codePay":
                return codePay(order(f.get("shopping_id")), f.get("barcode"), f.get("face_flag"));
            case "trans/result":
                return transResult(order(f.get("shopping_id")));
            case "trans/directPay":
                return directPay(f.get("amount"), f.get("barcode"), f.get("face_flag"));
            case "trans/checkTableNum":
                return checkTable(f.get("table_num"));
            case "trans/updateTableNum":
                order(f.get("shoppingId")).table = f.get("tableNum");
                return null;
            case "public/transPrint":
                return transPrint(order(f.get("shopping_id")), f.get("paper_type"), f.get("label_chars_per_line"));
            case "public/saleRecord":
                return saleRecord(Long.parseLong(f.get("start_time")), Long.parseLong(f.get("end_time")), f.get("paper_type"));
            case "public/codePrint":
                return codePrint(f.get("code"));
            case "service/queueup/lineTableCategory":
                return queueCategories();
            case "service/queueup/addNewNumber":
                return newQueueNumber(f.get("category_uniqid"));
            case "public/machineHeartbeat":
            case "public/printerGZH":
            case "index/clientLog":
            case "public/notifyRoute":
                reports.add(path + ": " + GSON.toJson(f));
                return null;
            case "pay/wxpayConfig":
                return faceConfig();
            case "pay/getWxpayFaceAuthInfo":
                return faceAuthInfo();
            case "mgmt/activateProduct":
            case "service/charge/queryExpiry":
                // The licence server: no key is valid here.
                throw new Refusal("403", "产品密钥无效，无法激活");
            default:
                throw new Refusal("404", "接口不存在：" + path);
        }
    }

    // ---- login, key exchange and password reset

    private Object queryKey(String serialNo, String publicKey) {
        String clientKey = RSAEncrypt.getPurePublicKey(AESUtil.decrypt(publicKey, AESUtil.getDefaultKey()));
        String tempKey = randomText(16);
        keyExchanges.put(serialNo, new String[]{clientKey, tempKey});
        Map<String, String> reply = new LinkedHashMap<>();
        try {
            reply.put("aes_key", RSAEncrypt.encrypt(tempKey, clientKey));
        } catch (Exception e) {
            throw new Refusal("400", "公钥无效");
        }
        reply.put("public_key", AESUtil.encrypt(RSAEncrypt.getFullPublicKey(serverPublicKey), tempKey));
        return reply;
    }

    private Object login(Map<String, String> f) {
        String[] exchange = keyExchanges.get(f.get("req_serial_no"));
        if (exchange == null) {
            throw new Refusal("403", "请先获取密钥");
        }
        String password;
        try {
            password = RSAEncrypt.decrypt(f.get("password"), serverPrivateKey);
        } catch (Exception e) {
            throw new Refusal("403", "密码无法解密");
        }
        JsonObject account = account("username", f.get("username"));
        if (account == null || !password.equals(str(account, "password"))) {
            throw new Refusal("1003", "用户名或密码错误");
        }
        String appKey = randomText(32);
        String uid = str(account, "uid");
        appKeys.put(uid, appKey);
        Map<String, String> reply = new LinkedHashMap<>();
        try {
            reply.put("app_key", RSAEncrypt.encrypt(appKey, exchange[0]));
        } catch (Exception e) {
            throw new Refusal("400", "公钥无效");
        }
        reply.put("uid", uid);
        reply.put("username", str(account, "username"));
        reply.put("nickname", str(account, "nickname"));
        reply.put("merchant_id", str(shop(), "merchant_id"));
        reply.put("shop_id", str(shop(), "shop_id"));
        reply.put("role_id", str(account, "role_id"));
        reply.put("user_type", str(account, "user_type"));
        reply.put("token", randomText(16));
        reply.put("is_activated", str(shop().getAsJsonObject("flags"), "is_activated"));
        return reply;
    }

    private Object sendCode(String phone) {
        if (account("phone", phone) == null) {
            throw new Refusal("404", "该手机号未绑定账号");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        smsCodes.put(phone, code);
        smsSent.add(phone + ": " + code);
        System.out.println("SMS to " + phone + ": verification code " + code);
        return null;
    }

    private Object resetPassword(Map<String, String> f, String requestUid) {
        if ("1".equals(f.get("type"))) {
            JsonObject account = account("username", f.get("username"));
            String code = smsCodes.get(f.get("phone"));
            if (account == null || !str(account, "phone").equals(f.get("phone")) || code == null || !code.equals(f.get("auth_code"))) {
                throw new Refusal("1004", "验证码错误");
            }
            smsCodes.remove(f.get("phone"));
            verifiedUids.put(str(account, "uid"), true);
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("code", str(account, "uid"));
            return reply;
        }
        JsonObject account = account("uid", f.get("id"));
        if (account == null || verifiedUids.remove(f.get("id")) == null) {
            throw new Refusal("1004", "请先验证手机号");
        }
        String key = signKey(requestUid);
        account.addProperty("password", AESUtil.decrypt(f.get("new_pwd"), key == null ? AESUtil.getDefaultKey() : key));
        return null;
    }

    // ---- shop settings

    private Object checkVersion() {
        JsonObject version = shop().getAsJsonObject("version");
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("version_code", str(version, "version_code"));
        reply.put("version_name", str(version, "version_name"));
        reply.put("url", baseUrl + "download/SelfService.apk");
        reply.put("content", "");
        return reply;
    }

    private Object info(String keys) {
        JsonObject flags = shop().getAsJsonObject("flags");
        Map<String, String> reply = new LinkedHashMap<>();
        for (String key : keys.split(",")) {
            reply.put(key, str(flags, key));
        }
        return reply;
    }

    private Object ads(String pageId) {
        List<Map<String, String>> ads = new ArrayList<>();
        JsonArray pictures = data.getAsJsonObject("ads").getAsJsonArray(pageId);
        for (int i = 0; pictures != null && i < pictures.size(); i++) {
            Map<String, String> ad = new LinkedHashMap<>();
            ad.put("adPic", baseUrl + "img/" + pictures.get(i).getAsString());
            ad.put("adType", "1");
            ad.put("adActivity", "");
            ad.put("redirectUrl", "");
            ads.add(ad);
        }
        return ads;
    }

    private Object remarkList() {
        JsonArray shopRemark = new JsonArray();
        for (JsonElement group : data.getAsJsonArray("remark_groups")) {
            JsonObject remark = group.getAsJsonObject().deepCopy();
            remark.addProperty("is_limited", "0");
            remark.addProperty("max_number", "0");
            shopRemark.add(remark);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("bill_remark", data.getAsJsonArray("bill_remarks"));
        reply.put("shop_remark", shopRemark);
        return reply;
    }

    private Object paymentMethods() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("payment_data", data.getAsJsonArray("payment_types"));
        reply.put("offline_payment_data", new JsonArray());
        reply.put("default_pay_type", str(data.getAsJsonArray("payment_types").get(0).getAsJsonObject(), "pay_type"));
        return reply;
    }

    private Object postPaidInit() {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("prepay_flag", str(shop(), "prepay_flag"));
        reply.put("postpaid_need_check", str(shop(), "postpaid_need_check"));
        return reply;
    }

    // ---- members

    /** type 1 finds by member card (mem_card_no), 2 by phone, 3 by face code (auth_code). */
    private Object memberLevel(Map<String, String> f) {
        String[] lookup = {"", "card_no", "phone", "face"};
        String[] field = {"", "mem_card_no", "phone", "auth_code"};
        int type = Integer.parseInt(f.get("type"));
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (type >= 1 && type <= 3 && str(member, lookup[type]).equals(f.get(field[type]))) {
                Map<String, String> reply = new LinkedHashMap<>();
                reply.put("member_id", str(member, "member_id"));
                reply.put("member_name", str(member, "name"));
                reply.put("level", str(member, "level"));
                return reply;
            }
        }
        throw new Refusal("404", "未找到会员");
    }

    // ---- menu and stock

    /**
     * Every category; with startTime above 0 only the goods changed since then (stock, sales).
     */
    private Object goodsList(long startTime) {
        JsonArray categories = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            JsonArray goods = new JsonArray();
            for (JsonElement g : category.getAsJsonArray("goods")) {
                JsonObject item = g.getAsJsonObject();
                Long updated = goodsUpdated.get(str(item, "uniqid"));
                if (startTime <= 0 || (updated != null && updated >= startTime)) {
                    goods.add(goodsJson(item, str(category, "uniqid")));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("uniqid", str(category, "uniqid"));
            out.addProperty("name", str(category, "name"));
            out.addProperty("pic", baseUrl + "img/dish.png");
            out.addProperty("p_id", "");
            out.addProperty("total", String.valueOf(goods.size()));
            out.add("goods", goods);
            categories.add(out);
        }
        JsonArray remarks = new JsonArray();
        for (JsonElement r : data.getAsJsonArray("remarks")) {
            JsonObject remark = r.getAsJsonObject().deepCopy();
            remark.addProperty("is_must_choose", "0");
            remark.addProperty("is_multi_choose", "1");
            remarks.add(remark);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", categories);
        reply.put("goods_remark", remarks);
        return reply;
    }

    private JsonObject goodsJson(JsonObject item, String categoryUniqid) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(item, "id"));
        out.addProperty("uniqid", str(item, "uniqid"));
        out.addProperty("goods_code", str(item, "id"));
        out.addProperty("goods_name", str(item, "name"));
        out.addProperty("goods_pic", baseUrl + "img/dish.png");
        out.addProperty("original_price", str(item, "original_price"));
        out.addProperty("discounted_price", str(item, "price"));
        out.addProperty("member_price", str(item, "member_price"));
        out.addProperty("member_disc_type", "0");
        out.addProperty("discount_rate", "0");
        out.addProperty("bag_cost", str(item, "bag_cost"));
        out.addProperty("stock", str(item, "stock"));
        out.addProperty("sold_qty", String.valueOf(item.has("sold") ? item.get("sold").getAsInt() : 0));
        out.addProperty("remark_list", str(item, "remark_list"));
        out.addProperty("pop_up_flag", str(item, "pop_up_flag"));
        out.addProperty("unit_name", "份");
        out.addProperty("input_flag", "0");
        out.addProperty("is_set_menu", "0");
        out.addProperty("is_ruling_price", "0");
        out.addProperty("is_discountable", "1");
        out.addProperty("category_uniqid", categoryUniqid);
        out.addProperty("goods_status", Double.parseDouble(str(item, "stock")) > 0 ? "1" : "2");
        JsonArray specs = new JsonArray();
        for (JsonElement s : item.getAsJsonArray("spec")) {
            JsonObject spec = s.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("uniqid", str(spec, "uniqid"));
            o.addProperty("title", str(spec, "title"));
            o.addProperty("original_price", str(spec, "original_price"));
            o.addProperty("discounted_price", str(spec, "price"));
            o.addProperty("stock", str(spec, "stock"));
            o.addProperty("goods_uniqid", str(item, "uniqid"));
            o.addProperty("bag_cost", str(item, "bag_cost"));
            o.addProperty("sold_qty", "0");
            specs.add(o);
        }
        out.addProperty("spec_uniqid", specs.size() > 0 ? str(specs.get(0).getAsJsonObject(), "uniqid") : "");
        out.add("spec", specs);
        out.add("set_menu", new JsonArray());
        return out;
    }

    private JsonObject goods(String uniqid) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement g : c.getAsJsonObject().getAsJsonArray("goods")) {
                if (str(g.getAsJsonObject(), "uniqid").equals(uniqid)) {
                    return g.getAsJsonObject();
                }
            }
        }
        throw new Refusal("2002", "商品不存在");
    }

    private static JsonObject spec(JsonObject goods, String specUniqid) {
        for (JsonElement s : goods.getAsJsonArray("spec")) {
            if (str(s.getAsJsonObject(), "uniqid").equals(specUniqid)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds delta to the stock of the goods (and of the spec the line names).
     */
    private synchronized void changeStock(JsonObject line, int delta) {
        JsonObject goods = goods(str(line, "goods_uniqid"));
        JsonObject spec = spec(goods, str(line, "spec_uniqid"));
        for (JsonObject item : new JsonObject[]{goods, spec}) {
            if (item != null) {
                item.addProperty("stock", String.valueOf((int) Double.parseDouble(str(item, "stock")) + delta));
            }
        }
        goodsUpdated.put(str(goods, "uniqid"), System.currentTimeMillis() / 1000);
    }

    // ---- orders

    /**
     * Decodes goods_list (Base64 of the JSON lines) and prices it: each line at its discounted
     * price (the member price when a member was applied) plus, outside eat-in (order type 2), the
     * goods' bag cost. Refuses unknown goods and, unless the shop sells at zero stock, lines over
     * the stock.
     */
    private Order price(String orderType, String goodsList) {
        String json = new String(Base64.decode(goodsList, Base64.DEFAULT), StandardCharsets.UTF_8);
        JsonArray lines = GSON.fromJson(json, JsonArray.class);
        if (lines == null || lines.size() == 0) {
            throw new Refusal("2001", "请先选择商品");
        }
        boolean zeroStockSale = "1".equals(str(shop().getAsJsonObject("flags"), "is_zero_stock_sale"));
        Order order = new Order();
        order.orderType = orderType;
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            JsonObject goods = goods(str(line, "goods_uniqid"));
            JsonObject spec = spec(goods, str(line, "spec_uniqid"));
            int quantity = (int) Double.parseDouble(str(line, "quantity"));
            JsonObject stocked = spec != null ? spec : goods;
            if (!zeroStockSale && quantity > Double.parseDouble(str(stocked, "stock"))) {
                throw new Refusal("2003", str(goods, "name") + "库存不足");
            }
            String price = str(line, "discounted_price").isEmpty() ? str(stocked, "price") : str(line, "discounted_price");
            double bag = "2".equals(orderType) ? 0 : Double.parseDouble(str(goods, "bag_cost"));
            order.payAmount += (Double.parseDouble(price) + bag) * quantity;
            order.bagCost += bag * quantity;
            line.addProperty("quantity", String.valueOf(quantity));
            line.addProperty("unit_price", money(Double.parseDouble(price) + bag));
            order.lines.add(line);
        }
        return order;
    }

    private Object holdOrder(Map<String, String> f) {
        Order order = price(f.get("order_type"), f.get("goods_list"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("order_no", "H" + nextSequence());
        reply.put("notice", "");
        reply.put("bag_cost", money(order.bagCost));
        reply.put("orig_amt", money(order.payAmount));
        reply.put("disc_amt", money(0));
        reply.put("pay_amt", money(order.payAmount));
        reply.put("prepay_id", "");
        reply.put("goods", new JsonArray());
        return reply;
    }

    /**
     * Creates the order and holds its stock until it is paid, or released by returnTempStock.
     */
    private Object createTrans(Map<String, String> f) {
        Order order = price(f.get("order_type"), f.get("goods_list"));
        int n = nextSequence();
        order.shoppingId = "S" + n;
        order.prepayId = "P" + n;
        order.takeNo = String.format(Locale.US, "%03d", n);
        order.table = f.get("table_num");
        order.phone = f.get("buyer_user_phone");
        for (JsonObject line : order.lines) {
            changeStock(line, -(int) Double.parseDouble(str(line, "quantity")));
        }
        orders.put(order.shoppingId, order);
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("shopping_id", order.shoppingId);
        reply.put("prepay_id", order.prepayId);
        reply.put("pay_amt", money(order.payAmount));
        reply.put("prepay_flag", "1");
        reply.put("trade_no", "");
        return reply;
    }

    private Order order(String shoppingId) {
        Order order = shoppingId == null ? null : orders.get(shoppingId);
        if (order == null) {
            throw new Refusal("2004", "订单不存在");
        }
        return order;
    }

    private Object returnTempStock(Order order) {
        if (!"unpaid".equals(order.state)) {
            throw new Refusal("2005", "订单已处理，无法取消");
        }
        for (JsonObject line : order.lines) {
            changeStock(line, (int) Double.parseDouble(str(line, "quantity")));
        }
        order.state = "cancelled";
        return null;
    }

    private Object postpaid(Order order) {
        if (!"unpaid".equals(order.state) || !"2".equals(order.orderType)) {
            throw new Refusal("2006", "该订单不能餐后付款");
        }
        order.state = "postpaid";
        return null;
    }

    /**
     * A payment code: WeChat's 18 digits starting 10 to 15, Alipay's 16 to 24 digits starting 25
     * to 30; the name of the payment type, or null when the code is neither or the shop doesn't
     * take that type.
     */
    private String payName(String code, String faceFlag) {
        String type = null;
        if ("1".equals(faceFlag) && code != null && !code.isEmpty()) {
            type = "1";
        } else if (code != null && code.matches("1[0-5]\\d{16}")) {
            type = "1";
        } else if (code != null && code.matches("(2[5-9]|30)\\d{14,22}")) {
            type = "3";
        }
        for (JsonElement p : data.getAsJsonArray("payment_types")) {
            if (str(p.getAsJsonObject(), "pay_type").equals(type)) {
                return str(p.getAsJsonObject(), "pay_name");
            }
        }
        return null;
    }

    private void markPaid(Order order, String payName) {
        order.state = "paid";
        order.payName = payName;
        order.paidAt = System.currentTimeMillis() / 1000;
        order.tradeNo = "T" + order.shoppingId.substring(1) + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        for (JsonObject line : order.lines) {
            JsonObject goods = goods(str(line, "goods_uniqid"));
            int sold = goods.has("sold") ? goods.get("sold").getAsInt() : 0;
            goods.addProperty("sold", sold + (int) Double.parseDouble(str(line, "quantity")));
            goodsUpdated.put(str(goods, "uniqid"), order.paidAt);
        }
    }

    private Object payReply(Order order) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("status", "200");
        reply.put("statusMsg", "支付成功");
        reply.put("pay_status", order.payStatus());
        reply.put("pay_amount", money(order.payAmount));
        reply.put("rec_trade_no", order.tradeNo);
        reply.put("shopping_id", order.shoppingId);
        reply.put("prepay_id", order.prepayId);
        reply.put("is_pay_result_print", "1");
        return reply;
    }

    private synchronized Object codePay(Order order, String code, String faceFlag) {
        if ("cancelled".equals(order.state)) {
            throw new Refusal("2005", "订单已取消");
        }
        if (!PAID.equals(order.payStatus())) {
            String payName = payName(code, faceFlag);
            if (payName == null) {
                throw new Refusal("3001", "付款码无效，请重新扫码");
            }
            markPaid(order, payName);
        }
        return payReply(order);
    }

    private Object transResult(Order order) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("payStatus", order.payStatus());
        reply.put("resultMsg", PAID.equals(order.payStatus()) ? "支付成功" : "等待支付");
        reply.put("resultIcon", "");
        return reply;
    }

    private synchronized Object directPay(String amount, String code, String faceFlag) {
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (RuntimeException e) {
            value = 0;
        }
        if (value <= 0) {
            throw new Refusal("3002", "金额不正确");
        }
        String payName = payName(code, faceFlag);
        if (payName == null) {
            throw new Refusal("3001", "付款码无效，请重新扫码");
        }
        Order order = new Order();
        int n = nextSequence();
        order.shoppingId = "S" + n;
        order.prepayId = "P" + n;
        order.takeNo = String.format(Locale.US, "%03d", n);
        order.orderType = "1";
        order.payAmount = value;
        markPaid(order, payName);
        orders.put(order.shoppingId, order);
        return payReply(order);
    }

    private Object checkTable(String tableNum) {
        for (JsonElement table : data.getAsJsonArray("tables")) {
            if (table.getAsString().equals(tableNum)) {
                return null;
            }
        }
        throw new Refusal("2007", "无效的桌号二维码");
    }

    // ---- printing

    /**
     * The receipt for the front printers, a ticket per kitchen printer and a label per cup for
     * label printers, of a paid (or post-paid) order. Paper type 0 gives the 80 mm text, 1 the
     * 58 mm text, 2 both.
     */
    private Object transPrint(Order order, String paperType, String labelCharsPerLine) {
        if ("unpaid".equals(order.state) || "cancelled".equals(order.state)) {
            throw new Refusal("2008", "订单未支付");
        }
        JsonObject printers = data.getAsJsonObject("printers");
        Map<String, Object> machineData = new LinkedHashMap<>();
        machineData.put("title", str(shop(), "name"));
        machineData.put("num", order.takeNo);
        machineData.put("machineName", orderTypeName(order) + "取餐号");
        machineData.put("machineTitleFontSize", "1");
        machineData.put("machineNumFontSize", "2");
        machineData.put("machineNameFontSize", "1");
        machineData.put("machineMainFontSize", "0");
        machineData.put("main", "1".equals(paperType) ? "" : receipt(order, 48));
        machineData.put("main58", "0".equals(paperType) ? "" : receipt(order, 32));
        machineData.put("qrcodeUrl", baseUrl + "invoice/" + order.shoppingId);

        List<Map<String, String>> cook = new ArrayList<>();
        StringBuilder items = new StringBuilder();
        StringBuilder remarks = new StringBuilder();
        for (JsonObject line : order.lines) {
            items.append(lineName(line)).append(" x").append(str(line, "quantity")).append('\n');
            if (!str(line, "remark_list").isEmpty()) {
                remarks.append(str(line, "goods_name")).append(": ").append(str(line, "remark_list")).append('\n');
            }
        }
        for (JsonElement num : printers.getAsJsonArray("kitchen")) {
            if (order.lines.isEmpty()) {
                break;
            }
            Map<String, String> ticket = new LinkedHashMap<>();
            ticket.put("printMachineNum", num.getAsString());
            ticket.put("num", order.takeNo);
            ticket.put("machineName", orderTypeName(order) + (order.table == null || order.table.isEmpty() ? "" : " 桌号" + order.table));
            ticket.put("machineNameFontSize", "1");
            ticket.put("printDes", items.toString());
            ticket.put("otherMsg", remarks.toString());
            cook.add(ticket);
        }
        List<Map<String, String>> labels = new ArrayList<>();
        int width = Integer.parseInt(labelCharsPerLine);
        for (JsonElement num : printers.getAsJsonArray("label")) {
            for (JsonObject line : order.lines) {
                if (!"1".equals(str(goods(str(line, "goods_uniqid")), "label"))) {
                    continue;
                }
                int quantity = Integer.parseInt(str(line, "quantity"));
                for (int i = 1; i <= quantity; i++) {
                    Map<String, String> label = new LinkedHashMap<>();
                    label.put("printMachineNum", num.getAsString());
                    String text = order.takeNo + " " + i + "/" + quantity + "\n" + lineName(line) + "\n" + str(line, "remark_list");
                    label.put("printDes", text.length() > width * 3 ? text.substring(0, width * 3) : text);
                    labels.add(label);
                }
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("machineData", machineData);
        reply.put("frontPrintMachineNum", numbers(printers.getAsJsonArray("front"), "num"));
        reply.put("cookPrintData", cook);
        reply.put("labelPrintData", labels);
        return reply;
    }

    private static String orderTypeName(Order order) {
        switch (order.orderType) {
            case "2":
                return "堂食";
            case "6":
                return "外带";
            default:
                return "直接付款";
        }
    }

    private static String lineName(JsonObject line) {
        String spec = str(line, "spec_title");
        return str(line, "goods_name") + (spec.isEmpty() ? "" : "(" + spec + ")");
    }

    private String receipt(Order order, int width) {
        String rule = repeat('-', width) + "\n";
        StringBuilder sb = new StringBuilder();
        if (order.table != null && !order.table.isEmpty()) {
            sb.append("桌号：").append(order.table).append('\n');
        }
        if (order.phone != null && !order.phone.isEmpty()) {
            sb.append("手机：").append(order.phone).append('\n');
        }
        sb.append(rule);
        for (JsonObject line : order.lines) {
            int quantity = Integer.parseInt(str(line, "quantity"));
            sb.append(columns(lineName(line), "x" + quantity + "  " + money(Double.parseDouble(str(line, "unit_price")) * quantity), width));
            if (!str(line, "remark_list").isEmpty()) {
                sb.append("  ").append(str(line, "remark_list")).append('\n');
            }
        }
        sb.append(rule);
        if (order.bagCost > 0) {
            sb.append(columns("打包费", money(order.bagCost), width));
        }
        sb.append(columns("合计", money(order.payAmount), width));
        sb.append("支付方式：").append(order.payName.isEmpty() ? "餐后付款" : order.payName).append('\n');
        sb.append("订单号：").append(order.shoppingId).append('\n');
        if (order.tradeNo != null) {
            sb.append("核销码：").append(order.tradeNo).append('\n');
        }
        sb.append("时间：").append(time(order.paidAt > 0 ? order.paidAt : System.currentTimeMillis() / 1000)).append('\n');
        return sb.toString();
    }

    /**
     * Left text and right text on one line of the given width, a CJK character counting two.
     */
    private static String columns(String left, String right, int width) {
        int used = 0;
        for (char c : (left + right).toCharArray()) {
            used += c > 0x7f ? 2 : 1;
        }
        return left + repeat(' ', Math.max(1, width - used)) + right + "\n";
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The paid orders between the two times (Unix seconds, inclusive), counted and summed per
     * payment type, for the front printers.
     */
    private Object saleRecord(long start, long end, String paperType) {
        int count = 0;
        double total = 0;
        Map<String, double[]> byType = new LinkedHashMap<>();
        for (Order order : new ArrayList<>(orders.values())) {
            if (order.paidAt >= start && order.paidAt <= end) {
                count++;
                total += order.payAmount;
                double[] sum = byType.get(order.payName);
                if (sum == null) {
                    byType.put(order.payName, sum = new double[2]);
                }
                sum[0]++;
                sum[1] += order.payAmount;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("printMsg", "1".equals(paperType) ? "" : saleText(start, end, count, total, byType, 48));
        reply.put("printMsg58", "0".equals(paperType) ? "" : saleText(start, end, count, total, byType, 32));
        reply.put("printerNum", numbers(data.getAsJsonObject("printers").getAsJsonArray("front"), "prt_num"));
        return reply;
    }

    private String saleText(long start, long end, int count, double total, Map<String, double[]> byType, int width) {
        StringBuilder sb = new StringBuilder();
        sb.append(str(shop(), "name")).append(" 销售汇总\n");
        sb.append(time(start)).append(" 至\n").append(time(end)).append('\n');
        sb.append(repeat('-', width)).append('\n');
        sb.append(columns("订单数", String.valueOf(count), width));
        sb.append(columns("销售额", money(total), width));
        for (Map.Entry<String, double[]> entry : byType.entrySet()) {
            sb.append(columns(entry.getKey(), (int) entry.getValue()[0] + "单  " + money(entry.getValue()[1]), width));
        }
        sb.append(repeat('-', width)).append('\n');
        sb.append("打印时间：").append(time(System.currentTimeMillis() / 1000)).append('\n');
        return sb.toString();
    }

    /**
     * Redeems a paid order by the trade code on its receipt: the kiosks are told over the print
     * websocket to print it.
     */
    private synchronized Object codePrint(String code) {
        for (Order order : new ArrayList<>(orders.values())) {
            if (code != null && code.equals(order.tradeNo)) {
                if (order.redeemed) {
                    throw new Refusal("2010", "该订单已核销");
                }
                order.redeemed = true;
                printSocket.pushOrder(order.shoppingId, order.prepayId);
                return null;
            }
        }
        throw new Refusal("2009", "核销码无效");
    }

    // ---- queue numbers

    private Object queueCategories() {
        JsonArray categories = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("queue_categories")) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            category.remove("prefix");
            Integer issued = queueNumbers.get(str(category, "category_uniqid"));
            category.addProperty("line_up_num", String.valueOf(issued == null ? 0 : issued));
            categories.add(category);
        }
        return categories;
    }

    /**
     * Issues the category's next number, e.g. A001 then A002, and the ticket's lines.
     */
    private synchronized Object newQueueNumber(String categoryUniqid) {
        JsonObject category = null;
        for (JsonElement c : data.getAsJsonArray("queue_categories")) {
            if (str(c.getAsJsonObject(), "category_uniqid").equals(categoryUniqid)) {
                category = c.getAsJsonObject();
            }
        }
        if (category == null) {
            throw new Refusal("2011", "排队类型不存在");
        }
        Integer before = queueNumbers.get(categoryUniqid);
        int number = (before == null ? 0 : before) + 1;
        queueNumbers.put(categoryUniqid, number);
        String code = str(category, "prefix") + String.format(Locale.US, "%03d", number);
        List<Map<String, String>> lines = new ArrayList<>();
        lines.add(ticketLine(str(shop(), "name"), "1"));
        lines.add(ticketLine("排队号", "0"));
        lines.add(ticketLine(code, "2"));
        lines.add(ticketLine(str(category, "category_name") + str(category, "category_ext") + "  前面还有" + (number - 1) + "桌", "0"));
        lines.add(ticketLine(time(System.currentTimeMillis() / 1000), "0"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", lines);
        reply.put("frontPrintMachineNum", numbers(data.getAsJsonObject("printers").getAsJsonArray("front"), "num"));
        reply.put("lineUpId", categoryUniqid + "-" + number);
        reply.put("lineUpQrCode", baseUrl + "queue/" + code);
        reply.put("gzhCodeUrl", baseUrl + "img/qr.png");
        reply.put("xcxCodeUrl", baseUrl + "img/qr.png");
        return reply;
    }

    private static Map<String, String> ticketLine(String text, String fontSize) {
        Map<String, String> line = new LinkedHashMap<>();
        line.put("printMsg", text + "\n");
        line.put("fontSize", fontSize);
        return line;
    }

    // ---- face pay (the WeChat side of it)

    private Object faceConfig() {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("status", "200");
        reply.put("statusMsg", "ok");
        reply.put("appid", "wx" + str(shop(), "merchant_id"));
        reply.put("mchid", str(shop(), "merchant_id"));
        reply.put("sub_mchid", str(shop(), "shop_id"));
        return reply;
    }

    private Object faceAuthInfo() {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("status", "200");
        reply.put("statusMsg", "ok");
        reply.put("authinfo", randomText(32));
        reply.put("appid", "wx" + str(shop(), "merchant_id"));
        reply.put("mch_id", str(shop(), "merchant_id"));
        reply.put("sub_appid", "");
        reply.put("sub_mch_id", str(shop(), "shop_id"));
        return reply;
    }

    // ---- helpers

    private JsonObject shop() {
        return data.getAsJsonObject("shop");
    }

    private JsonObject account(String field, String value) {
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (str(a.getAsJsonObject(), field).equals(value)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Map<String, String>> numbers(JsonArray printers, String field) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement num : printers) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put(field, num.getAsString());
            out.add(item);
        }
        return out;
    }

    private synchronized int nextSequence() {
        return ++sequence;
    }

    static String str(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static String randomText(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
