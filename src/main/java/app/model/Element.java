/*
 * Makes a Composer usable as a coroutine context element stored under the shared KEY, while
 * fetchList exposes that composer's children; plus, get and minusKey use the standard Kotlin
 * context defaults.
 */
package app.model;

import java.util.List;

import androidx.compose.runtime.Composer;

import app.overlay.TypedHandler;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import platform.ElementBase;

public final class Element implements ElementBase, CoroutineContext.Element {

    public final Composer source;

    /**
     * Every instance reports this same key, so a coroutine context holds at most one Element, and
     * adding another replaces the first.
     */
    public static final TypedHandler KEY = new TypedHandler(4);

    @Override
    public final <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> function2) {
        // A single element folds by applying the operation once, to the initial value and itself.
        return function2.invoke(r, this);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key coroutineKey) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, coroutineKey);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return KEY;
    }

    @Override
    public final List fetchList(Integer integer) {
        // The Integer argument is ignored; the list always comes straight from source.
        return source.getChildren();
    }

    public Element(Composer source) {
        this.source = source;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key coroutineKey) {
        return CoroutineContext.Element.DefaultImpls.get(this, coroutineKey);
    }
}
