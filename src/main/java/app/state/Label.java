/*
 * Annotation kept at runtime, so its string value can be read by reflection.
 */
package app.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
  /** The label string. */
  String value();
}
