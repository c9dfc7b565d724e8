/*
 * Resolves a folder id, reads that content item as a folder, localizes it for the request locale
 * and stores it under "folder" for the "success" view. Any exception is logged and null is
 * returned instead of a forward.
 */
package com.torneno.asi.components.preview;

import com.torneno.ac.util.AdminUtil;
import com.torneno.common.struts.BaseViewAction;
import com.torneno.i18n.LocaleUtils;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.content.Folder;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewFolder extends BaseViewAction {

    private static final String LOG_NAME = PreviewFolder.class.getName();
    private static final Logger LOG = Logger.getLogger(LOG_NAME);

    @Override
    public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        try {

            String id = request.getParameter("id");
            
            // A Long placed in the "id" attribute by an earlier action takes precedence; the
            // string parameter is parsed only when that attribute is absent.
            Long folderId = (Long)request.getAttribute("id");
            
            if(folderId == null)
            {
            	folderId = new Long(id);
            }

            ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
            ContentService contentService = ServiceLocator.getContentService(serviceContext);
            // If the id names content that is not a folder, this cast throws ClassCastException
            // and the catch below logs it.
            Folder folder = (Folder)contentService.getContent(folderId);
            
            Locale currentLocale = LocaleUtils.getCurrentLocale(request);
            AdminUtil.localizeIfNecessary(folder, currentLocale);
            
            request.setAttribute("folder", folder);

            return mapping.findForward("success");
        }
        catch (Exception e) {
            LOG.error(e, e);
        }

        return null;
    }
}
