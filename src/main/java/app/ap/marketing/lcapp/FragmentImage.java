/*
 * Shows gallery images fetched from the server in a two-column grid. onCreate prepares a blocking
 * progress dialog, creates the empty galleries list and queues a Volley POST to
 * WebServices.GET_activity through MySingleton. onCreateView shows the dialog and attaches an
 * adapter over the still-empty list. When the response arrives, each element's img value becomes a
 * Gallery and a new adapter replaces the first one. The dialog is dismissed on success and on
 * error alike.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ap.marketing.lcapp.adapter.RecyclerViewGalleryAdapter;
import app.ap.marketing.lcapp.bean.Gallery;
import app.ap.marketing.lcapp.others.WebServices;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentImage extends Fragment {
    View view;
    RecyclerView recyclerView;
    ArrayList<Gallery> galleries;
    RecyclerViewGalleryAdapter rga;
    ProgressDialog progressDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // progressDialog is built in onCreate, which runs before onCreateView, so it is set here.
        // The dialog cannot be cancelled and stays until the response or an error arrives.
        progressDialog.show();
        view=inflater.inflate(R.layout.image_fragment,container,false);

        recyclerView=view.findViewById(R.id.recylerCImage);
        // This first adapter wraps the same galleries list that the response later fills, so the
        // grid starts empty.
        RecyclerViewGalleryAdapter galleryAdapter=new RecyclerViewGalleryAdapter(galleries,getContext());

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(galleryAdapter);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait.......");

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        galleries=new ArrayList<>();

        JsonArrayRequest jsonArrayRequest= new JsonArrayRequest(Request.Method.POST, WebServices.GET_activity, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {

                Log.e("Record Count is:", ""+jsonArray.length());
                // An element that is not an object or lacks img is logged and skipped while the
                // rest are still added, each with the fixed title "Title".
                for(int i=0;i<jsonArray.length();i++){
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        galleries.add(new Gallery(jsonObject.getString("img"),"Title"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Log.e("xxx",galleries.size()+"");
                // Swapping in a new adapter makes the grid show the filled list without a separate
                // change notification.
                rga = new RecyclerViewGalleryAdapter(galleries,getActivity());
                recyclerView.setAdapter(rga);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the error is logged; the list stays empty and the dialog is
                // closed so the screen can be used.
                Log.e("anshu", volleyError.toString());
                progressDialog.dismiss();
            }
        });
        MySingleton.getmInstance(getActivity()).addToRequestQue(jsonArrayRequest);
        super.onCreate(savedInstanceState);
    }
}
