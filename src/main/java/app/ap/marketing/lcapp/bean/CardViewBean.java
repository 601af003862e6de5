/*
 * Plain holder for one product card's id, title, price and image reference, all kept as strings
 * and exposed through getters and setters with no checks.
 */
package app.ap.marketing.lcapp.bean;

public class CardViewBean {

    String id,prodtitle,prodprice,prodimage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProdtitle() {
        return prodtitle;
    }

    public void setProdtitle(String prodtitle) {
        this.prodtitle = prodtitle;
    }

    public String getProdprice() {
        return prodprice;
    }

    public void setProdprice(String prodprice) {
        this.prodprice = prodprice;
    }

    public String getProdimage() {
        return prodimage;
    }

    public void setProdimage(String prodimage) {
        this.prodimage = prodimage;
    }
}
