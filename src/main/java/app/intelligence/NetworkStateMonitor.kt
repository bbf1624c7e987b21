/*
 * Lists the networks that have internet access. items() copies knownNetworks under its lock and
 * adds the current active network if the copy lacks it. It then keeps only entries that have the
 * internet capability, puts the active network first, and turns each entry into a NetworkInfo2
 * through mapper.invokeSynchronized. Construction registers two NetworkStateCallback instances:
 * one for an internet-capability request and one as the default-network callback. close()
 * unregisters both. Construction throws UnsupportedException when ConnectivityManager is
 * unavailable.
 */
package app.intelligence

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.util2.TaggedHolder

/**
 * ConnectivityManager 콜백이 갱신하는 네트워크 맵의 스냅샷으로 인터넷 가능 네트워크 목록을
 * 만든다. 맵은 잠금 안에서 얕은 복사만 한다. ConnectivityManager가 없으면 예외를 던진다.
 */
class NetworkStateMonitor(context: Context) : ItemSource, AutoCloseable {
    @Volatile
    var activeNetwork: Network? = null
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        ?: throw UnsupportedException("ConnectivityManager is not available")
    val knownNetworks = TaggedHolder(linkedMapOf<Network, NetworkCapabilities>())
    val mapper = TaggedHolder(hashMapOf<Network, NetworkInfo2>())

    val requestCallback = NetworkStateCallback(this, 0)
    val defaultCallback = NetworkStateCallback(this, 1)

    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            requestCallback,
        )
        connectivityManager.registerDefaultNetworkCallback(defaultCallback)
    }

    override fun items(): List<NetworkInfo2> {
        // The map is copied inside the lock so that filtering and sorting work on a stable
        // snapshot without holding the lock.
        val snapshot = synchronized(knownNetworks.lock) { LinkedHashMap(knownNetworks.value) }
        // When activeNetwork has not been set, this falls back to the system's current active
        // network.
        val active = activeNetwork ?: connectivityManager.activeNetwork
        if (active != null && active !in snapshot) {
            connectivityManager.getNetworkCapabilities(active)?.let { snapshot[active] = it }
        }
        val backgroundRestricted =
            connectivityManager.restrictBackgroundStatus ==
                ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
        // sortedWith is stable, so networks other than the active one keep their LinkedHashMap
        // order. For example, [A, B, C] with B active becomes [B, A, C].
        return snapshot.entries
            .filter { it.value.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
            // active 네트워크가 맨 앞에 오도록 정렬한다.
            .sortedWith(Comparator { left, right -> compareValues(right.key == active, left.key == active) })
            .map { (network, capabilities) ->
                val cellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                val notMetered = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                // Background restriction is reported only for metered networks, so an unmetered
                // network gets false even when data saver is enabled.
                mapper.invokeSynchronized(
                    NetworkStateUpdate(
                        network = network,
                        cellular = cellular,
                        metered = !notMetered,
                        backgroundRestricted = backgroundRestricted && !notMetered,
                        capabilities = capabilities,
                    )
                )
            }
    }

    override fun close() {
        // Each unregister runs inside runCatching, so a failure on the first one still lets the
        // second run, and close never throws.
        runCatching { connectivityManager.unregisterNetworkCallback(requestCallback) }
        runCatching { connectivityManager.unregisterNetworkCallback(defaultCallback) }
    }
}
