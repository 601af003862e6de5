/*
 * Shows the activity_contact_admin layout and adds no behaviour of its own beyond what
 * AppCompatActivity provides.
 */
package app.ap.marketing.lcapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ContactAdminActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_admin);
    }
}
