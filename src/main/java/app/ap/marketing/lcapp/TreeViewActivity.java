/*
 * Shows the signed-in user's downline as a tree. onCreate sets up a progress dialog, the status
 * bar colour and a tree adapter with a placeholder root. It then calls getTree, which posts
 * MainActivity's user id to the tree web service through the shared Volley queue. The reply's
 * nested level_2 to level_5 arrays become TreeNode objects labelled with each member's id and
 * name. The resulting root replaces the placeholder in the same adapter. Requests are tagged with
 * the class name so onDestroy can cancel them.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.ap.marketing.lcapp.bean.DownlinerBean;
import app.ap.marketing.lcapp.others.MLMApplication;
import app.ap.marketing.lcapp.others.WebServices;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.blox.treeview.BaseTreeAdapter;
import de.blox.treeview.TreeNode;
import de.blox.treeview.TreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeViewActivity extends AppCompatActivity {
     ProgressDialog progressDialog;
    ArrayList<DownlinerBean> downlinerBeans;

    TreeView treeView;
    RecyclerView recTree;
    TreeNode rootNode,childOne,childTwo,childThree;

    int  intLvl;
    BaseTreeAdapter adapter ;
    private int nodeCount = 0;
    String total,total_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_view);
        intLvl=0;
        custActionBar();


         // The dialog is shown by getTree and dismissed by whichever Volley listener fires. Back
         // can cancel it, but a touch outside it cannot.
         progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        Window window = this.getWindow();


        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));

        treeView=findViewById(R.id.recTreeView);

         // This runs before adapter is assigned. That works because Volley delivers the reply
         // later on the main thread, after onCreate has finished setting adapter.
         getTree(progressDialog,MainActivity.userId);

           // Each TreeNode's data is a label string, so binding just shows its toString. For nodes
           // built in getTree that is an id and a name on two lines.
           adapter = new BaseTreeAdapter<ViewHolder>(this, R.layout.node) {
             @NonNull
             @Override
             public ViewHolder onCreateViewHolder(View view) {
                 return new ViewHolder(view);
             }

             @Override
             public void onBindViewHolder(ViewHolder holder, Object data, int position) {
                 holder.mTextView.setText(data.toString());
             }
         };
         // This placeholder stays on screen when the request fails, the reply has no success
         // field, or success is anything other than 1.
         TreeNode root = new TreeNode(getNodeText());
         adapter.setRootNode(root);

         treeView.setAdapter(adapter);

    }

    /**
     * Returns the current counter and then increments it, so the first call reads Node, a line
     * break and 0, and the next would give 1.
     */
    private String getNodeText() {
        return "Node \n" + nodeCount++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in custActionBar; it behaves exactly like the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * getSupportActionBar is used without a null check, so the activity's theme must supply a
     * support action bar. Home-as-up adds the arrow handled in onOptionsItemSelected.
     */
    public void custActionBar(){
        ActionBar myActionBar = getSupportActionBar();
        myActionBar.setDisplayShowHomeEnabled(false);
        myActionBar.setTitle(Html.fromHtml("<font color=\"#c8c3c3fd\">Tree View</font"));
        myActionBar.setDisplayShowTitleEnabled(true);
        myActionBar.show();
        myActionBar.setDisplayHomeAsUpEnabled(true);
    }
    /**
     * The empty-string concatenation turns a null argument into the text null, so callers can pass
     * values such as error.getMessage() that may be null.
     */
    private void logE(String s) {
        Log.e(getClass().getName(), "" + s);
    }
    /**
     * Shows the dialog, posts a JSON body holding only the id, and returns at once. All tree
     * building happens later in the response listener.
     */
    private void getTree(ProgressDialog progressDialog, String id) {
        progressDialog.show();
        downlinerBeans = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Requested JSON : ", jsonObject.toString());
        Log.e("Nw",WebServices.GET_tree_view);
        JsonObjectRequest json_obj_req = new JsonObjectRequest(Request.Method.POST, WebServices.GET_tree_view, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissing first means the dialog goes away on every reply, including one that
                // fails to parse below.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.e("Response is:", response.toString());
                try {
                    // getString throws JSONException when success is absent. The catch at the end
                    // only prints the stack trace, so no toast appears.
                    String success = response.getString("success");

                    if (success.equalsIgnoreCase("1")) {
                        TreeNode childOne,childTwo,childThree,childFour;
                        intLvl++;


                        // The expected shape is tdata.tree as an array of top-level members, each
                        // holding a level_2 array, whose entries hold level_3, and so on down to
                        // level_5. A missing key at any level throws.
                        JSONObject folderObj = response.getJSONObject("tdata");
                        JSONArray userData = folderObj.getJSONArray("tree");

                        Gson gson=new GsonBuilder().create();

                        // Builds the tree up to five levels deep; a failing node is logged and skipped
                        try {
                            // An exception at this first level is caught only by the outer try,
                            // which ends the whole loop. Nodes from earlier iterations are not
                            // kept in a list.
                            for (int lavel1=0;lavel1<userData.length();lavel1++){
                                // Gson maps the member's JSON onto DownlinerBean. A bean with id 7
                                // and name X gives a node whose text is 7, a line break, and X.
                                DownlinerBean downlinerBean= gson.fromJson(userData.getJSONObject(lavel1).toString(),DownlinerBean.class);
                                rootNode =new TreeNode(downlinerBean.getId()+"\n"+downlinerBean.getName());
                                JSONArray levelOneArray=userData.getJSONObject(lavel1).getJSONArray("level_2");
                                logE("Lavel-1 size is"+levelOneArray.length());

                                if (levelOneArray.length()>0){

                                    for (int lavel2=0;lavel2<levelOneArray.length();lavel2++){
                                        // Each deeper level has its own try with addChild as its
                                        // last step. A node whose JSON fails is therefore dropped
                                        // with its whole subtree, while its siblings are still
                                        // added.
                                        try {
                                            DownlinerBean downlinerBean1= gson.fromJson(levelOneArray.getJSONObject(lavel2).toString(),DownlinerBean.class);
                                            childOne =new TreeNode(downlinerBean1.getId()+"\n"+downlinerBean1.getName());
                                            JSONArray levelTwoArray=levelOneArray.getJSONObject(lavel2).getJSONArray("level_3");
                                            logE("SIze of Array is"+levelTwoArray.length());
                                            if (levelTwoArray.length()>0){
                                                for (int lavel3=0;lavel3<levelTwoArray.length();lavel3++){
                                                    try {
                                                        DownlinerBean downlinerBean2= gson.fromJson(levelTwoArray.getJSONObject(lavel3).toString(),DownlinerBean.class);
                                                        childTwo =new TreeNode(downlinerBean2.getId()+"\n"+downlinerBean2.getName());
                                                        JSONArray levelThreeArray=levelTwoArray.getJSONObject(lavel3).getJSONArray("level_4");
                                                        logE("SIze of Four Array is"+levelThreeArray.length());
                                                        if (levelThreeArray.length()>0){
                                                            for (int lavel4=0;lavel4<levelThreeArray.length();lavel4++){
                                                                try {
                                                                    DownlinerBean downlinerBean3= gson.fromJson(levelThreeArray.getJSONObject(lavel4).toString(),DownlinerBean.class);
                                                                    childThree =new TreeNode(downlinerBean3.getId()+"\n"+downlinerBean3.getName());
                                                                    JSONArray levelFourArray=levelThreeArray.getJSONObject(lavel4).getJSONArray("level_5");
                                                                    logE("SIze of Five Array is"+levelFourArray.length());
                                                                    if (levelFourArray.length()>0){
                                                                        for (int lavel5=0;lavel5<levelFourArray.length();lavel5++){
                                                                            try{
                                                                                DownlinerBean downlinerBean5= gson.fromJson(levelFourArray.getJSONObject(lavel5).toString(),DownlinerBean.class);
                                                                                childFour=new TreeNode(downlinerBean5.getId()+"\n"+downlinerBean5.getName());
                                                                                // level_5 entries are leaves; no deeper array is
                                                                                // read for them.
                                                                                childThree.addChild(childFour);
                                                                            }catch (Exception e){
                                                                                logE(e.toString());
                                                                            }
                                                                        }
                                                                    }
                                                                    // A child is attached to its parent only after its
                                                                    // own subtree has been filled in.
                                                                    childTwo.addChild(childThree);
                                                                } catch (Exception e) {
                                                                    logE(e.toString());
                                                                }
                                                            }

                                                        }
                                                        childOne.addChild(childTwo);
                                                    } catch (Exception e) {
                                                        logE(e.toString());
                                                    }
                                                }

                                            }
                                            rootNode.addChild(childOne);
                                        } catch (Exception e) {
                                            logE(e.toString());
                                        }
                                    }

                                }

                            }
                        } catch (Exception e) {
                            Log.e("Error Ovvres", "Session" + e);
                        }

                        // Swaps the built root into the adapter created in onCreate and sets that
                        // adapter on the view again.
                        adapter.setRootNode(rootNode);
                        treeView.setAdapter(adapter);

                    }  else if (success.equalsIgnoreCase("0")) {
                        Toast.makeText(TreeViewActivity.this, "No Downline Found", Toast.LENGTH_SHORT).show();
                    } else if (success.equalsIgnoreCase("2")) {

                    } else {
                        Toast.makeText(TreeViewActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every VolleyError, whether a timeout, a server error or no network, gets the
                // same toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added beyond Volley's defaults.
                return new HashMap<>();
            }
        };


        int socketTimeout = 180000;// 180 seconds

        // With zero retries the request gets a single attempt of up to 180 seconds, so the backoff
        // multiplier never takes effect.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        json_obj_req.setRetryPolicy(policy);
        logE("" + MLMApplication.getMLMApplicationInstance());
        // Tagging with the class name is what lets onDestroy cancel this request by the same tag.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(json_obj_req, getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // A reply that comes after the screen is gone is not delivered to it
        MLMApplication.getMLMApplicationInstance().getRequestQueue().cancelAll(getClass().getName());
        super.onDestroy();
    }
}
