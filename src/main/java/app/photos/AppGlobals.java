package app.photos;

import ai.impo.MainActivity;
import api.ApiClient;
import events.EventChannel;
import sync.Lock2;

/**
 * Process-wide statics. session, client and mainActivity stay null until assigned.
 */
public abstract class AppGlobals {
  public static final Lock2 lock = new Lock2();
  public static EventChannel session;

  public static ApiClient client;

  public static MainActivity mainActivity;

  public static final PhotoUtils defaultState = PhotoUtils.primary;
}
