/*
 * Shows a two-page swipe gallery. The pager adapter builds a pictures fragment for page 0 and a
 * videos fragment for the other page. onCreate builds one full-size image dialog, and the screen
 * reuses it for every picture: showImage opens the dialog and loads the given URL into it with
 * Glide, and the dialog's button closes it. The action bar gets an up arrow that leaves the
 * screen.
 */
package app.ap.marketing.lcapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The activity gallery: a pager with the pictures (FragmentImage) and the videos (FragmentVideo).
 * A tapped picture is shown full size in a dialog.
 */
public class ActivityActivity extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * Built once in onCreate, so showImage relies on onCreate having run first.
     */
    Dialog imageDialog;
    ImageView imgDialog;
    Button btnDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        custActionBar();

        viewPager = findViewById(R.id.viewPagerActivity);
        viewPager.setAdapter(new ActivityPagerAdapter(getSupportFragmentManager()));

        imageDialog = new Dialog(this);
        imageDialog.setContentView(R.layout.dialog_image_view);
        // Clears the window's default background so only the dialog layout itself is drawn over
        // the screen.
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imgDialog = imageDialog.findViewById(R.id.imgDialog);
        btnDialog = imageDialog.findViewById(R.id.btnDialog);
        btnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
            }
        });
    }

    /**
     * Called by RecyclerViewGalleryAdapter with the full image URL.
     */
    public void showImage(String url) {
        // The dialog opens first and Glide fills imgDialog when its load completes, so the picture
        // can appear a moment after the dialog does.
        imageDialog.show();
        Glide.with(this).load(url).into(imgDialog);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in custActionBar arrives as android.R.id.home; returning true stops
        // further dispatch, while every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void custActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Hides the app icon but keeps the up arrow, which onOptionsItemSelected turns into
        // leaving the screen.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Activity");
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
    }

    /**
     * Page 0 is the pictures, page 1 the videos.
     */
    class ActivityPagerAdapter extends FragmentPagerAdapter {

        ActivityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the videos page, and getCount limits positions to 0
            // and 1. FragmentPagerAdapter calls this only when the fragment manager does not
            // already hold a fragment for that page.
            if (position == 0) {
                return new FragmentImage();
            }
            return new FragmentVideo();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
