// Part of the stand-in for the app's web back end: the login, registration and profile update pages.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountPages {

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private AccountPages() {
    }

    static void addTo(Backend backend) {
        Store store = backend.store;
        backend.add("api/login.php", request -> login(store, request));
        backend.add("api/registration.php", request -> register(store, request));
        backend.add("api/dataupdate.php", request -> update(store, request));
    }

    /** {id, password}: success "1" (active) or "2" (pending) with data [the member], else "0". */
    private static Map<String, Object> login(Store store, Backend.Request request) {
        Store.User user = member(store, request.param("id"));
        if (user == null || !user.password.equals(request.param("password"))
                || !("1".equals(user.status) || "2".equals(user.status))) {
            return answer("0", "Invalid Id or Password");
        }
        Map<String, Object> answer = answer(user.status, "Welcome " + user.name);
        answer.put("data", List.of(describe(store, user)));
        return answer;
    }

    /** {ref_id, name, mobile, password}: adds a pending member under the upliner; "2" when there is none. */
    private static Map<String, Object> register(Store store, Backend.Request request) throws Exception {
        Store.User upliner = member(store, request.param("ref_id"));
        if (upliner == null) {
            return answer("2", "Upliner Not Available");
        }
        if (request.param("name").isBlank() || request.param("mobile").isBlank()
                || request.param("password").isEmpty()) {
            return answer("0", "Data Required");
        }
        Store.User user = new Store.User();
        for (Field field : Store.User.class.getFields()) {
            field.set(user, "");
        }
        int last = 0;
        for (Store.User other : store.users) {
            last = Math.max(last, Integer.parseInt(other.id));
        }
        user.id = String.valueOf(last + 1);
        user.lc_id = "LC" + user.id;
        user.ref_id = upliner.id;
        user.name = request.param("name").trim();
        user.mobile = request.param("mobile").trim();
        user.password = request.param("password");
        user.address = "NA";
        user.profile_image = user.pan_image = user.aadhar_image = "none";
        user.status = "2";
        user.reg_date = LocalDate.now().toString();
        user.exp_date = LocalDate.now().plusYears(1).toString();
        store.users.add(user);

        Map<String, Object> answer = answer("1", "Registered with id " + user.id);
        answer.put("id", user.id);
        answer.put("lc_id", user.lc_id);
        answer.put("ref_id", upliner.id);
        answer.put("ref_name", upliner.name);
        answer.put("status", user.status);
        answer.put("reg_date", user.reg_date);
        answer.put("exp_date", user.exp_date);
        answer.put("otp", String.format("%04d", RANDOM.nextInt(10000)));
        return answer;
    }

    /**
     * The profile form: id, the text fields, and up to three pictures as Base64 text with their
     * names: imageOne/inameOne the PAN card, imageTwo/inameTwo the Aadhaar card, imageThree/inameThree
     * the profile photo. A picture is stored under its name and served under assets/upload/.
     */
    private static Map<String, Object> update(Store store, Backend.Request request) {
        Store.User user = store.user(request.param("id"));
        if (user == null) {
            return answer("0", "No such member");
        }
        user.name = given(request, "name", user.name);
        user.mobile = given(request, "mobile", user.mobile);
        user.address = given(request, "address", user.address);
        user.pan_card = given(request, "pan_card", user.pan_card);
        user.aadhar_card = given(request, "aadhar_card", user.aadhar_card);
        user.bank_name = given(request, "bank_name", user.bank_name);
        user.ifsc_code = given(request, "ifsc_code", user.ifsc_code);
        user.bankac_number = given(request, "bankac_number", user.bankac_number);
        user.pan_image = upload(store, request, "One", user.pan_image);
        user.aadhar_image = upload(store, request, "Two", user.aadhar_image);
        user.profile_image = upload(store, request, "Three", user.profile_image);
        Map<String, Object> answer = answer("1", "Data Updated Successfully");
        answer.put("data", List.of(describe(store, user)));
        return answer;
    }

    /** The parameter when the request has it, else the old value. */
    private static String given(Backend.Request request, String name, String old) {
        return request.body.has(name) || request.query.containsKey(name) ? request.param(name).trim() : old;
    }

    /** Stores picture "image" + slot under its name "iname" + slot and returns the name; without a picture, old. */
    private static String upload(Store store, Backend.Request request, String slot, String old) {
        String picture = request.param("image" + slot);
        if (picture.isBlank()) {
            return old;
        }
        String name = new File(request.param("iname" + slot)).getName();
        if (name.isBlank()) {
            name = request.param("id") + "_" + slot + ".jpeg";
        }
        // The app encodes with Base64.DEFAULT, which breaks lines: the MIME decoder skips them.
        store.uploads.put(name, Base64.getMimeDecoder().decode(picture));
        return name;
    }

    /** A member by id or LC id, else null. */
    static Store.User member(Store store, String key) {
        String wanted = key.trim();
        for (Store.User user : store.users) {
            if (user.id.equals(wanted) || user.lc_id.equalsIgnoreCase(wanted)) {
                return user;
            }
        }
        return null;
    }

    /** The member's fields as the app reads them: all but the password, plus the upliner's name. */
    private static JsonObject describe(Store store, Store.User user) {
        JsonObject json = GSON.toJsonTree(user).getAsJsonObject();
        json.remove("password");
        Store.User upliner = store.user(user.ref_id);
        json.addProperty("ref_name", upliner == null ? "" : upliner.name);
        return json;
    }

    /** An answer with its success code and message {msg}; pages add their data to it. */
    static Map<String, Object> answer(String success, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", success);
        answer.put("message", Map.of("msg", message));
        return answer;
    }
}
