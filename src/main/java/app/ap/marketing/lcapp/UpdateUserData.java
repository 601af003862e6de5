/*
 * Displays the update-user-data layout; onCreate only inflates it and attaches no logic.
 */
package app.ap.marketing.lcapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class UpdateUserData extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_data);
    }
}
