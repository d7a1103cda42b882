/*
 * Stand-in for Google Play services on the device: Robolectric's device has no Play services app,
 * so GoogleApiAvailability would answer SERVICE_INVALID; this one answers what the device is set to
 * (available by default). Listed in src/test/resources/robolectric.properties.
 */
package host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    public static volatile int answer = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return answer;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return answer;
    }
}
