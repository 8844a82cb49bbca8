/*
 * Stand-in for the packet service's server (a part of the server replacement, see AppServer): its token, its
 * settings and its log. Every other packet route is registered with route(path, handler), which finds the user
 * by the service's token that the request carries (header x-auth-token); an unknown token is answered with
 * HTTP 401 and code -1, which makes the app clear it. Answers use the service's envelope {code, message, data},
 * code "0000" for success.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PacketRoutes {

    /** A packet route's work for the user whose token the request carries. */
    public interface Handler {
        String handle(AppServer.User user, AppServer.Request request) throws Exception;
    }

    /** Every entry posted to /log: statistics, page views and the app's uploaded error logs. */
    public final List<Map<String, Object>> log = new ArrayList<>();

    private final AppServer server;

    PacketRoutes(AppServer server) {
        this.server = server;
        server.route("/token/easemob", this::token);
        route("/api/hongbao/settings", (user, request) -> ok(settings(user)));
        server.route("/log", this::log);
    }

    public void route(String path, Handler handler) {
        server.route(path, request -> {
            String token = request.headers.get("x-auth-token");
            AppServer.User user = token == null || token.isEmpty() ? null : userByRpToken(token);
            if (user == null) {
                throw new AppServer.Failure(401, error("-1", "token invalid"));
            }
            return handler.handle(user, request);
        });
    }

    public static String ok(Object data) {
        return envelope("0000", "", data);
    }

    public static String error(String code, String message) {
        return envelope(code, message, null);
    }

    private static String envelope(String code, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("data", data);
        return AppServer.GSON.toJson(map);
    }

    private AppServer.User userByRpToken(String token) {
        for (AppServer.User user : server.users()) {
            if (token.equals(user.rpToken)) {
                return user;
            }
        }
        return null;
    }

    /** The app's user, proven by the app's own token, gets a new service token valid for two hours. */
    private String token(AppServer.Request request) {
        AppServer.User user = server.userById(request.param("AppUserId"));
        if (user == null || !user.token.equals(request.param("AppToken"))) {
            return error("1001", "用户未登录");
        }
        user.rpToken = UUID.randomUUID().toString();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", user.rpToken);
        data.put("expiresIn", System.currentTimeMillis() / 1000 + 2 * 60 * 60);
        return ok(data);
    }

    private Map<String, Object> settings(AppServer.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Greetings", Arrays.asList("恭喜发财，大吉大利", "新年快乐", "一点心意"));
        data.put("ConstGreetings", Arrays.asList(greeting("6.66", "六六大顺"), greeting("8.88", "发发发")));
        data.put("HbImageOpen", Collections.singletonMap("1x", server.url() + "/img/rp_open.png"));
        data.put("HbImageView", Collections.singletonMap("1x", server.url() + "/img/rp_view.png"));
        data.put("SingleHbQuota", "200");
        data.put("MinMoney", "0.01");
        data.put("OwnerName", "Jalsalia");
        data.put("IsSetPasswordSha256", user.rpPasswordSha256 ? 1 : 0);
        data.put("WithdrawMinMoney", "1");
        data.put("WithdrawMaxMoney", "20000");
        data.put("TransMinMoney", "0.01");
        data.put("TransMaxMoney", "50000");
        data.put("JdSingleRechargeMax", "5000");
        data.put("InsuranceDes", "资金安全由平台保障");
        data.put("MaxCountForGroup", 100);
        return data;
    }

    private static Map<String, String> greeting(String amount, String greeting) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Amount", amount);
        map.put("Greeting", greeting);
        return map;
    }

    /** Keeps a posted entry, or each entry of a posted array. */
    @SuppressWarnings("unchecked")
    private String log(AppServer.Request request) {
        Object body = AppServer.GSON.fromJson(request.body, Object.class);
        if (body instanceof List) {
            log.addAll((List<Map<String, Object>>) body);
        } else {
            log.add((Map<String, Object>) body);
        }
        return ok(new LinkedHashMap<>());
    }
}
