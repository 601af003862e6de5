/*
 * Checks the launch screen against the on-device database. A first launch fills the quote table,
 * and a later launch shows one of those quotes. After a delay, the app goes to login when no user
 * row exists, or to the dashboard with the stored user's id and name.
 */
package app.ap.marketing.lcapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ap.marketing.lcapp.others.MLMOpenHelper;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void firstRunSeedsTheQuotesLaterRunsShowOneAndLoginOpensWhenNoUserIsStored() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("-Brightway Team", ((TextView) first.findViewById(R.id.txtWriter)).getText().toString());
        List<String> quotes = new ArrayList<>();
        // Reads the quotes through the screen's own helper and database; column 1 holds the quote
        // text that is shown on screen.
        Cursor cursor = first.moh.getAllQuote(first.db);
        while (cursor.moveToNext()) {
            quotes.add(cursor.getString(1));
        }
        assertEquals(10, quotes.size());

        // Built in the same test, so this launch finds the quote table already filled.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(quotes.contains(((TextView) later.findViewById(R.id.txtQuote)).getText().toString()));

        // The screen moves on by itself after a delay, so the test waits up to six seconds for the
        // started intent.
        Intent next = AppHost.nextStartedActivity(6000);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensMainWithTheStoredUser() throws Exception {
        MLMOpenHelper moh = new MLMOpenHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = moh.getWritableDatabase();
        moh.addUser("1001", "1000", "LC1001", "Root", "Asha", "9876543210", "1", "2024-01-01", db);
        // Closed before the screen is built, which opens the database through its own helper.
        db.close();

        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = AppHost.nextStartedActivity(6000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("id"));
        // The extras carry the first and fifth values passed to addUser.
        assertEquals("Asha", next.getStringExtra("name"));
    }
}
