// Part of the stand-in for the app's web back end: the activity gallery and videos pages.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Both pages answer a JSON array (the app POSTs no body): activity.php [{img}] with the gallery's
 * image names (served under assets/image/), newVideoActivity.php [{video_url, title, embed}] where
 * video_url and embed are YouTube video ids.
 */
final class ActivityPages {

    private ActivityPages() {
    }

    static void addTo(Backend backend) {
        Store store = backend.store;
        backend.add("api/activity.php", request -> gallery(store));
        backend.add("api/newVideoActivity.php", request -> store.shop.getAsJsonArray("videos").deepCopy());
    }

    private static List<JsonObject> gallery(Store store) {
        List<JsonObject> pictures = new ArrayList<>();
        for (JsonElement name : store.shop.getAsJsonArray("gallery")) {
            JsonObject picture = new JsonObject();
            picture.add("img", name);
            pictures.add(picture);
        }
        return pictures;
    }
}
