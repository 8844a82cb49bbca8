/*
 * Part of the server replacement (see AppServer): a user's orders (hotel, plane, train, other), listed by kind and
 * state, and cancelling an unpaid one.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;

public class OrderRoutes {

    /** One order; Gson writes it as the app's OrderBean reads it. */
    public static class Order {
        String orderId;
        String kind;
        String title;
        String detail;
        String time;
        String price;
        String phone;
        public int state;
    }

    private static int nextId = 1;

    static void register(AppServer server) {
        server.route("/app/order/myOrders.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            if (user == null) {
                return AppServer.answer(0, "请重新登录", null);
            }
            String kind = request.param("kind");
            String state = request.param("state");
            List<Order> orders = new ArrayList<>();
            for (Order order : user.orders) {
                if (order.kind.equals(kind) && (state == null || Integer.parseInt(state) == order.state)) {
                    orders.add(order);
                }
            }
            return AppServer.answer(1, "成功", orders);
        });
        server.route("/app/order/cancelOrder.json", request -> {
            AppServer.User user = server.userByToken(request.param("token"));
            if (user == null) {
                return AppServer.answer(0, "请重新登录", null);
            }
            for (Order order : user.orders) {
                if (order.orderId.equals(request.param("orderId"))) {
                    if (order.state != 0) {
                        return AppServer.answer(0, "订单不能取消", null);
                    }
                    order.state = 2;
                    return AppServer.answer(1, "订单已取消", order);
                }
            }
            return AppServer.answer(0, "订单不存在", null);
        });
    }

    /** Books an order for the user, as the booking part of the service would (state 0 unpaid, 1 paid). */
    public static synchronized Order addOrder(AppServer.User user, String kind, String title, String detail,
                                              String time, String price, String phone, int state) {
        Order order = new Order();
        order.orderId = "O" + nextId++;
        order.kind = kind;
        order.title = title;
        order.detail = detail;
        order.time = time;
        order.price = price;
        order.phone = phone;
        order.state = state;
        user.orders.add(order);
        return order;
    }
}
