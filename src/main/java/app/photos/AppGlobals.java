package app.photos;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import app.model2.ApiClient;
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

  public static ComponentActivity activity;

  public static ActivityResultLauncher<String[]> permissionLauncher;

  public static CompletableDeferred<Unit> pendingRequest;

  public static final PhotoUtils defaultState = PhotoUtils.INSTANCE;

  /**
   * Launches a request for the given permissions through the activity's launcher and returns the
   * request that the launcher's result completes, or null when no activity has registered a
   * launcher. A request still waiting is completed first, as its result would never come.
   */
  public static CompletableDeferred<Unit> launchPermissionRequest(String[] permissions) {
    ActivityResultLauncher<String[]> launcher = permissionLauncher;
    if (launcher == null) {
      return null;
    }
    if (pendingRequest != null) {
      pendingRequest.complete(Unit.INSTANCE);
    }
    CompletableDeferred<Unit> request = CompletableDeferredKt.CompletableDeferred(null);
    pendingRequest = request;
    launcher.launch(permissions);
    return request;
  }
}
