package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

/**
 * Holds four untyped fields and one flag that its methods cast to different types.
 * ensureInitialized, isAutoInitEnabled and readAutoInitFlag treat messaging as FirebaseMessaging
 * and resource as df.n_2. release and syncWith cast the same fields to other classes. The
 * initialized flag serves as a run-once latch in ensureInitialized and release, and as a guard
 * against reentry in syncWith.
 */
public final class FirebaseAutoInit {
    public Object cachedAutoInit;
    public Object messaging;
    public Object task;
    public Object resource;
    /**
     * ensureInitialized and release set it once and never clear it; syncWith sets it only while it
     * runs.
     */
    public boolean initialized;

    /**
     * The check and the set happen together under the lock on messaging, so the steps after the
     * block run at most once, even when several threads call at the same time.
     */
    public final void release() {
        synchronized ((kl.g_2) messaging) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        ll.e_2.b((cm.i0_2) task);
        try {
            if (false) {
                throw (IOException) null;
            }
            ((b0.c_2) resource).a();
        } catch (IOException unused) {
        }
    }

    /**
     * The method is synchronized, so the first call reads the flag and any later call returns at
     * once.
     */
    public final synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        // The value may be null when neither shared preferences nor the manifest holds a setting.
        this.cachedAutoInit = readAutoInitFlag();
        // A registration is handed to the installations API only when no explicit setting was
        // found; it is kept in task.
        if (this.cachedAutoInit == null) {
            kg.j_2 registration = new kg.j_2(2);
            task = registration;
            df.n_2 firebaseInstallationsApi = (df.n_2) (bg.c_2) this.resource;
            firebaseInstallationsApi.a(firebaseInstallationsApi.c, registration);
        }
        initialized = true;
    }

    /**
     * An explicit setting, when present, decides the result; only when there is none does the app
     * object's i() decide.
     */
    public final synchronized boolean isAutoInitEnabled() {
        ensureInitialized();
        Boolean bool = (Boolean) cachedAutoInit;
        return bool != null ? bool.booleanValue() : ((FirebaseMessaging) messaging).a.i();
    }

    /**
     * Dispatches one input through the tracker and returns three result bits. The try and finally
     * set initialized for the length of the call, so a nested call returns 0 and the flag is
     * cleared again even if something throws.
     */
    public final int syncWith(si.nh_2 input, e3.w_2 calculator, boolean z) {
        x2.d_2 tracker = (x2.d_2) this.task;
        d3.q_2 hitResult = (d3.q_2) this.messaging;
        if (initialized) {
            return 0;
        }
        try {
            initialized = true;
            e.dy pointerEvent = ((p9.c_2) cachedAutoInit).t(input, calculator);
            e0.s_2 changes = (e0.s_2) pointerEvent.c;
            // Every change is handled when none of them has d or h set.
            boolean handleAll = true;
            int count = changes.g();
            for (int i2 = 0; i2 < count; i2++) {
                x2.s_2 change = (x2.s_2) changes.h(i2);
                if (change.d || change.h) {
                    handleAll = false;
                    break;
                }
            }
            // For each change that is processed, A is run against hitResult. When that leaves
            // hitResult.a non-empty, the tracker records the hit for change.a and hitResult is
            // cleared before the next change.
            int count1 = changes.g();
            for (int i4 = 0; i4 < count1; i4++) {
                x2.s_2 change = (x2.s_2) changes.h(i4);
                if (handleAll || x2.r_2.b(change)) {
                    ((d3.h0_2) this.resource).A(change.c, (d3.q_2) this.messaging, change.i, true);
                    if (!hitResult.a.h()) {
                        tracker.a(change.a, hitResult, x2.r_2.b(change));
                        hitResult.clear();
                    }
                }
            }
            boolean b = tracker.b(pointerEvent, z);
            boolean z2 = false;
            // z2 is looked for only when pointerEvent.b is false. It becomes true at the first
            // change whose x2.r_2.h value is not 0 and whose b() is true.
            if (!pointerEvent.b) {
                int count2 = changes.g();
                for (int i4 = 0; i4 < count2; i4++) {
                    x2.s_2 change = (x2.s_2) changes.h(i4);
                    if (!j2.a_2.c(x2.r_2.h(change, true), 0L) && change.b()) {
                        z2 = true;
                        break;
                    }
                }
            }
            int i = 0;
            int count3 = changes.g();
            for (int i4 = 0; i4 < count3; i4++) {
                if (((x2.s_2) changes.h(i4)).b()) {
                    i = 1;
                    break;
                }
            }
            // Bit 0: tracker result, bit 1: z2, bit 2: any change with b() set.
            return (i << 2) | (b ? 1 : 0) | (z2 ? 2 : 0);
        } finally {
            initialized = false;
        }
    }

    /**
     * The setting is looked up in this order: the "auto_init" key in the
     * "com.google.firebase.messaging" preferences, then the manifest meta-data key. If neither
     * holds it, the result is null.
     */
    public final Boolean readAutoInitFlag() {
        we.f_2 firebaseApp = ((FirebaseMessaging) messaging).a;
        // a() runs before the context is used, and it may throw.
        firebaseApp.a();
        Context context = firebaseApp.a;
        SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", 0);
        if (preferences.contains("auto_init")) {
            return Boolean.valueOf(preferences.getBoolean("auto_init", false));
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // The flag 128 is PackageManager.GET_META_DATA; without it, metaData would not be
            // filled in.
            ApplicationInfo applicationInfo = packageManager != null ? packageManager.getApplicationInfo(context.getPackageName(), 128) : null;
            BaseBundle bundle;
            if (applicationInfo != null && (bundle = applicationInfo.metaData) != null && bundle.containsKey("firebase_messaging_auto_init_enabled")) {
                return Boolean.valueOf(applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled"));
            }
            return null;
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        }
    }
}
