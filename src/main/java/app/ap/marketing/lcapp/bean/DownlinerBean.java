package app.ap.marketing.lcapp.bean;

/**
 * A downliner node (id and name), read by Gson from the tree services.
 */
public class DownlinerBean {

    String id,name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
