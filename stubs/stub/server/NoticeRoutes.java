/*
 * Stand-in for the notice service (notice-service.example and service.example's notice requests): each user's
 * notices, kept on AppServer.User, listed, read one by one, and the latest one as the announcement.
 */
package stub.server;

import java.util.concurrent.atomic.AtomicInteger;

public class NoticeRoutes {

    /** One notice as the server hands it out. */
    public static class Notice {
        final int noticeId;
        final String noticeTitle;
        final String content;

        Notice(int noticeId, String noticeTitle, String content) {
            this.noticeId = noticeId;
            this.noticeTitle = noticeTitle;
            this.content = content;
        }
    }

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /** Publishes a notice to the user, as the service's back office would. */
    public static Notice addNotice(AppServer.User user, String title, String content) {
        Notice notice = new Notice(nextId.getAndIncrement(), title, content);
        user.notices.add(notice);
        return notice;
    }

    static void register(AppServer server) {
        server.route("/app/notice/noticeList.json", request -> {
            AppServer.User user = server.userById(request.param("uid"));
            return user == null ? AppServer.answer(0, "用户不存在", null) : AppServer.answer(1, "成功", user.notices);
        });
        server.route("/app/notice/noticeBean.json", request -> {
            AppServer.User user = server.userById(request.param("uid"));
            if (user != null) {
                for (Notice notice : user.notices) {
                    if (String.valueOf(notice.noticeId).equals(request.param("noticeId"))) {
                        return AppServer.answer(1, "成功", notice);
                    }
                }
            }
            return AppServer.answer(0, "公告不存在", null);
        });
        server.route("/app/notice/latestNotice.json", request -> {
            AppServer.User user = server.userById(request.param("uid"));
            if (user == null || user.notices.isEmpty()) {
                return AppServer.answer(0, "暂无公告", null);
            }
            return AppServer.answer(1, "成功", user.notices.get(user.notices.size() - 1));
        });
    }
}
