/*
 * Stand-in for the app server's friend and group endpoints (part of the server replacement, see AppServer):
 * a signed-in user's friends, sorted by nick, and the groups the user is in.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatRoutes {

    static void register(final AppServer server) {
        server.route("/app/friendship/auth/getListNew.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            if (user == null) {
                return AppServer.answer(0, "请重新登录", null);
            }
            List<AppServer.User> friends = new ArrayList<>(user.friends);
            Collections.sort(friends, Comparator.comparing(friend -> friend.nick));
            List<Map<String, String>> data = new ArrayList<>();
            for (AppServer.User friend : friends) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("userid", friend.id);
                item.put("usernick", friend.nick);
                data.add(item);
            }
            return AppServer.answer(1, "获取成功", data);
        });
        server.route("/app/groupchat/auth/myGroupList.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            if (user == null) {
                return AppServer.answer(0, "请重新登录", null);
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (String group : user.groups) {
                list.add(Collections.singletonMap("groupchatname", group));
            }
            return AppServer.answer(1, "获取成功", Collections.singletonMap("list", list));
        });
    }
}
