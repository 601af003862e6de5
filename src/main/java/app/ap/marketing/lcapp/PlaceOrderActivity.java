/*
 * Collects delivery details and a payment choice, then places the cart as an order through JSON
 * web services, routing online payment through the Paytm SDK. On creation it reads the stored user
 * from the local database, or sends the user to login. It fills the form and requests the state
 * list; each state selection fetches that state's cities into the second spinner. A book tap
 * builds the cart, checks the form and connectivity, then posts the order. An empty checksum ends
 * at the confirmation screen; otherwise the gateway runs and a successful transaction is reported
 * to the server before confirmation.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import app.ap.marketing.lcapp.bean.CartItem;
import app.ap.marketing.lcapp.bean.CityInfo;
import app.ap.marketing.lcapp.bean.StateInfo;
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
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields shared between the Volley and gateway callbacks. Each step reads what
 * an earlier step left: form values from btnBook, ids from the spinners, and transaction results
 * from the gateway callback.
 */
public class PlaceOrderActivity extends AppCompatActivity {

    /**
     * paymentMethod is either "COD" or "Online", switched by the radio group. selectedStateId and
     * selectedCityId hold the server ids picked in the spinners and are sent with the order. name,
     * contact and address start empty and are refilled from the form on each book tap.
     */
    String paymentMethod, email, selectedCityId, selectedStateId, name = "", contact = "", address = "";
    String pin;
    // While true, the next spinner selection callback is ignored. It starts false: the first
    // callback picks the first state, and then its first city.
    Boolean firstSelectionPending = false;
    /**
     * Today's date as day/month/year, taken once in onCreate. It is sent as the transaction date
     * both when booking and when reporting payment, so a form left open past midnight sends the
     * earlier day.
     */
    String tdate;

    /**
     * Checksum from the booking reply; whether it is empty decides between the no-payment path and
     * the gateway path.
     */
    String CHECKSUMHASH;
    /**
     * Order id from the booking reply, used in the gateway callback URL and order parameters.
     */
    String ORDER_ID;
    /**
     * Gateway transaction id and status, filled from the transaction response and forwarded to the
     * payment-status service.
     */
    String TXNID, STATUS;

    /**
     * Server order number passed to the confirmation screen on the no-payment path.
     */
    String orderNumber;

    EditText edtcont, edtadr, edtnme, edtemail, edtpin;

    private JSONObject orderObject;
    /**
     * Helper and database used only in onCreate to read the signed-in user; the database is closed
     * before any network work starts.
     */
    SQLiteDatabase db;
    MLMOpenHelper dbHelper;
    Context context;

    Spinner spnState, spnCity;
    /**
     * clist and slist hold display names, and cityId and stateId hold the matching server ids at
     * the same index, so a spinner position maps straight to an id. Each list is replaced with a
     * new one before its request is sent.
     */
    ArrayList<String> clist, slist;
    ArrayList<String> cityId, stateId;

    /**
     * User id from column 1 of the stored user row; the booking body is only filled when it is
     * non-empty.
     */
    String regId;

    /**
     * Gateway settings seeded in onCreate. Merchant id, industry type, channel and website are
     * replaced from the booking reply before the gateway starts.
     */
    String PAYTM_MERCHANT_MID;
    String PAYTM_MERCHANT_KEY;
    String PAYTM_MERCHANT_WEBSITE;
    String PAYTM_INDUSTRY_TYPE_ID;
    String PAYTM_CHANNEL_ID;
    String PAYTM_ENVIRONMENT;
    String CALLBACK_URL;
    String TXN_AMOUNT;
    String MOBILE_NO;
    String CUST_ID;
    /**
     * Values echoed by the gateway after a transaction. ORDERID and TXNAMOUNT are what the
     * payment-status call reports, and ORDERID is passed to the confirmation screen.
     */
    String ORDERID, TXNAMOUNT, TXNDATE;

