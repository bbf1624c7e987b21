package labels

import com.dradalin.api.network.model.factor.Factor

/** Where a factor's code is sent, as shown to the user: its masked identifier. */
fun factorLabel(factor: Factor): String = factor.safeIdentifier ?: "your email"
