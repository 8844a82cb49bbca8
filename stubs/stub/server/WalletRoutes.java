/*
 * Part of the server replacement (see AppServer, PacketRoutes): the packet service's wallet. Each user's change
 * (User.change) and pay password (User.rpPayPassword, kept as the app sends it: its SHA-256 when the settings ask),
 * the bank cards (bound with the card BIN table and an SMS code), the bank's provinces, cities and branches,
 * withdrawals, the real name and identity photos, recharges by card with an SMS code, and recharge orders by
 * Alipay or WeChat, which are paid in the billing stand-in (stub.billing.Billing) and counted once it says paid.
 * No SMS leaves the server: each code is kept on its bill (Bill.smsCode), where a test reads it.
 */
package stub.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import stub.billing.Billing;

public class WalletRoutes {

    /** A bound bank card. */
    public static class Card {
        public final String id = UUID.randomUUID().toString();
        public final String cardNo;
        public String phone;
        public final String[] bank;
        public String province = "";
        public String city = "";
        public String branchName = "";
        public String branchCode = "";

        /** A card of one of the banks the BIN table knows. */
        public Card(String cardNo, String phone) {
            this.cardNo = cardNo;
            this.phone = phone;
            this.bank = bank(cardNo);
        }
    }

    /** A bill: a card bind, a card recharge (its card id, or the new card's details) or an Alipay/WeChat order. */
    public static class Bill {
        public final String ref = "B" + UUID.randomUUID().toString().replace("-", "");
        public final AppServer.User user;
        public final String kind;
        public final double amount;
        public final Map<String, String> params;
        public final String smsCode = String.format("%06d", RANDOM.nextInt(1000000));
        public boolean paid;

        Bill(AppServer.User user, String kind, double amount, Map<String, String> params) {
            this.user = user;
            this.kind = kind;
            this.amount = amount;
            this.params = params;
        }
    }

    /** What the service keeps of a user beside the change: cards, name and ID, identity review, today's payments. */
    public static class Wallet {
        public final List<Card> cards = new ArrayList<>();
        public String realName = "";
        public String idCard = "";
        /** 0 not verified, 1 verified, 2 refused (with the message), 3 under review. */
        public int certification;
        public String certificationMessage = "";
        public List<byte[]> photos = Collections.emptyList();
        /** Whether the user may pay in the pay apps (Alipay, WeChat), or by card alone. */
        public boolean payApps = true;
        /** The token that a verified bind hands out for setting the pay password. */
        String payPwdToken;
        LocalDate day = LocalDate.now();
        double cardPaidToday;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The app's id at Alipay and WeChat Pay, which the orders name. */
    private static final String APP_ID = "2021000000000000";
    /** Card BIN, bank name, bank number, card number length, card colour. */
    private static final String[][] BANKS = {
            {"622202", "中国工商银行", "102", "19", "#C7161E"},
            {"621700", "中国建设银行", "105", "19", "#0F4C9C"},
            {"622848", "中国农业银行", "103", "19", "#0A8A5E"},
            {"621661", "中国银行", "104", "19", "#B0282C"},
            {"621483", "招商银行", "308", "16", "#D22630"},
    };
    private static final String[][] PROVINCES = {{"北京", "11"}, {"上海", "31"}, {"广东", "44"}, {"浙江", "33"}};
    private static final String[][] CITIES = {{"11", "北京", "1100"}, {"31", "上海", "2900"}, {"44", "广州", "5810"},
            {"44", "深圳", "5840"}, {"33", "杭州", "3310"}, {"33", "宁波", "3320"}};
    private static final String[] BRANCHES = {"分行营业部", "城东支行", "城西支行"};
    private static final double CARD_DAY_QUOTA = 20000;
    private static final double CARD_ITEM_QUOTA = 5000;
    private static final double NO_PWD_QUOTA = 200;
    private static final double ONLINE_QUOTA = 10000;

    private final Map<AppServer.User, Wallet> wallets = new HashMap<>();
    private final Map<String, Bill> bills = new LinkedHashMap<>();

