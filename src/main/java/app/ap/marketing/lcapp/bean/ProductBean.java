package app.ap.marketing.lcapp.bean;

/**
 * A product as the product services send it; Gson fills the fields, whose names are the JSON
 * keys. Prices are whole numbers in text.
 */
public class ProductBean {

    String product_id,product_name,product_name_hindi,price,market_price,image,description,video_url;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_name_hindi() {
        return product_name_hindi;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_url() {
        return video_url;
    }
}
