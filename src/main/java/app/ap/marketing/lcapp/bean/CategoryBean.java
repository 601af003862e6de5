package app.ap.marketing.lcapp.bean;

/**
 * A category from the category service, read by Gson; image is a name relative to the product
 * image path.
 */
public class CategoryBean {

    String category_id,category_name,image;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage() {
        return image;
    }
}
