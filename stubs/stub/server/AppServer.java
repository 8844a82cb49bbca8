/*
 * Stand-in for every server the app names (the app's *.example hosts and the packet service's hosts):
 * one small working server on 127.0.0.1 (JDK com.sun.net.httpserver), state in memory. The app's network code
 * sends each request to it when the system property app.server is set (see start()).
 * Each part registers its endpoints with route(path, handler); a handler does the real work from the request.
 */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    public static final Gson GSON = new Gson();

    private static final String PLACEHOLDER_PNG = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAANklEQVR42u3OQREAAAwCIPuHMKstdntAAtJnIiQkJCQkJCQkJCQkJCQkJCQkJCQkJCQkJCR0Z1HcqvEgDk92AAAAAElFTkSuQmCC";

    /** A user of the app; each part adds the state it keeps per user. */
    public static class User {
        public final String id;
        public final String token;
        public final String nick;
        public String avatar;
        public final List<NoticeRoutes.Notice> notices = new ArrayList<>();
        public final List<User> friends = new ArrayList<>();
        public final List<String> groups = new ArrayList<>();
        /** The packet service's token of this user (PacketRoutes), and whether the pay password goes as SHA-256. */
        public String rpToken;
        public boolean rpPasswordSha256 = true;
        /** The packet service's change balance, and its pay password as the app sends it (WalletRoutes). */
        public double change;
        public String rpPayPassword;
        /** Money: the balance, the pay password (null until set), the login password, unclaimed awards by id. */
        public double balance;
        public String payPassword;
        public String password;
        public final Map<Long, Double> awards = new HashMap<>();
        public String receiveCode;
        public int sex;
        public int grade;
        public String branchName;
        public String jobName;
        public final List<CreditRoutes.Gain> gains = new ArrayList<>();
        public final List<FeedbackRoutes.Feedback> feedbacks = new ArrayList<>();
        public String area;
        public String phone;
        public String sign;
        public int fans;
        public final List<String> photos = new ArrayList<>();
        public final List<OrderRoutes.Order> orders = new ArrayList<>();

        User(String id, String token, String nick, String avatar) {
            this.id = id;
            this.token = token;
            this.nick = nick;
            this.avatar = avatar;
        }
    }

    /** One request: path, method, query and form parameters, the raw body and the headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final String body;
        public final Map<String, String> headers = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            body = read(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String param(String key) {
            return params.get(key);
        }
    }

    /** Thrown by a handler to answer with another HTTP status and this body. */
    public static class Failure extends Exception {
        final int status;

        public Failure(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    /** Answers one request with the JSON (or other text) it returns. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    private static AppServer current;

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    /** The packet service's routes and state. */
    public final PacketRoutes packets;
    /** The packet service's wallet: cards, withdrawals, recharges, identity (WalletRoutes). */
    public final WalletRoutes wallet;
    /** The packet service's packets and transfers (RedPacketRoutes). */
    public final RedPacketRoutes redPackets;

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        NoticeRoutes.register(this);
        MoneyRoutes.register(this);
        http.createContext("/img/", this::image);
        CreditRoutes.register(this);
        FeedbackRoutes.register(this);
        OrderRoutes.register(this);
        PersonRoutes.register(this);
        http.start();
        ChatRoutes.register(this);
        packets = new PacketRoutes(this);
        wallet = new WalletRoutes(this);
        WebPageRoutes.register(this);
        redPackets = new RedPacketRoutes(this);
    }

    /** Starts the server on a free port and points the app at it through the setting app.server. */
    public static synchronized AppServer start() throws IOException {
        if (current != null) {
            current.http.stop(0);
        }
        current = new AppServer();
        System.setProperty("app.server", current.url());
        return current;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public synchronized User addUser(String id, String token, String nick) {
        User user = new User(id, token, nick, url() + "/img/" + id + ".png");
        users.put(id, user);
        return user;
    }

    public synchronized User userById(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The user a chat is with: the chat screen holds a user id, or a friend's nick as the friend list hands it on. */
    public synchronized User userByChatId(String chatId) {
        for (User user : users.values()) {
            if (user.id.equals(chatId) || user.nick.equals(chatId)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        for (User user : users.values()) {
            if (user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    /** The usual envelope of the app's own servers. */
    public static String answer(int status, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("message", message);
        map.put("data", data);
        return GSON.toJson(map);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String text;
        try {
            Handler handler = routes.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                code = 404;
                text = "not found";
            } else {
                synchronized (this) {
                    text = handler.handle(new Request(exchange));
                }
            }
        } catch (Failure e) {
            code = e.status;
            text = e.getMessage();
        } catch (Exception e) {
            code = 500;
            text = String.valueOf(e);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (text.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Every picture URL it hands out (/img/...) answers one small plain grey PNG. */
    private void image(HttpExchange exchange) throws IOException {
        byte[] png = Base64.getDecoder().decode(PLACEHOLDER_PNG);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
