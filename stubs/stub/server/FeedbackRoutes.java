/*
 * Stand-in for the app server's feedback endpoint (part of the server replacement AppServer): the feedback the
 * user of a token gave, each with its reply once there is one.
 */
package stub.server;

public class FeedbackRoutes {

    /** One feedback of a user; replydesc stays null until it is replied to. */
    public static class Feedback {
        public final String content;
        public final long createtime;
        public String replydesc;

        public Feedback(String content, long createtime) {
            this.content = content;
            this.createtime = createtime;
        }
    }

    static void register(AppServer server) {
        server.route("/app/sysOpinionback/auth/viewReplyOpinionbacks.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            return user == null ? AppServer.answer(0, "请先登录", null) : AppServer.answer(1, "成功", user.feedbacks);
        });
    }
}
