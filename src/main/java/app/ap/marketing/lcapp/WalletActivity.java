/*
 * Shows the user's wallet. onCreate binds the views and the progress dialog, then calls getWallet,
 * so every view the reply handler touches is bound before the reply can arrive. getWallet sends
 * one POST that returns a payable total, a status code and two payment arrays. The handler then
 * fills two RecyclerViews and the paid and remaining totals, and shows the sections the status
 * selects. The request is queued on the application-wide Volley queue under the activity's class
 * name, the same tag onDestroy cancels.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ap.marketing.lcapp.adapter.PaymentSendAdapter;
import app.ap.marketing.lcapp.bean.PaymentSendBean;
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

public class WalletActivity extends AppCompatActivity {
    RecyclerView recPaidAmount,recRewardAmount;
    ProgressDialog progressDialog;
    TextView txtUplinerNextId,txtUplinerNextName,txtTotalRemainingAmount,txtTotalAmount,txtTotalReward,txtTotal;
    PaymentSendAdapter paymentAdapter,remarkAdapter;
    /**
     * Both lists are recreated at the start of each getWallet call. They are filled from the
     * reply's "payment_send" and "extra_payment" arrays.
     */
    ArrayList<PaymentSendBean> paymentBeans,remarkBeans;
    LinearLayout lnrViewAmountHisab, lnrAccountDetail, lnrRemarkDetail, lnrImageAdmin, lnrViewRewardHisab;
    ImageView imgLock;
    /**
     * Holds the last "status" string read from a successful reply. "2" selects the admin image
     * section and any other value selects the detail sections.
     */
    String status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        recPaidAmount = findViewById(R.id.recPaidAmount);
        recRewardAmount = findViewById(R.id.recRewardAmount);
        custActionBar();
        // The dialog is shown when the request starts and dismissed by both the success and the
        // error listener. The back key can cancel it, but a touch outside it cannot.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        lnrViewAmountHisab = findViewById(R.id.lnrViewAmountHisab);
        lnrAccountDetail = findViewById(R.id.lnrAccountDetail);
        lnrRemarkDetail = findViewById(R.id.lnrRemarkDetail);
        lnrImageAdmin = findViewById(R.id.lnrImageAdmin);
        imgLock = findViewById(R.id.imgLock);

        txtTotal = findViewById(R.id.txtTotalPayble);
        txtTotalAmount = findViewById(R.id.txtTotalPaidAmount);
        txtTotalRemainingAmount = findViewById(R.id.txtTotalRemainingAmount);

        getWallet(progressDialog,MainActivity.userId);
    }

    /**
     * Posts {"id": id} to WebServices.GET_Wallet. The lists are reset before the request, so a
     * repeat call starts from empty lists instead of appending to the old rows.
     */
    private void getWallet(ProgressDialog progressDialog, String id) {
        progressDialog.show();
        paymentBeans = new ArrayList<>();
        remarkBeans = new ArrayList<>();


        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Requested JSON : ", jsonObject.toString());
        Log.e("Nw", WebServices.GET_Wallet);

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, WebServices.GET_Wallet, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before any parsing, so a parse failure below never
                // leaves it on screen.
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                JSONObject jsonObject1;
                Log.e("Response is:", response.toString() );
                try {

                    // "1" fills the screen, "0" shows a toast, "2" changes nothing and any other
                    // value shows a different toast. A missing key throws JSONException, which is
                    // only printed.
                    String success=response.getString("success");
                    Log.e(success, "REsponse is:");
                    if (success.equalsIgnoreCase("1")){
                        jsonObject1 = response.getJSONObject("data");
                        // The payable total is shown exactly as received. It is later parsed back
                        // from this TextView to work out the remaining amount.
                        String total = response.getString("total_amount");
                        txtTotal.setText(total);
                        status = response.getString("status");

                        // Any status other than "2" shows the three detail sections, while "2"
                        // shows only the admin image section. A missing "status" key throws before
                        // either array is read.
                        if (!status.equals("2")) {

                            lnrViewAmountHisab.setVisibility(View.VISIBLE);
                            lnrAccountDetail.setVisibility(View.VISIBLE);
                            lnrRemarkDetail.setVisibility(View.VISIBLE);

                        }else {
                            lnrImageAdmin.setVisibility(View.VISIBLE);
                        }
                        Log.e("Total is:" + total, " amount:" + 0);

                        JSONArray paymentArray=jsonObject1.getJSONArray("payment_send");
                        Gson gson = new GsonBuilder().create();


                        // Accumulated while the payment rows are parsed. An entry that doesn't
                        // parse as an integer throws NumberFormatException, and the catch below
                        // only logs it, so the adapters and totals stay unset.
                        int totalPaid = 0;
                        try {
                            for (int i=0;i<paymentArray.length();i++){
                                PaymentSendBean paymentSendBean=gson.fromJson(paymentArray.getJSONObject(i).toString(), PaymentSendBean.class);
                                paymentBeans.add(paymentSendBean);
                                totalPaid += Integer.valueOf(paymentSendBean.getId());
                                logE("Name " + paymentSendBean.getId());
                            }
                            // A missing "extra_payment" array also throws here, after the payment
                            // rows have already been collected but before any adapter is attached.
                            JSONArray remarkArray=jsonObject1.getJSONArray("extra_payment");
                            Gson gson2 = new GsonBuilder().create();

                            for (int j=0;j<remarkArray.length();j++){
                                PaymentSendBean paymentSendBeanRemark=gson2.fromJson(remarkArray.getJSONObject(j).toString(), PaymentSendBean.class);
                                remarkBeans.add(paymentSendBeanRemark);
                                logE("Name " + paymentSendBeanRemark.getId());
                            }
                            // Both lists parse into PaymentSendBean, so both RecyclerViews use the
                            // same adapter class with different data.
                            paymentAdapter = new PaymentSendAdapter(paymentBeans, WalletActivity.this);
                            remarkAdapter = new PaymentSendAdapter(remarkBeans, WalletActivity.this);

                            recPaidAmount.setAdapter(paymentAdapter);
                            recRewardAmount.setAdapter(remarkAdapter);
                            recPaidAmount.setLayoutManager(new LinearLayoutManager(WalletActivity.this));
                            recRewardAmount.setLayoutManager(new LinearLayoutManager(WalletActivity.this));
                            recPaidAmount.setItemAnimator(new DefaultItemAnimator());
                            recRewardAmount.setItemAnimator(new DefaultItemAnimator());
                            txtTotalAmount.setText("" + totalPaid);
                            // Remaining amount is the payable text parsed as an integer minus the
                            // paid total. For example, payable "500" and paid 300 show "200". Text
                            // such as "500.50" throws here and is caught below, leaving the
                            // remaining field unchanged.
                            txtTotalRemainingAmount.setText("" + (Integer.valueOf(txtTotal.getText().toString()) - totalPaid));


                        }catch (Exception e){
                            Log.e("Error Ovvres", "Session" + e);
                        }
                    }
                    else if (success.equalsIgnoreCase("0")){
                        Toast.makeText(WalletActivity.this, "No Downline Found", Toast.LENGTH_SHORT).show();
                    }
                    else if (success.equalsIgnoreCase("2")){
                    }
                    else{
                        Toast.makeText(WalletActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog!=null) {
                    progressDialog.dismiss();
                }
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }){
            // Returns an empty map, so no headers are added beyond Volley's defaults.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };
        // Timeout is 3 × 60000 = 180000 ms. With a retry count of 0, a timed-out POST is not sent
        // again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE(""+MLMApplication.getMLMApplicationInstance());
        // The class name used as the tag must match the one passed to cancelAll in onDestroy.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest,getClass().getName());
    }

    /**
     * Uses the class name as the log tag. Prepending "" turns a null message, which getMessage()
     * can return, into the text "null".
     */
    private void logE(String s) {

        Log.e(getClass().getName(), "" + s);
    }

    @Override
    protected void onDestroy() {
        // A reply that comes after the screen is gone is not delivered to it
        MLMApplication.getMLMApplicationInstance().getRequestQueue().cancelAll(getClass().getName());
        super.onDestroy();
    }

    /**
     * Sets an HTML-coloured "Wallet" title and turns on the up arrow that onOptionsItemSelected
     * handles.
     */
    public void custActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle(Html.fromHtml("<font color=\"#c8c3c3fd\">Wallet</font"));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow behaves like the back key. Every other menu item goes to the default
        // handling.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;


        }
        return super.onOptionsItemSelected(item);
    }

}
