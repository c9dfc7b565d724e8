/*
 * Renders one buffer per row, in input order, holding the name of the person that the token value
 * resolves to on that row. A user reference becomes first and last name through the user service,
 * and a group reference becomes the group name through the group service. Any other value, or a
 * lookup that gives no name, falls back to the row's displayName property. Each name is
 * HTML-encoded, and a row with neither a name nor a displayName yields an empty buffer.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.ObjectTypeMapping;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.personalization.Group;
import com.torneno.suiteapi.personalization.User;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Token type <code>people</code>: the name of the user or group that the row's <code>LocalObject</code> (token value,
 * e.g. <code>{people}</code>) refers to; a row without one (or with an unknown user or group) shows its
 * <code>displayName</code>. The text is HTML-encoded.
 */
public class PeopleTokens extends ExpressionTokens {
  private static final Logger LOG = Logger.getLogger(PeopleTokens.class);

  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response,
      Object[] objects, Token token, ResourceBundle bundle, boolean style) throws WebComponentException {
    // A single service context taken from the request serves the lookups for every row.
    ServiceContext sc = WebServiceContextFactory.getServiceContext(request);
    StringBuffer[] buff = new StringBuffer[objects.length];
    for (int i = 0; i < objects.length; i++) {
      Object people = getAttribute(objects[i], token.getValue(), bundle);
      String name = people instanceof LocalObject ? getName((LocalObject) people, sc) : null;
      if (name == null) {
        name = getDisplayName(objects[i]);
      }
      buff[i] = new StringBuffer(name == null ? "" : StringSecurityUtils.encodeHtml(name));
    }
    return buff;
  }

  private static String getName(LocalObject people, ServiceContext sc) {
    try {
      if (ObjectTypeMapping.TYPE_USER.equals(people.getType())) {
        // One id is asked for and the first entry is used. If that entry is null, the exception is
        // caught below and the row falls back to displayName.
        User u = ServiceLocator.getUserService(sc).getUsers(new String[] {people.getStringId()})[0];
        return u.getFirstName() + " " + u.getLastName();
      }
      if (ObjectTypeMapping.TYPE_GROUP.equals(people.getType())) {
        Group g = ServiceLocator.getGroupService(sc).getGroups(new Long[] {people.getId()})[0];
        // A missing group returns null here without a log entry, so the row falls back to
        // displayName.
        return g == null ? null : g.getGroupName();
      }
    } catch (Exception e) {
      // Any failed lookup is logged as a warning and counts as no name.
      LOG.warn("no user or group of type " + people.getType(), e);
    }
    return null;
  }

  private static String getDisplayName(Object row) {
    try {
      // PropertyUtils reads a bean getter or, for a Map row such as the example rows, the
      // displayName key. A missing property or any error gives null instead of failing the cell.
      Object displayName = PropertyUtils.getProperty(row, "displayName");
      return displayName == null ? null : displayName.toString();
    } catch (Exception e) {
      return null;
    }
  }
}
