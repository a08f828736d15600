// Stand-in for AndroidX's androidx.annotation.Keep (no registry serves AndroidX as a jar).
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
