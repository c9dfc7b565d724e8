/*
 * Holds the state of one rendered grid: display settings, page fragments, sort state, paging
 * position and the current ResultPage of rows. setCurrentPage derives the page count and next-page
 * flag from the current index and batch size, so setCurrentIndex and setBatchSize must run before
 * it. Changing either later leaves those derived values stale until the page is set again. Row,
 * count and parent accessors fall back to an empty array, zero and null when no page is set.
 * Column count and row events come from the attached GridTypeDefinition, and the controller URL is
 * built once and cached.
 */
package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.grid.ColumnSortAttribute;
import com.torneno.process.analytics2.service.ReportResultPageRows;
import com.torneno.suiteapi.common.ResultPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts.action.ActionForm;

public class GridInstance implements Serializable {

    private ColumnSortAttribute _sortAttribute;
    /**
     * Set from outside; unlike GridTypeDefinition's map, it is not built here.
     */
    private Map _classSortOrder;
    private boolean _sortAscending;
    /**
     * Zero-based offset, in rows, of the first row on the current page.
     */
    private int _currentIndex;
    private String _instanceId;
    private boolean _showTitle;
    private String _gridType;
    private String _gridData;
    private String _formName;
    /**
     * Backs both getCacheList and getUseCache.
     */
    private boolean _cacheList;
    private int _batchSize;
    private boolean _showHeader;
    private int _defaultSortColumn;
    private boolean _widthsInStyle;
    /**
     * Starts true, unlike the other boolean flags, which start false.
     */
    private boolean _showToolbarPage = true;
    private String _styleClass;
    private String _oddBackground;
    private String _evenBackground;
    private boolean _stripeTable;
    private String _noResultsText;
    private String _noResultsPage;
    private boolean _showView;
    private boolean _showBatch;
    private String _title;
    private String _instructions;
    private boolean _clearCache;
    private String _footerPage;
    private boolean _showParent;
    private Long _portletId;
    private String _toolbarPage;
    private String _viewPage;
    private String _filterPage;
    private String _toolbar;
    private boolean _showReportOptions;
    private String _reportOptionsPage;
    private GridTypeDefinition _gridTypeDefinition;
    private String _footer;
    private String _pickerId;
    private boolean _showBottomPaging;
    private boolean _showFirstLastLinks;
    /**
     * Null until setCurrentPage gets a page, and again after it is cleared; the row accessors
     * guard for this.
     */
    private ResultPage _currentPage;
    /**
     * This and _maxPage are derived only in setCurrentPage and have no setters.
     */
    private boolean _hasNext;
    private int _maxPage;
    /**
     * Cache for getFullPath; null until its first call.
     */
    private String _fullPath;
    private String _hideShowColumnsPage;
    private boolean _showFiltersInToolbar;
    private boolean _useTextBundle;
    private String _pageId;
    private boolean _isForExport;
    private boolean _forPrint;
    private ActionForm _form;
    private Integer _sortColumn;

    /**
     * Returns the page's results, or a fresh empty array when there is no page or no results, so
     * callers can iterate without null checks.
     */
    public Object[] getRows()
    {
        return _currentPage != null && _currentPage.getResults() != null ? _currentPage.getResults() : new Object[] {};
    }

    /**
     * Rows on this page only; 0 with no page.
     */
    public int getNumRows() {
        return getRows().length;
    }

    /**
     * Parent object supplied by the result page, or null with no page.
     */
    public Object getParent()
    {
        return _currentPage != null ? _currentPage.getParent() : null;
    }

    /**
     * Total items available across all pages, as reported by the page; 0 with no page.
     */
    public long getCount()
    {
        return _currentPage != null ? _currentPage.getAvailableItems() : 0l;
    }

