/*
 * Signs a member in by checking that both input fields are filled, posting them as JSON to the
 * login endpoint through the application's shared Volley queue, and reacting to the server's
 * "success" code. On "1" or "2" the returned profile replaces the previously stored user data,
 * with that code saved as its status, and MainActivity opens with a different set of extras for
 * each code. On "0" or any other code only a message is shown. The skip, call and getRegistration
 * handlers let the user leave without logging in: skip clears stored user data and opens
 * MainActivity with "demo" ids.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.ap.marketing.lcapp.others.MLMApplication;
import app.ap.marketing.lcapp.others.MLMOpenHelper;
import app.ap.marketing.lcapp.others.WebServices;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.gson.GsonBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    CardView crdLogin, crdCallAdmin;
    /**
     * Hold the last values read by getlogin; the response handler reads this id for its toast,
     * while its locals of the same name shadow the field.
     */
    String id, contact;
    MaterialEditText edtId, edtContact;
    ProgressDialog progressDialog;
    /**
     * Kept so the anonymous Volley listeners can build an MLMOpenHelper without a reference to the
     * activity in scope.
     */
    Context context = this;
    AwesomeValidation awesomeValidation;
    /**
     * moh and db are reopened and closed on every save or skip, so neither is held open between
     * calls.
     */
    MLMOpenHelper moh;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtId = findViewById(R.id.txtLoginId);
        edtContact = findViewById(R.id.edtLoginContactNumber);
        getSupportActionBar().hide();
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        crdLogin = findViewById(R.id.crdLogin);
        crdCallAdmin = findViewById(R.id.crdCallAdmin);
        crdCallAdmin.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can dismiss the dialog but a touch outside cannot; dismissing it does not cancel
        // the request already queued.
        progressDialog.setCancelable(true);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // The pattern passes when some line holds a non-whitespace character: "" and "   " fail, "
        // 98x" passes; each failure shows its own string resource.
        awesomeValidation.addValidation(this, R.id.edtLoginContactNumber, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_contact);
        awesomeValidation.addValidation(this, R.id.txtLoginId, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_refid);

    }

    /**
     * Takes a View so it can serve as a click handler; validate() checks both rules registered in
     * onCreate before anything is sent.
     */
    public void getlogin(View view) {
        id = edtId.getText().toString();
        contact = edtContact.getText().toString();
        if (awesomeValidation.validate()) {
            sendLogin(progressDialog, id, contact);

        } else {
            Toast.makeText(getApplicationContext(), "Data Required", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parameters are final so the anonymous listeners below can read them after this method
     * returns.
     */
    private void sendLogin(final ProgressDialog progressDialog, final String id, final String contact) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // The contact number is what goes to the server under the key "password".
            jsonObject.put("password", contact);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The password is left out of the log
        Log.e("Requested JSON : ", "id=" + id);
        Log.e("Nw", WebServices.GET_login);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebServices.GET_login, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so every later path, including a JSONException,
                        // leaves the screen usable.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The reply holds the member's card, bank and IFSC numbers: only its
                        // success code is logged.
                        Log.e("Response is:", response.optString("success"));
                        try {
                            // Parsing json object response

                            String success = response.getString("success");
                            Log.e(success, "REsponse is:");
                            // "1" and "2" both store a profile; "0" means rejected credentials;
                            // anything else is a generic failure.
                            if (success.equalsIgnoreCase("1")) {

                                JSONObject messagenode = response.getJSONObject("message");
                                messagenode.getString("msg");
                                // Shows the id the user typed, held in the field, not the one the
                                // server returns.
                                Toast.makeText(getApplicationContext(), LoginActivity.this.id, Toast.LENGTH_LONG).show();
                                JSONArray jsonArray = response.getJSONArray("data");
                                String name = "";
                                String mobileNo = "";
                                String refId = "";
                                String address = "";
                                String profileImage = "";
                                String aadharImage = "";
                                String panImage = "";
                                String panCard = "";
                                String aadharCard = "";
                                String bankName = "";
                                String ifscCode = "";
                                String bankAccount = "";
                                String lcId = "";
                                String id = "";
                                String refName = "";
                                String expDate = "";
                                new GsonBuilder().create();

                                // Each element overwrites the same locals, so only the last
                                // element of "data" is stored; an empty array leaves every value
                                // "" and that empty profile is still saved. A missing key in any
                                // element throws, skipping storage and navigation.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject1 = jsonArray.getJSONObject(i);
                                    name = jsonobject1.getString("name");
                                    id = jsonobject1.getString("id");
                                    lcId = jsonobject1.getString("lc_id");
                                    refId = jsonobject1.getString("ref_id");
                                    mobileNo = jsonobject1.getString("mobile");
                                    // The status value is read and dropped, but its absence still
                                    // throws like any other key.
                                    jsonobject1.getString("status");
                                    address = jsonobject1.getString("address");
                                    bankName = jsonobject1.getString("bank_name");
                                    bankAccount = jsonobject1.getString("bankac_number");
                                    ifscCode = jsonobject1.getString("ifsc_code");
                                    panCard = jsonobject1.getString("pan_card");
                                    aadharCard = jsonobject1.getString("aadhar_card");
                                    panImage = jsonobject1.getString("pan_image");
                                    aadharImage = jsonobject1.getString("aadhar_image");
                                    profileImage = jsonobject1.getString("profile_image");
                                    refName = jsonobject1.getString("ref_name");
                                    expDate = jsonobject1.getString("exp_date");


                                }
                                moh = new MLMOpenHelper(context);
                                db = moh.getWritableDatabase();
                                // The old user's data is removed before the new profile is added,
                                // in this order on the same handle.
                                moh.deleteUser(db);
                                // Arguments are positional and must follow addUserData's parameter
                                // order; "1" is stored as the status, matching the server code.
                                moh.addUserData(id, refId, lcId, refName, name, mobileNo, address, panCard, aadharCard, bankName, ifscCode, bankAccount, "1", panImage, aadharImage, profileImage, expDate, db);
                                db.close();
                                moh.close();
                                // Finishing first takes login off the back stack, so Back from
                                // MainActivity does not return here; startActivity still runs
                                // afterwards.
                                finish();
                                // "id" is the server's id from the local variable, while "mobile"
                                // is the number typed in, not the returned mobileNo.
                                startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("id", id).putExtra("name", name).putExtra("lc_id", lcId).putExtra("mobile", contact).putExtra("address", address).putExtra("status", "1").putExtra("eDate", expDate).putExtra("kycstatus", "yes"));

                            } else if (success.equalsIgnoreCase("0")) {
                                Toast.makeText(LoginActivity.this, "Invalid Id or Password", Toast.LENGTH_SHORT).show();
                            } else if (success.equalsIgnoreCase("2")) {
                                JSONObject messagenode = response.getJSONObject("message");
                                messagenode.getString("msg");
                                Toast.makeText(getApplicationContext(), LoginActivity.this.id, Toast.LENGTH_LONG).show();
                                JSONArray jsonArray = response.getJSONArray("data");
                                String name = "";
                                String mobileNo = "";
                                String refId = "";
                                String address = "";
                                String profileImage = "";
                                String aadharImage = "";
                                String panImage = "";
                                String panCard = "";
                                String aadharCard = "";
                                String bankName = "";
                                String ifscCode = "";
                                String bankAccount = "";
                                String lcId = "";
                                String id = "";
                                String refName = "";
                                String expDate = "";
                                new GsonBuilder().create();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject1 = jsonArray.getJSONObject(i);
                                    name = jsonobject1.getString("name");
                                    id = jsonobject1.getString("id");
                                    refId = jsonobject1.getString("ref_id");
                                    mobileNo = jsonobject1.getString("mobile");
                                    jsonobject1.getString("status");
                                    address = jsonobject1.getString("address");
                                    bankName = jsonobject1.getString("bank_name");
                                    bankAccount = jsonobject1.getString("bankac_number");
                                    ifscCode = jsonobject1.getString("ifsc_code");
                                    panCard = jsonobject1.getString("pan_card");
                                    aadharCard = jsonobject1.getString("aadhar_card");
                                    lcId = jsonobject1.getString("lc_id");
                                    panImage = jsonobject1.getString("pan_image");
                                    aadharImage = jsonobject1.getString("aadhar_image");
                                    profileImage = jsonobject1.getString("profile_image");
                                    refName = jsonobject1.getString("ref_name");
                                    expDate = jsonobject1.getString("exp_date");


                                }
                                moh = new MLMOpenHelper(context);
                                db = moh.getWritableDatabase();
                                moh.deleteUser(db);
                                moh.addUserData(id, refId, lcId, refName, name, mobileNo, address, panCard, aadharCard, bankName, ifscCode, bankAccount, "2", panImage, aadharImage, profileImage, expDate, db);
                                db.close();
                                moh.close();
                                finish();
                                // No mobile, address, eDate or kycstatus extras are sent here, so
                                // MainActivity sees those as absent for status "2".
                                startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("id", id).putExtra("lc_id", lcId).putExtra("name", name).putExtra("status", "2"));
                            } else {
                                Toast.makeText(LoginActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for any Volley failure; the dialog is dismissed here as well, since
                // onResponse will not run.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                logE(error.getMessage());
                // Timeouts, HTTP errors and real connectivity loss all produce this same message.
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds no headers beyond those Volley sets itself.
                return new HashMap<String, String>();
            }

        };
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(180000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set above allows one attempt of up to 180000 ms, three minutes, with 0
        // retries, so a slow server is not contacted twice.
        logE("" + MLMApplication.getMLMApplicationInstance());
        // The request is queued under this activity's class name as its tag.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjReq, getClass().getName());
    }

    private void logE(String s) {
        // Prefixing "" turns a null message, which VolleyError.getMessage can return, into the
        // text "null", so Log.e always gets a string.
        Log.e(getClass().getName(), "" + s);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is involved.
     */
    public void call(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:1234567891"));
        startActivity(intent);
    }

    /**
     * Registration replaces this screen, so Back from it does not return to login.
     */
    public void getRegistration(View view) {
        finish();
        startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
    }

    public void skip(View view) {
        // Erases stored user data through the helper, then opens MainActivity with id and lc_id
        // set to "demo" and every other extra empty.
        moh = new MLMOpenHelper(context);
        db = moh.getReadableDatabase();
        moh.deleteUser(db);
        db.close();
        moh.close();
        finish();
        startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("id", "demo").putExtra("lc_id", "demo").putExtra("name", "").putExtra("mobile","").putExtra("address","").putExtra("status","").putExtra("eDate","").putExtra("kycstatus",""));
    }
}
