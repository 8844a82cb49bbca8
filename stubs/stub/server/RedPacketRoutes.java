/*
 * Part of the server replacement (see AppServer, PacketRoutes): the packet service's red packets and transfers.
 * Packet ids and transfer tickets, sending a packet (single, group "rand"/"avg", "member"; paid from the user's
 * change, User.change, with the pay password, or without one under the no-password quota while none is set; or
 * by a card recharge or an order of the wallet, WalletRoutes, that put the money into the change first), the
 * check of a new device by SMS code (kept on its bill, DeviceBill.smsCode, where a test reads it; no SMS leaves the
 * server), a packet's status, opening it (each user once; its shares are split when it is sent; an unopened rest
 * goes back to the sender when it expires after a day), its details with the takers, ad packets, each user's
 * received and sent records with totals, and transfers. Pages count from 1.
 */
package stub.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class RedPacketRoutes {

    /** A sent packet (or an advertiser's ad packet, type "advert", sender null). Money in cents. */
    public static class Packet {
        public final String id;
        public AppServer.User sender;
        public String senderNick = "";
        public String senderAvatar = "";
        public String type = "";
        public String message = "";
        public String groupId = "";
        public String recipient = "";
        public String recipientNick = "";
        public String recipientAvatar = "";
        public long amount;
        public int count;
        /** The shares not taken yet, and who took which. */
        public final List<Long> shares = new ArrayList<>();
        public final List<Take> takes = new ArrayList<>();
        public long time = System.currentTimeMillis();
        boolean refunded;
        /** An ad packet's advertiser, landing page and look. */
        public String ownerName = "";
        public String landingPage = "";

        Packet(String id) {
            this.id = id;
        }
    }

    public static class Take {
        public AppServer.User user;
        public String nick;
        public String avatar;
        public long money;
        public long time = System.currentTimeMillis();
    }

    /** A new device's SMS check. */
    public static class DeviceBill {
        public final String ref = "D" + UUID.randomUUID().toString().replace("-", "");
        public final String smsCode = String.format("%06d", new Random().nextInt(1000000));
        AppServer.User user;
        String device;
    }

    /** As the settings say (PacketRoutes): a share's least and most, the most shares, the transfer limits. */
    static final long MIN_SHARE = 1;
    static final long MAX_SHARE = 20000;
    static final int MAX_COUNT = 100;
    static final long MIN_TRANSFER = 1;
    static final long MAX_TRANSFER = 5000000;
    /** What a user without a pay password may pay from the change at once (the wallet's NoPwdQuota). */
    static final long NO_PWD_QUOTA = 20000;
    static final long DAY = 24 * 60 * 60 * 1000L;

    public final Map<String, Packet> packets = new LinkedHashMap<>();
    /** Each user's devices that may pay, by user id; the first device that pays is taken as known. */
    public final Map<String, Set<String>> devices = new HashMap<>();
    public final Map<String, DeviceBill> deviceBills = new HashMap<>();
    private final Map<String, AppServer.User> packetIds = new HashMap<>();
    private final Map<String, AppServer.User> tickets = new HashMap<>();
    private final Set<String> usedBills = new HashSet<>();
    private final AppServer server;
    private final Random random = new Random();

    RedPacketRoutes(AppServer server) {
        this.server = server;
        PacketRoutes packets = server.packets;
        packets.route("/api/hongbao/generate-id", (user, request) -> id(packetIds, user, "RP"));
        packets.route("/api/hongbao/transfer-ticket", (user, request) -> id(tickets, user, "TR"));
        packets.route("/api/hongbao/send", this::send);
        packets.route("/api/hongbao/payment/change-device-request", this::deviceRequest);
        packets.route("/api/hongbao/payment/change-device-verify", this::deviceVerify);
        packets.route("/api/hongbao/status", this::status);
        packets.route("/api/hongbao/receive", this::receive);
        packets.route("/api/hongbao/detail", this::detail);
        packets.route("/api/hongbao/ad/detail", this::adDetail);
        packets.route("/api/hongbao/records/received", this::received);
        packets.route("/api/hongbao/records/sent", this::sent);
        packets.route("/api/hongbao/transfer", this::transfer);
    }

    /** An advertiser's packet that anyone may open once, split at random. */
    public Packet addAdvert(String ownerName, String message, String landingPage, long amount, int count) {
        Packet packet = new Packet("AD" + UUID.randomUUID().toString().replace("-", ""));
        packet.type = "advert";
        packet.ownerName = ownerName;
        packet.senderNick = ownerName;
        packet.message = message;
        packet.landingPage = landingPage;
        split(packet, amount, count);
        packets.put(packet.id, packet);
        return packet;
    }

    private String id(Map<String, AppServer.User> ids, AppServer.User user, String prefix) {
        String id = prefix + UUID.randomUUID().toString().replace("-", "");
        ids.put(id, user);
        return PacketRoutes.ok(Collections.singletonMap("ID", id));
    }

    private String send(AppServer.User user, AppServer.Request request) {
        if (packetIds.get(request.param("ID")) != user) {
            return PacketRoutes.error("4007", "红包ID无效");
        }
        Packet packet = new Packet(request.param("ID"));
        packet.sender = user;
        packet.senderNick = or(request.param("Nickname"), user.nick);
        packet.senderAvatar = or(request.param("Avatar"), user.avatar);
        packet.type = or(request.param("Type"), "");
        packet.message = or(request.param("Message"), "");
        packet.groupId = or(request.param("GroupId"), "");
        AppServer.User recipient = server.userByChatId(request.param("Recipient"));
        packet.recipient = recipient == null ? or(request.param("Recipient"), "") : recipient.id;
        packet.recipientNick = or(request.param("RecipientNickname"), "");
        packet.recipientAvatar = or(request.param("RecipientAvatar"), "");
        long amount = cents(request.param("Amount"));
        int count = 1;
        if (!packet.groupId.isEmpty()) {
            if (!user.groups.contains(packet.groupId)) {
                return PacketRoutes.error("4010", "你不在这个群里");
            }
            if (!packet.type.equals("rand") && !packet.type.equals("avg") && !packet.type.equals("member")) {
                return PacketRoutes.error("4015", "红包类型有误");
            }
            count = packet.type.equals("member") ? 1 : number(request.param("Count"));
        }
        if ((packet.groupId.isEmpty() || packet.type.equals("member")) && (recipient == null || recipient == user)) {
            return PacketRoutes.error("4008", "收款人不存在");
        }
        if (count < 1 || count > MAX_COUNT) {
            return PacketRoutes.error("4016", "红包个数需在1到" + MAX_COUNT + "之间");
        }
        if (amount < MIN_SHARE * count) {
            return PacketRoutes.error("4011", "单个红包金额不可低于0.01元");
        }
        if (amount > MAX_SHARE * count) {
            return PacketRoutes.error("4012", "单个红包金额不可超过200元");
        }
        if (packet.type.equals("avg") && amount % count != 0) {
            return PacketRoutes.error("4013", "总金额无法平分到每个红包");
        }
        String problem = pay(user, request, amount);
        if (problem != null) {
            return problem;
        }
        split(packet, amount, count);
        packetIds.remove(packet.id);
        packets.put(packet.id, packet);
        return PacketRoutes.ok(Collections.singletonMap("ID", packet.id));
    }

    /**
     * Takes the money from the user's change: paid for by a card recharge or order of this user (BillRef, once), or
     * on a known device with the pay password; null, or the error.
     */
    private String pay(AppServer.User user, AppServer.Request request, long amount) {
        String device = or(request.headers.get("device-id"), "");
        Set<String> known = devices.computeIfAbsent(user.id, id -> new HashSet<>());
        String billRef = or(request.param("BillRef"), "");
        server.wallet.settleOrders(user);
        WalletRoutes.Bill bill = server.wallet.bill(billRef);
        if (!billRef.isEmpty()) {
            if (bill == null || bill.user != user || !bill.paid || bill.kind.equals("bind")
                    || cents(bill.amount) < amount || usedBills.contains(billRef)) {
                return PacketRoutes.error("4017", "支付单无效");
            }
        } else if (!known.isEmpty() && !known.contains(device)) {
            return PacketRoutes.error("4001", "在新设备上支付，需先验证手机号");
        } else if (user.rpPayPassword == null ? amount > NO_PWD_QUOTA
                : !user.rpPayPassword.equals(request.param("PayPwd"))) {
            return user.rpPayPassword == null ? PacketRoutes.error("3008", "请先设置支付密码")
                    : PacketRoutes.error("3009", "支付密码错误，请重试");
        }
        if (amount > cents(user.change)) {
            return PacketRoutes.error("3011", "零钱余额不足");
        }
        if (bill == null) {
            known.add(device);
        } else {
            usedBills.add(billRef);
        }
        user.change = (cents(user.change) - amount) / 100.0;
        return null;
    }

    /** Random shares of at least a cent each (at most twice the mean of what is left), or even ones. */
    private void split(Packet packet, long amount, int count) {
        packet.amount = amount;
        packet.count = count;
        long left = amount;
        for (int n = count; n > 0; n--) {
            long share = left / n;
            if (!packet.type.equals("avg") && n > 1) {
                share = 1 + (long) (random.nextDouble() * Math.min(2 * left / n, left - n + 1));
            }
            packet.shares.add(share);
            left -= share;
        }
    }

    private String deviceRequest(AppServer.User user, AppServer.Request request) {
        DeviceBill bill = new DeviceBill();
        bill.user = user;
        bill.device = or(request.headers.get("device-id"), "");
        deviceBills.put(bill.ref, bill);
        String phone = or(user.phone, "");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("BillRef", bill.ref);
        data.put("TelSuffix", phone.substring(Math.max(0, phone.length() - 4)));
        return PacketRoutes.ok(data);
    }

    private String deviceVerify(AppServer.User user, AppServer.Request request) {
        DeviceBill bill = deviceBills.get(request.param("BillRef"));
        if (bill == null || bill.user != user || !bill.smsCode.equals(request.param("Captcha"))) {
            return PacketRoutes.error("3003", "验证码错误，请重新输入");
        }
        deviceBills.remove(bill.ref);
        devices.computeIfAbsent(user.id, id -> new HashSet<>()).add(bill.device);
        return PacketRoutes.ok(new LinkedHashMap<>());
    }

    private String status(AppServer.User user, AppServer.Request request) {
        Packet packet = packets.get(request.param("ID"));
        if (packet == null) {
            return PacketRoutes.error("4002", "红包不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ID", packet.id);
        data.put("Type", packet.type);
        data.put("Message", packet.message);
        data.put("GroupId", packet.groupId);
        data.put("ReceiverDuid", packet.recipient);
        return PacketRoutes.ok(data);
    }

    private String receive(AppServer.User user, AppServer.Request request) {
        Packet packet = packets.get(request.param("ID"));
        if (packet == null) {
            return PacketRoutes.error("4002", "红包不存在");
        }
        int state = state(packet);
        if (!packet.recipient.isEmpty() && !packet.recipient.equals(user.id)) {
            return PacketRoutes.error("4014", "这个红包不是发给你的");
        }
        if (!packet.groupId.isEmpty() && !user.groups.contains(packet.groupId)) {
            return PacketRoutes.error("4010", "你不在这个群里");
        }
        if (take(packet, user) != null) {
            return PacketRoutes.error("4005", "你已经领过这个红包了");
        }
        if (state == -1) {
            return PacketRoutes.error("4004", "红包已过期");
        }
        if (state == 1) {
            return PacketRoutes.error("4003", "手慢了，红包派完了");
        }
        Take take = new Take();
        take.user = user;
        take.nick = or(request.param("Nickname"), user.nick);
        take.avatar = or(request.param("Avatar"), user.avatar);
        take.money = packet.shares.remove(0);
        packet.takes.add(take);
        user.change = (cents(user.change) + take.money) / 100.0;
        Map<String, String> data = new LinkedHashMap<>();
        data.put("ID", packet.id);
        data.put("MyAmount", yuan(take.money));
        data.put("LandingPage", packet.landingPage);
        return PacketRoutes.ok(data);
    }

    /** 0 open, 1 all taken, -1 expired (the rest goes back to the sender once). */
    private int state(Packet packet) {
        if (packet.shares.isEmpty()) {
            return 1;
        }
        if (System.currentTimeMillis() - packet.time < DAY) {
            return 0;
        }
        if (!packet.refunded && packet.sender != null) {
            long rest = 0;
            for (long share : packet.shares) {
                rest += share;
            }
            packet.sender.change = (cents(packet.sender.change) + rest) / 100.0;
        }
        packet.refunded = true;
        return -1;
    }

    private Take take(Packet packet, AppServer.User user) {
        for (Take take : packet.takes) {
            if (take.user == user) {
                return take;
            }
        }
        return null;
    }

    /** The packet with its totals and one page of its takers (the best one marked once all are taken). */
    private String detail(AppServer.User user, AppServer.Request request) {
        Packet packet = packets.get(request.param("ID"));
        if (packet == null) {
            return PacketRoutes.error("4002", "红包不存在");
        }
        int state = state(packet);
        Take mine = take(packet, user);
        Take best = null;
        long taken = 0;
        for (Take take : packet.takes) {
            taken += take.money;
            best = best == null || take.money > best.money ? take : best;
        }
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("Taken", packet.takes.size());
        statistics.put("Total", packet.count);
        statistics.put("Amount", yuan(packet.amount));
        statistics.put("TakenAmount", yuan(taken));
        statistics.put("MyAmount", mine == null ? "" : yuan(mine.money));
        statistics.put("TimeLength", state == 1 ? length(packet.takes.get(packet.takes.size() - 1).time - packet.time) : "");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ID", packet.id);
        info.put("Message", packet.message);
        info.put("SenderDuid", packet.sender == null ? "" : packet.sender.id);
        info.put("SenderNickname", packet.senderNick);
        info.put("SenderAvatar", packet.senderAvatar);
        info.put("ReceiverDuid", packet.recipient);
        info.put("ReceiverNickname", packet.recipientNick);
        info.put("ReceiverAvatar", packet.recipientAvatar);
        info.put("Type", packet.type);
        info.put("Statistics", statistics);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Take take : packet.takes) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("UserId", take.user.id);
            row.put("Nickname", take.nick);
            row.put("Money", yuan(take.money));
            row.put("DateTime", date(take.time));
            row.put("Avatar", take.avatar);
            row.put("IsMaxAmount", state == 1 && take == best);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Status", state);
        data.put("Info", info);
        data.put("RecipientsGroup", paged(request, rows));
        return PacketRoutes.ok(data);
    }

    private String adDetail(AppServer.User user, AppServer.Request request) {
        Packet packet = packets.get(request.param("ID"));
        if (packet == null || !packet.type.equals("advert")) {
            return PacketRoutes.error("4002", "红包不存在");
        }
        int state = state(packet);
        Take mine = take(packet, user);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("Amount", yuan(packet.amount));
        for (int i = 1; i <= 3; i++) {
            info.put("BannerURL" + i + "X", server.url() + "/img/ad_banner_" + i + "x.png");
        }
        info.put("ID", packet.id);
        info.put("LandingPage", packet.landingPage);
        info.put("LogoURL", server.url() + "/img/ad_logo.png");
        info.put("MyAmount", mine == null ? "" : yuan(mine.money));
        info.put("OwnerName", packet.ownerName);
        info.put("Message", packet.message);
        info.put("BackgroundColor", "#D24F44");
        info.put("Status", state);
        info.put("TimeLength", state == 1 ? length(packet.takes.get(packet.takes.size() - 1).time - packet.time) : "");
        info.put("ShareMessage", packet.ownerName + "：" + packet.message);
        info.put("ShareUrl", packet.landingPage);
        info.put("CampaignCode", packet.id);
        return PacketRoutes.ok(Collections.singletonMap("Info", info));
    }

    /** The packets the user took, newest first, with the count, the sum and how often the user was the best. */
    private String received(AppServer.User user, AppServer.Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long total = 0;
        int best = 0;
        for (Packet packet : packets.values()) {
            Take mine = take(packet, user);
            if (mine == null) {
                continue;
            }
            total += mine.money;
            boolean isBest = packet.type.equals("rand") && state(packet) == 1;
            for (Take take : packet.takes) {
                isBest &= take.money <= mine.money;
            }
            best += isBest ? 1 : 0;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Avatar", packet.senderAvatar);
            row.put("Nickname", packet.senderNick);
            row.put("Money", yuan(mine.money));
            row.put("DateTime", date(mine.time));
            row.put("ProductName", name(packet));
            row.put("Type", packet.type);
            rows.add(0, row);
        }
        Map<String, Object> data = paged(request, rows);
        data.put("RedpacketCount", rows.size());
        data.put("TotalAmount", yuan(total));
        data.put("MaxRedpacketCount", best);
        return PacketRoutes.ok(data);
    }

    private String sent(AppServer.User user, AppServer.Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long total = 0;
        for (Packet packet : packets.values()) {
            if (packet.sender != user) {
                continue;
            }
            total += packet.amount;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Type", packet.type);
            row.put("Money", yuan(packet.amount));
            row.put("DateTime", date(packet.time));
            row.put("TotalCount", packet.count);
            row.put("TakenCount", packet.takes.size());
            row.put("ProductName", name(packet));
            rows.add(0, row);
        }
        Map<String, Object> data = paged(request, rows);
        data.put("RedpacketCount", rows.size());
        data.put("TotalAmount", yuan(total));
        return PacketRoutes.ok(data);
    }

    private String transfer(AppServer.User user, AppServer.Request request) {
        AppServer.User recipient = server.userByChatId(request.param("Recipient"));
        long amount = cents(request.param("Amount"));
        if (tickets.get(request.param("ID")) != user) {
            return PacketRoutes.error("4007", "转账单号无效");
        }
        if (recipient == null || recipient == user) {
            return PacketRoutes.error("4008", "收款人不存在");
        }
        if (amount < MIN_TRANSFER || amount > MAX_TRANSFER) {
            return PacketRoutes.error("4009", "转账金额需在" + yuan(MIN_TRANSFER) + "到" + yuan(MAX_TRANSFER) + "元之间");
        }
        String problem = pay(user, request, amount);
        if (problem != null) {
            return problem;
        }
        tickets.remove(request.param("ID"));
        recipient.change = (cents(recipient.change) + amount) / 100.0;
        return PacketRoutes.ok(Collections.singletonMap("DateTime", date(System.currentTimeMillis())));
    }

    /** This request's page (PageNo from 1, PageSize) of the rows, as Offset, Length and List. */
    private static Map<String, Object> paged(AppServer.Request request, List<Map<String, Object>> rows) {
        int size = number(request.param("PageSize"));
        int offset = Math.min(rows.size(), Math.max(0, number(request.param("PageNo")) - 1) * size);
        List<Map<String, Object>> page = rows.subList(offset, Math.min(offset + size, rows.size()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Offset", offset);
        data.put("Length", page.size());
        data.put("List", new ArrayList<>(page));
        return data;
    }

    private static String name(Packet packet) {
        switch (packet.type) {
            case "rand":
                return "拼手气红包";
            case "avg":
                return "普通红包";
            case "member":
                return "专属红包";
            case "advert":
                return packet.ownerName;
            default:
                return "红包";
        }
    }

    /** How long it took, in the largest whole unit: "35秒", "2分钟", "3小时". */
    private static String length(long millis) {
        long seconds = Math.max(1, millis / 1000);
        return seconds < 60 ? seconds + "秒" : seconds < 3600 ? seconds / 60 + "分钟" : seconds / 3600 + "小时";
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** Yuan as given (a number) in cents; a missing or bad number is 0. */
    static long cents(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String or(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }
}
