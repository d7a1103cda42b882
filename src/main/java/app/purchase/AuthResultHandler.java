/*
 * Contract for starting sign-in on an activity, handling its activity results, and holding one
 * pending token string.
 */
package app.purchase;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public interface AuthResultHandler {

    void startAuth(FragmentActivity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    String getToken();

    void setToken(String token);
}
