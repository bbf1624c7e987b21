/*
 * Runtime-kept annotation whose with element names a class and defaults to KSerializer.
 */
package app.model3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.serialization.KSerializer;

@Retention(RetentionPolicy.RUNTIME)
public @interface Serialized {
    Class with() default KSerializer.class;
}
