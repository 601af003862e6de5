package app.ap.marketing.lcapp;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ap.marketing.lcapp.others.MLMOpenHelper;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void showsAQuoteThenOpensLoginWhenNoUserIsStored() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertFalse(((TextView) splash.findViewById(R.id.txtQuote)).getText().toString().isEmpty());
        Intent next = AppHost.nextStartedActivity(6000);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensMainWithTheStoredUser() throws Exception {
        MLMOpenHelper moh = new MLMOpenHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = moh.getWritableDatabase();
        moh.addUser("1001", "1000", "LC1001", "Root", "Asha", "9876543210", "1", "2024-01-01", db);
        db.close();

        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = AppHost.nextStartedActivity(6000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("id"));
        assertEquals("Asha", next.getStringExtra("name"));
    }
}
