/*
 * Stand-in for the packet service's web pages (part of the server replacement, see AppServer) that the wallet's
 * web screen opens: the FAQ, the user's change bill (for the service's token the page request carries), and the
 * two agreements. Plain HTML pages.
 */
package stub.server;

public class WebPageRoutes {

    static void register(AppServer server) {
        server.route("/app/qa", request -> page("常见问题",
                "<h4>零钱可以提现吗？</h4><p>可以，绑定银行卡后在零钱页面提现到该卡。</p>"
                        + "<h4>忘记支付密码怎么办？</h4><p>在零钱页面点“忘记支付密码”，验证银行卡后重新设置。</p>"
                        + "<h4>红包没人领会怎样？</h4><p>未领完的红包过期后退回零钱。</p>"));
        server.packets.route("/app/bills", (user, request) -> page("零钱明细",
                "<p>" + escape(user.nick) + " 的零钱余额：￥" + WalletRoutes.amount(user.change) + "</p>"));
        server.route("/app/register/agreement", request -> page("用户服务协议",
                "<p>使用红包和零钱服务即表示您同意遵守本协议。</p>"));
        server.route("/app/insurance/agreement", request -> page("资金安全保障协议",
                "<p>您的零钱资金由平台保障，因账户被盗造成的损失将依约赔付。</p>"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
