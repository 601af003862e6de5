/*
 * Shows an ID card for the locally stored user. onCreate reads the user row through
 * MLMOpenHelper.getUser, keeps the id, name, mobile, address and image columns, and closes the
 * cursor, database and helper. It then fills the card's text views and loads the profile picture
 * with Picasso into a circular image view, after first setting a default drawable. custActionBar
 * supplies the title and the up arrow handled by onOptionsItemSelected.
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
import app.ap.marketing.lcapp.others.WebServices;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class IdActivity extends AppCompatActivity {
    SQLiteDatabase db;
    MLMOpenHelper moh;
    TextView txtCardId, txtCardName, txtCardMobile, txtCardAddress;
    Context context = this;
    String userId, userName, mobile, address;
    CircleImageView civ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        txtCardId = findViewById(R.id.txtCardId);
        txtCardName = findViewById(R.id.txtCardName);
        txtCardAddress = findViewById(R.id.txtCardAddress);
        txtCardMobile = findViewById(R.id.txtCardMobile);
        civ = findViewById(R.id.imgProfileCard);
        moh = new MLMOpenHelper(context);

        db = moh.getReadableDatabase();
        Cursor cursor = moh.getUser(db);

        String uId = "";
        String uName = "";
        String uMobile = "";
        String uAddress = "";
        String uImage = "";
        // Columns are read by fixed position: 1 id, 3 name, 4 mobile, 5 address, 11 image. With
        // several rows the last one's values remain; with no rows every field stays empty.
        while (cursor.moveToNext()) {
            uId = cursor.getString(1).toString();
            uName = cursor.getString(3).toString();
            uMobile = cursor.getString(4).toString();
            uAddress = cursor.getString(5).toString();
            uImage = cursor.getString(11).toString();
        }
        // Closing here, before the views are filled, works because every value is already held in
        // a local string.
        cursor.close();
        db.close();
        moh.close();
        custActionBar();
         // The default nouser drawable is set before the Picasso request is made.
         civ.setImageResource(R.drawable.nouser);

         // The URL is the profile image path followed by column 11. centerCrop needs fit or
         // resize, and fit waits until the view is measured.
         Picasso.get()
                    .load(WebServices.getProfileImagePath +uImage)
                    .centerCrop()
                    .fit().into(civ);


        txtCardId.setText(uId);
        txtCardName.setText(uName);
        txtCardAddress.setText(uAddress);
        // The mobile field shows uMobile, which is column 4.
        txtCardMobile.setText(uMobile);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // The home case is the up arrow enabled at the end of custActionBar.
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    public void custActionBar() {

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);

        // The title is given as HTML so its font colour can be set in the markup.
        ab.setTitle(Html.fromHtml("<font color=\"#c8c3c3fd\">Id Card</font"));
        ab.setDisplayShowTitleEnabled(true);
        ab.show();
        ab.setDisplayHomeAsUpEnabled(true);
    }
}
