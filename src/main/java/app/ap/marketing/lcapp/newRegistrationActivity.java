/*
 * Shows the new registration layout and nothing more: it reads no input and sends no request.
 */
package app.ap.marketing.lcapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class newRegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration);
    }
}
