/*
 * A zero-argument function that gives SSNetworkState.connectedState its current value and then
 * registers SSNetworkState's process lifecycle observer. When isNougatOrLater is false, the value
 * comes from isActiveNetworkConnected. Otherwise it reads the active network's capabilities and
 * asks hasRequiredCapabilities. A missing network or missing capabilities counts as disconnected.
 */
package kr.co.sysavan.sscore;

import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkConnectedLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final NetworkConnectedLambda INSTANCE = new NetworkConnectedLambda();

    public NetworkConnectedLambda() {
        super(0);
    }

    @Override
    public final Object invoke() {
        kotlinx.coroutines.flow.MutableStateFlow connectedState;
        boolean connected;
        if (!SSNetworkState.isNougatOrLater) {
            connectedState = SSNetworkState.connectedState;
            connected = SSNetworkState.isActiveNetworkConnected();
        } else {
            connectedState = SSNetworkState.connectedState;
            Network activeNetwork = SSNetworkState.getConnectivityManager().getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = SSNetworkState.getConnectivityManager().getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    connected = SSNetworkState.hasRequiredCapabilities(networkCapabilities);
                } else {
                    connected = false;
                }
            } else {
                connected = false;
            }
        }
        // The flow is given a value before the observer is registered.
        connectedState.setValue(connected);
        // addObserver on the process lifecycle has to run on the main thread, so this function
        // must be called there. Adding the same INSTANCE again is ignored by the registry.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(SSNetworkState.ProcessLifecycleObserver.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }
}
