/* Stand-in for the Software AG Installer's annotation CustomPanel: marks a class as a panel that the installer loads, with its place and default resource bundle. */
package com.wm.distman.install.props;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CustomPanel {
	String name();
	PanelTypes type();
	Stages stage();
	String rankBias() default "";
	String resourceBundle();
	String before() default "";
	String installBefore() default "";
	String installAfter() default "";
	String uninstallBefore() default "";
	String uninstallAfter() default "";
}
