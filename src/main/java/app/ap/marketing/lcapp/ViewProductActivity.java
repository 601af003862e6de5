/*
 * Lists the products of one category in a two-column grid and shows a cart icon carrying the
 * cart's item count. onCreate reads catId and catTitle from the intent, then GetConnectionTask
 * checks connectivity and calls getProductByCagtegory, which posts category_id and fills a
 * ProdctViewAdapter. onResume copies the size of MainActivity.cartItemMap into cart_count and
 * invalidates the menu so onCreateOptionsMenu redraws the icon; tapping it opens
 * CartDetailActivity only when that count is positive.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.ap.marketing.lcapp.adapter.ProdctViewAdapter;
import app.ap.marketing.lcapp.bean.ProductBean;
import app.ap.marketing.lcapp.others.ConnectionUtillity;
import app.ap.marketing.lcapp.others.Converter;
import app.ap.marketing.lcapp.others.MLMApplication;
import app.ap.marketing.lcapp.others.WebServices;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewProductActivity extends AppCompatActivity {
    /**
     * Category id and title from the intent; getExtras() returns null when the intent carries no
     * extras, so both keys are needed to open this screen.
     */
    String  id,title;
    /**
     * cart_count mirrors the shared cart map size and is refreshed on every resume.
     */
    int cart_count,limit_count;
    RecyclerView recyclerViewProduct;

    public ViewProductActivity() {

    }
    /**
     * Filled by the product response and handed to the adapter.
     */
    ArrayList<ProductBean> productBeansList=new ArrayList<>();
    ProgressDialog progressDialog;
    ProdctViewAdapter productAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        id =getIntent().getExtras().getString("catId");
        title =getIntent().getExtras().getString("catTitle");
        // Called after title is read because it uses title for the action bar.
        custActionBar();


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);

        recyclerViewProduct = findViewById(R.id.recyclerViewProduct);

        new GetConnectionTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem itemcart = menu.findItem(R.id.action_settings);
        // The icon is rebuilt from cart_count each time the menu is created, which
        // invalidateOptionsMenu triggers.
        itemcart.setIcon(Converter.convertLayoutToImage(this, cart_count, R.drawable.ic_cart_icon));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

       // With an empty cart only a toast is shown; this branch then falls through to the
       // superclass call.
       if (id == R.id.action_settings) {
            if (cart_count <= 0) {
                Toast.makeText(getApplicationContext(), "Please Some Item in the Cart", Toast.LENGTH_SHORT).show();
            } else {

                Intent i = new Intent(this, CartDetailActivity.class);
                startActivity(i);
            }
        }

        // Up arrow acts as Back, then finishes the activity.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }



       return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The count is read before invalidateOptionsMenu so the rebuilt menu shows the fresh size;
        // this also runs after onCreate on first start.
        cart_count = MainActivity.cartItemMap.size();
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Always posts category_id to GetProductBySubCategoryId and binds the parsed products; the
     * passed dialog is dismissed in both callbacks.
     */
    private void getProductByCagtegory(final ProgressDialog progressDialog) {

        JSONObject jsonObject = new JSONObject();
        String url="";
        try {
            Log.e("Chala to sahi",id);

                url=WebServices.GetProductBySubCategoryId;
                jsonObject.put("category_id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }



        logE(url+"Requested JSON : " + jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logE(response.toString());

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {

                    // Only a "true" value in "success" builds the grid; every other status leaves
                    // the screen without a list or message.
                    String status = response.getString("success");
                    Log.e(status, "Success");
                    if (status.equalsIgnoreCase("true")) {
                        try {
                            JSONArray dataJsonArr = response.getJSONArray("data");
                            Gson gson = new GsonBuilder().create();
                            for (int i = 0; i < dataJsonArr.length(); i++) {
                                JSONObject dataObj = dataJsonArr.getJSONObject(i);
                                ProductBean productBean = gson.fromJson(dataObj.toString(), ProductBean.class);
                                productBeansList.add(productBean);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        recyclerViewProduct.setVisibility(View.VISIBLE);
                        productAdapter = new ProdctViewAdapter(ViewProductActivity.this, productBeansList);
                        recyclerViewProduct.setAdapter(productAdapter);
                        // Two columns per row.
                        recyclerViewProduct.setLayoutManager(new GridLayoutManager(ViewProductActivity.this, 2));
                        recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
                    } else {
                        if (status.equalsIgnoreCase("-1")) {
                        } else {
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }

        };


        // 180000 ms timeout and no retries, so one attempt per request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                180000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE("" + MLMApplication.getMLMApplicationInstance());
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest,
                getClass().getName());
    }


    private void logE(String txt) {
        Log.e(getClass().getName(), "" + txt);
    }


    public void custActionBar() {

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mActionBar.setTitle(title);
        mActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.show();
    }

    /**
     * Shows the dialog, checks connectivity off the main thread, then loads products or dismisses
     * the dialog with a toast.
     */
    class GetConnectionTask extends AsyncTask<String, Void, Boolean> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialog.show();


        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean isInternet) {
            super.onPostExecute(isInternet);
            if (isInternet) {
                getProductByCagtegory(progressDialog);
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();


            }
        }
    }
}
