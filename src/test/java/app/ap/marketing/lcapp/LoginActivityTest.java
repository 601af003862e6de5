package app.ap.marketing.lcapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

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
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void aSeededMemberLogsInAndIsStored() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtLoginId)).setText("1001");
        ((EditText) login.findViewById(R.id.edtLoginContactNumber)).setText("asha1001");
        login.findViewById(R.id.crdLogin).performClick();

        Intent next = AppHost.nextStartedActivity(10000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("id"));
        MLMOpenHelper moh = new MLMOpenHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = moh.getReadableDatabase();
        Cursor user = moh.getUser(db);
        assertTrue(user.moveToFirst());
        assertEquals("1001", user.getString(1));
        assertEquals("Asha Verma", user.getString(3));
        assertEquals("1", user.getString(13));
        user.close();
    }
}