    /**
     * Passing null, as GridInstanceCleanup does, drops the rows and resets paging.
     */
    public void setCurrentPage(ResultPage currentPage_)
    {
    	_currentPage = currentPage_;
	    // With no page, GridForm then reports a last page of 0 and no next page.
	    if (_currentPage == null) {
	        _maxPage = 0;
	        _hasNext = false;
	    } else {
	        // compute the next/max page values from the result page's available item count
		    int nextPageIndex = getCurrentIndex() + getBatchSize();
		    long numAvailableItems = _currentPage.getAvailableItems();
		    // Rounds partial pages up. Example: index 20, batch 10 and 45 available give
		    // nextPageIndex 30, maxPage ceil(4.5)=5, and later hasNext true since 30 < 45. The
		    // batch size must be positive for a meaningful count.
		    _maxPage = (int)Math.ceil((double)numAvailableItems/getBatchSize());
	        // report result pages cap the number of pages that may be shown
	        if (currentPage_ instanceof ReportResultPageRows) {
	            ReportResultPageRows page = (ReportResultPageRows) currentPage_;
	            // The report's page cap can lower maxPage, and hasNext then compares against the
	            // capped row span. With a cap of 2 in the example above, maxPage is 2 and 30 < 20
	            // is false, so no next page is offered even though rows remain.
	            _maxPage = Math.min(page.getMaxAllowedPages(), _maxPage);
	            _hasNext = nextPageIndex < _maxPage * getBatchSize();
            } else {
                // A next page is offered while the next offset is below the total available.
                _hasNext = nextPageIndex < numAvailableItems;
            }
	    }
    }

    public int getMaxPage()
    {
        return _maxPage;
    }

    public boolean getHasNext()
    {
        return _hasNext;
    }

    public String getPickerId()
    {
        return _pickerId;
    }

    public void setPickerId(String pickerId_)
    {
        _pickerId = pickerId_;
    }

    public boolean getCacheList()
    {
        return _cacheList;
    }

    public void setCacheList(boolean cacheList_)
    {
        _cacheList = cacheList_;
    }

    public boolean getShowBatch()
    {
        return _showBatch;
    }

    public void setShowBatch(boolean showBatch_)
    {
        _showBatch = showBatch_;
    }

    public boolean getShowView()
    {
        return _showView;
    }

    public void setShowView(boolean showView_)
    {
        _showView = showView_;
    }

    public String getNoResultsText()
    {
        return _noResultsText;
    }

    public void setClearCache(boolean clearCache_)
    {
        _clearCache = clearCache_;
    }

    public void setDefaultSortColumn(int defaultSortColumn_)
    {
        _defaultSortColumn = defaultSortColumn_;
    }

    public void setEvenBackground(String evenBackground_)
    {
        _evenBackground = evenBackground_;
    }

    public void setFooterPage(String footerPage_)
    {
        _footerPage = footerPage_;
    }


    public void setInstanceId(String instanceId_)
    {
        _instanceId = instanceId_;
    }

    public void setOddBackground(String oddBackground_)
    {
        _oddBackground = oddBackground_;
    }

    public void setShowHeader(boolean showHeader_)
    {
        _showHeader = showHeader_;
    }

    public void setShowParent(boolean showParent_)
    {
        _showParent = showParent_;
    }

    public void setStripeTable(boolean stripeTable_)
    {
        _stripeTable = stripeTable_;
    }

    public void setStyleClass(String styleClass_)
    {
        _styleClass = styleClass_;
    }

    public void setWidthsInStyle(boolean widthsInStyle_)
    {
        _widthsInStyle = widthsInStyle_;
    }

    public void setSortAttribute(ColumnSortAttribute sortAttribute_)
    {
        _sortAttribute = sortAttribute_;
    }

    public ColumnSortAttribute getSortAttribute()
    {
        return _sortAttribute;
    }

    public boolean getSortAscending()
    {
        return _sortAscending;
    }

    public void setSortAscending(boolean b_)
    {
        _sortAscending = b_;
    }

    /**
     * One-based page number from the row offset: index 20 with batch 10 gives page 3. A batch size
     * of 0 throws ArithmeticException here.
     */
    public int getCurrentPageNumber()
    {
        return 1 + (_currentIndex/_batchSize);
    }

