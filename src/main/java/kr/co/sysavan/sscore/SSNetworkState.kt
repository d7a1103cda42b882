/*
 * Tracks whether the device has a usable network and publishes the result as a Boolean StateFlow.
 * On start, the process lifecycle observer registers a default-network callback on Android N and
 * later, or a connectivity broadcast receiver on earlier versions. On stop it unregisters the same
 * one. Both paths work out connectivity and write connectedState through the delayed executor,
 * waiting 0 ms for connected and 1000 ms for disconnected. isConnected reads the flow on N and
 * later and queries the active network directly before N, while a collector started in onCreate
 * logs each value.
 */
package kr.co.sysavan.sscore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.DelayedExecutor.scheduleDelayed
import util.RunOnce

class SSNetworkState {
    companion object {
        /**
         * Executor on the IO dispatcher that runs every scheduled write to connectedState.
         */
        internal val scope =
            DelayedExecutor(CoroutineScope(
                Dispatchers.IO
            ))

        @JvmField
        val stateLock = RunOnce()

        /**
         * Starts as false. Before N the broadcast receiver writes it, and from N on the callback
         * does. isConnected reads it only on N and later.
         */
        @JvmField
        val connectedState = MutableStateFlow(false)
        /**
         * Read-only view that the logging collector in onCreate uses.
         */
        private val connectedStateFlow = connectedState.asStateFlow()

        private val networkStateBroadcastReceiver = object : BroadcastReceiver() {
                    override fun onReceive(
                        context: Context,
                        intent: Intent
                    ) {
                        Logger.logVerbose(logger, "NetworkBroadcaseReceiver onReceive")
                        // Connectivity is sampled when the broadcast arrives, so the write that
                        // runs after the delay stores this snapshot and does not check again.
                        val connected = isActiveNetworkConnected()
                        val delayTime = if (connected) 0L else 1000L

                        scheduleDelayed(scope, delayTime) {
                            connectedState.value = connected
                        }
                    }
                }

        /**
         * Set in onStart only on N and later. onStop there expects onStart to have run first, or
         * reading this property throws. Each onStart replaces it, so onStop unregisters the most
         * recent checker.
         */
        private lateinit var networkConnectedChecker: NetworkConnectedChecker

        @JvmStatic
        val connectivityManager by lazy {
            ContextCompat.getSystemService(
                SSAppHolder.sharedApplication,
                ConnectivityManager::class.java
            )!!
        }

        private val logger by lazy {
            Logger.LoggerCompanion.getLoggerFor(LoggerConfigLambda1.INSTANCE)
        }

        @JvmField
        val isNougatOrLater: Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

        /**
         * True only when every capability the running SDK level requires is present: INTERNET
         * always, VALIDATED from M, and NOT_SUSPENDED from P. For example, on API 28 a network
         * with INTERNET and VALIDATED that is suspended gives false.
         */
        @JvmStatic
        fun NetworkCapabilities.hasRequiredCapabilities(
        ): Boolean {
            val requiredCapabilities = buildList {
                add(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    add(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)
                }
            }
            return requiredCapabilities.all {
                hasCapability(it)
            }
        }

        @JvmStatic
        fun isConnected(): Boolean = if (isNougatOrLater) {
                connectedState.value
            } else {
                isActiveNetworkConnected()
            }


        @Suppress("DEPRECATION")
        @JvmStatic
        fun isActiveNetworkConnected() : Boolean {
            val networkInfo: NetworkInfo? =
                connectivityManager.activeNetworkInfo
            // A connection that is still being set up already counts as connected.
            return networkInfo != null && networkInfo.isConnectedOrConnecting()
        }
    }

    object ProcessLifecycleObserver : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {}
        override fun onPause(owner: LifecycleOwner) {}

        @RequiresApi(Build.VERSION_CODES.N)
        override fun onStart(owner: LifecycleOwner) {
            // The check at runtime picks the path, so devices before N take the broadcast branch
            // despite the annotation.
            if (isNougatOrLater) {
                networkConnectedChecker = NetworkConnectedChecker()
                connectivityManager.registerDefaultNetworkCallback(
                    networkConnectedChecker
                )
            } else {
                SSAppHolder.sharedApplication.registerReceiver(
                    networkStateBroadcastReceiver,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
            }
        }

        @RequiresApi(Build.VERSION_CODES.N)
        override fun onStop(owner: LifecycleOwner) {
            if (isNougatOrLater) {
                connectivityManager.unregisterNetworkCallback(
                    networkConnectedChecker
                )
            } else {
                SSAppHolder.sharedApplication.unregisterReceiver(
                    networkStateBroadcastReceiver
                )
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {}

        override fun onCreate(owner: LifecycleOwner) {
            owner.lifecycleScope.launch {
                // Collection stops when the owner stops and restarts when it starts. Since a
                // StateFlow hands the current value to each new collector, every restart logs the
                // state again.
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    connectedStateFlow.collect { connected ->
                        logger.logDebug(
                            if (connected) "Network Connected" else "Network Disconnected",
                        )
                    }
                }
            }
        }
    }

    /**
     * Remembers the network most recently reported as available and works out connectivity from it
     * alone.
     */
    private class NetworkConnectedChecker: NetworkCallback() {
        private var network : Network? = null

        override fun onAvailable(inputNetwork: Network) {
            Logger.logVerbose(
                logger,
                "onAvailable $inputNetwork"
            )

            network = inputNetwork
            updateNetworkConnectedState(null)
        }

        override fun onLost(inputNetwork: Network) {
            Logger.logVerbose(
                logger,
                "onLost : $inputNetwork"
            )

            // A loss of some other network leaves the tracked one in place, and the state is still
            // recomputed.
            if (network == inputNetwork) {
                network = null
            }

            updateNetworkConnectedState(null)
        }

        override fun onUnavailable() {
            Logger.logVerbose(
                logger,
                "onUnavailable"
            )

            network = null
            updateNetworkConnectedState(null)
        }

        override fun onCapabilitiesChanged(
            inputNetwork: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // Capabilities for a network that is not tracked are not used. The tracked network's
            // own current capabilities are queried instead.
            if (network == inputNetwork) {
                updateNetworkConnectedState(networkCapabilities)
            } else {
                updateNetworkConnectedState(null)
            }
        }

        private fun updateNetworkConnectedState(networkCapabilities: NetworkCapabilities?) {
            val connected = if (null != networkCapabilities) {
                networkCapabilities.hasRequiredCapabilities(
                )
            } else {
                // With no capabilities passed in, the tracked network's current capabilities are
                // queried. A null network or null capabilities gives false.
                network?.let {
                    connectivityManager.getNetworkCapabilities(it)?.hasRequiredCapabilities()
                } ?: false
            }
            // A connection is reported at once, a disconnection after a short delay.
            val delayTime = if (connected) 0L else 1000L
            scheduleDelayed(scope, delayTime) {
                connectedState.value = connected
            }
        }
    }
}
