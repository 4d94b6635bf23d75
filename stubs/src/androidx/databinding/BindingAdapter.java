// Stands in for the AndroidX data-binding runtime (androidx.databinding:databinding-common), which no registry serves.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a static method as the setter the binding compiler uses for the named attributes. */
@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
