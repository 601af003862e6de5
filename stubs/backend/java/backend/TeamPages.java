// Part of the stand-in for the app's web back end: the team, tree view, commission and wallet pages.
package backend;

import static backend.AccountPages.answer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class TeamPages {

    /** My Team and the tree view show five levels. */
    private static final int TEAM_LEVELS = 5;
    private static final DateTimeFormatter CLOSING_NAME = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);

    private TeamPages() {
    }

    static void addTo(Backend backend) {
        Store store = backend.store;
        backend.add("api/gettree.php", request -> team(store, request.param("user_id")));
        backend.add("api/getTreeView.php", request -> treeView(store, request.param("id")));
        backend.add("api/commission.php", request -> commission(store, request.param("user_id")));
        backend.add("api/commissionlist.php", request -> commissionList(store, request.param("user_id")));
        backend.add("api/wallet.php", request -> wallet(store, request.param("id")));
    }

    /** {user_id}: data.level_1..level_5, the members on each level below, as {user_id, lc_id, name}. */
    private static Map<String, Object> team(Store store, String id) {
        Store.User user = store.user(id);
        if (user == null) {
            return answer("0", "No such member");
        }
        List<List<Store.User>> levels = levels(store, user, TEAM_LEVELS);
        Map<String, Object> data = new LinkedHashMap<>();
        for (int level = 1; level <= TEAM_LEVELS; level++) {
            List<Map<String, String>> members = new ArrayList<>();
            for (Store.User member : levels.get(level)) {
                members.add(row("user_id", member.id, "lc_id", member.lc_id, "name", member.name));
            }
            data.put("level_" + level, members);
        }
        Map<String, Object> answer = answer("1", "Team of " + user.name);
        answer.put("data", data);
        return answer;
    }

    /**
     * {id}: tdata.tree, one root (the member, level 1) as {id, name, level_2: [...]}, each node
     * holding its downliners under the next level's key down to level 5; "0" without a downline.
     */
    private static Map<String, Object> treeView(Store store, String id) {
        Store.User user = store.user(id);
        if (user == null || store.downliners(id).isEmpty()) {
            return answer("0", "No Downline Found");
        }
        Map<String, Object> answer = answer("1", "Tree of " + user.name);
        answer.put("tdata", Map.of("tree", List.of(node(store, user, 1))));
        return answer;
    }

    private static Map<String, Object> node(Store store, Store.User user, int level) {
        Map<String, Object> node = new LinkedHashMap<>(row("id", user.id, "name", user.name));
        if (level < TEAM_LEVELS) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Store.User child : store.downliners(user.id)) {
                children.add(node(store, child, level + 1));
            }
            node.put("level_" + (level + 1), children);
        }
        return node;
    }

    /**
     * {user_id}: data {self_income, team_income, total_withdral, total_balance}, and the direct
     * downliners as downliner [{id, name}].
     */
    private static Map<String, Object> commission(Store store, String id) {
        Store.User user = store.user(id);
        if (user == null) {
            return answer("0", "No Record Found");
        }
        List<List<Map<String, String>>> levels = commissions(store, user);
        int self = sum(levels.get(0), "amount");
        int team = total(levels) - self;
        int withdrawn = sum(payments(store, "payments", id), "id");
        List<Map<String, String>> downliners = new ArrayList<>();
        for (Store.User downliner : store.downliners(id)) {
            downliners.add(row("id", downliner.id, "name", downliner.name));
        }
        Map<String, Object> answer = answer("1", "Commission of " + user.name);
        answer.put("data", row("self_income", "" + self, "team_income", "" + team,
                "total_withdral", "" + withdrawn, "total_balance", "" + (self + team - withdrawn)));
        answer.put("downliner", downliners);
        return answer;
    }

    /**
     * {user_id}: data.level_0..level_4, the commission on the orders of each level (0 = own), as
     * {order_id, closing_date, closing_name, payment_amount, amount}; "0" without any.
     */
    private static Map<String, Object> commissionList(Store store, String id) {
        Store.User user = store.user(id);
        List<List<Map<String, String>>> levels = user == null ? List.of() : commissions(store, user);
        if (levels.stream().allMatch(List::isEmpty)) {
            return answer("0", "No Record Found");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (int level = 0; level < levels.size(); level++) {
            data.put("level_" + level, levels.get(level));
        }
        Map<String, Object> answer = answer("1", "Commission of " + user.name);
        answer.put("data", data);
        return answer;
    }

    /**
     * {id}: total_amount (all commission earned), the member's status ("2" locks the wallet
     * screen) and data {payment_send, extra_payment}, payments as {id: amount, date, remark}.
     */
    private static Map<String, Object> wallet(Store store, String id) {
        Store.User user = store.user(id);
        if (user == null) {
            return answer("0", "No such member");
        }
        Map<String, Object> answer = answer("1", "Wallet of " + user.name);
        answer.put("status", user.status);
        answer.put("total_amount", "" + total(commissions(store, user)));
        answer.put("data", Map.of("payment_send", payments(store, "payments", id),
                "extra_payment", payments(store, "extra_payments", id)));
        return answer;
    }

    /** Element 0 holds the member, element n the members n levels below, down to deepest. */
    static List<List<Store.User>> levels(Store store, Store.User user, int deepest) {
        List<List<Store.User>> levels = new ArrayList<>();
        levels.add(List.of(user));
        for (int level = 1; level <= deepest; level++) {
            List<Store.User> below = new ArrayList<>();
            for (Store.User upliner : levels.get(level - 1)) {
                below.addAll(store.downliners(upliner.id));
            }
            levels.add(below);
        }
        return levels;
    }

    /**
     * Per level (0 = own orders, then the levels below, as many as team.json has rates), the
     * commission rows of that level's orders, newest first: the rate of the order's payable, with
     * a closing at the end of the order's month. Only placed orders earn: cancelled and unpaid ones
     * do not.
     */
    private static final Set<String> EARNING = Set.of(ShopPages.PENDING, ShopPages.CONFIRMED, ShopPages.DELIVERED);

    private static List<List<Map<String, String>>> commissions(Store store, Store.User user) {
        JsonArray percents = store.team.getAsJsonArray("commission_percent");
        List<List<Store.User>> levels = levels(store, user, percents.size() - 1);
        List<Store.Order> orders = new ArrayList<>(store.orders);
        orders.sort(Comparator.comparing((Store.Order order) -> order.date).reversed());
        List<List<Map<String, String>>> rows = new ArrayList<>();
        for (int level = 0; level < levels.size(); level++) {
            Set<String> members = new HashSet<>();
            levels.get(level).forEach(member -> members.add(member.id));
            int percent = percents.get(level).getAsInt();
            List<Map<String, String>> found = new ArrayList<>();
            for (Store.Order order : orders) {
                if (members.contains(order.user_id) && EARNING.contains(order.stage_name)) {
                    LocalDate day = LocalDate.parse(order.date.substring(0, 10));
                    LocalDate closing = day.withDayOfMonth(day.lengthOfMonth());
                    found.add(row("order_id", order.order_id, "closing_date", closing.toString(),
                            "closing_name", closing.format(CLOSING_NAME) + " closing",
                            "payment_amount", "" + order.payable, "amount", "" + order.payable * percent / 100));
                }
            }
            rows.add(found);
        }
        return rows;
    }

    /** The payments to the member listed under key in team.json, as {id: amount, date, remark}. */
    private static List<Map<String, String>> payments(Store store, String key, String id) {
        List<Map<String, String>> payments = new ArrayList<>();
        for (JsonElement element : store.team.getAsJsonArray(key)) {
            JsonObject payment = element.getAsJsonObject();
            if (id.equals(payment.get("user_id").getAsString())) {
                payments.add(row("id", payment.get("amount").getAsString(), "date", payment.get("date").getAsString(),
                        "remark", payment.get("remark").getAsString()));
            }
        }
        return payments;
    }

    private static int total(List<List<Map<String, String>>> levels) {
        int total = 0;
        for (List<Map<String, String>> rows : levels) {
            total += sum(rows, "amount");
        }
        return total;
    }

    private static int sum(List<Map<String, String>> rows, String key) {
        int sum = 0;
        for (Map<String, String> row : rows) {
            sum += Integer.parseInt(row.get(key));
        }
        return sum;
    }

    /** A JSON object of text values, in the order given: key, value, key, value... */
    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