    /**
     * jsonArray is the cart payload rebuilt on each book tap; jArray and tArray are reset
     * alongside it.
     */
    JSONArray jsonArray, jArray, tArray;
    RadioButton rdoCOD, rdoPaytm;

    RadioGroup rdgPayment;

    /**
     * One dialog shared by the state, city, booking and payment-status requests. It can be
     * cancelled with back but not by touching outside it.
     */
    ProgressDialog progressDialog;
    EditText cid, sid;
    Bundle paytmResponse;
    private List<CartItem> cartItemList = new ArrayList<CartItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        // Cash on delivery is the default. The radio listener only runs when the choice changes,
        // so an untouched group books as "COD".
        paymentMethod = "COD";
        CHECKSUMHASH = "";
        TXNID = "";

        Window window = getWindow();
        // The status bar color only takes effect once the window is flagged to draw system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        stateId = new ArrayList<>();

        edtcont = findViewById(R.id.edtOrderContact);
        edtadr = findViewById(R.id.edtOrderAddress);
        edtnme = findViewById(R.id.edtOrderName);

        PAYTM_MERCHANT_KEY = "YOUR_MERCHANT_KEY";

        tdate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        PAYTM_MERCHANT_MID = "YOUR_MERCHANT_MID";
        PAYTM_MERCHANT_WEBSITE = "WEBSTAGING";
        PAYTM_CHANNEL_ID = "WAP";

        PAYTM_INDUSTRY_TYPE_ID = "Retail";
        CALLBACK_URL = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
        PAYTM_ENVIRONMENT = "TEST";

        rdgPayment = findViewById(R.id.rdgPayment);

