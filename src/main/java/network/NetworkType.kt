package network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the active network is a mobile (cellular) one. */
val ConnectivityManager.isMobileNetwork: Boolean
    get() = getNetworkCapabilities(activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
