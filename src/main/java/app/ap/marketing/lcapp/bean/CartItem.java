package app.ap.marketing.lcapp.bean;

import java.util.ArrayList;

/**
 * One cart line. Quantity and price are whole numbers in text. An order's "item" objects carry
 * these field names, so Gson reads them straight into this class.
 */
public class CartItem {

    String productId,productName,itemId,itemName,quantity,price,image;
    ArrayList<String> aryOptionId;

    public CartItem(String productId, String productName, String itemId, String itemName, String quantity, String price, String image, ArrayList<String> aryOptionId) {
        this.productId = productId;
        this.productName = productName;
        this.itemId = itemId;
        this.itemName = itemName;
        this.quantity = quantity;
        this.price = price;
        this.image = image;
        this.aryOptionId = aryOptionId;
    }

    /**
     * A product without options: the product id is also the item id (the cart map key) and the
     * product name the item name.
     */
    public CartItem(String productId, String productName, String quantity, String price, String image) {
        this(productId, productName, productId, productName, quantity, price, image, new ArrayList<String>());
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<String> getAryOptionId() {
        return aryOptionId;
    }
}
