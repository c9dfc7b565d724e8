/* Stand-in for the Torneno platform: a text in several locales, one of them primary. */
package com.torneno.suiteapi.common;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

import com.torneno.i18n.LocaleUtils;

public class LocaleString {

  private final Map<Locale, String> _values;
  private final Locale _primary;

  public LocaleString(Map<Locale, String> values, Locale primary) {
    _values = values;
    _primary = primary;
  }

  public String retrieveValueForUserLocaleOrPrimary(HttpSession session) {
    String value = _values.get(LocaleUtils.getCurrentLocale(session));
    return value != null ? value : _values.get(_primary);
  }
}
