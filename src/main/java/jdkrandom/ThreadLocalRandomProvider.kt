package jdkrandom

import randomness.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * [RandomProvider] backed by the JDK's [ThreadLocalRandom].
 */
class ThreadLocalRandomProvider : RandomProvider() {

    /**
     * The [ThreadLocalRandom] provider.
     *
     * @return A [Random] instance backed by a [ThreadLocalRandom] from the JDK.
     */
    override fun random(): Random = ThreadLocalRandom.current()

}