    public int getCurrentIndex()
    {
        return _currentIndex;
    }

    /**
     * Does not recompute maxPage or hasNext; call setCurrentPage afterwards for them to follow the
     * new offset.
     */
    public void setCurrentIndex(int currentIndex_)
    {
        _currentIndex = currentIndex_;
    }

    public ActionForm getForm()
    {
        return _form;
    }

    public void setForm(ActionForm form_)
    {
        _form = form_;
    }

    public int getBatchSize()
    {
        return _batchSize;
    }

    /**
     * Like setCurrentIndex, this leaves the derived paging values until setCurrentPage runs again.
     */
    public void setBatchSize(int batchSize_)
    {
        _batchSize = batchSize_;
    }

    public String getInstanceId()
    {
        return _instanceId;
    }

    public String getTitle()
    {
        return _title;
    }

    public String getInstructions()
    {
        return _instructions;
    }

    public void setTitle(String s_)
    {
        _title = s_;
    }

    public void setInstructions(String s_)
    {
        _instructions = s_;
    }

    /**
     * Same field as getCacheList.
     */
    public boolean getUseCache()
    {
        return _cacheList;
    }

    public boolean getClearCache()
    {
        return _clearCache;
    }

    public String getFooterPage()
    {
        return _footerPage;
    }

    public String getFormName()
    {
        return _formName;
    }

    public void setGridType(String s_)
    {
        _gridType = s_;
    }

    public void setNoResultsText(String s_)
    {
        _noResultsText = s_;
    }

    public String getGridType()
    {
        return _gridType;
    }

    public String getGridData()
    {
        return _gridData;
    }

    public void setGridData(String s_)
    {
        _gridData = s_;
    }

    public void setFormName(String s_)
    {
        _formName = s_;
    }

    public String getStyleClass()
    {
        return _styleClass;
    }

    public boolean getWidthsInStyle()
    {
        return _widthsInStyle;
    }

    public boolean getShowParent()
    {
        return _showParent;
    }

    public int getDefaultSortColumn()
    {
        return _defaultSortColumn;
    }

    public boolean getShowHeader()
    {
        return _showHeader;
    }

    /**
     * Reads the current sort direction, the same field as getSortAscending; no separate default is
     * stored.
     */
    public boolean getDefaultSortAscending()
    {
        return _sortAscending;
    }

    public boolean getStripeTable()
    {
        return _stripeTable;
    }

    public String getEvenBackground()
    {
        return _evenBackground;
    }

    public String getOddBackground()
    {
        return _oddBackground;
    }

    public Map getClassSortOrder()
    {
        return _classSortOrder;
    }

    public void setClassSortOrder(Map classSortOrder_)
    {
        _classSortOrder = classSortOrder_;
    }

    public Integer getSortColumn()
    {
        return _sortColumn;
    }

    public void setSortColumn(Integer integer_)
    {
        _sortColumn = integer_;
    }

    public Long getPortletId()
    {
        return _portletId;
    }

    public void setPortletId(Long portletId_)
    {
        _portletId = portletId_;
    }

    public String getToolbar()
    {
        return _toolbar;
    }

    public void setToolbar(String toolbarContent_)
    {
        _toolbar = toolbarContent_;
    }

    public String getToolbarPage()
    {
        return _toolbarPage;
    }

    public void setToolbarPage(String toolbarPage_)
    {
        _toolbarPage = toolbarPage_;
    }

    public String getNoResultsPage() {
        return _noResultsPage;
    }

    public void setNoResultsPage(String noResultsPage_) {
        _noResultsPage = noResultsPage_;
    }

    public GridTypeDefinition getGridTypeDefinition() {
        return _gridTypeDefinition;
    }

    public void setGridTypeDefinition(GridTypeDefinition gridTypeDefinition_) {
        _gridTypeDefinition = gridTypeDefinition_;
    }

    public String getFooter() {
        return _footer;
    }

    public void setFooter(String footer_) {
        _footer = footer_;
    }

