/*
 * Part of the stand-in for the app's web back end: what it knows, seeded from stubs/backend/data
 * (users.json, shop.json, orders.json, team.json, and the image folders). What a page changes stays
 * changed while the back end runs.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    /** A member; ref_id is the upliner's id. status "1" is active, "2" pending. */
    public static final class User {
        public String id, password, ref_id, lc_id, name, mobile, address, city_id, pan_card, aadhar_card,
                bank_name, ifsc_code, bankac_number, profile_image, pan_image, aadhar_image, status, reg_date,
                exp_date;
    }

    public static final class OrderItem {
        public String product_id, product_name, image;
        public int qty, price;
    }

    /**
     * An order. amount is the items' total, payable = amount - discount + shipping; date is
     * "yyyy-MM-dd HH:mm:ss"; stage_name "Pending" (cash on delivery), "Awaiting Payment" or
     * "Payment Failed" (online), "Confirmed", "Delivered" or "Cancelled".
     */
    public static final class Order {
        public String order_id, user_id, date, name, contact, email, address, pincode, state_id, city_id,
                payment_method, stage_name, reason, txn_id;
        public int amount, discount, shipping, payable;
        public List<OrderItem> items = new ArrayList<>();
    }

    public final List<User> users;
    public final List<Order> orders;
    /** settings, categories, products, states, cities, taxes, gallery, videos. */
    public final JsonObject shop;
    /** Commission rates and the payments made to members. */
    public final JsonObject team;
    /** Files uploaded through the pages, served under assets/upload/. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final File data;

    private Store(File data, List<User> users, List<Order> orders, JsonObject shop, JsonObject team) {
        this.data = data;
        this.users = users;
        this.orders = orders;
        this.shop = shop;
        this.team = team;
    }

    static Store load(File data) throws IOException {
        Gson gson = new Gson();
        List<User> users = gson.fromJson(text(data, "users.json"), new TypeToken<ArrayList<User>>() { }.getType());
        List<Order> orders = gson.fromJson(text(data, "orders.json"), new TypeToken<ArrayList<Order>>() { }.getType());
        return new Store(data, users, orders, gson.fromJson(text(data, "shop.json"), JsonObject.class),
                gson.fromJson(text(data, "team.json"), JsonObject.class));
    }

    private static String text(File data, String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    public User user(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The members whose upliner is id, in the order they joined. */
    public List<User> downliners(String id) {
        List<User> found = new ArrayList<>();
        for (User user : users) {
            if (id.equals(user.ref_id)) {
                found.add(user);
            }
        }
        return found;
    }

    /** A file under assets/: image/ and images/ from the data folder, upload/ from the uploads. */
    byte[] file(String path) throws IOException {
        if (path.startsWith("upload/")) {
            return uploads.get(path.substring("upload/".length()));
        }
        if ((path.startsWith("image/") || path.startsWith("images/")) && !path.contains("..")) {
            return Backend.read(new File(data, path));
        }
        return null;
    }
}
