/* Stand-in for the BannerSlider library (ss.com.bannerslider), which no registry serves: only the members this app calls. */
package ss.com.bannerslider.banners;

/**
 * One slide of a BannerSlider.
 */
public abstract class Banner {
}
