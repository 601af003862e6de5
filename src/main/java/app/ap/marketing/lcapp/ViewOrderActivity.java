/*
 * Shows a user's orders fetched from a server and lets the user cancel one. onCreate reads a
 * registration id from the local user table, prepares the progress dialog and action bar, then
 * starts GetConnectionTask, which checks connectivity off the main thread and, when online, calls
 * getOrder. getOrder posts the user id to GET_ORDER, turns each returned order into an OrderBean
 * carrying its items, taxes and a list of summary rows, and binds them to a ViewOrderAdapter.
 * cancelOrder reveals the reason field and cancel button; cancelFinalOrder posts to REMOVE_ORDER
 * and restarts the activity on success so the list reloads.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ap.marketing.lcapp.adapter.ViewOrderAdapter;
import app.ap.marketing.lcapp.bean.CartItem;
import app.ap.marketing.lcapp.bean.HeadAmountBean;
import app.ap.marketing.lcapp.bean.OrderBean;
import app.ap.marketing.lcapp.bean.TaxBean;
import app.ap.marketing.lcapp.others.ConnectionUtillity;
import app.ap.marketing.lcapp.others.MLMApplication;
import app.ap.marketing.lcapp.others.MLMOpenHelper;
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

public class ViewOrderActivity extends AppCompatActivity {

    RecyclerView recOrder;
    ProgressDialog progressDialog;
    Context context;
    ViewOrderAdapter orderAdapter;
    ArrayList<OrderBean> orderBeanList;
    MLMOpenHelper dbHelper;
    SQLiteDatabase db;

    LinearLayout ll_empty;
    EditText edtReason;
    Button btnCanc;

    /**
     * User id taken from the "uuserId" intent extra; sent as user_id by getOrder when regId is
     * non-empty, and passed to the adapter.
     */
    String uuserId;
    /**
     * Holds column 5 of the last row returned by the user query; it stays empty when there are no
     * rows, and it only decides which user_id getOrder sends.
     */
    String regId = "";
    /**
     * Set by cancelOrder when the cancel controls are shown.
     */
    String orderId;
    /**
     * Filled in cancelFinalOrder from the reason field with spaces turned into "%20"; only written
     * to the log there.
     */
    String reason;

    String orderIdView;

    /**
     * Sets context before onCreate runs; onCreate assigns it again before using it for the
     * database helper.
     */
    public ViewOrderActivity() {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order);
        Window window = getWindow();
        // The status bar colour is applied only because this flag lets the window draw the system
        // bar background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        uuserId = getIntent().getStringExtra("uuserId");

        regId = "";

        context = this;
        /////////////////////////get User Details/////////////////////////////
        dbHelper = new MLMOpenHelper(context);
        db = dbHelper.getReadableDatabase();
        // The cursor comes from the helper's user query on a readable database opened just above.
        Cursor cursor = dbHelper.getUser(db);
        edtReason = findViewById(R.id.edtReason);
        btnCanc = findViewById(R.id.btnCancel);
        ll_empty = findViewById(R.id.no_data_ll);
        Log.e("Cursor count is", "" + cursor.getCount());

        // Each row overwrites regId, so after the loop it holds the value from the last row; with
        // zero rows it keeps the empty string set just above.
        while (cursor.moveToNext()) {
            regId = cursor.getString(5);

        }
        // Cursor and database are both closed here because nothing later in the activity reads the
        // local database.
        cursor.close();
        db.close();

        Log.e("In Cursor count is", "" + regId);
        // The dialog can be dismissed with Back but not by touching outside; GetConnectionTask
        // shows it and whichever listener answers the request dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);

        recOrder = findViewById(R.id.recyOrder);
        // Created once per activity instance; getOrder appends every parsed order to it.
        orderBeanList = new ArrayList<>();
        custActionBar();
        // Must run after progressDialog and recOrder are set up, because onPreExecute shows the
        // dialog and the response binds recOrder.
        new GetConnectionTask().execute();
    }

    /**
     * Builds the request body, queues a POST to GET_ORDER and handles the reply on Volley's
     * main-thread callback; the dialog passed in is dismissed on both success and error.
     */
    private void getOrder(final ProgressDialog progressDialog) {

        JSONObject jsonObject = new JSONObject();
        try {
            Log.e("Chala to sahi", regId);
            // A non-empty regId means a local user exists, so the intent's uuserId is sent;
            // otherwise the literal "1" is used.
            if (!"".equals(regId)) {
                jsonObject.put("user_id", uuserId);
            } else {
                jsonObject.put("user_id", "1");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        logE("Requested JSON : " + jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.GET_ORDER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {

                    // The server signals results through the "success" string: "true" lists
                    // orders, "-1" shows the empty layout and anything else shows a toast; a
                    // missing key throws and is caught at the end of this method.
                    String status = response.getString("success");
                    Log.e(status, "Success");
                    if (status.equalsIgnoreCase("true")) {
                        try {
                            JSONArray dataJsonArr = response.getJSONArray("data");
                            Gson gson = new GsonBuilder().create();
                            for (int i = 0; i < dataJsonArr.length(); i++) {
                                JSONObject dataObj = dataJsonArr.getJSONObject(i);

                                OrderBean orderBean = gson.fromJson(dataObj.toString(), OrderBean.class);
                                Gson gsonIn = new GsonBuilder().create();
                                Gson gsonInTax = new GsonBuilder().create();
                                ArrayList<CartItem> cartItemArrayList = new ArrayList<CartItem>();
                                ArrayList<TaxBean> taxBeanArrayList = new ArrayList<TaxBean>();
                                ArrayList<HeadAmountBean> headAmountBeanArrayList = new ArrayList<HeadAmountBean>();
                                // Each element of the order's "item" array becomes a CartItem for
                                // the item list.
                                JSONArray jsonArray = dataObj.getJSONArray("item");
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    JSONObject jsonObjectIn = jsonArray.getJSONObject(ii);
                                    CartItem cartItem = gsonIn.fromJson(jsonObjectIn.toString(), CartItem.class);
                                    logE(cartItem.getProductName() + "nme now" + orderBean.getOrder_id());
                                    cartItemArrayList.add(cartItem);

                                }

                                logE("-----------------------------------");
                                // First pass over "tax" only sums tax_amount. Example:
                                // payment_amount "118" with tax amounts "9" and "9" gives
                                // taxAmount 18.0 and subTotal 100.0, shown as the rupee sign plus
                                // " 100.0". A non-numeric amount throws and ends parsing through
                                // the catch below.
                                TaxBean taxBean = null;
                                Double taxAmount = 0.0;
                                JSONArray jsonArrayInTax = dataObj.getJSONArray("tax");
                                for (int ii = 0; ii < jsonArrayInTax.length(); ii++) {
                                    JSONObject jsonObjectInTax = jsonArrayInTax.getJSONObject(ii);
                                    taxBean = gsonInTax.fromJson(jsonObjectInTax.toString(), TaxBean.class);

                                    taxAmount = taxAmount + Double.valueOf(taxBean.getTax_amount());
                                }

                                Double subTotal = Double.valueOf(orderBean.getPayment_amount()) - taxAmount;

                                // Summary rows are added in display order: Subtotal, one row per
                                // tax, Shipping, a Discount fixed at 0, then Amount; the fourth
                                // argument is a tag read by the adapter.
                                headAmountBeanArrayList.add(new HeadAmountBean("Subtotal", "", getString(R.string.rs) + " " + subTotal, "none"));
                                // Second pass parses each tax again to fill taxBeanArrayList and
                                // add its summary row with name, value and amount.
                                for (int ii = 0; ii < jsonArrayInTax.length(); ii++) {
                                    JSONObject jsonObjectInTax = jsonArrayInTax.getJSONObject(ii);
                                    taxBean = gsonInTax.fromJson(jsonObjectInTax.toString(), TaxBean.class);
                                    taxBeanArrayList.add(taxBean);
                                    headAmountBeanArrayList.add(new HeadAmountBean(taxBean.getTax_name(), taxBean.getTax_value(), getString(R.string.rs) + " " + taxBean.getTax_amount(), "add"));
                                }
                                headAmountBeanArrayList.add(new HeadAmountBean("Shipping", "", getString(R.string.rs) + " " + orderBean.getShipping(), "add"));
                                headAmountBeanArrayList.add(new HeadAmountBean("Discount", "", getString(R.string.rs) + " " + "0", "dis"));
                                headAmountBeanArrayList.add(new HeadAmountBean("Amount", "", getString(R.string.rs) + " " + orderBean.getPayment_amount(), "none"));

                                orderBean.setHeadAmountBeans(headAmountBeanArrayList);
                                orderBean.setCartItemArrayList(cartItemArrayList);
                                orderBean.setTaxArrayList(taxBeanArrayList);
                                orderBeanList.add(orderBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The adapter is attached even when the data array was empty, giving an
                        // empty list rather than the empty layout.
                        recOrder.setVisibility(View.VISIBLE);
                        orderAdapter = new ViewOrderAdapter(orderBeanList, ViewOrderActivity.this, uuserId);
                        recOrder.setAdapter(orderAdapter);
                        recOrder.setLayoutManager(new LinearLayoutManager(ViewOrderActivity.this));
                        recOrder.setItemAnimator(new DefaultItemAnimator());
                    } else {
                        if (status.equalsIgnoreCase("-1")) {
                            ll_empty.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(ViewOrderActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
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
        }) {
            // No extra HTTP headers are added to the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }

        };


        // 180000 ms timeout with zero retries, so the request is sent once and a slow server
        // produces a single error callback.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                180000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE("" + MLMApplication.getMLMApplicationInstance());
        // Requests are tagged with the class name in the application-wide queue.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest,
                getClass().getName());
    }

    /**
     * Only stores the order id and reveals the reason field and cancel button; no request is sent
     * until cancelFinalOrder.
     */
    public void cancelOrder(String orderId, String typedReason) {

        this.orderId = orderId;
        edtReason.setVisibility(View.VISIBLE);
        btnCanc.setVisibility(View.VISIBLE);

    }

    /**
     * Posts the order id and the typedReason argument to REMOVE_ORDER; this method does not show
     * the progress dialog, it only dismisses it in the callbacks.
     */
    public void cancelFinalOrder(String orderId, String typedReason) {
        reason = edtReason.getText().toString();
        reason = reason.replace(" ", "%20");

        JSONObject jsonObject = new JSONObject();
        try {
            Log.e("Chala to sahi", orderId+" and "+reason);
            // An empty id falls back to order "1" with reason "none".
            if (!"".equals(orderId)) {
                jsonObject.put("order_id", orderId);
                jsonObject.put("reason", typedReason);
            } else {
                jsonObject.put("order_id", "1");
                jsonObject.put("reason", "none");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        logE(WebServices.REMOVE_ORDER + " Requested JSON : " + jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.REMOVE_ORDER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logE(response.toString());

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {

                    // This endpoint reports its result under "status" rather than "success".
                    String status = response.getString("status");
                    Log.e(status, "Success");
                    if (status.equalsIgnoreCase("true")) {
                        Toast.makeText(getApplicationContext(), "Order Canceled Successfully", Toast.LENGTH_LONG).show();
                        // Relaunching with the same intent and no animation rebuilds the activity,
                        // so getOrder fetches the updated list.
                        Intent intent = getIntent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        startActivity(intent);
                    } else {
                        // A "-1" status is silently ignored; other non-true values show a toast.
                        if (status.equalsIgnoreCase("-1")) {

                        } else {
                            Toast.makeText(ViewOrderActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }

        };


        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                180000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE("" + MLMApplication.getMLMApplicationInstance());
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest,
                getClass().getName());
    }

    /**
     * Concatenating with "" turns a null message, such as a VolleyError without one, into "null"
     * before logging.
     */
    private void logE(String txt) {
        Log.e(getClass().getName(), "" + txt);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow behaves like Back, followed by an explicit finish.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns on the Up arrow, hides the home icon and sets the fixed title "Order Detail" on a
     * primary-coloured bar.
     */
    public void custActionBar() {

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mActionBar.setTitle("Order Detail");
        mActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.show();
    }

    /**
     * Shows the dialog on the UI thread, checks the network in the background, then either starts
     * getOrder or dismisses the dialog with a toast.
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
            // The Boolean is unboxed here, so a null result from the check would throw.
            if (isInternet) {
                getOrder(progressDialog);
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();


            }
        }


    }

}
