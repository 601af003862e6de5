/*
 * Drives the login screen under Robolectric by typing an id and password and clicking Login, then
 * checks where the app goes: the dashboard intent and its extras, the user row kept in the local
 * database through MLMOpenHelper, toasts, and the system log. Each test starts from
 * AppHost.start(), and login() builds a fresh LoginActivity on every call. storedUser() and
 * assertNotLogged() are static so other test classes can reuse them, as ProfileActivityTest does
 * with assertNotLogged.
 */
package app.ap.marketing.lcapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ap.marketing.lcapp.others.MLMOpenHelper;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** Types id and password into the login screen and presses Login. */
    static LoginActivity login(String id, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtLoginId)).setText(id);
        ((EditText) login.findViewById(R.id.edtLoginContactNumber)).setText(password);
        // The click only starts the login; tests that need the reply wait for it through AppHost
        // rather than reading it from the returned activity.
        login.findViewById(R.id.crdLogin).performClick();
        return login;
    }

    /** The stored user row's columns id, name and status, or null when none is stored. */
    static String[] storedUser() {
        MLMOpenHelper moh = new MLMOpenHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = moh.getReadableDatabase();
        Cursor user = moh.getUser(db);
        // Only the last row is read, and columns 1, 3 and 13 come back as indexes 0, 1 and 2; an
        // empty cursor gives null, which the refusal and skip tests assert.
        String[] row = user.moveToLast() ? new String[]{user.getString(1), user.getString(3), user.getString(13)} : null;
        user.close();
        return row;
    }

    /** Fails when the system log holds the text, such as a member's bank account number. */
    static void assertNotLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The search joins tag and message with no separator, while the failure message shows
            // them apart, so a failing assert names the log line that held the text.
            assertFalse(item.tag + ": " + item.msg, (item.tag + item.msg).contains(text));
        }
    }

    @Test
    public void anActiveMemberLogsInAndIsStored() throws Exception {
        login("1001", "asha1001");

        // Waits up to 10000 ms for the next started activity; the status extra "1" marks this
        // active member, and the next test expects "2" for a pending one.
        Intent next = AppHost.nextStartedActivity(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("Asha Verma", storedUser()[1]);
        assertEquals("1", storedUser()[2]);
        // The reply's card, bank account and IFSC numbers stay out of the system log.
        assertNotLogged("10011001");
        assertNotLogged("ABCPV1001A");
        assertNotLogged("SBIN0000101");
    }

    @Test
    public void aPendingMemberLogsInWithStatusTwo() throws Exception {
        login("1008", "kiran1008");

        Intent next = AppHost.nextStartedActivity(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("status"));
        // Index 0 holds column 1 of the stored row, the member id.
        assertEquals("1008", storedUser()[0]);
        assertEquals("2", storedUser()[2]);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LoginActivity login = login("1001", "wrong");

        // The toast comes only after the back end's reply, so the test polls for it instead of
        // reading it at once.
        assertTrue(AppHost.runUntil(() -> "Invalid Id or Password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(storedUser());
    }

    @Test
    public void anEmptyFieldIsNotSent() throws Exception {
        // A password made of one space is refused like an empty one.
        LoginActivity login = login("1001", " ");

        // The toast is read right after the click with no wait, so the refusal happens on the
        // click itself; the hidden progress dialog shows no request was started.
        assertEquals("Data Required", ShadowToast.getTextOfLatestToast());
        assertNotNull(((EditText) login.findViewById(R.id.edtLoginContactNumber)).getError());
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void skipOpensTheDashboardAsDemoWithNoStoredUser() throws Exception {
        // A real login first stores a user row, so the null at the end shows that Skip removes
        // that row rather than finding none.
        login("1001", "asha1001");
        // The dashboard intent from this login is taken and not checked; the test only needs the
        // row the login stored.
        AppHost.nextStartedActivity(10000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.btnSkip).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo", next.getStringExtra("id"));
        assertNull(storedUser());
    }

    @Test
    public void callOpensTheDialerAndTheLinkOpensRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.crdCallAdmin).performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes to the dialer as a tel: URI, and ACTION_DIAL only opens the dialer
        // without placing the call.
        assertEquals(Uri.parse("tel:1234567891"), dial.getData());

        login.findViewById(R.id.btnRegistration).performClick();
        assertEquals(RegistrationActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Opening registration also finishes the login screen.
        assertTrue(login.isFinishing());
    }
}
