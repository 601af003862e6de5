/*
 * Shows a quote for four seconds, then opens the main screen if a user row is stored locally, or
 * the login screen otherwise. On first run, with an empty quote table, it shows a fixed welcome
 * line and seeds ten quotes; later runs pick one at random. The readable database and both cursors
 * stay open across the wait because the timer task reads the user cursor. onDestroy closes them.
 */
package app.ap.marketing.lcapp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ap.marketing.lcapp.others.MLMOpenHelper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {
    /**
     * Wait in milliseconds before leaving the splash.
     */
    long delay = 4000;
    Context context = this;
    MLMOpenHelper moh;
    SQLiteDatabase db;
    Cursor userCursor, quoteCursor;
    Timer timer;
    TextView txtQuote, txtWriter;
    /**
     * Public and static, so the chosen base address outlives this activity and is reachable from
     * any class.
     */
    public static String webNew = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        txtQuote = findViewById(R.id.txtQuote);
        txtWriter = findViewById(R.id.txtWriter);
        // API level 21 and below get the plain-http base address; newer levels get the https one.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            webNew = "http://brightway.example/";
        } else {
            webNew = "https://brightway.example/";
        }

        moh = new MLMOpenHelper(context);
        db = moh.getReadableDatabase();
        userCursor = moh.getUser(db);
        quoteCursor = moh.getAllQuote(db);

        // An empty table means first run: the welcome text shows now, and the seeded quotes appear
        // from the next launch.
        if (quoteCursor.getCount() < 1) {
            txtQuote.setText("\"Welcome to Brightway India's Fastest Growing Company\"");
            txtWriter.setText("-Brightway Team");
            moh.addQuote("“Content is fire, social media is gasoline.”", "-Jay Baer", db);
            moh.addQuote("“Content is King but engagement is Queen, and the lady rules the house!”", "-Mari Smith", db);
            moh.addQuote("“Marketing is telling the world you’re a rock star. Content Marketing is showing the world you are one.”", "-Robert Rose", db);
            moh.addQuote("“Content is the reason search began in the first place.”", "-Lee Odden", db);
            moh.addQuote("“The best marketing doesn’t feel like marketing.”", "-Tom Fishburne", db);
            moh.addQuote("“Content: there is no easy button.”", "-Scott Abel", db);
            moh.addQuote("“Less is more. Keeping it simple takes time and effort.”", "-Jeff Bullas", db);
            moh.addQuote("“Content is anything that adds value to the reader's life.”", "-Avinash Kaushik", db);
            moh.addQuote("“The future of content marketing is in your hands.”", "-David Hahn", db);
            moh.addQuote("“If you build it… you may still need Google AdWords.”", "-Jennifer Mesenbrink", db);
        } else {
            Random rand = new Random();
            // nextInt(n) gives 0 to n-1, so with 10 quotes randInt is 1 to 10; this assumes quote
            // ids run from 1 up to the row count.
            int randInt = rand.nextInt(quoteCursor.getCount()) + 1;
            String quote = "", writer = "";
            Cursor cursor = moh.getQuote("" + randInt, db);
            // Keeps the last matching row; if no row matches, empty strings are shown.
            while (cursor.moveToNext()) {
                quote = cursor.getString(1);
                writer = cursor.getString(2);

            }
            cursor.close();
            txtQuote.setText(quote);
            txtWriter.setText(writer);
        }


        getSupportActionBar().hide();
        Window window = getWindow();
        // let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        // Timer runs the task on its own background thread once the delay has passed.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                String id = "", name = "", mobile = "", address = "", status = "", eDate = "", upliner = "", lc_id = "";
                // Only the last row read survives the loop, so with several stored users that
                // row's values are the ones passed on.
                if (userCursor.getCount() > 0) {
                    while (userCursor.moveToNext()) {
                        // Column indexes follow the helper's user table: 1 id, 2 upliner, 3 name,
                        // 4 mobile, 5 address, 13 status, 17 date, 18 lc_id.
                        id = userCursor.getString(1).toString();
                        name = userCursor.getString(3).toString();
                        upliner = userCursor.getString(2).toString();
                        mobile = userCursor.getString(4).toString();
                        address = userCursor.getString(5).toString();
                        status = userCursor.getString(13).toString();
                        eDate = userCursor.getString(17).toString();
                        lc_id = userCursor.getString(18).toString();

                    }

                    Intent it = new Intent(getApplication(), MainActivity.class);
                    it.putExtra("id", id);
                    it.putExtra("lc_id", lc_id);
                    it.putExtra("name", name);
                    it.putExtra("mobile", mobile);
                    it.putExtra("address", address);
                    it.putExtra("status", status);
                    it.putExtra("eDate", eDate);
                    it.putExtra("upliner", upliner);
                    // A restored session sends "NA" for kycstatus, where registration sends "yes".
                    it.putExtra("kycstatus", "NA");
                    startActivity(it);
                } else {

                    Intent it = new Intent(getApplication(), LoginActivity.class);
                    startActivity(it);
                }
                // Finishing removes the splash, so back from the next screen does not return here.
                finish();


            }
        };
        timer.schedule(task, delay);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the wait opens no next screen
        timer.cancel();
        // The cursors are closed before the database they came from.
        quoteCursor.close();
        userCursor.close();
        db.close();
        super.onDestroy();
    }
}
