package app.memory.search

import android.net.Network
import java.net.InetAddress
import okhttp3.Dns

/**
 * Resolves host names through one network, so requests sent over that network's sockets also use
 * its DNS. kind tells the call sites apart (10 for the network monitor's routes).
 */
class SocketBinding(val network: Network, val kind: Int) : Dns {
    override fun lookup(hostname: String): List<InetAddress> = network.getAllByName(hostname).toList()
}
