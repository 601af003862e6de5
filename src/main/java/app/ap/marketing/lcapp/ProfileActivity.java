/*
 * Shows the signed-in user's profile and sends edits to the server. onCreate reads the user row
 * from the local SQLite database through MLMOpenHelper, fills the fields and loads the profile,
 * Aadhar and PAN pictures with Picasso. The edit button unlocks the fields, and update validates
 * them and posts everything as JSON through Volley. Pictures chosen from the gallery or taken with
 * the camera come back through onActivityResult, which stores a file name and Base64 JPEG text in
 * fields that sendProfileUpdate reads later. After the server reports success, the local row is
 * rewritten and the activity closes.
 */
package app.ap.marketing.lcapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    MLMOpenHelper moh;
    Context context = this;
    /**
     * Filled from the last row of the local user cursor in onCreate. updateprofile overwrites the
     * editable ones from the text fields before they are sent and stored again.
     */
    String id,lc_id, name, mobile, address, pan, aadhar, bank, ifsc, account,profile_image,uplinerId,uplinerName,aad_img,pan_img;
    MaterialEditText edtProfileUplinerId,edtProfileUplinerName,edtName, edtContact, edtAddress, edtPan, edtAadhar, edtBank, edtIFSC, edtAccount, edtId;
    Button btnUpdate, btnEdit,btnDialog,btnFromCamera,btnFromGallery;
    SQLiteDatabase db;
    ProgressDialog progressDialog;
    /**
     * These file names go out as inameThree, inameOne and inameTwo. fileNameOne and fileNameTwo
     * start as the stored PAN and Aadhar image names, so the old names are sent unless a new
     * picture replaces them.
     */
    String fileName, fileNameOne, fileNameTwo, pro_img;
    static final int IMG_REQUEST = 7;
    /**
     * Base64 JPEG text for a newly picked PAN picture (One) and Aadhar picture (Two). Each stays
     * null until a picture has been read in onActivityResult.
     */
    String imgValueOne, imgValueTwo ;
    ImageView imgPan, imgAadhar;
    /**
     * Used only by the camera branch of onActivityResult; the gallery branches declare their own
     * local bitmap with the same name.
     */
    Bitmap bmpBefore;
    AwesomeValidation awesomeValidation;
    /**
     * The request codes 7, 9 and 6 differ from the literal codes 3 (PAN) and 2 (Aadhar), so
     * onActivityResult can tell every picker result apart.
     */
    static final int REQUEST_CAMERA = 9;
    static final int REQUEST_STORAGE = 6;
    String imagePathBefore;
    Dialog myDialog;
    Dialog profileDialog;
    ImageView imgDialog;
    CircleImageView civ;
    /**
     * Holds the new profile picture from either the gallery or the camera. A non-null value is
     * what makes the server-success handler store fileName as the new profile image.
     */
    String imgCamValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The picker dialog is built once here and reused: its camera button starts
        // profileFromCamera and its gallery button starts uploadProfile, and each dismisses the
        // dialog first.
        profileDialog = new Dialog(this);
        profileDialog.setContentView(R.layout.dialog_select_image_source);
        profileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnFromCamera = profileDialog.findViewById(R.id.btnCamera);
        btnFromGallery = profileDialog.findViewById(R.id.btnGallery);


        btnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileDialog.dismiss();
                profileFromCamera();
            }
        });

        btnFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileDialog.dismiss();
                uploadProfile();
            }
        });

        // Draws the status bar in the app's primary colour.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));


        civ = findViewById(R.id.imgProfile);
        // Preview dialog: each branch of onActivityResult puts the chosen bitmap into imgDialog
        // and shows the dialog, and its button only closes it.
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_image_view);
        imgDialog = myDialog.findViewById(R.id.imgDialog);
        btnDialog = myDialog.findViewById(R.id.btnDialog);

        btnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });


        edtName = findViewById(R.id.txtProfileName);
        edtContact = findViewById(R.id.txtProfileNumber);
        edtAddress = findViewById(R.id.txtProfileAddress);
        edtPan = findViewById(R.id.txtProfilePan);
        edtAadhar = findViewById(R.id.txtProfileAadhar);
        edtBank = findViewById(R.id.txtProfileBankName);
        edtAccount = findViewById(R.id.txtProfileBankAN);
        edtIFSC = findViewById(R.id.txtProfileIFSC);

        edtId = findViewById(R.id.txtProfileId);

        imgPan = findViewById(R.id.imgPan);
        imgAadhar = findViewById(R.id.imgAadhar);


        edtProfileUplinerId = findViewById(R.id.txtProfileUplinerId);
        edtProfileUplinerName = findViewById(R.id.txtProfileUplinerName);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The user can cancel with the back button, but a touch outside does not close the dialog.
        progressDialog.setCancelable(true);
        btnEdit = findViewById(R.id.btnEdit);
        btnUpdate = findViewById(R.id.btnUpdate);


        custActionBar();

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);



        // Every rule uses the same pattern, which needs at least one non-blank character after
        // optional leading whitespace. For example, "   " fails and " 12" passes. The name, Aadhar
        // and IFSC fields get no rule, so they can be sent empty.
        awesomeValidation.addValidation(this,R.id.txtProfileNumber,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_contact );
        awesomeValidation.addValidation(this,R.id.txtProfileAddress,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_address );
        awesomeValidation.addValidation(this,R.id.txtProfilePan,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_pan );
        awesomeValidation.addValidation(this,R.id.txtProfileBankName,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_bank );
        awesomeValidation.addValidation(this,R.id.txtProfileBankAN,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_bank );


        // The database is opened only to read the user row and is closed again straight after. The
        // server-success handler opens a writable one later.
        moh = new MLMOpenHelper(context);
        db = moh.getReadableDatabase();
        Cursor cursor = moh.getUser(db);
        // Starts as an empty string so the check below has a value to compare even if the cursor
        // yields no row.
        pro_img = "";
        // Each row overwrites the fields, so if the cursor holds several rows the last one wins.
        // Column 11 fills both pro_img and profile_image, and columns 14 and 15 fill both the
        // image names and the starting upload names.
        while (cursor.moveToNext()) {
            id = cursor.getString(1);
            lc_id = cursor.getString(18);
            name = cursor.getString(3);
            mobile = cursor.getString(4);
            address = cursor.getString(5);
            pan = cursor.getString(7);
            aadhar = cursor.getString(8);
            bank = cursor.getString(9);
            ifsc = cursor.getString(10);
            account = cursor.getString(12);
            pro_img = cursor.getString(11);

            uplinerId = cursor.getString(2);
            uplinerName = cursor.getString(16);

            aad_img = cursor.getString(15);
            pan_img = cursor.getString(14);
            profile_image = cursor.getString(11);

            fileNameOne = cursor.getString(14);
            fileNameTwo = cursor.getString(15);
        }
        cursor.close();
        db.close();

        edtName.setText(name);
        edtContact.setText(mobile);
        edtAddress.setText(address);
        edtPan.setText(pan);
        edtAadhar.setText(aadhar);
        edtBank.setText(bank);
        edtAccount.setText(account);
        edtIFSC.setText(ifsc);

        edtId.setText(lc_id);


        edtProfileUplinerId.setText(uplinerId);
        edtProfileUplinerName.setText(uplinerName);


        Log.e("Profile image" , WebServices.getProfileImagePath + pro_img);
        // The stored values "none" and "null" both mean no picture, and the built-in placeholder
        // is shown instead. Any other value is appended to the server image path.
        if (!pro_img.equals("none") && !pro_img.equals("null")) {

            Picasso.get().load(WebServices.getProfileImagePath + pro_img) .fit().centerCrop().into(civ);

        } else {
            civ.setImageResource(R.drawable.nouser);
        }

        if (!aad_img.equals("none") && !aad_img.equals("null")) {
            Picasso.get().load(WebServices.getProfileImagePath + aad_img) .fit().centerCrop().into(imgAadhar);
        }
        else{
            imgAadhar.setImageResource(R.drawable.noimage);
        }

        if (!pan_img.equals("none") && !pan_img.equals("null")) {

            Picasso.get().load(WebServices.getProfileImagePath + pan_img) .fit().centerCrop().into(imgPan);
        }
        else{
            imgPan.setImageResource(R.drawable.noimage);
        }



        // Permissions are only requested here; nothing waits for the answer, and none of the
        // request codes is handled in a permission callback.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Both storage requests use the REQUEST_STORAGE code.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }

    }

    /**
     * Unlocks only the personal and bank fields and swaps the edit button for the update button.
     * The ID and upliner fields stay as they were.
     */
    public void editprofile(View v) {

        btnUpdate.setVisibility(View.VISIBLE);
        btnEdit.setVisibility(View.GONE);
        edtName.setEnabled(true);
        edtContact.setEnabled(true);
        edtAddress.setEnabled(true);
        edtPan.setEnabled(true);
        edtAadhar.setEnabled(true);
        edtBank.setEnabled(true);
        edtAccount.setEnabled(true);
        edtIFSC.setEnabled(true);


    }

    /**
     * The text is copied into the fields before validation, because sendProfileUpdate builds its
     * JSON from those fields rather than from the views.
     */
    public void updateprofile(View v) {

        name = edtName.getText().toString();
        mobile = edtContact.getText().toString();
        address = edtAddress.getText().toString();
        pan = edtPan.getText().toString();
        aadhar = edtAadhar.getText().toString();
        bank = edtBank.getText().toString();
        ifsc = edtIFSC.getText().toString();
        account = edtAccount.getText().toString();

        // validate() checks all the rules added in onCreate. Nothing is sent when any of them
        // fails.
        if (awesomeValidation.validate()) {

            sendProfileUpdate(progressDialog);
        }else{
            Toast.makeText(getApplicationContext(),"Data Required",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens any app that can return an image. The result arrives in onActivityResult under code 3,
     * the PAN branch.
     */
    public void uploadPan(View v) {

        Intent pick_Intent = new Intent();
        pick_Intent.setType("image/*");
        pick_Intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(pick_Intent, 3);


    }

    /**
     * Same picker as uploadPan, but with code 2, which onActivityResult treats as the Aadhar
     * picture.
     */
    public void uploadAadhar(View v) {

        Intent pick_Intent = new Intent();

        pick_Intent.setType("image/*");
        pick_Intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(pick_Intent, 2);
    }

    /**
     * Gallery route for the profile picture; its result comes back under IMG_REQUEST.
     */
    public void uploadProfile( ) {

        Intent pick_Intent = new Intent();

        pick_Intent.setType("image/*");
        pick_Intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(pick_Intent, IMG_REQUEST);
    }



    /**
     * Each branch only acts on RESULT_OK, so a cancelled picker leaves the stored names and Base64
     * text untouched. Every branch turns the picture into JPEG Base64 with imgToString and shows
     * it in the preview dialog.
     */
    @Override
    protected void onActivityResult(int reqCode, int resCode, @Nullable Intent data) {
        super.onActivityResult(reqCode, resCode, data);


        if (reqCode == 3 && resCode == Activity.RESULT_OK) {


            Uri filepath = data.getData();

            try {
                logE("No 4");

                // The stamp is month and day, an underscore, then hours, minutes and seconds,
                // eleven characters in all. Two pictures picked within the same second would
                // therefore get the same name.
                String dateToStr = new SimpleDateFormat("MMdd_HHmmss").format(new Date());


                Bitmap bmpBefore = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                logE("No 1");

                imgValueOne = imgToString(bmpBefore);
                // The name is set only once the picture has been read.
                fileNameOne ="RE_"  + dateToStr + ".jpeg";
                myDialog.show();
                imgDialog.setImageBitmap(bmpBefore);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The gallery profile picture fills the same fileName and imgCamValue fields as the camera
        // route, so the most recent of the two is the one that is sent.
        if (reqCode == IMG_REQUEST && resCode == Activity.RESULT_OK) {


            Uri filepath = data.getData();

            try {
                logE("No 24");
                String dateToStr = new SimpleDateFormat("MMdd_HHmmss").format(new Date());
                fileName ="PE_"  + dateToStr + ".jpeg";

                Bitmap bmpBefore = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                logE("No 21");

                imgCamValue = imgToString(bmpBefore);
                myDialog.show();
                imgDialog.setImageBitmap(bmpBefore);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (reqCode == 2 && resCode == Activity.RESULT_OK) {


            Uri filepath = data.getData();

            try {
                logE("No 4");
                String dateToStr = new SimpleDateFormat("MMdd_HHmmss").format(new Date());


                Bitmap bmpBefore = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);

                myDialog.show();
                imgDialog.setImageBitmap(bmpBefore);
                logE("No 1");

                imgValueTwo = imgToString(bmpBefore);
                // The stamp appears twice here, for example AA + stamp + _ + stamp + .jpeg, unlike
                // the RE_ and PE_ names, which use it once.
                fileNameTwo ="AA"  + dateToStr + "_" + dateToStr + ".jpeg";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // The camera returns its picture through the file, not the intent, so it is read back from
        // the path fixed before launch. If the file cannot be opened or decoded, the bitmap is null
        // and no picture is taken.
        if (reqCode == REQUEST_CAMERA && resCode == Activity.RESULT_OK) {

            // imagePathBefore was set in profileFromCamera to the same file handed to the camera
            // app.
            bmpBefore = getImageFileFromSDCard(imagePathBefore);
            if (bmpBefore == null) {
                return;
            }
            logE("No 1");

            logE("No 2");
            imgDialog.setImageBitmap(bmpBefore);

            logE("No 3");
            imgCamValue = imgToString(bmpBefore);
            myDialog.show();
        }
    }


    /**
     * Compresses at JPEG quality 70 and Base64-encodes the bytes. Android's DEFAULT flag inserts
     * line breaks into the text, so the receiving side must accept them.
     */
    private String imgToString(Bitmap bitmap) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
        byte[] imgByts = outputStream.toByteArray();

        return Base64.encodeToString(imgByts, Base64.DEFAULT);
    }

    /**
     * Builds the JSON from the activity fields, shows the progress dialog and queues a Volley
     * POST. The listeners dismiss the dialog and react to the result.
     */
    private void sendProfileUpdate(final ProgressDialog progressDialog) {


        progressDialog.show();

        //JSON  Request

        JSONObject object = new JSONObject();
        // With org.json, putting a null value removes the key. Image fields that were never picked
        // are therefore left out of the request rather than sent as null.
        try {
            object.put("id", id);
            object.put("lc_id", lc_id);
            object.put("name", name);
            object.put("mobile", mobile);
            object.put("address", address);
            object.put("pan_card", pan);
            object.put("aadhar_card", aadhar);
            object.put("bank_name", bank);
            object.put("ifsc_code", ifsc);
            object.put("bankac_number", account);
            object.put("inameOne",fileNameOne);
            object.put("inameTwo", fileNameTwo);
            object.put("inameThree", fileName);
            object.put("imageOne",imgValueOne);
            object.put("imageTwo", imgValueTwo);
            object.put("imageThree",imgCamValue);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Card, bank and account numbers and the pictures are left out of the log
        Log.e("Requested JSON : ", "id=" + id);

        //JSONObject request
        Log.e("Nw", WebServices.GET_update);
        // Volley calls both listeners on the main thread, which is what allows the toasts, the
        // dialog and finish() to be used directly in them.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.GET_update, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.e("Response is:", response.optString("success"));
                String success = "";
                // getString throws if "success" is missing. The catch below then only prints the
                // error, and the user sees no message even though the dialog is already gone.
                try {
                    success = response.getString("success");
                    if (success.equalsIgnoreCase("1")) {
                        // Opens a writable helper into the shared moh and db fields. The two close
                        // calls below act on those same instances.
                        moh = new MLMOpenHelper(context);
                        db = moh.getWritableDatabase();

                        // Without a new profile picture the stored one stays.
                        if (imgCamValue != null) {
                            profile_image = fileName;
                        }
                        // Writes the edited values and the current image names into the local row
                        // so the next screen sees them without another fetch.
                        moh.updateUser(id, name, mobile, address, pan, aadhar, bank, ifsc, account, profile_image, fileNameOne, fileNameTwo, db);
                        ProfileActivity.this.db.close();
                        ProfileActivity.this.moh.close();

                        Toast.makeText(getApplicationContext(), "Data Updated Successfully", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (success.equalsIgnoreCase("-1")) {
                        Toast.makeText(ProfileActivity.this, "Some Problem Occured", Toast.LENGTH_SHORT).show();

                    } else if (success.equalsIgnoreCase("2")) {
                        Toast.makeText(ProfileActivity.this, "Upliner Not Available", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ProfileActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // Every Volley failure, including timeouts and server error codes, is reported to
                // the user as a missing connection.
                if (progressDialog != null)
                    progressDialog.dismiss();
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            //called automatically
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends no extra headers beyond Volley's defaults.
                return new HashMap<>();
            }
        };


        // 3 × 60000 gives a 180000 ms (three-minute) timeout with zero retries, so a slow upload
        // of large Base64 images is attempted only once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        logE("" + MLMApplication.getMLMApplicationInstance());
        // The request is tagged with this class's name when it joins the app-wide queue held by
        // MLMApplication.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjectRequest, this.getClass().getName());
    }


    /**
     * Prefixing with "" turns a null message, such as a VolleyError without one, into the text
     * "null", so Log.e always receives a string.
     */
    private void logE(String msg) {
        Log.e(this.getClass().getName(), "" + msg);
    }

    /**
     * Only opens the source picker; the choice made there decides between profileFromCamera and
     * uploadProfile.
     */
    public void uploadProfileImage(View view) {

        profileDialog.show();
    }

    /**
     * The camera app writes the full picture into the file passed as EXTRA_OUTPUT and returns no
     * bitmap in the intent. The file name is therefore fixed and remembered before launch.
     */
    public void profileFromCamera(){
        Intent iCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String dateToStr = new SimpleDateFormat("MMdd_HHmmss").format(new Date());
        File sd = new File(Environment.getExternalStorageDirectory(),"MyImages");
        sd.mkdirs();
        // The FileProvider authority must match a provider declared for this app, or getUriForFile
        // throws and the camera never starts.
        Uri imageToSaveUri = FileProvider.getUriForFile(ProfileActivity.this, "com.example.profiles.provider",
                new File(sd, MainActivity.userId + "_"+ dateToStr + ".jpeg"));

        // The name is userId + "_" + stamp + ".jpeg". The path below rebuilds the same location as
        // the File passed to FileProvider, so onActivityResult reads back the file the camera
        // wrote.
        fileName = MainActivity.userId + "_"+ dateToStr + ".jpeg";
        imagePathBefore = Environment.getExternalStorageDirectory()+"/MyImages/" + fileName;
        iCam.putExtra(MediaStore.EXTRA_OUTPUT, imageToSaveUri);

        ProfileActivity.this.startActivityForResult(iCam, REQUEST_CAMERA);

    }
    /**
     * Returns null when the file cannot be opened or decodeStream cannot read it. The stream is
     * closed in either case by try-with-resources.
     */
    private Bitmap getImageFileFromSDCard(String filename) {
        Bitmap bitmap = null;
        File imageFile = new File(filename);
        try (FileInputStream fis = new FileInputStream(imageFile)) {
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The up arrow enabled in custActionBar arrives as android.R.id.home and is handled like the
     * back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Hides the app icon, shows a coloured HTML title and enables the up arrow, which
     * onOptionsItemSelected handles.
     */
    public void custActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);

        String title = "<font color=\"#c8c3c3fd\">My Profile</font";
        actionBar.setTitle(Html.fromHtml(title));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

}
