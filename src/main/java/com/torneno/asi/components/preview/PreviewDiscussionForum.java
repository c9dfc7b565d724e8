/*
 * Fetches the summary and the full record of one discussion forum by its numeric id and stores
 * both under "summary" and "forum" for the "success" view. The summary comes from a paged summary
 * query restricted to that single id; the forum itself is then read separately. Any exception,
 * including a non-numeric id, is logged and null is returned instead of a forward.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.Constants;
import com.torneno.suiteapi.common.ResultPage;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.forums.DiscussionMetadataCoreService;
import com.torneno.suiteapi.forums.Forum;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewDiscussionForum extends BaseViewAction {

    private static final String LOG_NAME = PreviewDiscussionForum.class.getName();
    private static final Logger LOG = Logger.getLogger(LOG_NAME);

    @Override
    public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        try {

            String id = request.getParameter("id");
            
            ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);

            Long forumId = new Long(id);

            DiscussionMetadataCoreService metadataService = ServiceLocator.getDiscussionMetadataCoreService(serviceContext);
            // The query is restricted to this one forum id, sorted by name ascending.
            ResultPage page = metadataService.getForumSummariesPaging(new Long[] { forumId }, 0, 1, Forum.SORT_BY_NAME, Constants.SORT_ORDER_ASCENDING);

            // Any count other than one, such as an empty page when the forum is not returned, ends
            // with null before the second lookup.
            if (page.getResults().length != 1) {
                return null;
            }

            Object summary = page.getResults()[0];
            Forum forum = metadataService.getForum(forumId);

            request.setAttribute("summary", summary);
            request.setAttribute("forum", forum);

            return mapping.findForward("success");
        }
        catch (Exception e) {
            LOG.error(e, e);
        }

        return null;
    }
}
