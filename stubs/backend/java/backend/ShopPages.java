// Part of the stand-in for the app's web back end: the shop pages (categories, products, states, cities, orders).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each page answers the keys and codes its screen reads: category.php "success" "1"; the product
 * pages, order.php and history.php "success" "true"; state.php, city.php, onlineOrderStatus.php and
 * deleteorder.php "status" "true". "-1" means nothing found, "false" a refused request. Money is
 * whole rupees in text.
 */
final class ShopPages {

    static final String PENDING = "Pending", CONFIRMED = "Confirmed", DELIVERED = "Delivered",
            CANCELLED = "Cancelled", AWAITING_PAYMENT = "Awaiting Payment", PAYMENT_FAILED = "Payment Failed";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] SETTINGS = {"discount_type", "discount_name", "discount_amount", "shipping_amount",
            "min_amount"};

    private ShopPages() {
    }

    static void addTo(Backend backend) {
        Store store = backend.store;
        backend.add("api/category.php", request -> category(store));
        backend.add("api/product_by_category.php", request -> productsOf(store, request.param("category_id")));
        backend.add("api/product.php", request -> product(store, request.param("product_id")));
        backend.add("api/state.php", request -> answer("status", "true", store.shop.getAsJsonArray("states")));
        backend.add("api/city.php", request -> cities(store, request.param("state_id")));
        backend.add("api/order.php", request -> placeOrder(store, request));
        backend.add("api/onlineOrderStatus.php", request -> paymentResult(store, request));
        backend.add("api/history.php", request -> history(store, request.param("user_id")));
        backend.add("api/deleteorder.php",
                request -> cancel(store, request.param("order_id"), request.param("reason")));
    }

    /** The categories, with the shop's discount, shipping and minimum-order settings beside them. */
    private static Object category(Store store) {
        JsonArray categories = store.shop.getAsJsonArray("categories");
        Map<String, Object> answer = answer("success", categories.size() > 0 ? "1" : "0", categories);
        for (String key : SETTINGS) {
            answer.put(key, setting(store, key));
        }
        return answer;
    }

    private static Object productsOf(Store store, String categoryId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : where(store.shop.getAsJsonArray("products"), "category_id", categoryId)) {
            found.add(productView(product));
        }
        return found.isEmpty() ? answer("success", "-1", null) : answer("success", "true", found);
    }

    /** One product in "data", and its pictures (the main one first) as "image": [{product_image}]. */
    private static Object product(Store store, String productId) {
        JsonObject product = findProduct(store, productId);
        if (product == null) {
            return answer("success", "false", null);
        }
        List<Map<String, Object>> images = new ArrayList<>();
        images.add(fields("product_image", text(product, "image")));
        for (JsonElement extra : product.getAsJsonArray("images")) {
            images.add(fields("product_image", extra.getAsString()));
        }
        Map<String, Object> answer = answer("success", "true", List.of(productView(product)));
        answer.put("image", images);
        return answer;
    }

    private static Object cities(Store store, String stateId) {
        if (stateId.isEmpty()) {
            return answer("status", "false", null);
        }
        List<JsonObject> found = where(store.shop.getAsJsonArray("cities"), "state_id", stateId);
        return found.isEmpty() ? answer("status", "-1", null) : answer("status", "true", found);
    }

    /**
     * Prices the cart lines (qty, product_id) from the store's products, stores the order and
     * answers its number; an Online order also gets the payment gateway's parameters and a checksum.
     */
    private static Object placeOrder(Store store, Backend.Request request) {
        Map<String, Object> refused = answer("success", "false", null);
        String method = request.param("payment_method");
        JsonElement cart = request.body.get("cart");
        if (store.user(request.param("user_id")) == null || !(method.equals("COD") || method.equals("Online"))
                || cart == null || !cart.isJsonArray() || cart.getAsJsonArray().isEmpty()) {
            return refused;
        }
        for (String key : new String[] {"name", "contact", "address", "pincode"}) {
            if (request.param(key).isBlank()) {
                return refused;
            }
        }
        Store.Order order = new Store.Order();
        for (JsonElement element : cart.getAsJsonArray()) {
            JsonObject line = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            JsonObject product = findProduct(store, text(line, "product_id"));
            int qty = number(text(line, "qty"));
            if (product == null || qty < 1) {
                return refused;
            }
            Store.OrderItem item = new Store.OrderItem();
            item.product_id = text(product, "product_id");
            item.product_name = text(product, "product_name");
            item.image = text(product, "image");
            item.qty = qty;
            item.price = number(text(product, "price"));
            order.items.add(item);
        }
        price(store, order);
        if (order.payable <= number(setting(store, "min_amount"))) {
            return refused;
        }
        order.order_id = nextOrderId(store);
        order.user_id = request.param("user_id");
        order.date = LocalDateTime.now().format(DATE);
        order.name = request.param("name");
        order.contact = request.param("contact");
        order.email = request.param("email");
        order.address = request.param("address");
        order.pincode = request.param("pincode");
        order.state_id = request.param("state_id");
        order.city_id = request.param("city_id");
        order.payment_method = method;
        order.stage_name = method.equals("COD") ? PENDING : AWAITING_PAYMENT;
        order.reason = "";
        order.txn_id = "";
        store.orders.add(order);

        Map<String, Object> answer = answer("success", "true", null);
        answer.put("order_number", order.order_id);
        answer.put("order_id", order.order_id);
        answer.put("total_amount", String.valueOf(order.payable));
        if (method.equals("COD")) {
            answer.put("checkSum", "");
            return answer;
        }
        JsonObject paytm = store.shop.getAsJsonObject("settings").getAsJsonObject("paytm");
        for (String key : new String[] {"merchant_id", "industry_type_id", "channel_id", "merchant_website"}) {
            answer.put(key, text(paytm, key));
        }
        answer.put("checkSum", sha256(String.join("|", text(paytm, "merchant_key"), text(paytm, "merchant_id"),
                order.order_id, order.user_id, String.valueOf(order.payable))));
        return answer;
    }

    /**
     * Records the gateway's answer on an Online order awaiting payment: TXN_SUCCESS for the payable
     * amount confirms it, anything else marks it "Payment Failed".
     */
    private static Object paymentResult(Store store, Backend.Request request) {
        Store.Order order = findOrder(store, request.param("order_id"));
        if (order == null || !"Online".equals(order.payment_method) || !AWAITING_PAYMENT.equals(order.stage_name)) {
            return fields("status", "false", "msg", "No payment is awaited for this order");
        }
        boolean paid = request.param("txn_status").equals("TXN_SUCCESS")
                && sameAmount(request.param("txn_amount"), order.payable);
        order.txn_id = request.param("txn_id");
        order.stage_name = paid ? CONFIRMED : PAYMENT_FAILED;
        return paid ? fields("status", "true", "msg", "Payment received for order " + order.order_id)
                : fields("status", "false", "msg", "Payment failed for order " + order.order_id);
    }

    /** The user's orders, newest first, with their items and taxes (included in the prices). */
    private static Object history(Store store, String userId) {
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order order : store.orders) {
            if (userId.equals(order.user_id)) {
                mine.add(order);
            }
        }
        if (mine.isEmpty()) {
            return answer("success", "-1", null);
        }
        mine.sort(Comparator.comparing((Store.Order order) -> order.date)
                .thenComparing(order -> number(order.order_id)).reversed());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Order order : mine) {
            data.add(orderView(store, order));
        }
        return answer("success", "true", data);
    }

    private static Object cancel(Store store, String orderId, String reason) {
        Store.Order order = findOrder(store, orderId);
        if (order == null || CANCELLED.equals(order.stage_name) || DELIVERED.equals(order.stage_name)) {
            return fields("status", "false", "msg", "This order can't be cancelled");
        }
        order.stage_name = CANCELLED;
        order.reason = reason;
        return fields("status", "true", "msg", "Order " + order.order_id + " cancelled");
    }

    private static Map<String, Object> orderView(Store store, Store.Order order) {
        Map<String, Object> view = fields("order_id", order.order_id, "user_id", order.user_id, "name", order.name,
                "contact", order.contact, "address", order.address, "pincode", order.pincode, "date", order.date,
                "stage_name", order.stage_name, "payment_method", order.payment_method, "reason", order.reason,
                "shipping", String.valueOf(order.shipping), "payment_amount", String.valueOf(order.payable));
        // An order's "item" objects carry the app's CartItem field names.
        List<Map<String, Object>> items = new ArrayList<>();
        for (Store.OrderItem item : order.items) {
            items.add(fields("productId", item.product_id, "productName", item.product_name, "itemId", item.product_id,
                    "itemName", item.product_name, "quantity", String.valueOf(item.qty),
                    "price", String.valueOf(item.price), "image", item.image, "aryOptionId", List.of()));
        }
        view.put("item", items);
        // The taxes are included in the prices: their share of the discounted item total.
        JsonArray taxes = store.shop.getAsJsonArray("taxes");
        double rates = 0;
        for (JsonElement tax : taxes) {
            rates += Double.parseDouble(text(tax.getAsJsonObject(), "tax_value"));
        }
        List<Map<String, Object>> taxLines = new ArrayList<>();
        for (JsonElement element : taxes) {
            JsonObject tax = element.getAsJsonObject();
            double share = (order.amount - order.discount) * Double.parseDouble(text(tax, "tax_value"))
                    / (100 + rates);
            taxLines.add(fields("tax_name", text(tax, "tax_name"), "tax_value", text(tax, "tax_value"),
                    "tax_amount", String.valueOf(Math.round(share))));
        }
        view.put("tax", taxLines);
        return view;
    }

    /** amount = the items' total; the discount is flat (type "1") or a percentage; payable adds shipping. */
    static void price(Store store, Store.Order order) {
        order.amount = 0;
        for (Store.OrderItem item : order.items) {
            order.amount += item.qty * item.price;
        }
        int discount = number(setting(store, "discount_amount"));
        order.discount = setting(store, "discount_type").equals("1") ? Math.min(discount, order.amount)
                : (int) Math.round(order.amount * discount / 100.0);
        order.shipping = number(setting(store, "shipping_amount"));
        order.payable = order.amount - order.discount + order.shipping;
    }

    private static String nextOrderId(Store store) {
        int last = 5000;
        for (Store.Order order : store.orders) {
            last = Math.max(last, number(order.order_id));
        }
        return String.valueOf(last + 1);
    }

    private static Store.Order findOrder(Store store, String orderId) {
        for (Store.Order order : store.orders) {
            if (orderId.equals(order.order_id)) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject findProduct(Store store, String productId) {
        List<JsonObject> found = where(store.shop.getAsJsonArray("products"), "product_id", productId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A product as the app's ProductBean reads it: without the list of extra pictures. */
    private static JsonObject productView(JsonObject product) {
        JsonObject view = product.deepCopy();
        view.remove("images");
        return view;
    }

    /** The objects of array whose key has the given value. */
    private static List<JsonObject> where(JsonArray array, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), key).equals(value)) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** An object with the given keys and values, in that order. */
    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return fields;
    }

    /** An answer object: its code under codeKey ("success" or "status"), and data when not null. */
    private static Map<String, Object> answer(String codeKey, String code, Object data) {
        Map<String, Object> answer = fields(codeKey, code);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static String setting(Store store, String key) {
        return text(store.shop.getAsJsonObject("settings"), key);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /** A whole number from text, or -1 when it is none. */
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Whether the gateway's amount (e.g. "590" or "590.00") is the order's payable amount. */
    private static boolean sameAmount(String text, int payable) {
        try {
            return new BigDecimal(text.trim()).compareTo(BigDecimal.valueOf(payable)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
