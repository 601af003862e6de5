/*
 * Builds a certificate-style welcome screen from the locally stored user record. onCreate reads
 * the user row through MLMOpenHelper.getUser, copies the needed columns into local strings, and
 * closes the cursor, database and helper. It then fills the text views and an HTML welcome message
 * that repeats the user's name. custActionBar sets an HTML-coloured title and the up arrow handled
 * by onOptionsItemSelected.
 */
package app.ap.marketing.lcapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ap.marketing.lcapp.others.MLMOpenHelper;

public class CertificateActivity extends AppCompatActivity {
SQLiteDatabase db;
TextView txtName,txtId,txtDate,txtCall,txtAddress,txtMessage;
MLMOpenHelper moh;
    Context context=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        txtDate=findViewById(R.id.txtDate);
        txtName=findViewById(R.id.txtName);
        txtCall=findViewById(R.id.txtCall);
        txtAddress=findViewById(R.id.txtAddress);
        txtMessage=findViewById(R.id.txtCertMsg);
        txtId=findViewById(R.id.txtId);
        moh=new MLMOpenHelper(context);

        db=moh.getReadableDatabase();
        Cursor cursor=moh.getUser(db);

        String uId="";
        String uName="";
        String uMobile="";
        String uAddress="";
        String uImage="";
        // Columns are read by fixed position (1 id, 3 name, 4 mobile, 5 address, 11 image), so a
        // change in column order would show the wrong fields. If the cursor yields several rows
        // the last one wins; with none, every field stays empty.
        while(cursor.moveToNext())
        {
            uId=cursor.getString(1).toString();
            uName=cursor.getString(3).toString();
            uMobile=cursor.getString(4).toString();
            uAddress=cursor.getString(5).toString();
            uImage=cursor.getString(11).toString();

        }
        // All values are already copied into locals, so the cursor, database and helper can be
        // closed before the views are filled.
        cursor.close();
        db.close();
        moh.close();
        custActionBar();
        txtName.setText(uName);
        txtId.setText(uId);
        txtAddress.setText(uAddress);
        txtCall.setText("Dear, "+uName+"");
        // Html.fromHtml renders the paragraphs, line breaks and bold name; the name is inserted
        // into the markup exactly as stored.
        txtMessage.setText(Html.fromHtml("<p>It is with great pleasure that I welcome you to <b>"+uName+"</b>! We are very excited to have you on board with us!</p><br>\n\n" +
                "<p>We were very impressed with you. we think you will be a perfect addition to our team. As we agreed , your start date is [date] at [time]. Our typical office hours are 9am \u2013 5pm and our attire is business casual.<br></p>\n\n" +
                "<p>I will connect you with <b>"+uName+"</b> in Human Resources to obtain your passkey, company laptop and sign all of your benefits paperwork. I have also attached the company handbook to this email for you to read.</p>"

        ));

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:

                // Home only triggers back navigation, with no separate finish call.
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    public void custActionBar(){

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);

        ab.setTitle(Html.fromHtml("<font color=\"#c8c3c3fd\">Certificate</font"));
        ab.setDisplayShowTitleEnabled(true);
        ab.show();
        ab.setDisplayHomeAsUpEnabled(true);
    }
}
