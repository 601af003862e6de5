/*
 * Shows a user's downline in five levels, each as a card holding a member count and an expandable
 * list. onCreate binds the views, builds a progress dialog and starts GetConnectionTask, which
 * shows the dialog and checks for internet off the main thread. With internet it calls getTeam;
 * without it, it dismisses the dialog and shows a toast. getTeam POSTs a user_id to
 * WebServices.GET_downliner_view through the application-wide Volley queue. On success it turns
 * data.level_1 to data.level_5 into the five UserBean lists, binds each list to its RecyclerView,
 * writes the counts and installs the card click toggles.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.ap.marketing.lcapp.adapter.UserViewAdapter;
import app.ap.marketing.lcapp.bean.UserBean;
import app.ap.marketing.lcapp.others.ConnectionUtillity;
import app.ap.marketing.lcapp.others.MLMApplication;
import app.ap.marketing.lcapp.others.WebServices;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views for level N are the fields ending in N (recRecLavelN, txtLvlCntN, expLavelN, crdLvlN)
 * and are used only together with userBeansLevel for that level, so a new level needs a new set of
 * each.
 */
public class MyTeam extends AppCompatActivity {

    RecyclerView recRecLavel1, recRecLavel2, recRecLavel3, recRecLavel4, recRecLavel5;
    /**
     * The level lists are only appended to, in getTeam, and never cleared. The count shown is
     * therefore the list size after parsing, and a second getTeam call would stack the same
     * members on top of the first.
     */
    ArrayList<UserBean> userBeansLevelOne = new ArrayList<>();
    ArrayList<UserBean> userBeansLevelTwo = new ArrayList<>();
    ArrayList<UserBean> userBeansLevelThree = new ArrayList<>();
    ArrayList<UserBean> userBeansLevelFour = new ArrayList<>();
    ArrayList<UserBean> userBeansLevelFive = new ArrayList<>();
    /**
     * Reassigned once per level in getTeam. Each RecyclerView keeps its own adapter, and this
     * field ends up holding the level-five adapter.
     */
    UserViewAdapter uva;
    TextView txtLvlCnt1, txtLvlCnt2, txtLvlCnt3, txtLvlCnt4, txtLvlCnt5;
    ExpandableLinearLayout expLavel1, expLavel2, expLavel3, expLavel4, expLavel5;
    ProgressDialog progressDialog;
    /**
     * Copy of MainActivity.userId taken when the request body is built; it only decides which
     * user_id is sent.
     */
    String regId;
    CardView crdLvl1,crdLvl2,crdLvl3,crdLvl4,crdLvl5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        custActionBar();
        recRecLavel1 = findViewById(R.id.recRecLavel1);
        recRecLavel2 = findViewById(R.id.recRecLavel2);
        recRecLavel3 = findViewById(R.id.recRecLavel3);
        recRecLavel4 = findViewById(R.id.recRecLavel4);
        recRecLavel5 = findViewById(R.id.recRecLavel5);
        crdLvl1 = findViewById(R.id.crdLvl1);
        crdLvl2 = findViewById(R.id.crdLvl2);
        crdLvl3 = findViewById(R.id.crdLvl3);
        crdLvl4 = findViewById(R.id.crdLvl4);
        crdLvl5 = findViewById(R.id.crdLvl5);
        expLavel1 = findViewById(R.id.expLavel1);
        expLavel2 = findViewById(R.id.expLavel2);
        expLavel3 = findViewById(R.id.expLavel3);
        expLavel4 = findViewById(R.id.expLavel4);
        expLavel5 = findViewById(R.id.expLavel5);
        txtLvlCnt1 = findViewById(R.id.txtLvlCnt1);
        txtLvlCnt2 = findViewById(R.id.txtLvlCnt2);
        txtLvlCnt3 = findViewById(R.id.txtLvlCnt3);
        txtLvlCnt4 = findViewById(R.id.txtLvlCnt4);
        txtLvlCnt5 = findViewById(R.id.txtLvlCnt5);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);

        Window window = this.getWindow();
        // let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));


        // This instance is the one held in progressDialog when GetConnectionTask runs, so it is
        // the dialog that gets shown and is later passed to getTeam for dismissal.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // The team request is sent only from this task's onPostExecute, so nothing loads when the
        // check reports no connection.
        new GetConnectionTask().execute();
    }

    /**
     * Sequences the startup work: show the dialog, test connectivity in the background, then fetch
     * the team or report no internet on the main thread.
     */
    class GetConnectionTask extends AsyncTask<String,Void,Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the check. Both branches of onPostExecute, or
            // getTeam's listeners, later dismiss it.
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Runs on a background thread because a connectivity test may block, and its result is
            // delivered to onPostExecute on the main thread.
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean isInternet) {
            super.onPostExecute(isInternet);
            if(isInternet)
            {
                // The dialog is passed along so the Volley listeners can dismiss it when the
                // server answers or the request fails.
                getTeam(progressDialog);
            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a JSON body with user_id, sends it with a single long-timeout attempt, and fills
     * every level section from the response. All UI work happens in the listeners, on the main
     * thread.
     */
    private void getTeam(final ProgressDialog pd) {

        JSONObject jsonObject = new JSONObject();
        try {
            regId = MainActivity.userId;
            Log.e("Chala to sahi",regId);
            // An empty id falls back to sending the literal "1" as user_id; any other value is
            // sent as it is.
            if(!"".equals(regId) ){
                jsonObject.put("user_id",MainActivity.userId);
            } else { jsonObject.put("user_id","1"); }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE("yi he Requested JSON : " + jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                WebServices.GET_downliner_view, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before anything is parsed, so the dialog also goes away when the body
                // is not a success or fails to parse.
                if (pd != null)
                    pd.dismiss();
                try {
                    String res = response.getString("success");
                    Log.e(response.toString(),"Success");
                    // The flag is compared as a string, ignoring case, so only "1" counts as
                    // success. Any other value shows a toast and leaves the lists untouched.
                    if (res.equalsIgnoreCase("1")) {
                        try {


                            // Levels are read in order, 1 to 5, inside one try. If "level_3" is
                            // missing, getJSONArray throws: levels 1 and 2 are already bound and
                            // counted, while levels 3 to 5 get no adapter, no count and no click
                            // listener.
                            JSONObject jo = response.getJSONObject("data");
                            JSONArray jsonArray = jo.getJSONArray("level_1");
                            GsonBuilder builder = new GsonBuilder();
                            Gson gson = builder.create();
                            // Each element is turned back into a string and mapped to UserBean by
                            // field name. An array of 3 objects gives 3 beans and a count text of
                            // "3".
                            for(int i = 0;i<jsonArray.length();i++)
                            {
                                UserBean ub = gson.fromJson(jsonArray.getJSONObject(i).toString(),UserBean.class);
                                userBeansLevelOne.add(ub);
                            }
                            uva = new UserViewAdapter(MyTeam.this,userBeansLevelOne);
                            recRecLavel1.setAdapter(uva);
                            recRecLavel1.setLayoutManager(new LinearLayoutManager(MyTeam.this));
                            recRecLavel1.setItemAnimator(new DefaultItemAnimator());
                            logE("Size of user bean is:"+userBeansLevelOne.size());
                            // Concatenating with an empty string turns the int size into text;
                            // setText with a bare int would be read as a string resource id.
                            txtLvlCnt1.setText(""+userBeansLevelOne.size());
                            crdLvl1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Visibility follows the state before the toggle: an expanded
                                    // section has its list hidden and then collapses, and a
                                    // collapsed one has its list shown and then expands.
                                    if (expLavel1.isExpanded()) {
                                        recRecLavel1.setVisibility(View.GONE);
                                    } else {
                                        recRecLavel1.setVisibility(View.VISIBLE);
                                    }
                                    expLavel1.toggle();
                                }
                            });
                            {
                                // Same steps as level one. builder.create() returns a fresh Gson
                                // with the same settings.
                                JSONArray jsonArray1 = jo.getJSONArray("level_2");
                                Gson gson1 = builder.create();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    UserBean ub1 = gson1.fromJson(jsonArray1.getJSONObject(i).toString(), UserBean.class);
                                    userBeansLevelTwo.add(ub1);
                                }
                                uva = new UserViewAdapter(MyTeam.this, userBeansLevelTwo);
                                recRecLavel2.setAdapter(uva);
                                recRecLavel2.setLayoutManager(new LinearLayoutManager(MyTeam.this));
                                recRecLavel2.setItemAnimator(new DefaultItemAnimator());
                                logE("Size of user bean is:" + userBeansLevelTwo.size());
                                txtLvlCnt2.setText("" + userBeansLevelTwo.size());
                                crdLvl2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (expLavel2.isExpanded()) {
                                            recRecLavel2.setVisibility(View.GONE);
                                        } else {
                                            recRecLavel2.setVisibility(View.VISIBLE);
                                        }
                                        expLavel2.toggle();
                                    }
                                });
                            }
                            {
                                // Level three repeats the level-one steps for "level_3".
                                JSONArray jsonArray2 = jo.getJSONArray("level_3");
                                Gson gson2 = builder.create();
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    UserBean ub2 = gson2.fromJson(jsonArray2.getJSONObject(i).toString(), UserBean.class);
                                    userBeansLevelThree.add(ub2);
                                }
                                uva = new UserViewAdapter(MyTeam.this, userBeansLevelThree);
                                recRecLavel3.setAdapter(uva);
                                recRecLavel3.setLayoutManager(new LinearLayoutManager(MyTeam.this));
                                recRecLavel3.setItemAnimator(new DefaultItemAnimator());
                                logE("Size of user bean is:" + userBeansLevelThree.size());
                                txtLvlCnt3.setText("" + userBeansLevelThree.size());
                                crdLvl3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (expLavel3.isExpanded()) {
                                            recRecLavel3.setVisibility(View.GONE);
                                        } else {
                                            recRecLavel3.setVisibility(View.VISIBLE);
                                        }
                                        expLavel3.toggle();
                                    }
                                });
                            }
                            {
                                // Level four repeats the level-one steps for "level_4".
                                JSONArray jsonArray3 = jo.getJSONArray("level_4");
                                Gson gson3 = builder.create();
                                for (int i = 0; i < jsonArray3.length(); i++) {
                                    UserBean ub3 = gson3.fromJson(jsonArray3.getJSONObject(i).toString(), UserBean.class);
                                    userBeansLevelFour.add(ub3);
                                }
                                uva = new UserViewAdapter(MyTeam.this, userBeansLevelFour);
                                recRecLavel4.setAdapter(uva);
                                recRecLavel4.setLayoutManager(new LinearLayoutManager(MyTeam.this));
                                recRecLavel4.setItemAnimator(new DefaultItemAnimator());
                                logE("Size of user bean is:" + userBeansLevelFour.size());
                                txtLvlCnt4.setText("" + userBeansLevelFour.size());
                                crdLvl4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (expLavel4.isExpanded()) {
                                            recRecLavel4.setVisibility(View.GONE);
                                        } else {
                                            recRecLavel4.setVisibility(View.VISIBLE);
                                        }
                                        expLavel4.toggle();
                                    }
                                });
                            }
                            {
                                // Level five also logs each member's lc id and name while parsing.
                                JSONArray jsonArray4 = jo.getJSONArray("level_5");
                                Gson gson4 = builder.create();
                                for (int i = 0; i < jsonArray4.length(); i++) {
                                    UserBean ub4 = gson4.fromJson(jsonArray4.getJSONObject(i).toString(), UserBean.class);
                                    logE("5555"+ub4.getLc_id()+","+ub4.getName());
                                    userBeansLevelFive.add(ub4);
                                }
                                uva = new UserViewAdapter(MyTeam.this, userBeansLevelFive);
                                recRecLavel5.setAdapter(uva);
                                recRecLavel5.setLayoutManager(new LinearLayoutManager(MyTeam.this));
                                recRecLavel5.setItemAnimator(new DefaultItemAnimator());
                                logE("Size of user bean is:" + userBeansLevelFive.size());
                                txtLvlCnt5.setText("" + userBeansLevelFive.size());
                                crdLvl5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (expLavel5.isExpanded()) {
                                            recRecLavel5.setVisibility(View.GONE);
                                        } else {
                                            recRecLavel5.setVisibility(View.VISIBLE);
                                        }
                                        expLavel5.toggle();
                                    }
                                });
                            }

                        } catch (Exception e) {
                            // Any parse or binding failure is only printed. The dialog is already
                            // gone, and the user sees no message.
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(MyTeam.this, "Unable to process", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached when the response has no "success" key. Nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether a timeout, a server error or no network, ends in
                // the same no-connection toast.
                if (pd != null) {
                    pd.dismiss();
                }
                // getMessage can be null here; logE turns that into the text "null".
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The request carries no extra headers.
                return new HashMap<String, String>();
            }
        };
        // One attempt waits up to 180000 ms, three minutes, with zero retries, so a slow server
        // does not receive the same POST twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE("" + MLMApplication.getMLMApplicationInstance());
        // Queues the request on the application-wide queue, tagged with this class's name.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());
    }

    private void logE(String s) {
        // Prefixing "" makes a null message print as "null" instead of handing null to Log.e.
        Log.e(getClass().getName(), "" + s);
    }
    /**
     * Titles the action bar "My Team" in an HTML-colored font and enables the up arrow, which
     * onOptionsItemSelected handles.
     */
    public void custActionBar(){
       ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(Html.fromHtml("<font color=\"#c8c3c3fd\">My Team</font"));
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.show();
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and acts like Back; every other item goes to
        // the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true; }
        return super.onOptionsItemSelected(item);
    }
}
