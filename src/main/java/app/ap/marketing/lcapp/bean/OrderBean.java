package app.ap.marketing.lcapp.bean;

import java.util.ArrayList;

/**
 * An order from the history service. Gson fills the plain fields (their names are the JSON
 * keys); the screen builds the item, money-head and tax lists and sets them.
 */
public class OrderBean {

    String order_id,name,date,stage_name,payment_amount,shipping;
    ArrayList<CartItem> cartItemArrayList;
    ArrayList<HeadAmountBean> headAmountBeans;
    ArrayList<TaxBean> taxArrayList;

    public String getOrder_id() {
        return order_id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStage_name() {
        return stage_name;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public String getShipping() {
        return shipping;
    }

    public ArrayList<CartItem> getCartItemArrayList() {
        return cartItemArrayList;
    }

    public void setCartItemArrayList(ArrayList<CartItem> cartItemArrayList) {
        this.cartItemArrayList = cartItemArrayList;
    }

    public ArrayList<HeadAmountBean> getHeadAmountBeans() {
        return headAmountBeans;
    }

    public void setHeadAmountBeans(ArrayList<HeadAmountBean> headAmountBeans) {
        this.headAmountBeans = headAmountBeans;
    }

    public void setTaxArrayList(ArrayList<TaxBean> taxArrayList) {
        this.taxArrayList = taxArrayList;
    }
}
