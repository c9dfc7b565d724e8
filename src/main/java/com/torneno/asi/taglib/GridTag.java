/*
 * Renders a list grid from a JSP tag by building or reusing a grid instance that is kept in the
 * session, then importing a controller and a view. The container calls the setters with raw
 * attribute strings. evaluateExpressions() resolves them into _expressionValues according to
 * GRID_ATTRIBUTES, and release() first seeds that map with defaults. doStartTag() fills a
 * GridInstance from the map and exposes it as the request attribute "$grid_instance" while
 * "/components/grid/controller.do" is imported. doEndTag() then imports
 * "/components/grid/grid.jsp" and resets the tag, so the two must run in that order on one
 * handler.
 */
package com.torneno.asi.taglib;

import com.torneno.ap2.PortalRequest;
import com.torneno.asi.AsiConfiguration;
import com.torneno.asi.components.grid.internal.GridAction;
import com.torneno.asi.components.grid.internal.GridInstance;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.util.BundleUtils;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.jstl.core.Config;

import org.apache.log4j.Logger;
import org.apache.struts.tiles.ComponentContext;
import org.apache.taglibs.standard.tag.el.core.ImportTag;

/**
 * A List Grid component.
 */
public class GridTag extends ExpressionBodyTagSupport {

  /**
   * Logs any failure while building or importing the grid; neither tag method rethrows.
   */
  private static final Logger LOG = Logger.getLogger(GridTag.class);
  /**
   * Base name of the bundle used only for the fallback "no results" text, looked up with the JSTL
   * formatting locale.
   */
  private static final String ASI_TEXT_BUNDLE = "text.java.com.torneno.asi.application-i18n";
  /**
   * Declares each evaluated attribute with its target type, so getExpressionValueInt and
   * getExpressionValueBoolean get converted values. toolbarContent is not listed, so it is never
   * evaluated and reaches the grid as the raw string set on the tag.
   */
  private static final TagProperty[] GRID_ATTRIBUTES = {
      new TagProperty("instanceId", String.class),
      new TagProperty("gridType", String.class),
      new TagProperty("gridData", String.class),
      new TagProperty("form", String.class),
      new TagProperty("cacheList", Boolean.class),
      new TagProperty("batchSize", Integer.class),
      new TagProperty("showHeader", Boolean.class),
      new TagProperty("defaultSortColumn", Integer.class),
      new TagProperty("sortAscending", Boolean.class),
      new TagProperty("widthsInStyle", Boolean.class),
      new TagProperty("styleClass", String.class),
      new TagProperty("stripeTable", Boolean.class),
      new TagProperty("noResultsText", String.class),
      new TagProperty("noResultsPage", String.class),
      new TagProperty("showView", Boolean.class),
      new TagProperty("showBatch", Boolean.class),
      new TagProperty("title", String.class),
      new TagProperty("instructions", String.class),
      new TagProperty("clearCache", Boolean.class),
      new TagProperty("showParent", Boolean.class),
      new TagProperty("footerPage", String.class),
      new TagProperty("toolbarPage", String.class),
      new TagProperty("pickerId", String.class),
      new TagProperty("showBottomPaging", Boolean.class),
      new TagProperty("showFirstLastLinks", Boolean.class),
      new TagProperty("useTextBundle", Boolean.class),
      new TagProperty("showTitle", Boolean.class),
      new TagProperty("showFiltersInToolbar", Boolean.class)
  };

  /**
   * Raw attribute values as the container sets them. doStartTag reads the evaluated copies in
   * _expressionValues instead, except for _toolbarContent.
   */
  private String _instanceId;
  private String _showTitle;
  private String _gridType;
  private String _gridData;
  private String _form;
  private String _cacheList;
  private String _batchSize;
  private String _showHeader;
  private String _defaultSortColumn;
  private String _sortAscending;
  private String _widthsInStyle;
  private String _styleClass;
  private String _stripeTable;
  private String _noResultsText;
  private String _noResultsPage;
  private String _showView;
  private String _showBatch;
  private String _title;
  private String _instructions;
  private String _clearCache;
  private String _showParent;
  private String _footerPage;
  private String _toolbarPage;
  private String _toolbarContent;
  private String _pickerId;
  private String _showBottomPaging;
  private String _showFirstLastLinks;
  private String _useTextBundle;
  private String _showFiltersInToolbar;

