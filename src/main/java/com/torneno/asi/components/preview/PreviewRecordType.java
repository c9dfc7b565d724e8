/*
 * Gathers last-update audit data for a record type. It resolves the id, loads the record type's
 * template view from the RecordTypeService bean, and resolves the user who last updated it through
 * a UserService built on the request's service context. Only the updater's username and the update
 * timestamp reach the request, as "updatedBy" and "updatedTs", before the forward to "success".
 * Failures inside the try are logged with the id, and the method returns null.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.struts.BaseViewAction;
import com.torneno.record.domain.RecordTypeTemplate;
import com.torneno.record.persistence.RecordTypeDao;
import com.torneno.record.service.RecordTypeService;
import com.torneno.security.audit.AuditInfo;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.auth.SecurityContextProviderServiceContextImpl;
import com.torneno.security.user.User;
import com.torneno.security.user.service.UserService;
import com.torneno.security.user.service.UserServiceImpl;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.type.refs.UserRef;
import com.google.common.collect.Sets;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewRecordType extends BaseViewAction {
  private static final String LOG_NAME = PreviewRecordType.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    String id = request.getParameter("id");
    // A Long "id" attribute wins over the parameter. Because this runs before the try, a non-Long
    // attribute, or an unparsable parameter when no attribute exists, throws out of main instead
    // of being logged.
    Long lId = (Long) request.getAttribute("id");
    if (lId == null) {
      lId = new Long(id);
    }

    try {
      RecordTypeService recordTypeService = ApplicationContextHolder.getBean(RecordTypeService.class);
      // The result is cast to RecordTypeTemplate, which matches the Template view requested.
      RecordTypeTemplate recordType = (RecordTypeTemplate) recordTypeService.get(lId, RecordTypeDao.View.Template);
      AuditInfo auditInfo = recordType.getAuditInfo();

      ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
      SecurityContextProvider securityContextProvider = new SecurityContextProviderServiceContextImpl(serviceContext);
      UserService userService = new UserServiceImpl(securityContextProvider);

      UserRef userRef = auditInfo.getUpdatedBy();
      // A one-element set is sent, and the returned map is read back below with the same UserRef
      // key.
      Map<UserRef, User> users = userService.getUsers(Sets.newHashSet(userRef));

      request.setAttribute("updatedBy", users.get(userRef).getUsername());
      request.setAttribute("updatedTs", auditInfo.getUpdatedTs());

      return mapping.findForward("success");
    } catch (Exception e) {
      // The log message carries the resolved id, so a failing lookup can be traced to its record
      // type.
      LOG.error("Could not retrieve record type with id " + lId, e);
    }
    return null;
  }

}
