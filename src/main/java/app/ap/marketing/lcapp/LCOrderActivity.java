/*
 * Shows the current user's commission rows, fetched in one POST request and split over five
 * recycler lists. Each list sits in a panel that is only shown when its level has rows. onCreate
 * wires the views, hides every panel and starts getCommission. The Volley response handler then
 * parses level_0 to level_4 into the five commissionBeans lists, fills the spinner with the
 * distinct closing dates and attaches one CommissionViewAdapter per list. After that, each spinner
 * selection narrows all five levels to the chosen closing date through updateData. The full lists
 * stay untouched as the source for every new filter.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import app.ap.marketing.lcapp.adapter.CommissionViewAdapter;
import app.ap.marketing.lcapp.bean.CommissionBean;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LCOrderActivity extends AppCompatActivity {
    /**
     * Shown while the request runs and dismissed in both the success and the error callbacks; it
     * is cancelable, so the back key hides it without stopping the request.
     */
    ProgressDialog progressDialog;
    Spinner spnClosing;

    /**
     * Index 0 to 4 follows the response keys level_0 to level_4, while the panels are numbered
     * from 1, so lnrLavel1 wraps recCommissionLavel0 and lnrLavel5 wraps recCommissionLavel4.
     */
    RecyclerView recCommissionLavel0;
    RecyclerView recCommissionLavel1;
    RecyclerView recCommissionLavel2;
    RecyclerView recCommissionLavel3;
    RecyclerView recCommissionLavel4;
    LinearLayout lnrLavel1;
    LinearLayout lnrLavel2;
    LinearLayout lnrLavel3;
    LinearLayout lnrLavel4;
    LinearLayout lnrLavel5;
    /**
     * Created only inside the response handler and null until then; the spinner listener calls
     * updateData on all five, so it relies on the handler having run first.
     */
    CommissionViewAdapter cva;
    CommissionViewAdapter cva1;
    CommissionViewAdapter cva2;
    CommissionViewAdapter cva3;
    CommissionViewAdapter cva4;
    /**
     * Full, unfiltered rows per level, filled once by the response handler and read again by every
     * spinner selection.
     */
    ArrayList<CommissionBean> commissionBeans0 = new ArrayList<>();
    ArrayList<CommissionBean> commissionBeans1 = new ArrayList<>();
    ArrayList<CommissionBean> commissionBeans2 = new ArrayList<>();
    ArrayList<CommissionBean> commissionBeans3 = new ArrayList<>();
    ArrayList<CommissionBean> commissionBeans4 = new ArrayList<>();
    /**
     * Comma-joined closing dates of every row across all five levels, in response order; after
     * parsing it is reduced by deDup and split into the spinner items. closeingName is built the
     * same way but only logged.
     */
    String closingDate = "";
    String closeingName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcorder);
        custActionBar();
        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag is added before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The back key can close the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        spnClosing = findViewById(R.id.spnClosing);

        // Each selection builds new per-level lists from the full commissionBeans lists, which are
        // never modified here. A later selection can therefore still pick from every row. A row is
        // kept when its lowercased closing date contains the lowercased spinner text.
        spnClosing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Matching is by substring: selecting "a" also keeps rows whose date is "ab". If
                // the spinner holds only a blank item because no level had rows, item is empty and
                // every row matches.
                String item = spnClosing.getSelectedItem().toString().toLowerCase();
                ArrayList<CommissionBean> cb0 = new ArrayList<>();
                ArrayList<CommissionBean> cb1 = new ArrayList<>();
                ArrayList<CommissionBean> cb2 = new ArrayList<>();
                ArrayList<CommissionBean> cb3 = new ArrayList<>();
                ArrayList<CommissionBean> cb4 = new ArrayList<>();

                // Each level is filtered into a fresh list and handed to its own adapter. A level
                // with no match gets an empty list, but panel visibility is not touched here, so a
                // panel shown after loading stays shown with no rows.
                for (CommissionBean cb:commissionBeans0){
                    if (cb.getClosing_date().toLowerCase().contains(item)){
                        cb0.add(cb);
                    }
                }
                cva.updateData(cb0);

                for (CommissionBean cb:commissionBeans1){
                    if (cb.getClosing_date().toLowerCase().contains(item)){
                        cb1.add(cb);
                    }
                }
                cva1.updateData(cb1);

                for (CommissionBean cb:commissionBeans2){
                    if (cb.getClosing_date().toLowerCase().contains(item)){
                        cb2.add(cb);
                    }
                }
                cva2.updateData(cb2);

                for (CommissionBean cb:commissionBeans3){
                    if (cb.getClosing_date().toLowerCase().contains(item)){
                        cb3.add(cb);
                    }
                }
                cva3.updateData(cb3);

                for (CommissionBean cb:commissionBeans4){
                    if (cb.getClosing_date().toLowerCase().contains(item)){
                        cb4.add(cb);
                    }
                }
                cva4.updateData(cb4);

            }

            // Nothing to do here: the adapters keep whatever rows the last selection gave them.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // All five panels start hidden, and only the response handler can show them, so a failed
        // request or a response without success 1 leaves every panel hidden.
        lnrLavel1 = findViewById(R.id.lnrLavel1);
        lnrLavel1.setVisibility(View.GONE);
        lnrLavel2 = findViewById(R.id.lnrLavel2);
        lnrLavel2.setVisibility(View.GONE);
        lnrLavel3 = findViewById(R.id.lnrLavel3);
        lnrLavel3.setVisibility(View.GONE);
        lnrLavel4 = findViewById(R.id.lnrLavel4);
        lnrLavel4.setVisibility(View.GONE);
        lnrLavel5 = findViewById(R.id.lnrLavel5);
        lnrLavel5.setVisibility(View.GONE);
        recCommissionLavel0 = findViewById(R.id.recCommissionLavel0);
        recCommissionLavel1 = findViewById(R.id.recCommissionLavel1);
        recCommissionLavel2 = findViewById(R.id.recCommissionLavel2);
        recCommissionLavel3 = findViewById(R.id.recCommissionLavel3);
        recCommissionLavel4 = findViewById(R.id.recCommissionLavel4);
        // MainActivity.userId is read at this point. The request is asynchronous, so onCreate
        // returns before any response and the views above are already looked up when the callback
        // runs.
        getCommission(progressDialog, MainActivity.userId);
    }

    /**
     * Posts a JSON body holding user_id taken from MainActivity.userId to
     * WebServices.GET_OrderCommission. All parsing and view setup happen in the response listener,
     * which Volley calls on the main thread.
     */
    private void getCommission(ProgressDialog progressDialog, String userid) {
        progressDialog.show();
        logE("1");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", MainActivity.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(WebServices.GET_OrderCommission, jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                WebServices.GET_OrderCommission, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Log.e("Response is:", jsonObject.toString());
                        logE("2");
                        try {
                            logE("\n3");
                            // getString also coerces a numeric value, so both 1 and "1" pass the
                            // check below. A missing success key throws JSONException, which the
                            // outer catch only prints, with no toast.
                            String success = jsonObject.getString("success");
                            Log.e(success, "REsponse is:");
                            if (success.equalsIgnoreCase("1")) {
                                try {
                                    logE("\n4");
                                    // Any failure from here on, such as a missing level_N key,
                                    // lands in the catch below. Levels parsed so far stay in their
                                    // lists, but no panel is shown, the spinner stays empty and no
                                    // adapter is attached.
                                    JSONObject obj = jsonObject.getJSONObject("data");
                                    logE("\n5");
                                    JSONArray ja0 = obj.getJSONArray("level_0");
                                    Gson gson0 = new GsonBuilder().create();
                                    for (int i = 0; i < ja0.length(); i++) {
                                        // Each element is turned back into JSON text so Gson can
                                        // map it onto the CommissionBean fields.
                                        CommissionBean cb = gson0.fromJson(ja0.getJSONObject(i).toString(), CommissionBean.class);
                                        // The empty check avoids a leading comma: rows with dates
                                        // a, b, a grow the string to "a,b,a", which deDup later
                                        // reduces.
                                        if (closingDate.equals("")) {
                                            closingDate = cb.getClosing_date();
                                        } else {
                                            closingDate = closingDate + "," + cb.getClosing_date();
                                        }
                                        if (closeingName.equals("")) {
                                            closeingName = cb.getClosing_name();
                                        } else {
                                            closeingName = closeingName + "," + cb.getClosing_name();
                                        }
                                        commissionBeans0.add(cb);

                                    }

                                    logE("\n7");
                                    JSONArray ja1 = obj.getJSONArray("level_1");
                                    Gson gson = new GsonBuilder().create();
                                    // Same accumulation as level_0. Dates and names from all
                                    // levels go into the one shared string, so the spinner offers
                                    // every closing date that appears in any level.
                                    for (int i = 0; i < ja1.length(); i++) {
                                        logE("\n8");
                                        CommissionBean cb = gson.fromJson(ja1.getJSONObject(i).toString(), CommissionBean.class);
                                        if (closingDate.equals("")) {
                                            closingDate = cb.getClosing_date();
                                        } else {
                                            closingDate = closingDate + "," + cb.getClosing_date();
                                        }
                                        if (closeingName.equals("")) {
                                            closeingName = cb.getClosing_name();
                                        } else {
                                            closeingName = closeingName + "," + cb.getClosing_name();
                                        }
                                        commissionBeans1.add(cb);

                                    }
                                    logE(closeingName);
                                    JSONArray ja2 = obj.getJSONArray("level_2");
                                    Gson gson1 = new GsonBuilder().create();
                                    for (int i = 0; i < ja2.length(); i++) {
                                        logE("\n3");
                                        CommissionBean cb = gson1.fromJson(ja2.getJSONObject(i).toString(), CommissionBean.class);
                                        if (closingDate.equals("")) {
                                            closingDate = cb.getClosing_date();
                                        } else {
                                            closingDate = closingDate + "," + cb.getClosing_date();
                                        }
                                        if (closeingName.equals("")) {
                                            closeingName = cb.getClosing_name();
                                        } else {
                                            closeingName = closeingName + "," + cb.getClosing_name();
                                        }
                                        commissionBeans2.add(cb);
                                    }

                                    logE("\n10");
                                    JSONArray ja3 = obj.getJSONArray("level_3");
                                    Gson gson2 = new GsonBuilder().create();
                                    for (int i = 0; i < ja3.length(); i++) {
                                        logE("\n11");
                                        CommissionBean cb = gson2.fromJson(ja3.getJSONObject(i).toString(), CommissionBean.class);
                                        if (closingDate.equals("")) {
                                            closingDate = cb.getClosing_date();
                                        } else {
                                            closingDate = closingDate + "," + cb.getClosing_date();
                                        }
                                        if (closeingName.equals("")) {
                                            closeingName = cb.getClosing_name();
                                        } else {
                                            closeingName = closeingName + "," + cb.getClosing_name();
                                        }
                                        commissionBeans3.add(cb);
                                    }

                                    logE("\n12");
                                    JSONArray ja4 = obj.getJSONArray("level_4");
                                    Gson gson3 = new GsonBuilder().create();
                                    for (int i = 0; i < ja4.length(); i++) {
                                        logE("\n13");
                                        CommissionBean cb = gson3.fromJson(ja4.getJSONObject(i).toString(), CommissionBean.class);
                                        if (closingDate.equals("")) {
                                            closingDate = cb.getClosing_date();
                                        } else {
                                            closingDate = closingDate + "," + cb.getClosing_date();
                                        }
                                        if (closeingName.equals("")) {
                                            closeingName = cb.getClosing_name();
                                        } else {
                                            closeingName = closeingName + "," + cb.getClosing_name();
                                        }
                                        commissionBeans4.add(cb);
                                    }
                                    // Visibility is decided from the unfiltered lists, so a panel
                                    // shown here stays visible even when a later spinner filter
                                    // leaves its level empty.
                                    if (commissionBeans0.size()>0){
                                        lnrLavel1.setVisibility(View.VISIBLE);
                                    }else {
                                        lnrLavel1.setVisibility(View.GONE);
                                    }
                                    if (commissionBeans1.size()>0){
                                        lnrLavel2.setVisibility(View.VISIBLE);
                                    }else {
                                        lnrLavel2.setVisibility(View.GONE);
                                    }
                                    if (commissionBeans2.size()>0){
                                        lnrLavel3.setVisibility(View.VISIBLE);
                                    }else {
                                        lnrLavel3.setVisibility(View.GONE);
                                    }
                                    if (commissionBeans3.size()>0){
                                        lnrLavel4.setVisibility(View.VISIBLE);
                                    }else {
                                        lnrLavel4.setVisibility(View.GONE);
                                    }
                                    if (commissionBeans4.size()>0){
                                        lnrLavel5.setVisibility(View.VISIBLE);
                                    }else {
                                        lnrLavel5.setVisibility(View.GONE);
                                    }
                                    logE("Closing da is:" + closingDate);
                                    // With dates a,b,a this yields a,b. With no rows at all,
                                    // closingDate is empty, split returns one empty string, and
                                    // the spinner gets a single blank item that matches every row.
                                    closingDate = deDup(closingDate);
                                    String[] closing_dates = closingDate.split(",");
                                    List<String> closingList = Arrays.asList(closing_dates);

                                    // Copied because Arrays.asList returns a fixed-size list
                                    // backed by the array, on which the ArrayAdapter's own add or
                                    // clear would throw.
                                    ArrayList<String> closingList2 = new ArrayList<>(closingList);
                                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>(LCOrderActivity.this,
                                            R.layout.designspinner, closingList2);
                                    // Setting the adapter makes the Spinner select its first item
                                    // and deliver onItemSelected later, during layout after this
                                    // handler returns. cva through cva4 are assigned below in the
                                    // same handler, so they exist by then.
                                    spnClosing.setAdapter(arrayAdapter);
                                    // Each adapter starts with the full list of its level. The
                                    // first spinner callback then replaces that with the rows of
                                    // the first closing date.
                                    cva = new CommissionViewAdapter(LCOrderActivity.this, commissionBeans0);
                                    recCommissionLavel0.setAdapter(cva);
                                    recCommissionLavel0.setLayoutManager(new LinearLayoutManager(LCOrderActivity.this));
                                    recCommissionLavel0.setItemAnimator(new DefaultItemAnimator());

                                    cva1 = new CommissionViewAdapter(LCOrderActivity.this, commissionBeans1);
                                    recCommissionLavel1.setAdapter(cva1);
                                    recCommissionLavel1.setLayoutManager(new LinearLayoutManager(LCOrderActivity.this));
                                    recCommissionLavel1.setItemAnimator(new DefaultItemAnimator());

                                    cva2 = new CommissionViewAdapter(LCOrderActivity.this, commissionBeans2);
                                    recCommissionLavel2.setAdapter(cva2);
                                    recCommissionLavel2.setLayoutManager(new LinearLayoutManager(LCOrderActivity.this));
                                    recCommissionLavel2.setItemAnimator(new DefaultItemAnimator());

                                    cva3 = new CommissionViewAdapter(LCOrderActivity.this, commissionBeans3);
                                    recCommissionLavel3.setAdapter(cva3);
                                    recCommissionLavel3.setLayoutManager(new LinearLayoutManager(LCOrderActivity.this));
                                    recCommissionLavel3.setItemAnimator(new DefaultItemAnimator());

                                    cva4 = new CommissionViewAdapter(LCOrderActivity.this, commissionBeans4);
                                    recCommissionLavel4.setAdapter(cva4);
                                    recCommissionLavel4.setLayoutManager(new LinearLayoutManager(LCOrderActivity.this));
                                    recCommissionLavel4.setItemAnimator(new DefaultItemAnimator());




                                    logE(closeingName);

                                } catch (Exception e) {
                                    logE(e + "Exception aaya");
                                }

                            } else {
                                // Reached for any success value other than 1; the lists, panels
                                // and spinner are left as they were.
                                Toast.makeText(LCOrderActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports timeouts and HTTP error statuses here as well as connection
                // failures, and the same toast text is shown for each of them.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added to the request.
                return new HashMap<>();
            }
        };
        // A 180000 ms timeout with 0 retries, so a slow server gets a single attempt of up to
        // three minutes before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE(MLMApplication.getMLMApplicationInstance() + "");
        // Goes through the application's shared request queue, tagged with this class's name.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());
    }

    /**
     * Appending an empty string turns a null argument, such as a VolleyError with no message, into
     * the text null before it reaches Log.e.
     */
    private void logE(String str) {
        Log.e(getClass().getName(), str + "");
    }

    /**
     * Called from onCreate after setContentView. The up arrow enabled here is handled in
     * onOptionsItemSelected.
     */
    public void custActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        // Html.fromHtml turns the font tag into a colored title text.
        actionBar.setTitle(Html.fromHtml("<font color=\"#c8c3c3fd\">Order History</font"));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and acts like the back key; every other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Removes duplicate entries from a comma-separated list, keeping their order
    public String deDup(String s) {
        // Trace for "a,b,a": split gives [a, b, a], and the LinkedHashSet keeps first occurrences
        // as [a, b]. Its toString gives "[a, b]". The regex strips the outer brackets, and replace
        // turns ", " back into ",", giving "a,b".
        return new LinkedHashSet<String>(Arrays.asList(s.split(",")))
                .toString().replaceAll("(^\\[|\\]$)", "").replace(", ", ",");
    }
}
