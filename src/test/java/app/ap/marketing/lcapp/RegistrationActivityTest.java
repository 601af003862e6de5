/*
 * Drives the registration screen end to end: each test fills the four fields through register,
 * presses Register and checks the outcome. A known upliner opens the dashboard with the new id and
 * stores the member on the device; an unknown one gives a refusal toast and leaves nothing behind;
 * a blank field is stopped before any request.
 */
package app.ap.marketing.lcapp;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * Builds a fresh, fully set-up screen on each call, so every test starts from empty fields;
     * the click is the last step, so callers see only its results.
     */
    private static RegistrationActivity register(String upliner, String name, String mobile, String password) {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) registration.findViewById(R.id.txtRegisterNumber)).setText(upliner);
        ((EditText) registration.findViewById(R.id.txtName)).setText(name);
        ((EditText) registration.findViewById(R.id.txtContactNumber)).setText(mobile);
        ((EditText) registration.findViewById(R.id.txtContactPassword)).setText(password);
        registration.findViewById(R.id.btnRegister).performClick();
        return registration;
    }

    @Test
    public void aNewMemberUnderAnUplinerIsStoredAndCanLogInLater() throws Exception {
        register("1003", "Sunil Nair", "9000000099", "sunil99");

        // Waits up to ten seconds for the reply. The new member's id comes back only in this
        // intent's extras, and both the stored row and the later login are checked against it.
        Intent next = AppHost.nextStartedActivity(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String id = next.getStringExtra("id");
        assertEquals("1003", next.getStringExtra("upliner"));
        String[] stored = LoginActivityTest.storedUser();
        assertEquals(id, stored[0]);
        assertEquals("Sunil Nair", stored[1]);
        // The third stored value is "2", the pending status the registration page gives every new
        // member. Its login page accepts status "1" or "2", so the login below still succeeds.
        assertEquals("2", stored[2]);

        LoginActivityTest.login(id, "sunil99");
        Intent afterLogin = AppHost.nextStartedActivity(10000);
        assertEquals(MainActivity.class.getName(), afterLogin.getComponent().getClassName());
        assertEquals(id, afterLogin.getStringExtra("id"));
    }

    @Test
    public void anUnknownUplinerIsRefused() throws Exception {
        RegistrationActivity registration = register("9999", "Sunil Nair", "9000000099", "sunil99");

        // The refusal comes from the back end's answer, so the test polls for the toast instead of
        // reading it at once.
        assertTrue(AppHost.runUntil(() -> "Upliner Not Available".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertNull(LoginActivityTest.storedUser());
    }

    @Test
    public void anEmptyFieldIsNotSentAndTheLinkGoesBackToLogin() {
        RegistrationActivity registration = register("1003", "", "9000000099", "sunil99");
        // This toast is read right after the click with no wait, so it must come from the screen's
        // own check, not from a reply.
        assertEquals("Data Required", ShadowToast.getTextOfLatestToast());

        registration.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
    }
}