        // Maps the checked button's label to a method. Only the exact text "Cash On Delivery
        // (COD)" gives "COD"; any other label gives "Online".
        rdgPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = rdgPayment.getCheckedRadioButtonId();
                RadioButton r = findViewById(selectedId);
                String s = r.getText().toString();
                logE("Payment Tpe is:" + s);
                if (s.equals("Cash On Delivery (COD)")) {
                    paymentMethod = "COD";
                } else
                    paymentMethod = "Online";
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
        });
        edtemail = findViewById(R.id.edtOrderEmail);
        edtpin = findViewById(R.id.edtOrderPin);

        spnState = findViewById(R.id.spnState);
        spnCity = findViewById(R.id.spnCity);


        context = PlaceOrderActivity.this;

        // Reads the stored user. An empty table means no one is signed in, so this screen closes
        // and login opens with caller id "4".
        dbHelper = new MLMOpenHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor cursor = dbHelper.getUser(db);
        Log.e("Cursor count is", "" + cursor.getCount());
        if (cursor.getCount() <= 0) {
            finish();
            Intent intent = new Intent(PlaceOrderActivity.this, LoginActivity.class);
            intent.putExtra("CallerId", "4");
            startActivity(intent);
        } else {
            // If several rows exist, each overwrites the last, so the final row's values win.
            // Email is reset to empty here and read from the form at booking.
            while (cursor.moveToNext()) {
                regId = cursor.getString(1);
                email = "";
                edtnme.setText(cursor.getString(3));
                edtcont.setText(cursor.getString(4));
                edtadr.setText(cursor.getString(5));
            }
        }
        cursor.close();
        db.close();


        // Built once and handed to every request. Callers show it, and each response or error
        // listener dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);

        custActionBar();

        // Setting the state adapter in the reply fires the state listener for position 0, which
        // loads that state's cities. Cities therefore follow states without a direct call here.
        getAllState(progressDialog);

        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (firstSelectionPending) {
                    firstSelectionPending = false;
                } else {
                    Log.e("STE", "" + position);

                    // Positions index stateId in the same order slist was filled, so the id sent
                    // matches the shown name. The city id logged here is still the previous
                    // state's, because the new cities have not arrived yet.
                    selectedStateId = stateId.get(position);
                    getCity(progressDialog, selectedStateId);
                    Log.e("From state stateid:" + selectedStateId, "CITYID:" + selectedCityId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (firstSelectionPending) {
                    firstSelectionPending = false;
                } else {
                    // Same index alignment between clist and cityId. When a state's cities load,
                    // its first city is selected through this callback.
                    selectedCityId = cityId.get(position);
                    Log.e("From city stateid:" + selectedStateId, "CITYID:" + selectedCityId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts an empty JSON body to the state service and, on a "true" status, parses each data
     * entry with Gson into a StateInfo. It never shows the dialog; it only dismisses it, and
     * dismissing a hidden dialog has no effect.
     */
    private void getAllState(final ProgressDialog progressDialog) {

        JSONObject jsonObject = new JSONObject();
        slist = new ArrayList<>();
        clist = new ArrayList<>();
        // New lists on each call, so reloading states never appends to an earlier result.
        stateId = new ArrayList<>();

        logE(WebServices.GET_STATE + "Requested JSON : " + jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.GET_STATE, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                logE(response.toString());
                try {
                    String status = response.getString("status");
                    logE(status);
                    // Status "-1" is accepted silently. Any other non-"true" value, or a parse
                    // error, shows a toast and leaves the spinner as it was.
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        Gson gson = new GsonBuilder().create();
                        List<StateInfo> stateInfos = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StateInfo stateInfo = gson.fromJson(jsonArray.getJSONObject(i).toString(), StateInfo.class);
                            logE("Name " + stateInfo.getState_name());
                            // Name and id are added in the same iteration, which keeps both lists
                            // index-aligned.
                            slist.add(stateInfo.getState_name());
                            stateInfos.add(stateInfo);
                            stateId.add(stateInfo.getState_id());
                        }
                        spnState.setAdapter(new ArrayAdapter(PlaceOrderActivity.this, R.layout.support_simple_spinner_dropdown_item, slist));
                    } else if (status.equalsIgnoreCase("-1")) {

                    } else {
                        Toast.makeText(context, "Unable to process", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to process", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                logE(error.getMessage());
                // Any Volley error, including timeouts and server errors, is reported as a lost
                // connection.
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }) {

            // An empty map: the request goes out with no headers beyond Volley's defaults.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        // Timeout of 180000 ms, that is 3 minutes, with 0 retries. A request is sent once and
        // fails after 180 seconds without a reply.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        logE("" + MLMApplication.getMLMApplicationInstance());
        // Queued on the shared application queue, tagged with this class name.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());
    }

    /**
     * Fetches cities for one state id and fills the city spinner on a "true" status. Status
     * handling matches getAllState, except that a parse error is only logged.
     */
    private void getCity(final ProgressDialog progressDialog, String selectedStateId) {

        // A new list: the city spinner keeps showing the last state's cities until these arrive
        clist = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        cityId = new ArrayList<>();
        try {
            // A null id falls back to "20", so the request always carries a state id.
            if (selectedStateId == null) {
                selectedStateId = "20";
            }
            jsonObject.put("state_id", selectedStateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        logE(WebServices.GET_CITY + " :Requested JSON : " + jsonObject.toString() + "::" + selectedStateId);

        // The state id is sent twice, as a query parameter and in the JSON body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.GET_CITY+"?state_id="+selectedStateId, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                logE(response.toString());
                try {
                    String status = response.getString("status");
                    logE(status);
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        Gson gson = new GsonBuilder().create();
                        List<CityInfo> cityInfos = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CityInfo cityInfo = gson.fromJson(jsonArray.getJSONObject(i).toString(), CityInfo.class);
                            logE("Name " + cityInfo.getCity_name());
                            clist.add(cityInfo.getCity_name());
                            cityInfos.add(cityInfo);
                            cityId.add(cityInfo.getCity_id());
                        }
                        // Setting the adapter fires the city listener for position 0, so
                        // selectedCityId holds the first city until the user picks another.
                        spnCity.setAdapter(new ArrayAdapter(PlaceOrderActivity.this, R.layout.support_simple_spinner_dropdown_item, clist));
                    } else if (status.equalsIgnoreCase("-1")) {

                    } else {
                        Toast.makeText(context, "Unable to process", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                logE(error.getMessage());
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        logE("" + MLMApplication.getMLMApplicationInstance());
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item is the up arrow enabled in custActionBar. It goes back and also finishes this
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound from the layout to the book button. It rebuilds the cart array from
     * MainActivity.cartItemMap on every tap, so repeated taps never duplicate items. It then
     * normalizes and checks the form before any network work.
     */
    public void btnBook(View v) {
        name = edtnme.getText().toString();
        contact = edtcont.getText().toString();
        address = edtadr.getText().toString();
        pin = edtpin.getText().toString();
        email = edtemail.getText().toString();

        jsonArray = new JSONArray();
        jArray = new JSONArray();
        tArray = new JSONArray();
        orderObject = new JSONObject();
        // One entry per cart key, with qty, product_id and price. An item that throws is logged
        // and left out, and the order still goes ahead without it.
        for (String key : MainActivity.cartItemMap.keySet()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qty", MainActivity.cartItemMap.get(key).getQuantity());
                jsonObject.put("product_id", MainActivity.cartItemMap.get(key).getProductId());
                jsonObject.put("price", MainActivity.cartItemMap.get(key).getPrice());

                jsonArray.put(jsonObject);
            } catch (Exception e) {
                Log.e("Error,", "" + e);
            }
        }

        // Name and address lose only their outer spaces, while contact and pin lose every space,
        // so "12 34" becomes "1234".
        name = name.trim();
        contact = contact.replace(" ", "");
        address = address.trim();
        pin = pin.replace(" ", "");

        // Email is not required, and an empty cart also passes, because only these four fields are
        // checked.
        if (name.equals("") || contact.equals("") || pin.equals("") || address.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter all Fields", Toast.LENGTH_LONG).show();
        } else {
            // Booking waits for the connectivity task, which posts the order from its
            // onPostExecute.
            new GetConnectionTask().execute();
        }
    }

    /**
     * Posts the order with delivery details, the chosen ids, the payment method and the cart.
     * Transaction fields go out blank because no payment has happened yet. The reply's success
     * flag and checksum decide what follows.
     */
    private void bookOrder(final ProgressDialog progressDialog) {

        JSONObject jsonObject = new JSONObject();
        try {
            Log.e("Chala to sahi", regId);
            // With an empty regId the body stays an empty object and is still posted.
            if (!"".equals(regId)) {
                jsonObject.put("txn_id", "");
                jsonObject.put("txn_amount", "");
                jsonObject.put("txn_date", tdate);
                jsonObject.put("txn_status", "");
                jsonObject.put("user_id", regId);
                jsonObject.put("contact", contact);
                jsonObject.put("address", address);
                jsonObject.put("name", name);
                jsonObject.put("pincode", pin);
                jsonObject.put("email", email);
                jsonObject.put("payment_method", paymentMethod);
                // The ids are whatever the spinners last selected. JSONObject.put with a null
                // value removes the key, so an unset id is left out of the body.
                jsonObject.put("city_id", selectedCityId);
                jsonObject.put("state_id", selectedStateId);
                jsonObject.put("cart", jsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        logE(WebServices.bookOrder + " :Requested JSON : " + jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.bookOrder, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null)
                    progressDialog.dismiss();

                try {
                    // This service reports its result under "success", not "status" as the other
                    // services do.
                    String status = response.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        CHECKSUMHASH = response.getString("checkSum");
                        // An empty checksum means no online payment is needed
                        if (CHECKSUMHASH.equals("")) {
                            // The server's order number is what the confirmation screen receives
                            // on this path. finish removes this form from the back stack, so back
                            // from confirmation does not return here.
                            orderNumber= response.getString("order_number");
                            Intent intent = new Intent(PlaceOrderActivity.this, OrderConfirmationActivity.class);
                            intent.putExtra("orderid",orderNumber);
                            Toast.makeText(getApplicationContext(), "Ordder Successfully Placed", Toast.LENGTH_SHORT).show();
                            finish();

                            startActivity(intent);
                        }
                        else{
                            // Gateway parameters come mostly from the reply. CUST_ID is
                            // MainActivity.userId rather than regId, CHANNEL_ID is always "WAP",
                            // and MSISDN is the cleaned contact number.
                            ORDER_ID = response.getString("order_id");
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("CUST_ID", MainActivity.userId);
                            paramMap.put("CHECKSUMHASH", CHECKSUMHASH);
                            PAYTM_MERCHANT_MID = response.getString("merchant_id");
                            paramMap.put("MID", PAYTM_MERCHANT_MID);
                            PAYTM_INDUSTRY_TYPE_ID = response.getString("industry_type_id");
                            paramMap.put("INDUSTRY_TYPE_ID", PAYTM_INDUSTRY_TYPE_ID);
                            PAYTM_CHANNEL_ID = response.getString("channel_id");
                            paramMap.put("CHANNEL_ID", "WAP");
                            PAYTM_MERCHANT_WEBSITE = response.getString("merchant_website");
                            paramMap.put("WEBSITE", PAYTM_MERCHANT_WEBSITE);
                            // The callback URL is the fixed base with ORDER_ID appended, so it
                            // must be built after ORDER_ID is read above.
                            CALLBACK_URL = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
                            paramMap.put("CALLBACK_URL", CALLBACK_URL+ORDER_ID);
                            ORDER_ID = response.getString("order_id");
                            paramMap.put("ORDER_ID", ORDER_ID);
                            TXN_AMOUNT = response.getString("total_amount");
                            paramMap.put("TXN_AMOUNT", TXN_AMOUNT);
                            paramMap.put("MSISDN", contact);


                            PaytmOrder order = new PaytmOrder(paramMap);
                            // Uses the staging service, initialized with the order and no client
                            // certificate, then launched from this activity.
                            PaytmPGService service = PaytmPGService.getStagingService();
                            service.initialize(order, null);

                            Log.e("Checksum", "param" + paramMap.toString());
                            Log.e("Callvack", "param" + CALLBACK_URL+ORDER_ID);

                            // Only onTransactionResponse with STATUS "TXN_SUCCESS" continues the
                            // flow. Every other callback just shows a toast and logs, leaving the
                            // user on this form.
                            service.startPaymentTransaction(PlaceOrderActivity.this, true, true, new PaytmPaymentTransactionCallback() {
                                @Override
                                public void someUIErrorOccurred(String inErrorMessage) {
                                    Toast.makeText(getApplicationContext(), "UI Error " + inErrorMessage, Toast.LENGTH_LONG).show();
                                    Log.e("UI Error", inErrorMessage);
                                }

                                @Override
                                public void onTransactionResponse(Bundle inResponse) {
                                    // The gateway bundle is kept, and its fields are copied into
                                    // the shared fields that setPaymentSuccess sends.
                                    paytmResponse = inResponse;
                                    STATUS = paytmResponse.getString("STATUS");
                                    ORDERID = paytmResponse.getString("ORDERID");
                                    TXNAMOUNT = paytmResponse.getString("TXNAMOUNT");
                                    TXNDATE = paytmResponse.getString("TXTDATE");
                                    TXNID = paytmResponse.getString("TXNID");

                                    // Any status other than TXN_SUCCESS only shows a toast, and
                                    // nothing is reported to the server.
                                    if (STATUS.equals("TXN_SUCCESS")) {
                                        Toast.makeText(getApplicationContext(), "Order Successfully Placed", Toast.LENGTH_SHORT).show();
                                        setPaymentSuccess(progressDialog);

                                    } else {
                                        Toast.makeText(PlaceOrderActivity.this, "Some problem Occured", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void networkNotAvailable() {
                                    Toast.makeText(getApplicationContext(), "Network Error ", Toast.LENGTH_LONG).show();
                                    Log.e("Network Error", "NE");
                                }

                                @Override
                                public void clientAuthenticationFailed(String inErrorMessage) {
                                    Toast.makeText(getApplicationContext(), "Client Authentication Error " + inErrorMessage, Toast.LENGTH_LONG).show();
                                    Log.e("Client Authentication", inErrorMessage);
                                }

                                @Override
                                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                                    Toast.makeText(getApplicationContext(), "Loading web" + inErrorMessage, Toast.LENGTH_LONG).show();
                                    Log.e("Loading Web Error", inErrorMessage);
                                }

                                @Override
                                public void onBackPressedCancelTransaction() {
                                    Toast.makeText(getApplicationContext(), "UI Error Transaction cancelled", Toast.LENGTH_LONG).show();
                                    Log.e("Transaction Cancel", "TC");
                                }

                                @Override
                                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                                    Toast.makeText(getApplicationContext(), "Tran Error " + inErrorMessage, Toast.LENGTH_LONG).show();
                                    Log.e("Tran Error", inErrorMessage);
                                }
                            });

                        }
                    } else if (status.equalsIgnoreCase("-1")) {
                        // A "-1" reply, like any other non-"true" value, stops here with a toast
                        // and does not open the order screen.
                        Toast.makeText(getApplicationContext(), "Some Problem Occured", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(PlaceOrderActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to process", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection chala", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        // Same single-attempt, 180-second policy as the lookups, so a booking post is never resent
        // automatically.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        logE("" + MLMApplication.getMLMApplicationInstance());
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());

    }

    /**
     * Reports the gateway result to the payment-status service, and opens the confirmation screen
     * with the gateway's ORDERID when the server answers "true". Unlike the other requests it
     * shows the dialog itself, because it is called from the gateway callback rather than after
     * GetConnectionTask.
     */
    private void setPaymentSuccess(final ProgressDialog progressDialog) {

        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("txn_id", TXNID);
            jsonObject.put("order_id", ORDERID);
            jsonObject.put("txn_amount", TXNAMOUNT);
            // The date sent is tdate from onCreate, not the gateway's TXNDATE.
            jsonObject.put("txn_date", tdate);
            jsonObject.put("txn_status", STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Requested JSON : ", jsonObject.toString());
        Log.e("Nw", WebServices.SET_Payment_Status);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.SET_Payment_Status, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Log.e("Response is:", response.toString());
                try {
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        String msg = response.getString("msg");
                        Intent intent = new Intent(PlaceOrderActivity.this, OrderConfirmationActivity.class);
                        intent.putExtra("orderid", ORDERID);
                        finish();
                        startActivity(intent);
                    } else if (status.equalsIgnoreCase("false")) {
                        Toast.makeText(PlaceOrderActivity.this, "Invalid Transaction", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        logE("" + MLMApplication.getMLMApplicationInstance());
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());
    }


    /**
     * Logs at error level under the class name. The empty-string prefix turns a null message into
     * the text "null".
     */
    private void logE(String msg) {
        Log.e(getClass().getName(), "" + msg);
    }


    /**
     * Shows an up arrow without the app icon and sets the bar title. The up arrow arrives as
     * android.R.id.home in onOptionsItemSelected.
     */
    public void custActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Item in your Cart");
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(PlaceOrderActivity.this, R.color.colorPrimary)));

        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.show();
    }

    /**
     * Runs the connectivity check off the main thread. onPreExecute shows the dialog on the UI
     * thread, and doInBackground calls ConnectionUtillity.isInternetAvailable. onPostExecute, back
     * on the UI thread, either starts bookOrder, whose listeners dismiss the dialog, or dismisses
     * it here with a toast.
     */
    class GetConnectionTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean isInternet) {
            super.onPostExecute(isInternet);
            if(isInternet) {
                bookOrder(progressDialog);
            }else{
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
    }
}
