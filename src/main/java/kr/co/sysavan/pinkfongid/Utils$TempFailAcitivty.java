package kr.co.sysavan.pinkfongid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import kr.co.sysavan.ssgamelib.R;

/**
 * Opened in place of the profile page when no access token could be had: says so and closes.
 */
public class Utils$TempFailAcitivty extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.membership_unknown_error, Toast.LENGTH_SHORT).show();
        finish();
    }
}
