// Stand-in replacement for the afinal library (not served by any registry): only the members this app calls.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field that FinalActivity fills with findViewById(id) after setContentView.
 * A non-empty click names a public method taking (View) that becomes the view's click handler.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
