/* Stand-in for the Torneno platform: a configuration that plug-in modules add to and remove from. */
package com.torneno.common.config;

import com.torneno.suiteapi.common.exceptions.AppianException;

public interface ConfigRegistry<T> {

  void register(T instance) throws AppianException;

  void unregister(T instance) throws AppianException;
}
