/*
 * Shows YouTubeVideo items as cards, each holding a WebView preview and a title. Each bind loads
 * the video's getVideoUrl string as HTML into the WebView and wires three taps: the play layout
 * opens VidewoDetailActivity and the title opens VideoDetailActivity, both passing getEmbed under
 * videoEmbed, while a tap on the WebView shows a toast. The holder enables JavaScript and sets a
 * WebChromeClient once per created view, so recycled rows keep those settings across binds.
 */
package app.ap.marketing.lcapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.VideoDetailActivity;
import app.ap.marketing.lcapp.VidewoDetailActivity;
import app.ap.marketing.lcapp.YouTubeVideo;

import java.util.List;

public class RecyclerViewVideoAdapter extends RecyclerView.Adapter<RecyclerViewVideoAdapter.MyVideoViewHolder> {

     List<YouTubeVideo> youTubeVideos;
     Context context;

    public RecyclerViewVideoAdapter(List<YouTubeVideo> youTubeVideos, Context context) {
        this.youTubeVideos = youTubeVideos;
        this.context = context;
    }

    /**
     * This constructor sets neither field, yet getItemCount and onBindViewHolder dereference the
     * list, so the list must be assigned before the RecyclerView uses the adapter.
     */
    public RecyclerViewVideoAdapter() {

    }


    @Override
    public MyVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context, while the click handlers depend on the stored
        // context to start activities.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_video, parent, false);
        return new MyVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyVideoViewHolder holder, final int position) {

         // loadData treats the string as the page content itself, not as a URL to fetch, rendering
         // it as text/html in utf-8.
         holder.webVideo.loadData(youTubeVideos.get(position).getVideoUrl(), "text/html", "utf-8");
        holder.videoTitle.setText(youTubeVideos.get(position).getTitle());
        holder.webVideo.setEnabled(false);
        holder.videoTitle.setSelected(true);
        holder.lnrPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,VidewoDetailActivity.class);
                // Both detail screens receive the same embed value under videoEmbed, so they must
                // read that key.
                intent.putExtra("videoEmbed",youTubeVideos.get(position).getEmbed());
                context.startActivity(intent);
            }
        });

        holder.webVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Meshla", Toast.LENGTH_LONG).show();
            }
        });

        holder.videoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Yaha Click hua","hurre click hua"+youTubeVideos.get(position).getEmbed());
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("videoEmbed",youTubeVideos.get(position).getEmbed());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return youTubeVideos.size();
    }

    public class MyVideoViewHolder extends RecyclerView.ViewHolder {

        WebView webVideo;
        TextView videoTitle;
        LinearLayout lnrPlayVideo;

        public MyVideoViewHolder(View itemView) {
            super(itemView);

            webVideo = itemView.findViewById(R.id.webVidoeo);
            lnrPlayVideo = itemView.findViewById(R.id.lnrPlayVideo);
            videoTitle = itemView.findViewById(R.id.video_title);


            // These settings are applied once per holder rather than per bind, because they
            // persist on the WebView as it is recycled.
            webVideo.getSettings().setJavaScriptEnabled(true);
            webVideo.setWebChromeClient(new WebChromeClient() {
            });

        }
    }
}
