/*
 * Configuration getters for a text feature, including the executor it runs on.
 */
package app.text;

import java.util.concurrent.Executor;

public interface TextOptions {
    String getTag();

    String getModelPath();

    int getMaxResults();

    String getName();

    String getLocale();

    boolean isEnabled();

    int getThreshold();

    String getModelName();

    Executor getExecutor();
}
