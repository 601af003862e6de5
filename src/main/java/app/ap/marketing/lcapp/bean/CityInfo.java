package app.ap.marketing.lcapp.bean;

/**
 * A city from the city service, read by Gson.
 */
public class CityInfo {

    String city_id,city_name;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
