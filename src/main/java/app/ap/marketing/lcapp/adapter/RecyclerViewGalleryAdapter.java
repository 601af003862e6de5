/*
 * Lists Gallery items, each as a title plus an image that Glide fetches from WebServices.imgU
 * followed by the item id. Tapping the image rebuilds the same URL and hands it to showImage on
 * the hosting ActivityActivity. The context passed in is kept only as an Activity, so it must be
 * an Activity for construction to succeed and an ActivityActivity for taps to work; otherwise a
 * cast throws ClassCastException.
 */
package app.ap.marketing.lcapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ap.marketing.lcapp.ActivityActivity;
import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.bean.Gallery;
import app.ap.marketing.lcapp.others.WebServices;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecyclerViewGalleryAdapter extends RecyclerView.Adapter<RecyclerViewGalleryAdapter.MyGalleryViewHolder> {

    ArrayList<Gallery> arrayList = new ArrayList<>();
    Activity activity;
    public RecyclerViewGalleryAdapter(ArrayList<Gallery> arrayList, Context context) {
        this.arrayList = arrayList;
        // The cast happens once here, so a non-Activity context fails when the adapter is
        // constructed rather than later at bind time.
        activity= (Activity) context;

    }

    @Override
    public MyGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.cardview_gallery,parent,false);
        return new MyGalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyGalleryViewHolder holder, final int position) {

        holder.tv.setText(arrayList.get(position).getTitle());
        String url = WebServices.imgU + arrayList.get(position).getId();
        // Glide.with(activity) ties the request to the activity's lifecycle, so pending loads stop
        // when the activity is destroyed.
        Glide
                .with(activity)
                .load(url)
                .into(holder.iv);

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = WebServices.imgU + arrayList.get(position).getId();
                ((ActivityActivity) activity).showImage(url);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyGalleryViewHolder extends RecyclerView.ViewHolder {

        ArrayList<Gallery> gallery = new ArrayList<>();
        Context context;
        ImageView iv;
        TextView tv;

        public MyGalleryViewHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.thumbnil);
            tv = itemView.findViewById(R.id.txtGalleryTitle);


        }
    }
}
