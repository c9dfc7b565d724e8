/*
 * Renders a HierarchyForm's WebTree as nested HTML lists for a Struts request and writes the
 * result straight to the response, returning no forward. execute takes the form from the request
 * attribute "asi_hierarchy_form" and passes the tree root to iterate, which walks the nodes
 * depth-first into one shared StringBuffer. Each rendered node becomes an li holding getItem's
 * output, which is an optional expand/collapse control followed by a label anchor, and then,
 * within the depth limit, a ul of its children. getPath supplies the server callback URL, and
 * getBlankImage and getPlusImage supply the spacer and expand glyphs. Any exception is logged and
 * nothing is written.
 */
package com.torneno.asi.components.hierarchy.internal;

import com.torneno.asi.components.common.ResponseUtils;
import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.display.TokenDisplay;
import com.torneno.asi.taglib.FilterHtmlTag;
import com.torneno.i18n.LocaleUtils;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.suiteapi.process.XMLBuilderUtils;
import com.torneno.util.BundleUtils;
import com.torneno.util.DOMUtils;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RenderHierarchy extends Action  {
  private static final Logger LOG = Logger.getLogger(RenderHierarchy.class);
  private static final String TEXT_BUNDLE = "text.java.com.torneno.asi.application-i18n";

  public ActionForward execute(ActionMapping mapping_, ActionForm form_, HttpServletRequest request_, HttpServletResponse response_)  {
    // If the attribute is absent, hForm is null and the call below throws NullPointerException,
    // which the catch only logs, so the response stays empty.
    HierarchyForm hForm = (HierarchyForm)request_.getAttribute("asi_hierarchy_form");
    try {
      StringBuffer html = new StringBuffer(10000);
      iterate(html, request_, response_, hForm, hForm.getWebTree(), request_.getContextPath());
      // The page is written in one call only after the whole tree has rendered, so a failure
      // part-way leaves the response without partial markup.
      ResponseUtils.write(getServlet(), request_, response_, html.toString());

    } catch ( Exception e ) {
      LOG.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Appends one node and, recursively, its descendants to out_. hidden_context is the context
   * path, which is prefixed to every image src below.
   */
  public void iterate(StringBuffer out_, HttpServletRequest request, HttpServletResponse response, HierarchyForm hForm, WebTree node, String hidden_context) throws WebComponentException {
    final String styleClass   = StringSecurityUtils.encodeHtml(node.getStyleClass());
    final String instanceId   = StringSecurityUtils.encodeHtml(hForm.getInstanceId());
    final String qualifiedNodeId = StringSecurityUtils.encodeHtml(node.getQualifiedNodeId());
    final String className    = StringSecurityUtils.encodeHtml(node.getClassName());

    // With startAtDepth 2, nodes at depths 0 and 1 emit nothing and only recurse. Each depth-2
    // node gets its own ul wrapper, and deeper nodes emit bare li elements inside their parent's
    // children list.
    if (node.getStartAtDepth()<=node.getNodeDepth()) { //Are we at the start of displaying?
      // start the node
      if ( node.getStartAtDepth() == node.getNodeDepth() ) { //Only print the start UL if it is a head node
        out_.append("<ul class=\"");
        out_.append(styleClass);
        out_.append("\">\n");
      }

      out_.append("<li id=\"asi_hierarchy_div_");
      out_.append(instanceId);
      out_.append("_");
      out_.append(qualifiedNodeId);
      out_.append("\"");
      if(className!=null) {
        out_.append(" class=\"").append(className).append("\"");
      }
      out_.append(">\n");

      // output the node item contents
      getItem(out_, request, response, hForm, node, hidden_context);

      if ( node.getHasChildren() || node.getUnknownChildren() ) {
        // A maxDepthAtOnce of zero or less lifts the limit. With 2, nodes at distance 0 and 1 from
        // the display root list their children, while a node at distance 2 gets none, and getItem
        // instead emits a link that fetches deeper levels from the server.
        if (node.getMaxDepthAtOnce()<=0 || node.getDistanceToCurrentDisplayRoot() < node.getMaxDepthAtOnce()) {
          out_.append("<ul id=\"asi_hierarchy_children_");
          out_.append(instanceId);
          out_.append("_");
          out_.append(qualifiedNodeId);
          out_.append("\" ");
          // Closed nodes still carry their children in the markup, only hidden, so the client
          // script can show them without a server round trip.
          if( !node.getIsOpened() ) {
            out_.append("style=\"display:none;\" ");
          } else {
            out_.append("style=\"display:block;\" ");
          }
          out_.append(">");
            // A node flagged as having or possibly having children may still have a null list,
            // which yields an empty ul.
            if (node.getChildren()!=null) {
              for(int i=0; i<node.getChildren().size(); i++) {
                iterate(out_, request, response, hForm, (WebTree)node.getChildren().get(i), hidden_context);
              }
            }
          out_.append("</ul>\n");
        }
      }

      // close the node
      out_.append("</li>");

      if (node.getStartAtDepth() == node.getNodeDepth()) { //Only print the closing UL if it is a head node
        out_.append("</ul>\n");
      }
    } else {
      // Nodes above the start depth are skipped, but their subtrees are still visited, so lower
      // levels can appear as separate top-level lists.
      if (node.getChildren()!=null) {
        for(int i=0; i<node.getChildren().size(); i++) {
          iterate(out_, request, response, hForm, (WebTree)node.getChildren().get(i), hidden_context);
        }
      }
    }
  }

  /**
   * Output is the control, when getShowPlusMinus is set, followed by a label anchor. The control
   * branches are tried in order: depth limit reached, has children, no children, unknown children.
   * A node matching none of them gets no control.
   */
  private void getItem(StringBuffer out_, HttpServletRequest request, HttpServletResponse response, HierarchyForm hForm, WebTree node, String hidden_context) throws WebComponentException {
    final Locale locale = LocaleUtils.getCurrentLocale(request);
    final ResourceBundle componentsBundle = ResourceBundle.getBundle(TEXT_BUNDLE, locale);

    // Reassigning the parameter only affects this call, because iterate keeps passing the raw
    // context path; it is therefore encoded afresh for each node.
    hidden_context    = StringSecurityUtils.encodeHtml(hidden_context);

    final String plusValue  = StringSecurityUtils.encodeHtml(node.getPlusValue());
    final String minusValue   = StringSecurityUtils.encodeHtml(node.getMinusValue());
    final String instanceId   = StringSecurityUtils.encodeHtml(hForm.getInstanceId());
    final String qualifiedNodeId = StringSecurityUtils.encodeHtml(node.getQualifiedNodeId());
    final int indent    = node.getIndent();
    final boolean isLastInLevel = node.getIsLastInLevel();

    if (node.getShowPlusMinus()) {
      // This is the exact inverse of the child-list test in iterate. A node whose child list was
      // cut off by the depth limit therefore gets a server expand request, or a spacer if it has
      // no children, instead of a client toggle.
      if (node.getMaxDepthAtOnce()>0 && node.getDistanceToCurrentDisplayRoot() >= node.getMaxDepthAtOnce()) {
        //Reached the expansion limit -> expand anchor should poll to get deeper stuff
        if (node.getNoChildren()) {
          getBlankImage(out_, node, hidden_context, componentsBundle);
        } else {
          out_.append("<a onclick=\"backgroundAction('");
          getPath(out_,hForm,node);
          out_.append("&amp;$isPlaceholder=true&amp;menuAction=expand');\">\n");
          if (node.getIsPlusImage()) {
            out_.append("<img src=\"");
            out_.append(hidden_context);
            out_.append(plusValue);
            out_.append("\" alt=\"");
            out_.append(componentsBundle.getString("asi.components.hierarchy.expand"));
            out_.append("\" />\n");
          } else {
            out_.append("<span style=\"text-align:center;width:");
            out_.append(indent);
            out_.append("px;\"> ");
            out_.append(plusValue);
            out_.append("</span>");
          }
          out_.append("</a>\n");
        }
      } else if ( node.getHasChildren() ) {
        // The script checks the anchor's first child, which is the minus span. When that span is
        // hidden, the node is closed and the server is asked to expand it. Otherwise the node is
        // toggled in the page and the server is told of the toggle.
        out_.append("<a onclick=\"");
        out_.append("\n");
        out_.append("if (this.childNodes[0].style.display=='none') {\n");
        out_.append("  backgroundAction('");
        getPath(out_,hForm,node);
        out_.append("&amp;$isPlaceholder=true&amp;menuAction=expand');\n");
        out_.append("} else {\n");
        out_.append("  HIERARCHY.toggleNode('");
        out_.append(instanceId);
        out_.append("','");
        out_.append(qualifiedNodeId);
        out_.append("','");
        // The boolean is appended as the literal text true or false for the script.
        out_.append(isLastInLevel);
        out_.append("');\n");
        out_.append("  backgroundAction('");
        getPath(out_,hForm,node);
        out_.append("&amp;$isPlaceholder=true&amp;menuAction=toggle');\n");
        out_.append("}\"");
        out_.append("><span id=\"asi_hierarchy_img_");
        out_.append(instanceId);
        out_.append("_");
        out_.append(qualifiedNodeId);
        out_.append("_minus\" style=\"");
        // Both the minus and the plus span are always emitted, and isOpened decides which one
        // starts hidden, so exactly one is visible.
        if( !node.getIsMinusImage() ) {
          out_.append("text-align:center;width:");
          out_.append(indent);
          out_.append("px;");
        }
        if( !node.getIsOpened() ) {
          out_.append("display:none;");
        }
        out_.append("\"");
        out_.append(">\n");
        if ( node.getIsMinusImage() ) {
          out_.append("<img src=\"");
          out_.append(hidden_context);
          out_.append(minusValue);
          out_.append("\" alt=\"");
          out_.append(componentsBundle.getString("asi.components.hierarchy.contract"));
          out_.append("\" />\n");
        } else {
          out_.append(minusValue);
        }
        out_.append("</span><span id=\"asi_hierarchy_img_");
        out_.append(instanceId);
        out_.append("_");
        out_.append(qualifiedNodeId);
        out_.append("_plus\" style=\"");
        if( !node.getIsPlusImage() ) {
          out_.append("text-align:center;width:");
          out_.append(indent);
          out_.append("px;");
        }
        if( node.getIsOpened() ) {
          out_.append("display:none;");
        }
        out_.append("\">\n");
        if ( node.getIsPlusImage() ) {
          out_.append("<img src=\"");
          out_.append(hidden_context);
          out_.append(plusValue);
          out_.append("\" alt=\"");
          out_.append(componentsBundle.getString("asi.components.hierarchy.expand"));
          out_.append("\" />\n");
        } else {
          out_.append(plusValue);
        }
        out_.append("</span></a>");
      } else if ( node.getNoChildren() ) {
        getBlankImage(out_, node, hidden_context, componentsBundle);
      } else if ( node.getUnknownChildren()) {
        out_.append("<a onclick=\"backgroundAction('");
        getPath(out_,hForm,node);
        out_.append("&amp;$isPlaceholder=true&amp;menuAction=expand');\">");
        getPlusImage(out_, node, hidden_context, componentsBundle);
        out_.append("</a>\n");
      }
    }

    out_.append("<a");
    // The href, onclick and onmouseover values are arrays, expanded against the node's data by
    // TokenDisplay. An empty array counts as absent, and target is only written alongside an href.
    if ( (node.getHref()!=null&&node.getHref().length>0)
      || (node.getOnclick()!=null&&node.getOnclick().length>0)
      || (node.getOnmouseover()!=null&&node.getOnmouseover().length>0) ) {
      if ( node.getHref()!=null&&node.getHref().length>0 ) {
        if ( node.getTarget()!=null ) {
          final String target = StringSecurityUtils.encodeHtml(node.getTarget());
          out_.append(" target=\"");
          out_.append(target);
          out_.append("\"");
        }
        out_.append(" href=\"");
        out_.append(TokenDisplay.getTokenContents(request, response,node.getData(),node.getHref(),null,true));
        out_.append("\"");
      }
      if ( node.getOnmouseover()!=null&&node.getOnmouseover().length>0 ) {
        out_.append(" onmouseover=\"");
        out_.append(TokenDisplay.getTokenContents(request, response,node.getData(),node.getOnmouseover(),null,true));
        out_.append("\"");
      }
      if ( node.getOnclick()!=null&&node.getOnclick().length>0 ) {
        out_.append(" onclick=\"");
        out_.append(TokenDisplay.getTokenContents(request, response,node.getData(),node.getOnclick(),null,true));
        out_.append("\"");
      }
    } else if (node.getHasChildren()) {

      out_.append(" onclick=\"backgroundAction('");
      getPath(out_,hForm,node);
      out_.append("&amp;$isPlaceholder=true&amp;menuAction=toggle');\n");
      out_.append("HIERARCHY.toggleNode('");
      out_.append(instanceId);
      out_.append("','");
      out_.append(qualifiedNodeId);
      out_.append("','");
      out_.append(isLastInLevel);
      out_.append("');");
      out_.append("\"");
    } else if ( node.getNoChildren()) {
      out_.append(" onclick=\";\"");//Does nothing, just forces the cursor to be clickable-looking
    } else {
      out_.append(" onclick=\"backgroundAction('");
      getPath(out_,hForm,node);
      out_.append("&amp;$isPlaceholder=true&amp;menuAction=expand');\"");
    }

    int truncate = node.getTruncate();
    String bundleName = node.getBundleName();
    ResourceBundle bundle;
    bundle = BundleUtils.getBundle(bundleName, locale);
    StringBuffer name = new StringBuffer(TokenDisplay.getTokenContents(request, response,node.getData(),node.getName(),bundle,true).toString().trim());
    // Truncation counts unescaped characters, so an entity counts as one. With truncate 5, "A
    // &amp; B C" unescapes to "A & B C" (7 chars) and becomes "A & B...", which is re-encoded for
    // display, while the full filtered name goes into the title tooltip.
    String unescapedName = DOMUtils.unescape(name.toString());
    int unescapedNameLength = unescapedName.length();

    if ( truncate > 0 && unescapedNameLength > truncate) {
      StringBuffer fullName = name;
      unescapedName = unescapedName.substring(0, truncate) + "...";
      name = new StringBuffer();
      XMLBuilderUtils.appendAsHtmlString(name, unescapedName);
      out_.append(" title=\"");
      out_.append(FilterHtmlTag.filter(fullName).toString().trim());
      out_.append("\""); 
    }

    out_.append(">\n");

    if (request.getSession().getAttribute("apf.lowband")==null){ // if not doing lowBand, show the icons
      final ResourceBundle nodeBundle = BundleUtils.getBundle(node.getBundleName(), locale);
      final String nodeType = StringSecurityUtils.encodeHtml(node.getNodeType());

      if ( node.getIsActive() && node.getIconOpened()!=null ) {
        final String iconOpened = StringSecurityUtils.encodeHtml(node.getIconOpened());
        out_.append("<img src=\"");
        out_.append(hidden_context);
        out_.append(iconOpened);
        out_.append("\" alt=\"");
        // A missing key makes ResourceBundle.getString throw MissingResourceException, which
        // aborts the whole render through execute's catch.
        out_.append(nodeBundle.getString("nodeType."+nodeType+".icon-targeted.alt"));
        out_.append("\"/> ");
      }

      if ( !node.getIsActive() && node.getIconClosed()!=null ) {
        // Unlike the opened icon, the closed icon path is token-expanded against the node's data
        // before use.
        String iconClosed = StringSecurityUtils.encodeHtml(TokenDisplay.getTokenContents(request, response, node.getData(), node.getIconClosed(), null, true).toString());
        out_.append("<img src=\"");
        out_.append(hidden_context);
        out_.append(iconClosed);
        out_.append("\" alt=\"");
        out_.append(nodeBundle.getString("nodeType."+nodeType+".icon.alt"));
        out_.append("\"/> ");
      }
    }

    // The active node's label is bold, and when icons are shown it gets the opened icon rather
    // than the closed one.
    if ( node.getIsActive() ) {
      out_.append("<strong>");
    }

    out_.append(name);

    if ( node.getIsActive() ) {
      out_.append("</strong>");
    }

    out_.append("</a>");
  }

  /**
   * Writes only the URL prefix; callers append the $isPlaceholder and menuAction parameters. Path
   * "/app/h", instance "h1", node "n5" and type "folder" give
   * "/app/h.do?instanceId=h1&amp;nodeId=n5&amp;nodeItemType=folder", with &amp; because the URL
   * sits inside an HTML attribute.
   */
  private void getPath(StringBuffer out_, HierarchyForm form_, WebTree node_) {
    final String path     = StringSecurityUtils.encodeHtml(form_.getPath());
    final String instanceId = StringSecurityUtils.encodeHtml(form_.getInstanceId());
    final String nodeId     = StringSecurityUtils.encodeHtml(node_.getNodeId());
    final String nodeType   = StringSecurityUtils.encodeHtml(node_.getNodeType());

    out_.append(path);
    out_.append(".do?instanceId=");
    out_.append(instanceId);
    out_.append("&amp;nodeId=");
    out_.append(nodeId);
    out_.append("&amp;nodeItemType=");
    out_.append(nodeType);
  }

  /**
   * Draws the spacer used where a node has no expand control: either text in a span indent pixels
   * wide, or, when getIsBlankImage is set, an image under the context path.
   */
  private void getBlankImage(StringBuffer out_, WebTree node_, String hidden_context_, ResourceBundle componentsBundle_) {
    final String blankValue = StringSecurityUtils.encodeHtml(node_.getBlankValue());
    final int indent    = node_.getIndent();

    if ( !node_.getIsBlankImage() ) {
      out_.append("<span style=\"text-align:center;width:");
      out_.append(indent);
      out_.append("px;\">");
      out_.append(blankValue);
      out_.append("</span>");
    } else {
      out_.append("<img src=\"");
      out_.append(hidden_context_);
      out_.append(blankValue);
      out_.append("\" alt=\"");
      out_.append(componentsBundle_.getString("asi.components.hierarchy.blank"));
      out_.append("\" />\n");
    }
  }

  /**
   * Makes the same text-or-image choice as getBlankImage, but for the expand glyph, and is used
   * for nodes whose children are unknown.
   */
  private void getPlusImage(StringBuffer out_, WebTree node_, String hidden_context_, ResourceBundle componentsBundle_) {
    final String plusValue  = StringSecurityUtils.encodeHtml(node_.getPlusValue());
    final int indent      = node_.getIndent();

    if ( !node_.getIsPlusImage() ) {
      out_.append("<span style=\"text-align:center;width:");
      out_.append(indent);
      out_.append("px;\">");
      out_.append(plusValue);
      out_.append("</span>");
    } else {
      out_.append("<img src=\"");
      out_.append(hidden_context_);
      out_.append(plusValue);
      out_.append("\" alt=\"");
      out_.append(componentsBundle_.getString("asi.components.hierarchy.expand"));
      out_.append("\" />\n");
    }
  }
}
