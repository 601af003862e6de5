package app.ap.marketing.lcapp.bean;

/**
 * A tax line of an order, read by Gson.
 */
public class TaxBean {

    String tax_name,tax_value,tax_amount;

    public String getTax_name() {
        return tax_name;
    }

    public String getTax_value() {
        return tax_value;
    }

    public String getTax_amount() {
        return tax_amount;
    }
}
