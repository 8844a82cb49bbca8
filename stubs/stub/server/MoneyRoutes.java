/*
 * Part of the server replacement (see AppServer): the money of the app's own users. User info with the balance,
 * setting the pay password and changing the login password, claiming a lucky award, the user's receive code and
 * its decoding to the payee, and a payment by receive code that checks the pay password and the balance and moves
 * the money.
 */
package stub.server;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class MoneyRoutes {

    static void register(final AppServer server) {
        server.route("/app/mbuser/auth/userInfo.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            if (user == null) {
                return AppServer.answer(0, "请先登录", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("usernick", user.nick);
            data.put("paymentpass", user.payPassword == null ? "" : "******");
            data.put("useraccount", user.balance);
            return AppServer.answer(1, "成功", data);
        });
        server.route("/app/mbuser/auth/setPayPassword.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            if (user == null) {
                return AppServer.answer(0, "请先登录", null);
            }
            user.payPassword = request.param("password");
            return AppServer.answer(1, "支付密码设置成功", null);
        });
        server.route("/app/mbuser/auth/modifyPassword.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            if (user == null) {
                return AppServer.answer(0, "请先登录", null);
            }
            if (user.password == null || !user.password.equals(request.param("oldpassword"))) {
                return AppServer.answer(0, "原密码错误", null);
            }
            user.password = request.param("password");
            return AppServer.answer(1, "登录密码修改成功", null);
        });
        server.route("/app/mbAwardUser/awardTake.json", request -> {
            long awardId = Long.parseLong(request.param("awardId"));
            for (AppServer.User user : server.users()) {
                Double money = user.awards.remove(awardId);
                if (money != null) {
                    user.balance = add(user.balance, money);
                    return AppServer.answer(1, "领取成功，" + money + "元已存入钱包", null);
                }
            }
            return AppServer.answer(0, "该奖励不存在或已领取", null);
        });
        server.route("/app/erweima/auth/getReceiveErWeiMa.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            if (user == null) {
                return AppServer.answer(0, "请先登录", null);
            }
            if (user.receiveCode == null) {
                user.receiveCode = "XN" + UUID.randomUUID().toString().replace("-", "");
            }
            return AppServer.answer(1, "成功", user.receiveCode);
        });
        server.route("/app/erweima/auth/decryptTwoCode.json", request -> {
            if (server.userByToken(request.param("token")) == null) {
                return AppServer.answer(0, "请先登录", null);
            }
            AppServer.User payee = byReceiveCode(server, request.param("erCode"));
            if (payee == null) {
                return AppServer.answer(0, "无效的二维码", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("luckmoneyid", Integer.parseInt(payee.id));
            data.put("usernick", payee.nick);
            data.put("userpic", payee.avatar);
            return AppServer.answer(1, "成功", data);
        });
        server.route("/app/erweima/auth/erWeiMaPay.json", request -> {
            AppServer.User payer = server.userByToken(request.param("token"));
            if (payer == null) {
                return AppServer.answer(0, "请先登录", null);
            }
            AppServer.User payee = server.userById(request.param("decryptGetMoneyUserId"));
            if (payee == null) {
                return AppServer.answer(0, "收款人不存在", null);
            }
            if (payer.payPassword == null) {
                return AppServer.answer(0, "未设置支付密码", null);
            }
            if (!payer.payPassword.equals(request.param("paypassword"))) {
                return AppServer.answer(0, "支付密码错误", null);
            }
            double price;
            try {
                price = Double.parseDouble(request.param("price"));
            } catch (RuntimeException e) {
                return AppServer.answer(0, "付款金额有误", null);
            }
            if (price <= 0) {
                return AppServer.answer(0, "付款金额有误", null);
            }
            if (price > payer.balance) {
                return AppServer.answer(0, "余额不足", null);
            }
            payer.balance = add(payer.balance, -price);
            payee.balance = add(payee.balance, price);
            return AppServer.answer(1, "支付成功", null);
        });
    }

    private static AppServer.User byReceiveCode(AppServer server, String code) {
        for (AppServer.User user : server.users()) {
            if (user.receiveCode != null && user.receiveCode.equals(code)) {
                return user;
            }
        }
        return null;
    }

    private static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }
}
