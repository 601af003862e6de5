/*
 * Shows a member's commission totals and direct downliners, starting with the signed-in user from
 * MainActivity.userId. getTree posts the user id, fills four total labels from the reply's data
 * object, and rebuilds the list adapter from the downliner array parsed with Gson. getNewTree
 * reruns that load for another member and updates the header labels. Each load builds a fresh
 * list, so results never mix between members. The action bar's up arrow acts as back.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ap.marketing.lcapp.adapter.DownlinerAdapter;
import app.ap.marketing.lcapp.bean.DownlinerBean;
import app.ap.marketing.lcapp.others.MLMApplication;
import app.ap.marketing.lcapp.others.WebServices;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    DownlinerAdapter dla;
    /**
     * Header labels for the member shown, plus the four totals filled from each reply.
     */
    TextView txtUplinerNextName, txtUplinerNextId, txtTotalBalance, txtTotalWidrwal, txtTotalTeamIncome, txtTotalSelfIncome;
    ArrayList<DownlinerBean> downlinerBeans;
    /**
     * Totals are kept as the server's strings and shown as they are, with no number parsing.
     */
    String self_income, team_income, total_withdral, total_balance;
    LinearLayout lnrViewHisabAmount;
    RecyclerView recDownliner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree);
        Window window = getWindow();
        // let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        custActionBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        lnrViewHisabAmount = findViewById(R.id.lnrViewHisabAmount);
        txtTotalSelfIncome = findViewById(R.id.txtTotalSelfIncome);
        txtTotalTeamIncome = findViewById(R.id.txtTotalTeamIncome);
        txtTotalWidrwal = findViewById(R.id.txtTotalWidrwal);
        txtTotalBalance = findViewById(R.id.txtTotalBalance);
        txtUplinerNextId = findViewById(R.id.txtUplinerNextId);
        txtUplinerNextName = findViewById(R.id.txtUplinerNextName);
        recDownliner = findViewById(R.id.recDownliner);
        // A layout manager must be set, or the RecyclerView lays out no rows; this one stacks them
        // vertically.
        recDownliner.setLayoutManager(new LinearLayoutManager(this));
        getTree(progressDialog, MainActivity.userId);
    }

    /**
     * The header labels change at once, before the reply arrives; if the load fails, they name the
     * new member while the totals still show the previous one.
     */
    public void getNewTree(String user_id, String name) {
        getTree(progressDialog, user_id);
        txtUplinerNextId.setText("Your Id: " + user_id);
        txtUplinerNextName.setText(name);
    }

    private void getTree(final ProgressDialog progressDialog, String userId) {
        progressDialog.show();
        // A new list on each call, so a later load replaces the previous downliners rather than
        // appending to them.
        downlinerBeans = new ArrayList<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(WebServices.GET_tree, obj.toString());
        Log.e("Nw", WebServices.GET_tree);
        // The body is only {"user_id": id}, and one reply carries both the totals and the
        // downliner array.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                WebServices.GET_Commission,
                obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();

                }

                Log.e("Response is:", response.toString());
                String success = "";
                try {
                    success = response.getString("success");
                    Log.e(success, "REsponse is:");
                    // Only "1" counts as success; any other code shows "No Record Found" and
                    // leaves the old labels and list on screen.
                    if (success.equalsIgnoreCase("1")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        self_income = jsonObject.getString("self_income");
                        team_income = jsonObject.getString("team_income");
                        total_withdral = jsonObject.getString("total_withdral");
                        total_balance = jsonObject.getString("total_balance");
                        txtTotalSelfIncome.setText(self_income);
                        txtTotalTeamIncome.setText(team_income);
                        txtTotalWidrwal.setText(total_withdral);
                        txtTotalBalance.setText(total_balance);
                        // The direct downliners; a row's button loads that member's figures.
                        JSONArray downliners = response.getJSONArray("downliner");
                        for (int i = 0; i < downliners.length(); i++) {
                            // Each element is turned back into text and mapped onto DownlinerBean
                            // by Gson, which matches JSON keys to bean fields.
                            downlinerBeans.add(new Gson().fromJson(downliners.getJSONObject(i).toString(), DownlinerBean.class));
                        }
                        // The adapter receives this activity along with the list, and a new
                        // adapter replaces the old one on every successful load.
                        dla = new DownlinerAdapter(downlinerBeans, TreeActivity.this);
                        recDownliner.setAdapter(dla);

                    } else {
                        Toast.makeText(TreeActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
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

                // A null message is logged as "null" through logE.
                logE(error.getMessage());
                // Every Volley failure, including server errors and timeouts, is reported as no
                // connection.
                Toast.makeText(getApplicationContext(),
                        "No Internet Connection", Toast.LENGTH_SHORT).show();

            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return new HashMap<>();
            }
        };


        // A 180-second timeout with zero retries, so each load is sent once only.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        logE("" + MLMApplication.getMLMApplicationInstance());

        // Tagged with the class name, so the queue can find this screen's requests by tag.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());

    }

    private void logE(String s) {
        Log.e(getClass().getName(), "" + s);
    }

    /**
     * Returns "Node 0", then "Node 1" and so on; the post-increment advances the shared counter on
     * each call.
     */
    private String getNodeText() {
        return "Node " + nodeCount++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in custActionBar arrives as android.R.id.home and is handled as
        // back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts at zero for each activity instance and only getNodeText advances it.
     */
    private int nodeCount = 0;

    public void custActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        // The title colour is set through an HTML font tag passed to Html.fromHtml.
        actionBar.setTitle(Html.fromHtml("<font color=\"" + "#c8c3c3fd" + "\">Commission and Income</font"));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
        // The up arrow is shown while the app icon stays hidden.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
