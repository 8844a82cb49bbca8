/*
 * Stand-in for the app server's friend and group endpoints (part of the server replacement, see AppServer):
 * a signed-in user's friends, sorted by nick, the groups the user is in, and a group's members.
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
            return AppServer.answer(1, "获取成功", people(friends));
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
        server.route("/app/groupchat/auth/groupMemberList.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            String group = request.param("groupchatname");
            if (user == null || !user.groups.contains(group)) {
                return AppServer.answer(0, "群组信息无法获取", null);
            }
            List<AppServer.User> members = new ArrayList<>();
            for (AppServer.User member : server.users()) {
                if (member.groups.contains(group)) {
                    members.add(member);
                }
            }
            return AppServer.answer(1, "获取成功", Collections.singletonMap("list", people(members)));
        });
    }

    private static List<Map<String, String>> people(List<AppServer.User> users) {
        List<Map<String, String>> data = new ArrayList<>();
        for (AppServer.User user : users) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("userid", user.id);
            item.put("usernick", user.nick);
            data.add(item);
        }
        return data;
    }
}
