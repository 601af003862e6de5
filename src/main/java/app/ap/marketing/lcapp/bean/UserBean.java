package app.ap.marketing.lcapp.bean;

/**
 * A team member from the tree service, read by Gson. user_id is the key the orders screen takes,
 * lc_id the id shown.
 */
public class UserBean {

    String user_id,lc_id,name;

    public String getUser_id() {
        return user_id;
    }

    public String getLc_id() {
        return lc_id;
    }

    public String getName() {
        return name;
    }
}
