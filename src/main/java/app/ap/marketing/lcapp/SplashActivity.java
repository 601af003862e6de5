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
    long Delay = 4000;
    Context context = this;
    MLMOpenHelper moh;
    SQLiteDatabase db;
    Cursor cur, cu;
    Timer timer;
    TextView txtQuote, txtWriter;
    public static String webNew = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        txtQuote = findViewById(R.id.txtQuote);
        txtWriter = findViewById(R.id.txtWriter);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            webNew = "http://brightway.example/";
        } else {
            webNew = "https://brightway.example/";
        }

        moh = new MLMOpenHelper(context);
        db = moh.getReadableDatabase();
        cur = moh.getUser(db);
        cu = moh.getAllQuote(db);

        if (cu.getCount() < 1) {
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
            int randInt = rand.nextInt(cu.getCount()) + 1;
            String quo = "", wri = "";
            Cursor cursor = moh.getQuote("" + randInt, db);
            while (cursor.moveToNext()) {
                quo = cursor.getString(1);
                wri = cursor.getString(2);

            }
            cursor.close();
            txtQuote.setText(quo);
            txtWriter.setText(wri);
        }


        getSupportActionBar().hide();
        Window window = getWindow();
        // let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                String id = "", name = "", mobile = "", address = "", status = "", eDate = "", upliner = "", lc_id = "";
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        id = cur.getString(1).toString();
                        name = cur.getString(3).toString();
                        upliner = cur.getString(2).toString();
                        mobile = cur.getString(4).toString();
                        address = cur.getString(5).toString();
                        status = cur.getString(13).toString();
                        eDate = cur.getString(17).toString();
                        lc_id = cur.getString(18).toString();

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
                    it.putExtra("kycstatus", "NA");
                    startActivity(it);
                } else {

                    Intent it = new Intent(getApplication(), LoginActivity.class);
                    startActivity(it);
                }
                finish();


            }
        };
        timer.schedule(task, Delay);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the wait opens no next screen
        timer.cancel();
        cu.close();
        cur.close();
        db.close();
        super.onDestroy();
    }
}
