/*
 * Holds the suspended state of a MediaStoreAssets.loadMediaItems call: candidate and result lists,
 * a count map, a seen set and a done flag.
 */
package app.intelligence;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public final class RankingContinuation extends ContinuationImpl {

    public ArrayList candidates;

    public LinkedHashMap counts;

    public Set seen;

    public ArrayList results;

    public boolean done;

    public Object result;

    public int stateBits;

    public final MediaStoreAssets assets;

    public RankingContinuation(MediaStoreAssets assets, ContinuationImpl continuation) {
        super(continuation);
        this.assets = assets;
    }

    /**
     * Records the resumed value, sets the sign bit of stateBits, and calls loadMediaItems again
     * with null, null and false, passing this object as the continuation.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.assets.loadMediaItems(null, null, false, this);
    }
}
