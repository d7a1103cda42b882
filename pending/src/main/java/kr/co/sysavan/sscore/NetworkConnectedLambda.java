package kr.co.sysavan.sscore;

import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkConnectedLambda extends sb.j_2 implements rb.a_2 {
    public static final NetworkConnectedLambda INSTANCE = new NetworkConnectedLambda();

    public NetworkConnectedLambda() {
        super(0);
    }

    @Override
    public final Object j() {
        cc.p connectedState;
        boolean connected;
        // Before Nougat the older active-network check decides; from Nougat on, the active
        // network's capabilities do.
        if (!SSNetworkState.isNougatOrLater) {
            connectedState = SSNetworkState.connectedState;
            connected = SSNetworkState.isActiveNetworkConnected();
        } else {
            connectedState = SSNetworkState.connectedState;
            Network activeNetwork = SSNetworkState.getConnectivityManager().getActiveNetwork();
            // No active network or no readable capabilities counts as disconnected.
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
        connectedState.setValue(connected);
        // connectedState gets its first value before ProcessLifecycleObserver is handed over.
        androidx.lifecycle.f0_2.B.y.a(SSNetworkState.ProcessLifecycleObserver.INSTANCE);
        return ib.l_2.a;
    }
}
