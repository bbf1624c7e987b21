package perf.log;

import android.util.Log;

import java.util.Locale;

/**
 * Process-wide logger. Every method is a no-op until enabled is set true, and all output goes to
 * the "FirebasePerformance" tag.
 */
public final class PerfLogger {

    /**
     * 单例模式
     */
    public static volatile PerfLogger perfLogger = null;

    /**
     * 是否开启日志
     */
    public boolean enabled = false;

    /**
     * 日志代理
     */
    public final LogProxy logger;

    /**
     * 构造函数，取得共享的日志代理
     */
    public PerfLogger() {
        LogProxy proxy;
        // Locking on LogProxy.class ensures that all PerfLogger instances created concurrently
        // share a single LogProxy.
        synchronized (LogProxy.class) {
            if (LogProxy.instance == null) {
                LogProxy.instance = new LogProxy(0);
            }
            proxy = LogProxy.instance;
        }
        this.logger = proxy;
    }

    /**
     * 双重检查锁定的单例模式
     */
    public static PerfLogger getInstance() {
        // perfLogger is volatile, so a thread that reads it outside the lock sees a fully
        // constructed instance.
        if (perfLogger == null) {
            synchronized (PerfLogger.class) {
                if (perfLogger == null) {
                    perfLogger = new PerfLogger();
                }
            }
        }
        return perfLogger;
    }

    /**
     * 输出debug信息
     *
     * @param message 要输出的信息
     */
    public void logDebug(final String message) {
        if (enabled) {
            Log.d("FirebasePerformance", message);
        }
    }

    /**
     * 输出debug信息
     *
     * @param format 格式化文本{@sa String#format(String, Object...)}
     * @param args   参数{@sa String#format(String, Object...)}
     */
    public void logDebugFormatted(final String format, final Object... args) {
        if (enabled) {
            // Locale.ENGLISH keeps numbers formatted the same whatever the device locale is.
            // Formatting runs only when enabled, so a bad format string throws only then.
            String message = String.format(Locale.ENGLISH, format, args);
            Log.d("FirebasePerformance", message);
        }
    }

    /**
     * 输出info信息
     *
     * @param format 格式化文本{@sa String#format(String, Object...)}
     * @param args   参数{@sa String#format(String, Object...)}
     */
    public void logInfoFormatted(final String format, final Object... args) {
        if (enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.i("FirebasePerformance", message);
        }
    }

    /**
     * 输出warning信息
     *
     * @param message 要输出的信息
     */
    public void logWarning(final String message) {
        if (enabled) {
            Log.w("FirebasePerformance", message);
        }
    }

    /**
     * 输出warning信息
     *
     * @param format 格式化文本{@sa String#format(String, Object...)}
     * @param args   参数{@sa String#format(String, Object...)}
     */
    public void logWarningFormatted(final String format, final Object... args) {
        if (enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.w("FirebasePerformance", message);
        }
    }

    /**
     * 输出error信息
     *
     * @param format 格式化文本{@sa String#format(String, Object...)}
     * @param args   参数{@sa String#format(String, Object...)}
     */
    public void logErrorFormatted(final String format, final Object... args) {
        if (enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.e("FirebasePerformance", message);
        }
    }
}
