/*
 * Builds the preview of one document: it loads the document by numeric id, localizes it for the
 * request locale, picks an image source and an alt text, and stores all three as request
 * attributes for the "success" view. Image documents show their own content as the picture, while
 * others get an icon from PreviewConfiguration. An exception outside the icon choice is logged and
 * yields null.
 */
package com.torneno.asi.components.preview;

import com.torneno.ac.util.AdminUtil;
import com.torneno.asi.components.display.FileIconTokens;
import com.torneno.common.struts.BaseViewAction;
import com.torneno.i18n.LocaleUtils;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suiteapi.collaboration.Document;
import com.torneno.suiteapi.collaboration.DocumentService;
import com.torneno.suiteapi.common.ServiceLocator;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewDocument extends BaseViewAction {

    private static final Logger LOG = Logger.getLogger(PreviewDocument.class);

    private static final String GIF_EXTENSION = "gif";
    private static final String JPEG_EXTENSION = "jpg";
    private static final String PNG_EXTENSION = "png";

    /**
     * Obtained once per action instance from the configuration factory and reused on every
     * request.
     */
    private final PreviewConfiguration config = ConfigurationFactory.getConfiguration(PreviewConfiguration.class);

    @Override
    public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        try {
            String id = request.getParameter("id");
            ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
            DocumentService documentService = ServiceLocator.getDocumentService(serviceContext);
            Long docId = Long.valueOf(id);
            Document document = documentService.getDocument(docId);

            Locale currentLocale = LocaleUtils.getCurrentLocale(request);
            AdminUtil.localizeIfNecessary(document, currentLocale);

            // icon
            String[] values = FileIconTokens.getDocumentIconAndAlt(document.getExtension(), currentLocale);

            String iconSrc = null;
            try {
                // Only gif, jpg and png, compared case-blind, count as images. For context path
                // "/suite" and id 42 this gives "/suite/doc/42"; a "jpeg" document instead goes
                // through the icon table and gets "/suite/components/browse/img/img.png".
                if (GIF_EXTENSION.equalsIgnoreCase(document.getExtension()) || JPEG_EXTENSION.equalsIgnoreCase(document.getExtension())
                        || PNG_EXTENSION.equalsIgnoreCase(document.getExtension())) {
                    iconSrc = request.getContextPath() + "/doc/" + document.getId();
                }
                else {
                    iconSrc = request.getContextPath() + config.getPreviewIconByExtension(document.getExtension());
                }
            }
            catch (Exception e) {
                // If we couldn't find a matching preview icon for the
                // document extension, we'll just use the default.
            }

            // Reached when the icon lookup threw, for example a null extension failing in
            // toLowerCase, so the unknown icon is used instead.
            if (iconSrc == null) {
                iconSrc = request.getContextPath() + config.getUnknownPreviewIcon();
            }

            request.setAttribute("document", document);
            request.setAttribute("iconSrc", iconSrc);
            // The alt text is element 1 of the pair returned for the extension.
            request.setAttribute("iconAlt", values[1]);

            return mapping.findForward("success");
        }
        catch (Exception e) {
            LOG.error(e, e);
        }

        return null;
    }
}
