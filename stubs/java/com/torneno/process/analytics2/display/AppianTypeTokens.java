/*
 * Stand-in for the Torneno platform: the base of the analytics date tokens. printResult formats each row's value
 * (a Date or a number of milliseconds) through the subclass's getDisplayValues; a java.sql.Date is a date (type 7),
 * a Time a time (8), anything else a timestamp (9).
 */
package com.torneno.process.analytics2.display;

import java.sql.Time;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.display.DisplayConfig;
import com.torneno.asi.components.display.ExpressionTokens;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.display.TokenDisplay;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;

public abstract class AppianTypeTokens extends TokenDisplay {

  public abstract Map getDisplayValues(ServiceContext serviceContext, HttpServletRequest request,
      HttpServletResponse response, Date[] values, int type, boolean style) throws WebComponentException;

  public abstract Map getDisplayValues(ServiceContext serviceContext, HttpServletRequest request,
      HttpServletResponse response, Double[] values, int type, boolean style) throws WebComponentException;

  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response,
      Object[] objects, Token token, ResourceBundle bundle, boolean style) throws WebComponentException {
    ServiceContext sc = WebServiceContextFactory.getServiceContext(request);
    StringBuffer[] result = new StringBuffer[objects.length];
    for (int i = 0; i < objects.length; i++) {
      Object value = ExpressionTokens.getAttribute(objects[i], token.getValue(), bundle);
      Object text;
      if (value instanceof Number) {
        Double d = Double.valueOf(((Number) value).doubleValue());
        text = getDisplayValues(sc, request, response, new Double[] {d}, 9, style).get(d);
      } else if (value instanceof Date) {
        int type = value instanceof java.sql.Date ? 7 : value instanceof Time ? 8 : 9;
        text = getDisplayValues(sc, request, response, new Date[] {(Date) value}, type, style).get(value);
      } else {
        text = "";
      }
      result[i] = new StringBuffer(String.valueOf(text));
    }
    return result;
  }
}
