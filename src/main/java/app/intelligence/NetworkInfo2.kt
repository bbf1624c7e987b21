package app.intelligence

import javax.net.SocketFactory
import okhttp3.Dns

/**
 * One network a request can take: its transport name, whether it is cellular, expensive
 * (metered) or constrained (Data Saver), and the socket factory and DNS bound to it. The
 * "system" default has neither, so requests use the default network.
 */
data class NetworkInfo2(
    val transport: String,
    val isCellular: Boolean,
    val isExpensive: Boolean,
    val isConstrained: Boolean,
    val socketFactory: SocketFactory?,
    val dns: Dns?,
)