    WalletRoutes(AppServer server) {
        PacketRoutes packets = server.packets;
        packets.route("/api/hongbao/payment/money", (user, request) -> money(user));
        packets.route("/api/hongbao/payment/card", (user, request) -> withdrawCard(user));
        packets.route("/api/hongbao/payment/cards", (user, request) -> cards(user));
        packets.route("/api/hongbao/payment/remove-card", this::removeCard);
        packets.route("/api/hongbao/payment/update-card-info", this::updateCardInfo);
        packets.route("/api/hongbao/bank/provinces", (user, request) -> provinces());
        packets.route("/api/hongbao/bank/cities", (user, request) -> cities(request.param("pno")));
        packets.route("/api/hongbao/bank/branches", (user, request) -> branches(request));
        packets.route("/api/hongbao/payment/card-bin", (user, request) -> cardBin(request.param("CardNo")));
        packets.route("/api/hongbao/realname/info", (user, request) -> realName(user));
        packets.route("/api/hongbao/payment/bindcard-request", this::bindRequest);
        packets.route("/api/hongbao/payment/bindcard-verify", this::bindVerify);
        packets.route("/api/hongbao/payment/reset-paypwd", this::resetPayPwd);
        packets.route("/api/hongbao/payment/withdraw", this::withdraw);
        packets.route("/api/hongbao/id-photo", this::idPhoto);
        packets.route("/api/hongbao/wallet", (user, request) -> payInfo(user));
        packets.route("/api/hongbao/payment/recharge-request", this::rechargeRequest);
        packets.route("/api/hongbao/payment/recharge-verify", this::rechargeVerify);
        packets.route("/api/hongbao/payment/alipay/order", (user, request) -> order(user, request, "alipay"));
        packets.route("/api/hongbao/payment/wechat/order", (user, request) -> order(user, request, "wechat"));
    }

    public Wallet of(AppServer.User user) {
        Wallet wallet = wallets.computeIfAbsent(user, u -> new Wallet());
        if (!wallet.day.equals(LocalDate.now())) {
            wallet.day = LocalDate.now();
            wallet.cardPaidToday = 0;
        }
        return wallet;
    }

    /** A bill by its reference, or null. */
    public Bill bill(String ref) {
        return ref == null ? null : bills.get(ref);
    }

    private String money(AppServer.User user) {
        Wallet wallet = of(user);
        settleOrders(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("IsPwd", user.rpPayPassword == null ? 0 : 1);
        data.put("Balance", amount(user.change));
        data.put("IsBindCard", wallet.cards.isEmpty() ? 0 : 1);
        data.put("CertificationStatus", wallet.certification);
        data.put("CertificationMessage", wallet.certificationMessage);
        return PacketRoutes.ok(data);
    }

    /** The card withdrawals go to (the first bound), or {} when there is none. */
    private String withdrawCard(AppServer.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Card> cards = of(user).cards;
        if (!cards.isEmpty()) {
            Card card = cards.get(0);
            data.put("CardId", card.id);
            data.put("PayPwd", user.rpPayPassword == null ? "0" : "1");
            data.put("CardNo", card.cardNo);
            data.put("BankNo", card.bank[2]);
            data.put("BankName", card.bank[1]);
            data.put("Province", card.province);
            data.put("City", card.city);
            data.put("BankBranchName", card.branchName);
            data.put("BankBranchCode", card.branchCode);
        }
        return PacketRoutes.ok(data);
    }

    private String cards(AppServer.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Card card : of(user).cards) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("CardId", card.id);
            item.put("Suffix", card.cardNo.substring(card.cardNo.length() - 4));
            item.put("BankName", card.bank[1]);
            item.put("QuotaSingleDay", amount(CARD_DAY_QUOTA));
            item.put("QuotaSingleItem", amount(CARD_ITEM_QUOTA));
            item.put("Color", card.bank[4]);
            list.add(item);
        }
        return PacketRoutes.ok(Collections.singletonMap("Cards", list));
    }

    private String removeCard(AppServer.User user, AppServer.Request request) {
        Card card = card(user, request.param("CardId"));
        if (card == null) {
            return PacketRoutes.error("3004", "银行卡不存在");
        }
        of(user).cards.remove(card);
        return PacketRoutes.ok(new LinkedHashMap<>());
    }

    private String updateCardInfo(AppServer.User user, AppServer.Request request) {
        Card card = card(user, request.param("CardId"));
        if (card == null) {
            return PacketRoutes.error("3004", "银行卡不存在");
        }
        String province = request.param("Province");
        String city = request.param("City");
        String branchName = request.param("BankBranchName");
        String branchCode = request.param("BankBranchCode");
        if (empty(province) || empty(city) || empty(branchName) || empty(branchCode)) {
            return PacketRoutes.error("3005", "请填写完整的开户行信息");
        }
        card.province = province;
        card.city = city;
        card.branchName = branchName;
        card.branchCode = branchCode;
        return PacketRoutes.ok(new LinkedHashMap<>());
    }

