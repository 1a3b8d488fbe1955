/*
 * Field annotation kept at runtime so reflection can read its key string and int version.
 */
package app.openid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PrefKey {
    String key();

    int version();
}
