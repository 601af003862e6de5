/* Stand-in for the BannerSlider library (ss.com.bannerslider), which no registry serves: only the members this app calls. */
package ss.com.bannerslider.banners;

/**
 * A slide whose image is loaded from a URL.
 */
public class RemoteBanner extends Banner {

    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    /**
     * Read by BannerSlider to load the image.
     */
    public String getUrl() {
        return url;
    }
}
