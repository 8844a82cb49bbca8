/*
 * Part of the server replacement (see AppServer): a user's page (nick, avatar, gender, workplace, job, area, phone,
 * signature, followers, album), for any signed-in user who asks.
 */
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class PersonRoutes {

    static void register(AppServer server) {
        server.route("/app/mbuser/personPage.json", request -> {
            if (server.userByToken(request.param("token")) == null) {
                return AppServer.answer(0, "请重新登录", null);
            }
            AppServer.User user = server.userById(request.param("userId"));
            if (user == null) {
                return AppServer.answer(0, "用户不存在", null);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("userId", user.id);
            page.put("userNick", user.nick);
            page.put("userPic", user.avatar);
            page.put("userSex", user.sex);
            page.put("branchName", user.branchName);
            page.put("jobName", user.jobName);
            page.put("area", user.area);
            page.put("phone", user.phone);
            page.put("sign", user.sign);
            page.put("fans", user.fans);
            page.put("photos", user.photos);
            return AppServer.answer(1, "成功", page);
        });
    }
}
