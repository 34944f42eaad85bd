package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention is needed, since SquirePlugin reads this annotation by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
	String name();

	// Tasks run highest priority first
	int priority();

	// Put the task on the EventBus while the plugin runs
	boolean register() default false;

	// Once the task returns true, it runs first on the next ticks until it returns false
	boolean blocking() default false;
}
