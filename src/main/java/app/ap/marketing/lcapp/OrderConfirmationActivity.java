/*
 * Shows the order id passed in the "orderid" extra inside a confirmation message. One button
 * clears MainActivity's shared cart map and closes this screen; the other also closes the task's
 * activities and ends the process.
 */
package app.ap.marketing.lcapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class OrderConfirmationActivity extends AppCompatActivity {

    TextView txtMessage;
    String msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);

        Window window = this.getWindow();
        // let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));


        txtMessage = findViewById(R.id.txtMessage);
        Bundle bundle = getIntent().getExtras();
        msg = bundle.getString("orderid");
        txtMessage.setText("Your Order Placed Successfully and Order id is "+msg);
    }

    public void btnok(View view) {
        MainActivity.cartItemMap.clear();
        finish();
    }

    public void btnexit(View view) {
        MainActivity.cartItemMap.clear();
        finish();
        // finishAffinity closes the activities below this one in the task, and System.exit then
        // stops the whole process.
        finishAffinity();
        System.exit(0);

    }
}
