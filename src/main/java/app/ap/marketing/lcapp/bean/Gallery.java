package app.ap.marketing.lcapp.bean;

/**
 * A gallery picture: id is the image name under the image path, title its caption.
 */
public class Gallery {

    String id,title;

    public Gallery(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
