package app.ap.marketing.lcapp.bean;

/**
 * A wallet payment row, read by Gson. The service puts the amount in id.
 */
public class PaymentSendBean {

    String id,date,remark;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }
}