  /**
   * Calling release() here seeds the default expression values before any attribute is set. This
   * relies on the superclass constructor having created _expressionValues.
   */
  public GridTag() {
    super();
    release();
  }

  @Override
  public void evaluateExpressions() {
    // Replaces the map with the values resolved for GRID_ATTRIBUTES, receiving the current map,
    // which holds the defaults from release().
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, GRID_ATTRIBUTES, _expressionValues);
  }

  public int doStartTag() throws JspException {
    try {
      // Must run first, because every getExpressionValue* call below reads the map it fills.
      evaluateExpressions();

      HttpServletRequest hq = (HttpServletRequest) pageContext.getRequest();

      String instanceId = getExpressionValueString("instanceId");
      // Looks up a grid already stored for this instance id, so a later render of the same page
      // keeps its paging and sort state.
      GridInstance gi = GridAction.getGridFromSession(hq, instanceId);

      // The settings in this branch apply only when a grid is created: when none is stored or
      // clearCache is true. On reuse, the stored grid keeps its cache, batch, sort and style
      // settings, while everything after the block is reapplied on every render.
      if (gi == null || getExpressionValueBoolean("clearCache")) {
        // Build a new grid instance. When rendered inside a portlet, the portlet id is
        // appended to the instance id so that several instances of the same portlet
        // don't share one grid.
        gi = new GridInstance();

        PortalRequest pr = PortalRequest.retrievePortalRequest(hq);

        if (pr.getCurrentPortletId() != null)
          instanceId += ("_" + pr.getCurrentPortletId());

        gi.setInstanceId(instanceId);
        gi.setCacheList(getExpressionValueBoolean("cacheList"));
        gi.setBatchSize(getExpressionValueInt("batchSize"));
        gi.setShowHeader(getExpressionValueBoolean("showHeader"));
        gi.setDefaultSortColumn(getExpressionValueInt("defaultSortColumn"));
        // The current sort column starts at the default column. With no defaultSortColumn
        // attribute, the seeded value 0 makes both the default and the current sort column 0.
        gi.setSortColumn(new Integer(getExpressionValueInt("defaultSortColumn")));
        gi.setSortAscending(getExpressionValueBoolean("sortAscending"));
        gi.setWidthsInStyle(getExpressionValueBoolean("widthsInStyle"));
        gi.setStyleClass(getExpressionValueString("styleClass"));
        gi.setStripeTable(getExpressionValueBoolean("stripeTable"));
        gi.setShowView(getExpressionValueBoolean("showView"));
        gi.setShowBatch(getExpressionValueBoolean("showBatch"));
        gi.setClearCache(getExpressionValueBoolean("clearCache"));
        gi.setShowParent(getExpressionValueBoolean("showParent"));
        gi.setFooterPage(getExpressionValueString("footerPage"));
        gi.setToolbarPage(getExpressionValueString("toolbarPage"));
        gi.setShowFiltersInToolbar(getExpressionValueBoolean("showFiltersInToolbar"));
        // The toolbar body is taken as set, without expression evaluation.
        gi.setToolbar(_toolbarContent);
      }

      // allow item to override the paging
      gi.setShowBottomPaging(getExpressionValueBoolean("showBottomPaging"));
      gi.setShowFirstLastLinks(getExpressionValueBoolean("showFirstLastLinks"));

      // use the text bundle for i18n
      boolean useTextBundle = getExpressionValueBoolean("useTextBundle");
      gi.setUseTextBundle(useTextBundle);

      String title = getExpressionValueString("title");
      // With the text bundle on (the seeded default), the title is treated as a message key and
      // resolved through the JSTL message lookup. With the bundle off, the string is shown
      // literally.
      if (title != null && useTextBundle) {
        title = TaglibUtil.getJstlMessage(pageContext, title, this);
      }
      gi.setTitle(title);

      String instructions = getExpressionValueString("instructions");
      // Same key-or-literal rule as the title. A null value stays null.
      if (instructions != null && useTextBundle)
        instructions = TaglibUtil.getJstlMessage(pageContext, instructions, this);
      gi.setInstructions(instructions);

      gi.setGridType(getExpressionValueString("gridType"));
      gi.setShowTitle(getExpressionValueBoolean("showTitle"));
      gi.setGridData(getExpressionValueString("gridData"));
      gi.setFormName(getExpressionValueString("form"));

      // Without an explicit value, fall back to the default text from the ASI bundle
      String noResultsText = getExpressionValueString("noResultsText");

      // With no explicit text, the fallback comes from the bundle for the JSTL locale in the page
      // context, and it is used as-is rather than resolved again as a key.
      if (noResultsText == null) {
        Locale locale = (Locale) Config.find(pageContext, Config.FMT_LOCALE);
        ResourceBundle bundle = BundleUtils.getBundle(ASI_TEXT_BUNDLE, locale);
        noResultsText = BundleUtils.getText(bundle, "asi.components.grid.noResults");

        // Stores the resolved fallback back in the map, so later reads of noResultsText during
        // this tag's use see the real text instead of null.
        _expressionValues.put("noResultsText", noResultsText);

      } else if (useTextBundle) {
        noResultsText = TaglibUtil.getJstlMessage(pageContext, noResultsText, this);
      }
      gi.setNoResultsText(noResultsText);

      gi.setNoResultsPage(getExpressionValueString("noResultsPage"));

      gi.setPickerId(getExpressionValueString("pickerId"));
      // An attribute value takes precedence. Otherwise the grid takes the "pickerId" request
      // parameter, which may also be null.
      if (gi.getPickerId() == null)
        gi.setPickerId(hq.getParameter("pickerId"));

      // Is this a portlet rendered grid? If so, we need to capture the portlet id
      ComponentContext c = ComponentContext.getContext(hq);

      // Outside a Tiles component context there is no context, and no portlet id is recorded.
      if (c != null) {
        String portletId = (String) c.getAttribute("$i");

        if (portletId != null) {
          // The attribute must hold a decimal number. A non-numeric value throws, and the outer
          // catch logs it, which skips the rest of this method, including the controller import.
          gi.setPortletId(new Long(portletId));
        }
      }

      // Is this grid being rendered in a page? If so, we need to capture the page id
      Object pageId = hq.getAttribute("$p");
      // The "$p" request attribute is stored as its toString() form, whatever its type.
      if (pageId != null) {
        gi.setPageId(pageId.toString());
      }

      // The grid is exposed only for the controller import and removed right afterwards, so later
      // includes in the same request do not see it.
      hq.setAttribute("$grid_instance", gi);
      ImportTag it = new ImportTag();
      it.setParent(this);
      it.setPageContext(pageContext);
      // The controller's output is written into the page as UTF-8, with this tag as the import's
      // parent.
      it.setUrl("/components/grid/controller.do");
      it.setCharEncoding("UTF-8");
      it.doStartTag();
      it.doEndTag();
      hq.removeAttribute("$grid_instance");
    } catch (Exception e) {
      // Failures are logged only. The page carries on, and the tag still returns
      // EVAL_BODY_BUFFERED below.
      LOG.error(e.getMessage(), e);
    }

    // Asks the container to buffer the tag body.
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Renders the grid view after the body. The view is imported with the same UTF-8 encoding and
   * parent as the controller.
   */
  public int doEndTag() throws JspException {
    try {
      ImportTag it = new ImportTag();
      it.setParent(this);
      it.setPageContext(pageContext);
      it.setUrl("/components/grid/grid.jsp");
      it.setCharEncoding("UTF-8");
      it.doStartTag();
      it.doEndTag();
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }

    // Resets the handler after each use, so a reused handler starts from the defaults rather than
    // from the previous tag's attributes.
    release();

    return EVAL_PAGE;
  }

  @Override
  public void release() {
    // Clears the raw values and rebuilds the default map. Every key set below acts as the value
    // used when the page omits that attribute.
    super.release();
    _instanceId = null;
    _gridType = null;
    _gridData = null;
    _form = null;
    _cacheList = null;
    _batchSize = null;
    _showHeader = null;
    _defaultSortColumn = null;
    _sortAscending = null;
    _widthsInStyle = null;
    _styleClass = null;
    _stripeTable = null;
    _noResultsText = null;
    _showView = null;
    _showBatch = null;
    _title = null;
    _instructions = null;
    _clearCache = null;
    _showParent = null;
    _footerPage = null;
    _toolbarPage = null;
    _toolbarContent = null;
    _useTextBundle = null;
    // Clearing before seeding drops any evaluated or fallback values, such as the noResultsText
    // stored by doStartTag.
    _expressionValues.clear();
    _expressionValues.put("cacheList", true);
    // The default batch size comes from the ASI configuration rather than a constant, so it is
    // read again on every reset.
    _expressionValues.put("batchSize",
        ConfigurationFactory.getConfiguration(AsiConfiguration.class).getGridDefaultBatchSize());
    _expressionValues.put("showHeader", true);
    _expressionValues.put("defaultSortColumn", new Integer(0));
    _expressionValues.put("sortAscending", true);
    _expressionValues.put("widthsInStyle", true);
    // Default CSS class string applied to grids created without a styleClass attribute.
    _expressionValues.put("styleClass", "asiGrid server");
    _expressionValues.put("oddBackground", "#eeeeee");
    _expressionValues.put("evenBackground", "transparent");
    _expressionValues.put("stripeTable", true);
    _expressionValues.put("showView", false);
    _expressionValues.put("showBatch", false);
    _expressionValues.put("clearCache", false);
    _expressionValues.put("showParent", false);
    _expressionValues.put("showBottomPaging", false);
    // The text bundle is on by default, so title, instructions and explicit noResultsText are
    // treated as message keys unless the page turns it off.
    _expressionValues.put("useTextBundle", true);
    _expressionValues.put("showTitle", false);
    _expressionValues.put("showFiltersInToolbar", false);
  }

  /**
   * The getters and setters hold raw attribute strings for the container and for expression
   * evaluation. Values are converted to int or boolean only through GRID_ATTRIBUTES.
   */
  public String getBatchSize() {
    return _batchSize;
  }

  public void setBatchSize(String batchSize_) {
    _batchSize = batchSize_;
  }

  public String getCacheList() {
    return _cacheList;
  }

  public void setCacheList(String cacheList_) {
    _cacheList = cacheList_;
  }

  public String getDefaultSortColumn() {
    return _defaultSortColumn;
  }

  public void setDefaultSortColumn(String defaultSortColumn_) {
    _defaultSortColumn = defaultSortColumn_;
  }

  public String getForm() {
    return _form;
  }

  public void setForm(String form_) {
    _form = form_;
  }

  public String getGridData() {
    return _gridData;
  }

  public void setGridData(String gridData_) {
    _gridData = gridData_;
  }

  public String getGridType() {
    return _gridType;
  }

  public void setGridType(String gridType_) {
    _gridType = gridType_;
  }

  public String getInstanceId() {
    return _instanceId;
  }

  /**
   * The value set here is the base id only. When a new grid is created inside a portlet,
   * doStartTag appends "_" and the current portlet id.
   */
  public void setInstanceId(String instanceId_) {
    _instanceId = instanceId_;
  }

  public String getNoResultsText() {
    return _noResultsText;
  }

  public void setNoResultsText(String noResultsText_) {
    _noResultsText = noResultsText_;
  }

  public String getShowBatch() {
    return _showBatch;
  }

  public void setShowBatch(String showBatch_) {
    _showBatch = showBatch_;
  }

  public String getShowHeader() {
    return _showHeader;
  }

  public void setShowHeader(String showHeader_) {
    _showHeader = showHeader_;
  }

  public String getShowView() {
    return _showView;
  }

  public void setShowView(String showView_) {
    _showView = showView_;
  }

  public String getSortAscending() {
    return _sortAscending;
  }

  public void setSortAscending(String sortAscending_) {
    _sortAscending = sortAscending_;
  }

  public String getStripeTable() {
    return _stripeTable;
  }

  public void setStripeTable(String stripeTable_) {
    _stripeTable = stripeTable_;
  }

  public String getStyleClass() {
    return _styleClass;
  }

  public void setStyleClass(String styleClass_) {
    _styleClass = styleClass_;
  }

  public String getWidthsInStyle() {
    return _widthsInStyle;
  }

  public void setWidthsInStyle(String widthsInStyle_) {
    _widthsInStyle = widthsInStyle_;
  }

  public String getClearCache() {
    return _clearCache;
  }

  public void setClearCache(String clearCache_) {
    _clearCache = clearCache_;
  }

  public String getFooterPage() {
    return _footerPage;
  }

  public void setFooterPage(String footerPage_) {
    _footerPage = footerPage_;
  }

  public String getInstructions() {
    return _instructions;
  }

  public void setInstructions(String instructions_) {
    _instructions = instructions_;
  }

  public String getShowParent() {
    return _showParent;
  }

  public void setShowParent(String showParent_) {
    _showParent = showParent_;
  }

  public String getTitle() {
    return _title;
  }

  public void setTitle(String title_) {
    _title = title_;
  }

  public String getToolbarContent() {
    return _toolbarContent;
  }

  /**
   * Holds the toolbar markup passed straight to a newly created grid. It is not evaluated as an
   * expression.
   */
  public void setToolbarContent(String toolbarContent_) {
    _toolbarContent = toolbarContent_;
  }

  public String getToolbarPage() {
    return _toolbarPage;
  }

  public void setToolbarPage(String toolbarPage_) {
    _toolbarPage = toolbarPage_;
  }

  public String getNoResultsPage() {
    return _noResultsPage;
  }

  public void setNoResultsPage(String noResultsPage_) {
    _noResultsPage = noResultsPage_;
  }

  public String getPickerId() {
    return _pickerId;
  }

  /**
   * A null or absent value here lets doStartTag use the request parameter of the same name.
   */
  public void setPickerId(String pickerId_) {
    _pickerId = pickerId_;
  }

  public String getShowBottomPaging() {
    return _showBottomPaging;
  }

  /**
   * Applied on every render, even to a grid reused from the session, so a page can change paging
   * on an existing grid.
   */
  public void setShowBottomPaging(String bottomPaging_) {
    _showBottomPaging = bottomPaging_;
  }

  public String getShowFirstLastLinks() {
    return _showFirstLastLinks;
  }

  public void setShowFirstLastLinks(String showFirstLastLinks_) {
    _showFirstLastLinks = showFirstLastLinks_;
  }

  public String getUseTextBundle() {
    return _useTextBundle;
  }

  public void setUseTextBundle(String useTextBundle_) {
    _useTextBundle = useTextBundle_;
  }

  public String getShowTitle() {
    return _showTitle;
  }

  /**
   * Evaluated as a boolean and reapplied on every render. Its seeded default is false.
   */
  public void setShowTitle(String showTitle_) {
    _showTitle = showTitle_;
  }

  public String getShowFiltersInToolbar() {
    return _showFiltersInToolbar;
  }

  /**
   * Read only when a new grid is created, and seeded false by release().
   */
  public void setShowFiltersInToolbar(String showFiltersInToolbar_) {
    _showFiltersInToolbar = showFiltersInToolbar_;
  }
}
