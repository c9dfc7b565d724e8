/* Stand-in for the Torneno platform: the HTTP methods an action answers; others are refused with 405. */
package com.torneno.common.struts;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SupportedHttpMethods {

  enum Method { POST }

  Method[] value();
}
