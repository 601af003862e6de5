/*
 * Works the profile screen for member 1002: showing the profile, editing and updating it, and
 * uploading three pictures, two from a gallery and one from the camera. Results are checked both
 * in the Backend's store and in the user row the app keeps through MLMOpenHelper. setUp logs in
 * through Screens.dashboard so that row exists, and Screens.open opens a screen from a dashboard
 * button. stored() reads one column of the row, pickFromGallery() answers a gallery request with a
 * picture file, and download() fetches a served upload so its bytes can be compared with what the
 * store received.
 */
package app.ap.marketing.lcapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.ap.marketing.lcapp.others.MLMOpenHelper;
import backend.Backend;
import backend.Store;
import de.hdodenhof.circleimageview.CircleImageView;
import host.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * The path is relative to the working directory; the same file's bytes go into each gallery
     * pick and the camera picture.
     */
    private static final File PICTURE = new File("stubs/backend/data/images/p101.png");
    private Backend backend;
    private MainActivity dashboard;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.start();
        dashboard = Screens.dashboard("1002", "ravi1002");
    }

    /** The stored user row's column. */
    private static String stored(int column) {
        MLMOpenHelper moh = new MLMOpenHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = moh.getReadableDatabase();
        Cursor user = moh.getUser(db);
        // The result of moveToLast is not checked, so reading a column needs the row that setUp's
        // login stored; tests read column 5 address, 9 bank name, 11 profile picture, 14 PAN
        // picture and 15 aadhar picture.
        user.moveToLast();
        String value = user.getString(column);
        user.close();
        return value;
    }

    /** Answers the gallery that the screen opened with a picture file. */
    private static void pickFromGallery(ProfileActivity profile) {
        // Takes the next activity started for a result, which must be a content picker, and
        // answers it with RESULT_OK and a file URI.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE)));
    }

    private static byte[] download(String path) throws Exception {
        // Reads the whole body of a path on the back end's host; readAllBytes needs Java 9 or
        // later.
        try (InputStream in = new URL("https://brightway.example/" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void editAndUpdateChangesTheBackEndAndTheStoredRow() throws Exception {
        ProfileActivity profile = Screens.open(dashboard, R.id.btnProfile, ProfileActivity.class);
        assertEquals("Ravi Kumar", Screens.text(profile, R.id.txtProfileName));
        assertEquals("LC1002", Screens.text(profile, R.id.txtProfileId));
        // Member 1002's upliner is member 1001, Asha Verma.
        assertEquals("1001", Screens.text(profile, R.id.txtProfileUplinerId));
        assertEquals("Asha Verma", Screens.text(profile, R.id.txtProfileUplinerName));

        profile.findViewById(R.id.btnEdit).performClick();
        ((EditText) profile.findViewById(R.id.txtProfileAddress)).setText("5 New Road, Ajmer");
        ((EditText) profile.findViewById(R.id.txtProfileBankName)).setText("Union Bank");
        ((EditText) profile.findViewById(R.id.txtProfileBankAN)).setText("55667788");
        profile.findViewById(R.id.btnUpdate).performClick();

        assertTrue(AppHost.runUntil(profile::isFinishing, 10000));
        assertEquals("Data Updated Successfully", ShadowToast.getTextOfLatestToast());
        Store.User user = backend.store.user("1002");
        assertEquals("5 New Road, Ajmer", user.address);
        assertEquals("Union Bank", user.bank_name);
        // Columns 5 and 9 show that the local row follows the back end; the account number is
        // checked only at the back end.
        assertEquals("5 New Road, Ajmer", stored(5));
        assertEquals("Union Bank", stored(9));
        assertEquals("55667788", user.bankac_number);
        // Neither the request nor the reply puts the card and account numbers in the system log.
        LoginActivityTest.assertNotLogged("55667788");
        LoginActivityTest.assertNotLogged("ABCPK1002B");
    }

    @Test
    public void anEmptyRequiredFieldIsNotSent() {
        ProfileActivity profile = Screens.open(dashboard, R.id.btnProfile, ProfileActivity.class);
        profile.findViewById(R.id.btnEdit).performClick();
        ((EditText) profile.findViewById(R.id.txtProfilePan)).setText("");
        profile.findViewById(R.id.btnUpdate).performClick();

        assertEquals("Data Required", ShadowToast.getTextOfLatestToast());
        assertEquals("ABCPK1002B", backend.store.user("1002").pan_card);
    }

    @Test
    public void picturesFromGalleryAndCameraAreUploadedAndServedBack() throws Exception {
        ProfileActivity profile = Screens.open(dashboard, R.id.btnProfile, ProfileActivity.class);
        // Each of these two taps opens the gallery at once, so each pick is answered before the
        // next tap; only the profile picture first asks through a dialog with a camera choice.
        profile.findViewById(R.id.imgPan).performClick();
        pickFromGallery(profile);
        profile.findViewById(R.id.imgAadhar).performClick();
        pickFromGallery(profile);
        profile.findViewById(R.id.imgProfile).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.btnCamera).performClick();
        // The camera writes its picture through the app's FileProvider.
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries the URI it is to write to, and the test writes the file there
        // itself.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.profiles.provider", output.getAuthority());
        try (OutputStream out = profile.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(PICTURE.toPath()));
        }
        // The result has no data intent, so the picture can only come from the URI the screen
        // handed out.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

        profile.findViewById(R.id.btnEdit).performClick();
        profile.findViewById(R.id.btnUpdate).performClick();
        assertTrue(AppHost.runUntil(profile::isFinishing, 10000));

        Store.User user = backend.store.user("1002");
        assertEquals(user.profile_image, stored(11));
        assertEquals(user.pan_image, stored(14));
        assertEquals(user.aadhar_image, stored(15));
        // The stored names begin with RE_ for the PAN picture, AA for the aadhar picture and 1002_
        // for the profile picture.
        assertTrue(user.pan_image.startsWith("RE_"));
        assertTrue(user.aadhar_image.startsWith("AA"));
        assertTrue(user.profile_image.startsWith("1002_"));
        List<String> pictures = Arrays.asList(user.profile_image, user.pan_image, user.aadhar_image);
        for (String name : pictures) {
            // For each name, the bytes the store kept must equal the bytes served under
            // assets/upload, so each file is saved and served back unchanged.
            assertArrayEquals(backend.store.uploads.get(name), download("assets/upload/" + name));
        }

        // A later update without new pictures keeps each of them in its place.
        ProfileActivity again = Screens.open(dashboard, R.id.btnProfile, ProfileActivity.class);
        again.findViewById(R.id.btnEdit).performClick();
        again.findViewById(R.id.btnUpdate).performClick();
        assertTrue(AppHost.runUntil(again::isFinishing, 10000));
        // The same three names come back in the same order from columns 11, 14 and 15.
        assertEquals(pictures, Arrays.asList(stored(11), stored(14), stored(15)));

        // The ID card shows the uploaded profile picture.
        IdActivity card = Screens.open(dashboard, R.id.btnIdCard, IdActivity.class);
        CircleImageView picture = card.findViewById(R.id.imgProfileCard);
        // The card's picture is fetched after the screen opens, so its drawable is awaited.
        assertTrue(AppHost.runUntil(() -> picture.getDrawable() != null, 10000));
    }

    @Test
    public void aCameraPictureThatCannotBeReadIsNotTaken() throws Exception {
        String picture = backend.store.user("1002").profile_image;
        ProfileActivity profile = Screens.open(dashboard, R.id.btnProfile, ProfileActivity.class);
        profile.findViewById(R.id.imgProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        // The camera answers without having written its picture.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        profile.findViewById(R.id.btnEdit).performClick();
        profile.findViewById(R.id.btnUpdate).performClick();
        assertTrue(AppHost.runUntil(profile::isFinishing, 10000));
        // With nothing written, the update leaves the old picture name both at the back end and in
        // the local row.
        assertEquals(picture, backend.store.user("1002").profile_image);
        assertEquals(picture, stored(11));
    }

    @Test
    public void theIdCardAndTheCertificateShowTheStoredUser() {
        IdActivity card = Screens.open(dashboard, R.id.btnIdCard, IdActivity.class);
        assertEquals("1002", Screens.text(card, R.id.txtCardId));
        assertEquals("Ravi Kumar", Screens.text(card, R.id.txtCardName));
        assertEquals("9000000002", Screens.text(card, R.id.txtCardMobile));
        assertEquals("4 Station Road, Ajmer", Screens.text(card, R.id.txtCardAddress));

        CertificateActivity certificate = Screens.open(dashboard, R.id.btnCertificate, CertificateActivity.class);
        assertEquals("Ravi Kumar", Screens.text(certificate, R.id.txtName));
        assertEquals("1002", Screens.text(certificate, R.id.txtId));
        assertEquals("Dear, Ravi Kumar", Screens.text(certificate, R.id.txtCall));
        // An index other than -1 means the certificate message contains the member's name.
        assertNotEquals(-1, Screens.text(certificate, R.id.txtCertMsg).indexOf("Ravi Kumar"));
    }
}
