package app.ap.marketing.lcapp.bean;

/**
 * A state from the state service, read by Gson.
 */
public class StateInfo {

    String state_id,state_name;

    public String getState_id() {
        return state_id;
    }

    public String getState_name() {
        return state_name;
    }
}
