/*
 * Runs the dashboard. onCreate stores the user id from the launching intent, shows a blocking
 * progress dialog and posts that id to the top-category service. A successful answer updates the
 * static discount, shipping and minimum-order settings and fills a three-column category grid; a
 * successful or failed answer closes the dialog. The static cart map drives the cart icon's count
 * badge, which is redrawn on every resume, and the cart icon opens the cart screen only when the
 * map has lines. Each open method starts one screen.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.ap.marketing.lcapp.adapter.TopCategoryViewAdapter;
import app.ap.marketing.lcapp.bean.CartItem;
import app.ap.marketing.lcapp.bean.CategoryBean;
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
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dashboard. Holds the logged-in user id, the cart (keyed by product id) and the shop's
 * discount, shipping and minimum-order settings that the other screens read; lists the top
 * categories and opens every screen that nothing else starts.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so other screens read the same id; each onCreate overwrites it, and it stays empty
     * until then.
     */
    public static String userId = "";
    // Insertion order keeps the cart lines in the order they were added.
    public static HashMap<String, CartItem> cartItemMap = new LinkedHashMap<>();
    // Defaults (a flat discount of 0, no shipping, no minimum) let the cart work before the
    // category answer arrives.
    public static String disType = "1", disName = "", disAmount = "0", shipping_amount = "0", minAmount = "0";

    RecyclerView recTopCategory;
    ArrayList<CategoryBean> categoryBeans = new ArrayList<>();
    TopCategoryViewAdapter topCategoryViewAdapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String id = getIntent().getStringExtra("id");
        // A launch without the "id" extra gives null, which is stored as "" so the request and the
        // orders screen get a string.
        userId = id == null ? "" : id;

        recTopCategory = findViewById(R.id.recTopCategory);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but an outside tap cannot; cancelling only hides it, and
        // nothing here stops the request.
        progressDialog.setCancelable(true);
        progressDialog.show();
        getTopCategory(progressDialog);
    }

    private void getTopCategory(final ProgressDialog progressDialog) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE(WebServices.GetTopCategory + " Requested JSON : " + jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.GetTopCategory, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so a parse failure below still leaves the dialog
                // closed.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                logE(response.toString());
                try {
                    // getString throws when "success" is absent, which lands in the catch below
                    // and is only printed; any value other than "1", in any letter case, shows the
                    // toast instead.
                    String status = response.getString("success");
                    if (status.equalsIgnoreCase("1")) {
                        // A missing setting keeps its current value.
                        disType = response.optString("discount_type", disType);
                        disName = response.optString("discount_name", disName);
                        disAmount = response.optString("discount_amount", disAmount);
                        shipping_amount = response.optString("shipping_amount", shipping_amount);
                        minAmount = response.optString("min_amount", minAmount);

                        // Cleared before refilling, so a repeated answer replaces the list rather
                        // than adding to it.
                        categoryBeans.clear();
                        JSONArray dataJsonArr = response.getJSONArray("data");
                        Gson gson = new GsonBuilder().create();
                        for (int i = 0; i < dataJsonArr.length(); i++) {
                            // Each element passes through its JSON text so Gson maps category_id,
                            // category_name and image onto CategoryBean's fields by name.
                            categoryBeans.add(gson.fromJson(dataJsonArr.getJSONObject(i).toString(), CategoryBean.class));
                        }
                        // A new adapter and layout manager are set on each success, so the grid is
                        // redrawn from the refreshed list.
                        topCategoryViewAdapter = new TopCategoryViewAdapter(MainActivity.this, categoryBeans);
                        recTopCategory.setLayoutManager(new GridLayoutManager(MainActivity.this, 3));
                        recTopCategory.setItemAnimator(new DefaultItemAnimator());
                        recTopCategory.setAdapter(topCategoryViewAdapter);
                    } else {
                        Toast.makeText(MainActivity.this, "No Category Found", Toast.LENGTH_SHORT).show();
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // An empty map: the request carries no extra headers.
                return new HashMap<String, String>();
            }
        };

        // Allows a 180000 ms (three minute) timeout with 0 retries, so a slow or failed request
        // reaches the error listener once, after at most that wait.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE("" + MLMApplication.getMLMApplicationInstance());
        // Queued with this class's name as its tag.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // action_settings serves as the cart item; its icon becomes the cart drawable with the
        // line count drawn on it, so two products show 2.
        MenuItem itemCart = menu.findItem(R.id.action_settings);
        // Redrawn from the cart size each time the menu is rebuilt.
        itemCart.setIcon(Converter.convertLayoutToImage(this, cartItemMap.size(), R.drawable.ic_cart_icon));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // With an empty cart only a toast appears, so the cart screen never opens without
            // lines.
            if (cartItemMap.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please Some Item in the Cart", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, CartDetailActivity.class));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The cart may have changed on another screen.
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Each open method takes a View, the signature an android:onClick handler needs, and starts
     * one screen; only openMyOrders adds an extra.
     */
    public void openProfile(View v) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    public void openWallet(View v) {
        startActivity(new Intent(this, WalletActivity.class));
    }

    public void openMyTeam(View v) {
        startActivity(new Intent(this, MyTeam.class));
    }

    public void openIncome(View v) {
        startActivity(new Intent(this, TreeActivity.class));
    }

    public void openTreeView(View v) {
        startActivity(new Intent(this, TreeViewActivity.class));
    }

    public void openCertificate(View v) {
        startActivity(new Intent(this, CertificateActivity.class));
    }

    public void openIdCard(View v) {
        startActivity(new Intent(this, IdActivity.class));
    }

    public void openOrderCommission(View v) {
        startActivity(new Intent(this, LCOrderActivity.class));
    }

    public void openMyOrders(View v) {
        // The orders screen shows the orders of "uuserId"; its cancel button shows only when that
        // id is userId.
        startActivity(new Intent(this, ViewOrderActivity.class).putExtra("uuserId", userId));
    }

    public void openActivity(View v) {
        startActivity(new Intent(this, ActivityActivity.class));
    }

    public void openContactAdmin(View v) {
        startActivity(new Intent(this, ContactAdminActivity.class));
    }

    private void logE(String txt) {
        // Prefixing "" turns a null message, such as one from a VolleyError without a message,
        // into the text "null".
        Log.e(getClass().getName(), "" + txt);
    }
}
