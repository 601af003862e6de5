/*
 * Lists videos fetched from the server in a two-column grid. onCreate creates an empty Vector and
 * queues a Volley POST to WebServices.GET_Video_activity, and onCreateView attaches a
 * RecyclerViewVideoAdapter over that empty Vector. Each response element becomes a YouTubeVideo
 * whose first argument is iframe HTML built from video_url, and a new adapter then replaces the
 * first. No progress indicator is shown, and a failed request is only logged.
 */
package app.ap.marketing.lcapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ap.marketing.lcapp.adapter.RecyclerViewVideoAdapter;
import app.ap.marketing.lcapp.others.WebServices;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideo extends Fragment {
    View view;
    RecyclerView recyclerView;
    Vector<YouTubeVideo> videoList;
    RecyclerViewVideoAdapter rvva;
    RecyclerView.LayoutManager layoutManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.video_fragment,container,false);

        recyclerView=view.findViewById(R.id.recylerCVideo);

        // The initial adapter wraps the same videoList that the response later fills.
        rvva=new RecyclerViewVideoAdapter(videoList,getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(rvva);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        videoList=new Vector<>();
        final JsonArrayRequest jsonArrayRequest= new JsonArrayRequest(Request.Method.POST, WebServices.GET_Video_activity, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {

                Log.e("Record Count is:", ""+jsonArray.length());
                for(int i=0;i<jsonArray.length();i++){
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        videoList.add(new YouTubeVideo("<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/"+jsonObject.getString("video_url")+"\" frameborder=\"0\" allow=\"autoplay; encrypted-media\" allowfullscreen></iframe>",jsonObject.getString("title"),jsonObject.getString("embed")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Log.e("xxx",videoList.size()+"");
                // Replacing the adapter makes the grid show the filled list.
                rvva=new RecyclerViewVideoAdapter(videoList,getActivity());
                recyclerView.setAdapter(rvva);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are logged without details and leave the grid empty.
                Log.e("anshu", "Eror");
            }
        });
        MySingleton.getmInstance(getActivity()).addToRequestQue(jsonArrayRequest);
        super.onCreate(savedInstanceState);
    }
}
