package no.fenrivex.android.networking

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This class uses a [ConnectivityManager.NetworkCallback] to observe the current state of internet connectivity
 * from the OS.
 */
@SuppressLint("MissingPermission")
class NetworkState(context: Context) {
    /**
     * Emits this instance, not a value. It has no initial item, so subscribers get nothing until
     * the first online or offline change.
     */
    private val onlineStateObservable: BehaviorSubject<NetworkState> = BehaviorSubject.create()

    /**
     * Both initial values are read in the constructor, before register(), and only change once a
     * callback fires.
     */
    private val _isConnectedFlow: MutableStateFlow<Boolean> = MutableStateFlow(
        isConnected(context),
    )
    val isConnectedFlow: StateFlow<Boolean> = _isConnectedFlow

    private var networkState: Int = getConnectivityStatus(context)
    private var networkCallback: ConnectivityManager.NetworkCallback? = null


    /**
     * Registers for network state changes using the default network callback.
     * @param context the android context
     */
    fun register(context: Context) {
        // Both callbacks ignore the given Network and re-read the status from ConnectivityManager.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                updateNetworkStatus(context)
            }

            override fun onLost(network: Network) {
                updateNetworkStatus(context)
            }
        }
        getConnectivityManager(context).registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    /**
     * Does nothing when no callback is held, so it can be called more than once.
     */
    fun unregister(context: Context) {
        if (networkCallback != null) {
            getConnectivityManager(context).unregisterNetworkCallback(networkCallback!!)
            networkCallback = null
        }
    }

    private fun updateNetworkStatus(context: Context) {
        val oldState = networkState
        val connectivityStatus = getConnectivityStatus(context)
        // Switching between wifi and mobile updates networkState only. The flow stays true and
        // observers are not notified, because only transitions to or from not connected emit.
        if (connectivityStatus != networkState) {
            networkState = connectivityStatus
            _isConnectedFlow.value = connectivityStatus != NETWORK_STATUS_NOT_CONNECTED
            // notify observers when going offline or back online
            if (connectivityStatus == NETWORK_STATUS_NOT_CONNECTED || oldState == NETWORK_STATUS_NOT_CONNECTED) {
                onOnlineStateChanged()
            }
        }
    }

    /**
     * Emits the current state on the [onlineStateObservable] behaviour subject
     */
    private fun onOnlineStateChanged() {
        onlineStateObservable.onNext(this)
    }

    /**
     * Observes the online state changes emitted on [onlineStateObservable].
     * @param callback lambda that is run for every new event.
     * @return the created disposable
     */
    fun observe(callback: (NetworkState) -> Unit): Disposable {
        // A subscriber first gets the latest change, if any has happened, then every later one.
        val disposable = onlineStateObservable.subscribe { state -> callback(state) }
        return disposable
    }

    /**
     * Figures out if we are connected. You need to have the correct permissions to access this information.
     * @param context the android context
     * @return true if we are connected
     */
    fun isConnected(context: Context): Boolean {
        return isConnected(getConnectivityManager(context))
    }

    companion object {
        private const val NETWORK_STATUS_NOT_CONNECTED = 0
        private const val NETWORK_STATUS_WIFI = 1
        private const val NETWORK_STATUS_MOBILE = 2

        /**
         * Figures out if we are connected. You need to have the correct permissions to access this information.
         * @param context the android context
         * @return true if we are connected
         */
        fun isConnected(context: Context): Boolean {
            return isConnected(getConnectivityManager(context))
        }

        /**
         * Figures out if we are connected to WIFI. You need to have the correct permissions to access this information.
         * @param context the android context
         * @return true if we are connected
         */
        fun isWifiConnected(context: Context): Boolean {
            val connectivityStatus = getConnectivityStatus(context)
            return connectivityStatus == NETWORK_STATUS_WIFI
        }

        /**
         * Figures out the connectivity status: Wifi, mobile or none. You need to have the correct permissions to access this information.
         * @param context the android context
         * @return a int describing the status
         */
        private fun getConnectivityStatus(context: Context): Int {
            val connectivityManager = getConnectivityManager(context)
            return if (isConnected(connectivityManager)) {
                // Metered is used as the split: a metered network counts as MOBILE and an
                // unmetered one as WIFI, whatever its transport.
                if (connectivityManager.isActiveNetworkMetered) {
                    NETWORK_STATUS_MOBILE
                } else {
                    NETWORK_STATUS_WIFI
                }
            } else {
                NETWORK_STATUS_NOT_CONNECTED
            }
        }

        /**
         * Figures out if we are connected. You need to have the correct permissions to access this information.
         * @param connectivityManager the connectivity manager
         * @return true if we are connected
         */
        private fun isConnected(connectivityManager: ConnectivityManager): Boolean {
            // A missing active network or missing capabilities means not connected.
            val network: Network = connectivityManager.activeNetwork ?: return false

            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

            // Only the transport is checked. Any network with one of these five transports, VPN
            // included, counts as connected, and other transports count as not connected.
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                else -> false
            }
        }


        private fun getConnectivityManager(context: Context): ConnectivityManager {
            return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
    }
}