    /** Bare arrays, as the bank lists are answered: no envelope. */
    private String provinces() {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] province : PROVINCES) {
            list.add(pair("pname", province[0], "pno", province[1]));
        }
        return AppServer.GSON.toJson(list);
    }

    private String cities(String provinceCode) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] city : CITIES) {
            if (city[0].equals(provinceCode)) {
                list.add(pair("cname", city[1], "cno", city[2]));
            }
        }
        return AppServer.GSON.toJson(list);
    }

    /** The bank's branches in a city: the request carries the city's code, the bank's number and its name. */
    private String branches(AppServer.Request request) {
        List<Map<String, String>> list = new ArrayList<>();
        String cityCode = request.param("cno");
        for (String[] city : CITIES) {
            for (String[] bank : BANKS) {
                if (city[2].equals(cityCode) && bank[2].equals(request.param("BankNo"))
                        && bank[1].equals(request.param("BankName"))) {
                    for (int i = 0; i < BRANCHES.length; i++) {
                        list.add(pair("sbname", bank[1] + "股份有限公司" + city[1] + BRANCHES[i],
                                "sbno", bank[2] + cityCode + i));
                    }
                }
            }
        }
        return AppServer.GSON.toJson(list);
    }

    private String cardBin(String cardNo) {
        String[] bank = bank(cardNo);
        if (bank == null) {
            return PacketRoutes.error("3001", "暂不支持该银行的银行卡");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("BankName", bank[1]);
        data.put("CardNoLen", Integer.parseInt(bank[3]));
        return PacketRoutes.ok(data);
    }

    private String realName(AppServer.User user) {
        Wallet wallet = of(user);
        return PacketRoutes.ok(pair("RealName", wallet.realName, "IDCard", wallet.idCard));
    }

    /** The card's holder and phone are checked, and an SMS code is sent to the phone. */
    private String bindRequest(AppServer.User user, AppServer.Request request) {
        String problem = checkNewCard(user, request.params);
        if (problem != null) {
            return PacketRoutes.error("3002", problem);
        }
        return billRef(addBill(user, "bind", 0, request.params));
    }

    /** With the right code the card is bound (once) and a token for setting the pay password is handed out. */
    private String bindVerify(AppServer.User user, AppServer.Request request) {
        Bill bill = verifiedBill(user, "bind", request);
        if (bill == null) {
            return PacketRoutes.error("3003", "验证码错误，请重新输入");
        }
        bindCard(user, bill.params);
        Wallet wallet = of(user);
        wallet.payPwdToken = UUID.randomUUID().toString();
        return PacketRoutes.ok(Collections.singletonMap("Captcha", wallet.payPwdToken));
    }

    private String resetPayPwd(AppServer.User user, AppServer.Request request) {
        Wallet wallet = of(user);
        String payPwd = request.param("PayPwd");
        if (wallet.payPwdToken == null || !wallet.payPwdToken.equals(request.param("Captcha"))) {
            return PacketRoutes.error("3006", "请先验证银行卡");
        }
        if (empty(payPwd)) {
            return PacketRoutes.error("3007", "请输入支付密码");
        }
        wallet.payPwdToken = null;
        user.rpPayPassword = payPwd;
        return PacketRoutes.ok(new LinkedHashMap<>());
    }

    private String withdraw(AppServer.User user, AppServer.Request request) {
        Card card = card(user, request.param("CardId"));
        double amount = parse(request.param("Amount"));
        if (card == null) {
            return PacketRoutes.error("3004", "银行卡不存在");
        }
        if (card.branchCode.isEmpty()) {
            return PacketRoutes.error("3005", "请填写完整的开户行信息");
        }
        if (user.rpPayPassword == null) {
            return PacketRoutes.error("3008", "请先设置支付密码");
        }
        if (!user.rpPayPassword.equals(request.param("PayPwd"))) {
            return PacketRoutes.error("3009", "支付密码错误，请重试");
        }
        if (!(amount > 0)) {
            return PacketRoutes.error("3010", "提现金额有误");
        }
        if (amount > user.change) {
            return PacketRoutes.error("3011", "零钱余额不足");
        }
        user.change = add(user.change, -amount);
        return PacketRoutes.ok(new LinkedHashMap<>());
    }

    /** Keeps the front and back photos (gzipped, Base64) and puts the user under review. */
    private String idPhoto(AppServer.User user, AppServer.Request request) throws IOException {
        Wallet wallet = of(user);
        if (wallet.certification == 1 || wallet.certification == 3) {
            return PacketRoutes.error("3012", wallet.certification == 1 ? "您已通过实名认证" : "照片正在审核中");
        }
        List<byte[]> photos = new ArrayList<>();
        for (String key : Arrays.asList("pic_1", "pic_2")) {
            byte[] photo = empty(request.param(key)) ? new byte[0]
                    : gunzip(Base64.getDecoder().decode(request.param(key)));
            if (photo.length == 0) {
                return PacketRoutes.error("3013", "请上传身份证正反面照片");
            }
            photos.add(photo);
        }
        wallet.photos = photos;
        wallet.certification = 3;
        wallet.certificationMessage = "";
        return PacketRoutes.ok(new LinkedHashMap<>());
    }

    /** What a payment or recharge sees: change, pay password, quotas, pay modes and the cards (phones masked). */
    private String payInfo(AppServer.User user) {
        Wallet wallet = of(user);
        settleOrders(user);
        double cardRemain = CARD_DAY_QUOTA - wallet.cardPaidToday;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Balance", amount(user.change));
        data.put("HasPayPwd", user.rpPayPassword != null);
        data.put("NoPwdQuota", quota(NO_PWD_QUOTA, NO_PWD_QUOTA, "单笔200元以内可免密支付"));
        data.put("JdQuota", quota(CARD_DAY_QUOTA, cardRemain, "银行卡每日限额20000元"));
        data.put("SingleDayQuota", quota(CARD_DAY_QUOTA, cardRemain, "今日剩余额度" + amount(cardRemain) + "元"));
        Map<String, Object> modes = new LinkedHashMap<>();
        modes.put("JdPay", true);
        modes.put("AliPay", wallet.payApps);
        modes.put("WxPay", wallet.payApps);
        data.put("PayModels", modes);
        data.put("AlipayQuota", quota(ONLINE_QUOTA, ONLINE_QUOTA, "支付宝单笔限额10000元"));
        data.put("WxPayQuota", quota(ONLINE_QUOTA, ONLINE_QUOTA, "微信支付单笔限额10000元"));
        data.put("PayModeList", Arrays.asList("JdPay", "AliPay", "WxPay"));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Card card : wallet.cards) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("BankName", card.bank[1]);
            item.put("CardSuffix", card.cardNo.substring(card.cardNo.length() - 4));
            item.put("Telephone", card.phone.substring(0, 3) + "****" + card.phone.substring(7));
            item.put("CardId", card.id);
            item.put("JdQuotaSingleItem", amount(CARD_ITEM_QUOTA));
            item.put("JdQuotaBalance", amount(cardRemain));
            cards.add(item);
        }
        data.put("BankCards", cards);
        return PacketRoutes.ok(data);
    }

    /** A recharge from a bound card (CardId) or from a new card's details, which is bound when it is paid. */
    private String rechargeRequest(AppServer.User user, AppServer.Request request) {
        double amount = parse(request.param("Amount"));
        String cardId = request.param("CardId");
        if (empty(cardId)) {
            String problem = checkNewCard(user, request.params);
            if (problem != null) {
                return PacketRoutes.error("3002", problem);
            }
        } else if (card(user, cardId) == null) {
            return PacketRoutes.error("3004", "银行卡不存在");
        }
        if (!(amount > 0)) {
            return PacketRoutes.error("3010", "充值金额有误");
        }
        if (amount > CARD_ITEM_QUOTA || amount > CARD_DAY_QUOTA - of(user).cardPaidToday) {
            return PacketRoutes.error("3014", "超出银行卡支付限额");
        }
        return billRef(addBill(user, "card", amount, request.params));
    }

    private String rechargeVerify(AppServer.User user, AppServer.Request request) {
        Bill bill = verifiedBill(user, "card", request);
        if (bill == null) {
            return PacketRoutes.error("3003", "验证码错误，请重新输入");
        }
        if (empty(bill.params.get("CardId"))) {
            bindCard(user, bill.params);
        }
        bill.paid = true;
        user.change = add(user.change, bill.amount);
        of(user).cardPaidToday = add(of(user).cardPaidToday, bill.amount);
        return billRef(bill);
    }

    /** An Alipay or WeChat order: it is paid in the pay app (the billing stand-in), not here. */
    private String order(AppServer.User user, AppServer.Request request, String kind) {
        double amount = parse(request.param("Amount"));
        if (!(amount > 0) || amount > ONLINE_QUOTA) {
            return PacketRoutes.error("3010", "充值金额有误");
        }
        Bill bill = addBill(user, kind, amount, request.params);
        Map<String, Object> data = new LinkedHashMap<>();
        if (kind.equals("alipay")) {
            // Alipay's app payment takes an order string that also carries the method, the
            // charset, the business content and an RSA signature with its sign type. This one has
            // only the four fields shown and no signature.
            data.put("OrderInfo", "app_id=" + APP_ID + "&out_trade_no=" + bill.ref + "&total_amount="
                    + amount(amount) + "&subject=零钱充值");
        } else {
            Map<String, String> order = new LinkedHashMap<>();
            order.put("appid", APP_ID);
            order.put("partnerid", "1900000109");
            order.put("prepayid", "wx" + bill.ref);
            order.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("package", "Sign=WXPay");
            // WeChat Pay signs these fields with the merchant's key, as an MD5 or HMAC-SHA256
            // digest of the sorted key=value string. Here the sign is only the map's Java hashCode
            // in upper-case hex, which needs no key.
            order.put("sign", Integer.toHexString(order.hashCode()).toUpperCase());
            data.put("OrderInfo", order);
        }
        data.put("BillRef", bill.ref);
        return PacketRoutes.ok(data);
    }

    /** Orders that the billing stand-in says were paid raise the change, once. */
    void settleOrders(AppServer.User user) {
        for (Bill bill : bills.values()) {
            if (bill.user == user && !bill.paid && (bill.kind.equals("alipay") || bill.kind.equals("wechat"))
                    && Billing.isPaid(bill.ref)) {
                bill.paid = true;
                user.change = add(user.change, bill.amount);
            }
        }
    }

    /** Why a new card can't be taken (unknown bank, wrong length, no holder, another holder, bad phone), or null. */
    private String checkNewCard(AppServer.User user, Map<String, String> params) {
        String cardNo = params.get("CardNo");
        String[] bank = bank(cardNo);
        Wallet wallet = of(user);
        if (bank == null || cardNo.length() != Integer.parseInt(bank[3])) {
            return "请输入正确的银行卡号";
        }
        if (empty(params.get("Realname")) || empty(params.get("IDCard"))
                || !params.get("IDCard").matches("\\d{17}[\\dXx]")) {
            return "请输入持卡人的姓名和身份证号";
        }
        if (!wallet.realName.isEmpty() && (!wallet.realName.equals(params.get("Realname"))
                || !wallet.idCard.equalsIgnoreCase(params.get("IDCard")))) {
            return "只能绑定" + wallet.realName + "本人的银行卡";
        }
        if (params.get("Telephone") == null || !params.get("Telephone").matches("1\\d{10}")) {
            return "请输入银行预留的手机号";
        }
        return null;
    }

    private void bindCard(AppServer.User user, Map<String, String> params) {
        Wallet wallet = of(user);
        wallet.realName = params.get("Realname");
        wallet.idCard = params.get("IDCard");
        for (Card card : wallet.cards) {
            if (card.cardNo.equals(params.get("CardNo"))) {
                card.phone = params.get("Telephone");
                return;
            }
        }
        wallet.cards.add(new Card(params.get("CardNo"), params.get("Telephone")));
    }

    /** The user's unpaid bill of this kind that the request names with its SMS code, or null. */
    private Bill verifiedBill(AppServer.User user, String kind, AppServer.Request request) {
        Bill bill = bills.get(request.param("BillRef"));
        if (bill == null || bill.user != user || !bill.kind.equals(kind) || bill.paid
                || !bill.smsCode.equals(request.param("Captcha"))) {
            return null;
        }
        if (kind.equals("bind")) {
            bill.paid = true;
        }
        return bill;
    }

    private Bill addBill(AppServer.User user, String kind, double amount, Map<String, String> params) {
        Bill bill = new Bill(user, kind, amount, new HashMap<>(params));
        bills.put(bill.ref, bill);
        return bill;
    }

    private Card card(AppServer.User user, String cardId) {
        for (Card card : of(user).cards) {
            if (card.id.equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    private static String[] bank(String cardNo) {
        for (String[] bank : BANKS) {
            if (cardNo != null && cardNo.matches("\\d+") && cardNo.startsWith(bank[0])) {
                return bank;
            }
        }
        return null;
    }

    private static String billRef(Bill bill) {
        return PacketRoutes.ok(Collections.singletonMap("BillRef", bill.ref));
    }

    private static Map<String, String> quota(double total, double remain, String message) {
        Map<String, String> quota = new LinkedHashMap<>();
        quota.put("Total", amount(total));
        quota.put("Remain", amount(remain));
        quota.put("Message", message);
        return quota;
    }

    private static Map<String, String> pair(String key1, String value1, String key2, String value2) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    private static byte[] gunzip(byte[] gzipped) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static String amount(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }
}
