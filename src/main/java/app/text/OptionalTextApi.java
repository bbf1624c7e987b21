/*
 * A closeable optional-module API that closes itself when an observed lifecycle reaches
 * ON_DESTROY.
 */
package app.text;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.OptionalModuleApi;

import java.io.Closeable;

public interface OptionalTextApi extends Closeable, LifecycleObserver, OptionalModuleApi
{

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
