/* Stand-in for the Torneno platform: turns a value of the process engine into the Java type asked for. */
package com.torneno.kougar.mapper.returns;

import java.sql.Timestamp;

public class ReturnPreparer {

  /** The engine counts dates in days from 2035-01-01 00:00 GMT. */
  private static final long ENGINE_EPOCH = 2051222400000L;
  private static final long DAY = 86400000L;

  public static Object prepareReturn(Class target, Object value) {
    if (target == Timestamp.class && value instanceof Number) {
      return new Timestamp(ENGINE_EPOCH + Math.round(((Number) value).doubleValue() * DAY));
    }
    if (value == null || target.isInstance(value)) {
      return value;
    }
    throw new IllegalArgumentException("cannot turn " + value.getClass().getName() + " into " + target.getName());
  }
}
