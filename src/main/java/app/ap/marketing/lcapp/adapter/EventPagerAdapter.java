/*
 * Pages a ViewPager through an array of image URLs. Each page is a new ImageView that Picasso
 * fills from the URL at its position; it is added to the container when created and removed when
 * destroyed. instantiateItem returns the ImageView itself as the page key, so isViewFromObject
 * matches pages by identity.
 */
package app.ap.marketing.lcapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class EventPagerAdapter extends PagerAdapter {

    Context context;
    String [] imageUrls;

    public EventPagerAdapter(Context context, String[] images) {
        this.context = context;
        this.imageUrls = images;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView;
        imageView = new ImageView(context);
        Log.e("Image Size array is:", imageUrls.length+"");
        Picasso.get().load(imageUrls[position]).fit().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView returned by instantiateItem, so removing it undoes the
        // earlier addView.
        container.removeView((View)object);
    }
}