    public boolean getShowBottomPaging() {
        return _showBottomPaging;
    }

    public void setShowBottomPaging(boolean showBottomPaging_) {
        _showBottomPaging = showBottomPaging_;
    }

    public boolean getShowFirstLastLinks() {
    	return _showFirstLastLinks;
    }

    public void setShowFirstLastLinks(boolean showFirstLastLinks_) {
    	_showFirstLastLinks = showFirstLastLinks_;
    }

    /**
     * This method returns the number of columns in the grid.
     * It is needed so we can use it as the value for the 'colspan' attribute
     * when we are trying to span a cell across all the columns in a row.
     * @return The number of columns in this grid.
     */
    public int getNumColumns()
    {
        // Requires a GridTypeDefinition to be set, else NullPointerException.
        return getGridTypeDefinition().getColumns().size();
    }

    public List getRowJavaScriptEvents() {
        // Attributes are stored under the lowercased element name, so this also finds ones
        // declared as "TR".
        List l = getGridTypeDefinition().getDOMAttributes("tr");
        if (l == null)
        {
            // A fresh list that is not stored, so adding to it registers nothing on the
            // definition.
            return new ArrayList();
        }
        else
        {
            return l;
        }
    }

    public String getFullPath() {
        // Built on the first call and cached, so setting the instance or portlet id afterwards
        // does not change it. E.g. instance abc and portlet 7 give
        // /components/grid/controller.do?instanceId=abc&portletId=7, with values concatenated as
        // given.
        if (_fullPath == null) {
            _fullPath = getPath() + ".do?instanceId=" + _instanceId;
            if (_portletId != null) {
                _fullPath += "&portletId=" + _portletId;
            }
        }
        return _fullPath;
    }

    public String getPath() {
        // Fixed controller path; getFullPath appends .do and the query string.
        return "/components/grid/controller";
    }

    public String getViewPage() {
        return _viewPage;
    }

    public void setViewPage(String viewPage_) {
        _viewPage = viewPage_;
    }

    public String getFilterPage() {
        return _filterPage;
    }

    public void setFilterPage(String filterPage_) {
        _filterPage = filterPage_;
    }

    public boolean getShowTitle() {
        return _showTitle;
    }

    public void setShowTitle(boolean showTitle_) {
        _showTitle = showTitle_;
    }

    public String getReportOptionsPage() {
        return _reportOptionsPage;
    }

    public void setReportOptionsPage(String reportOptionsPage_) {
        _reportOptionsPage = reportOptionsPage_;
    }

    public boolean getShowReportOptions() {
        return _showReportOptions;
    }

    public void setShowReportOptions(boolean showReportOptions_) {
        _showReportOptions = showReportOptions_;
    }

    public String getHideShowColumnsPage() {
        return _hideShowColumnsPage;
    }

    public void setHideShowColumnsPage(String hideShowColumnsPage_) {
        _hideShowColumnsPage = hideShowColumnsPage_;
    }

    public boolean getShowToolbarPage() {
        return _showToolbarPage;
    }

    public void setShowToolbarPage(boolean showToolbarPage_) {
        _showToolbarPage = showToolbarPage_;
    }

    public boolean getShowFiltersInToolbar() {
        return _showFiltersInToolbar;
    }

    public void setShowFiltersInToolbar(boolean showFiltersInToolbar_) {
        _showFiltersInToolbar = showFiltersInToolbar_;
    }

    public boolean isUseTextBundle()
    {
        return _useTextBundle;
    }

    public void setUseTextBundle(boolean useTextBundle_)
    {
        _useTextBundle = useTextBundle_;
    }

    public String getPageId()
    {
        return _pageId;
    }

    public void setPageId(String pageId_)
    {
        _pageId = pageId_;
    }

    public boolean getForExport() {
    	return _isForExport;
    }

    public void setForExport(boolean forExport) {
    	_isForExport = forExport;
    }

    public boolean getForPrint() {
        return _forPrint;
    }

    public void setForPrint(boolean print) {
        _forPrint = print;
    }
}
