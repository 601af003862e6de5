package app.ap.marketing.lcapp.bean;

/**
 * An order commission row, read by Gson. closing_date is in yyyy-MM-dd form.
 */
public class CommissionBean {

    String order_id,closing_date,closing_name,payment_amount,amount;

    public String getOrder_id() {
        return order_id;
    }

    public String getClosing_date() {
        return closing_date;
    }

    public String getClosing_name() {
        return closing_name;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public String getAmount() {
        return amount;
    }
}
