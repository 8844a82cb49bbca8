/*
 * Stand-in for the app servers' credit endpoints (part of the server replacement AppServer): a user's own credit,
 * everyone's credit list, and a user's credit gain records. A user's credit is the sum of the user's gains.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CreditRoutes {

    /** One credit gain of a user. */
    public static class Gain {
        public final String integralName;
        public final int integralCount;
        public final String createdTime;

        public Gain(String integralName, int integralCount, String createdTime) {
            this.integralName = integralName;
            this.integralCount = integralCount;
            this.createdTime = createdTime;
        }
    }

    static void register(AppServer server) {
        server.route("/api/mbuser/oneselfintegral.json", request -> {
            AppServer.User user = server.userById(request.param("userId"));
            return user == null ? AppServer.answer(0, "用户不存在", null) : AppServer.answer(1, "成功", person(user));
        });
        server.route("/api/mbuser/allintegral.json", request -> {
            List<Map<String, Object>> people = new ArrayList<>();
            for (AppServer.User user : server.users()) {
                people.add(person(user));
            }
            people.sort((a, b) -> (Integer) b.get("UserIntegral") - (Integer) a.get("UserIntegral"));
            return AppServer.answer(1, "成功", people);
        });
        server.route("/app/mbuser/integralGainRecord.json", request -> {
            AppServer.User user = server.userById(request.param("userId"));
            return user == null ? AppServer.answer(0, "用户不存在", null) : AppServer.answer(1, "成功", user.gains);
        });
    }

    private static Map<String, Object> person(AppServer.User user) {
        int credit = 0;
        for (Gain gain : user.gains) {
            credit += gain.integralCount;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("UserSex", user.sex);
        map.put("UserIntegral", credit);
        map.put("grade", user.grade);
        map.put("UserPic", user.avatar);
        map.put("UserNick", user.nick);
        map.put("BranchName", user.branchName);
        map.put("JobName", user.jobName);
        return map;
    }
}
