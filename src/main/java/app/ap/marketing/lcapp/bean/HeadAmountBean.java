package app.ap.marketing.lcapp.bean;

/**
 * One money head of an order (subtotal, a tax, shipping, discount, amount). type is "add",
 * "dis" or anything else for a head shown alone.
 */
public class HeadAmountBean {

    String head,charge,amount,type;

    public HeadAmountBean(String head, String charge, String amount, String type) {
        this.head = head;
        this.charge = charge;
        this.amount = amount;
        this.type = type;
    }

    public String getHead() {
        return head;
    }

    public String getCharge() {
        return charge;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
