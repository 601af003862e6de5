/*
 * Collects referrer id, name, mobile and password, checks that each is non-blank, and posts them
 * as JSON through the app-wide Volley queue. A success reply is stored as the local user through
 * the SQLite helper, and the main screen replaces this one. Other reply codes and network errors
 * end in a toast. The reply handler writes refName, reg_date and lc_id into fields. The OTP dialog
 * path reads those fields along with name and mobile, so they must be filled before that dialog is
 * confirmed.
 */
package app.ap.marketing.lcapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    /**
     * The four inputs are looked up once in onCreate and read again on each registration tap.
     */
    EditText edtMobile, edtRefId, edtName, edtPassword;
    AwesomeValidation awesomeValidation;
    /**
     * State shared by the form, the network callback and the OTP dialog; each attempt overwrites
     * it.
     */
    String ref_id, name, mobile, password, lc_id, otp, refName, reg_date;
    ProgressDialog progressDialog;
    MLMOpenHelper moh;
    SQLiteDatabase db;
    Dialog otpDialog;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Window window = getWindow();
        // let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        // Built once here, so checkOtp only has to show it and wire its button.
        otpDialog = new Dialog(this);
        otpDialog.setContentView(R.layout.dialog_check_otp);
        edtMobile = findViewById(R.id.txtContactNumber);
        edtRefId = findViewById(R.id.txtRegisterNumber);
        edtName = findViewById(R.id.txtName);
        edtPassword = findViewById(R.id.txtContactPassword);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can still cancel the spinner, but that does not cancel the request, and its
        // callback dismisses the spinner again.
        progressDialog.setCancelable(true);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // The pattern needs at least one non-space character anywhere, so "   " fails while " a"
        // passes; all four fields get the same rule.
        awesomeValidation.addValidation(this, R.id.txtContactNumber, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_contact);
        awesomeValidation.addValidation(this, R.id.txtRegisterNumber, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_refid);
        awesomeValidation.addValidation(this, R.id.txtName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_name);
        awesomeValidation.addValidation(this, R.id.txtContactPassword, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_passwoed);

    }

    public void registration(View view) {
        ref_id = edtRefId.getText().toString();
        name = edtName.getText().toString();
        mobile = edtMobile.getText().toString();
        // The password is kept in a field rather than passed along; getReg reads it from there
        // when building the body.
        password = edtPassword.getText().toString();
        // validate() checks every registered field and marks the failing ones in the BASIC style
        // before this branch is chosen.
        if (awesomeValidation.validate()) {
            getReg(progressDialog, ref_id, name, mobile);
        } else {
            Toast.makeText(getApplicationContext(), "Data Required", Toast.LENGTH_LONG).show();
        }

    }

    public void login(View v) {
        // Finishing first means back from the login screen does not return to this form.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Shows the spinner, builds a body with the keys ref_id, name, mobile and password, and queues
     * a POST; both callbacks dismiss the spinner first.
     */
    private void getReg(final ProgressDialog progressDialog, final String refId, final String name, final String mobile) {
        progressDialog.show();
        JSONObject obj = new JSONObject();
        try {
            obj.put("ref_id", refId);
            obj.put("name", name);
            obj.put("mobile", mobile);
            obj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the password is left out of the log
        Log.e("Requested JSON : ", "{ref_id=" + refId + ", name=" + name + ", mobile=" + mobile + "}");
        Log.e("Nw", WebServices.GET_registration);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                WebServices.GET_registration,
                obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();

                }

                Log.e("Response is:", response.toString());
                // Reset so that a failed reply never leaves values from an earlier attempt in
                // these fields.
                String success = "", id = "";
                refName = "";
                reg_date = "";
                lc_id = "";
                try {
                    success = response.getString("success");
                    // Reply codes are compared as strings: "1" registered, "-1" server problem,
                    // "2" referrer not found, anything else unknown.
                    if (success.equalsIgnoreCase("1")) {
                        id = response.getString("id");
                        response.getJSONObject("message");
                        response.getString("message");
                        refName = response.getString("ref_name");
                        response.getString("otp");
                        lc_id = response.getString("lc_id");
                        // optString yields an empty string when reg_date is absent, where
                        // getString would throw.
                        reg_date = response.optString("reg_date");
                        logE("1"+lc_id);
                        moh = new MLMOpenHelper(context);
                        db = moh.getWritableDatabase();
                        logE("3"+lc_id);
                        // Stores the user with status "2"; the database and helper are closed
                        // right after, so no handle outlives this callback.
                        moh.addUser(id, refId, lc_id, refName, name, mobile, "2", reg_date, db);
                        db.close();
                        moh.close();
                        // Finishing before starting MainActivity keeps back from returning to the
                        // form.
                        finish();
                        // The upliner extra carries the ref_id field set in registration, not the
                        // refId parameter, though both hold the same text for one tap.
                        startActivity(new Intent(RegistrationActivity.this, MainActivity.class).putExtra("id", id).
                                putExtra("lc_id", lc_id).putExtra("name", name).putExtra("mobile", mobile).putExtra("address", "NA").putExtra("status", "2")
                                .putExtra("address", "NA").putExtra("eDate", reg_date).putExtra("upliner", ref_id).putExtra("kycstatus", "yes"));
                    } else if (success.equalsIgnoreCase("-1")) {
                        Toast.makeText(RegistrationActivity.this, "Some Problem Occured", Toast.LENGTH_SHORT).show();
                    } else if (success.equalsIgnoreCase("2")) {
                        Toast.makeText(RegistrationActivity.this, "Upliner Not Available", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(RegistrationActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RegistrationActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();

                }

                // getMessage can be null; logE turns that into the text "null".
                logE(error.getMessage());
                // Every Volley failure, including server errors and timeouts, is reported to the
                // user as no connection.
                Toast.makeText(getApplicationContext(),
                        "No Internet Connection", Toast.LENGTH_SHORT).show();

            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // No extra headers are sent; the JSON content type comes from JsonObjectRequest
                // itself.
                return new HashMap<>();
            }
        };


        // Waits up to 180 seconds (180 * 1000 ms) with zero retries, so a slow registration POST
        // is sent only once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        logE("" + MLMApplication.getMLMApplicationInstance());

        // Tagged with the class name, so the queue can find this screen's requests by tag.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());

    }

    /**
     * The empty-string prefix lets a null message be logged as "null".
     */
    private void logE(String s) {
        Log.e(getClass().getName(), "" + s);
    }

    /**
     * Shows the OTP dialog. When the typed code equals otp, it stores the user and opens
     * MainActivity as the direct success path does; otherwise the dialog stays open and a toast
     * asks for a recheck.
     */
    public void checkOtp(final String id, final String refId, final String lc_id, final String otp) {
        logE("2"+lc_id);
        // A transparent window background lets only the dialog layout's own shape show.
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.show();
        Button btnDialogChkOtp = otpDialog.findViewById(R.id.dialogChkOpt);
        final MaterialEditText edtOtp = otpDialog.findViewById(R.id.edtDialogOtp);
        // Setting the listener on each call replaces the previous one, so repeated calls do not
        // stack handlers.
        btnDialogChkOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), otp + ":" + edtOtp.getText().toString(), Toast.LENGTH_LONG).show();
                // The comparison is exact and case-sensitive, so surrounding spaces in the input
                // make it fail.
                if (otp.equals(edtOtp.getText().toString())) {
                    otpDialog.dismiss();
                    moh = new MLMOpenHelper(context);
                    db = moh.getWritableDatabase();
                    logE("3"+lc_id);
                    // name and mobile here are the activity fields from the last registration tap,
                    // not parameters of this method.
                    moh.addUser(id, refId, lc_id, refName, name, mobile, "2", reg_date, db);
                    db.close();
                    moh.close();
                    finish();
                    startActivity(new Intent(RegistrationActivity.this, MainActivity.class).putExtra("id", id).
                            putExtra("lc_id", lc_id).putExtra("name", name).putExtra("mobile", mobile).putExtra("address", "NA")
                            .putExtra("status", "2").putExtra("eDate", reg_date).putExtra("kycstatus", "yes"));
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid Otp Check It", Toast.LENGTH_LONG).show();
                }
            }
        });


    }
}
