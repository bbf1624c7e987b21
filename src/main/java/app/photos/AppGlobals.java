package app.photos;

import ai.impo.MainActivity;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import api.ApiClient;
import events.EventChannel;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Process-wide statics. session, client and activity stay null until assigned.
 *
 * <p>On API 29 and above MainActivity sets activity and permissionLauncher in onCreate and clears
 * them in onDestroy. pendingRequest is the permission request that waits for the launcher's
 * result; any result, or the activity going away, completes it.
 */
public abstract class AppGlobals {
  public static final Mutex lock = MutexKt.Mutex(false);
  public static EventChannel session;

  public static ApiClient client;

  public static MainActivity activity;

  public static ActivityResultLauncher<String[]> permissionLauncher;

  public static CompletableDeferred<Unit> pendingRequest;

  public static final PhotoUtils defaultState = PhotoUtils.primary;
}
