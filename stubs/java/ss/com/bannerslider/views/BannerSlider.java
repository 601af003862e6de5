/* Stand-in for the BannerSlider library (ss.com.bannerslider), which no registry serves: only the members this app calls. */
package ss.com.bannerslider.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;

/**
 * Shows one banner at a time, one ImageView per banner, with a row of dots at the bottom marking
 * the current one. A RemoteBanner's image is loaded through Picasso the first time it is shown.
 */
public class BannerSlider extends FrameLayout {

    private static final int DOT_SIZE_DP = 8;
    private static final int DOT_MARGIN_DP = 4;

    private final List<Banner> banners = new ArrayList<>();
    private final List<ImageView> slides = new ArrayList<>();
    private final List<Boolean> loaded = new ArrayList<>();
    private final LinearLayout indicators;
    private boolean hideIndicators;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(DOT_MARGIN_DP);
        indicators.setPadding(padding, padding, padding, padding);
        addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setBanners(List<Banner> banners) {
        for (ImageView slide : slides) {
            removeView(slide);
        }
        slides.clear();
        loaded.clear();
        this.banners.clear();
        indicators.removeAllViews();
        if (banners != null) {
            this.banners.addAll(banners);
        }

        for (int i = 0; i < this.banners.size(); i++) {
            ImageView slide = new ImageView(getContext());
            slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slide.setVisibility(GONE);
            // Below the indicator row, which stays on top.
            addView(slide, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            slides.add(slide);
            loaded.add(false);

            View dot = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(DOT_SIZE_DP), dp(DOT_SIZE_DP));
            dotParams.setMargins(dp(DOT_MARGIN_DP), 0, dp(DOT_MARGIN_DP), 0);
            indicators.addView(dot, dotParams);
        }
        updateIndicatorVisibility();
        if (!slides.isEmpty()) {
            show(0);
        }
    }

    /**
     * Shows the banner at the given index. An index outside the banners is ignored.
     */
    public void setCurrentSlide(int position) {
        if (position >= 0 && position < slides.size()) {
            show(position);
        }
    }

    /** Slides never wrap around; the app turns looping off. */
    public void setLoopSlides(boolean loopSlides) {
    }

    public void setHideIndicators(boolean hideIndicators) {
        this.hideIndicators = hideIndicators;
        updateIndicatorVisibility();
    }

    private void show(int position) {
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(i == position ? VISIBLE : GONE);
            indicators.getChildAt(i).setBackground(dotDrawable(i == position));
        }
        if (!loaded.get(position)) {
            loaded.set(position, true);
            load(banners.get(position), slides.get(position));
        }
    }

    private static void load(Banner banner, ImageView slide) {
        if (banner instanceof RemoteBanner) {
            String url = ((RemoteBanner) banner).getUrl();
            // Picasso refuses an empty path; such a banner stays blank.
            if (url != null && url.trim().length() > 0) {
                Picasso.get().load(url).into(slide);
            }
        }
    }

    private void updateIndicatorVisibility() {
        indicators.setVisibility(hideIndicators || slides.isEmpty() ? GONE : VISIBLE);
    }

    private GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(selected ? Color.WHITE : Color.argb(128, 128, 128, 128));
        return dot;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
