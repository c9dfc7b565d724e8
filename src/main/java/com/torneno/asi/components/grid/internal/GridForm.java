/*
 * Struts paging form for one grid request. It carries the next, previous, top, sort-column and
 * from-tag flags plus instance and portlet ids, and each paging override reads from the attached
 * GridInstance, so setGrid must be called before any of them or they throw NullPointerException.
 */
package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.common.PagingForm;

public class GridForm extends PagingForm {

    private String instanceId;

    // our next/previous/sort column/top flags
    private boolean _next;
    private boolean _previous;
    /**
     * Null until a sort column is set.
     */
    private Integer _sortColumn = null;
    private boolean _top;
    private boolean _fromTag;
    private Long _portletId;
    private GridInstance _grid;

    public GridInstance getGrid()
    {
        return _grid;
    }

    public void setGrid(GridInstance grid_)
    {
        _grid = grid_;
    }

    public Long getPortletId()
    {
        return _portletId;
    }

    public void setPortletId(Long portletId_)
    {
        _portletId = portletId_;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    public void setInstanceId(String instanceId_)
    {
        instanceId = instanceId_;
    }

    public boolean getNext()
    {
        return _next;
    }

    public void setNext(boolean next_)
    {
        _next = next_;
    }

    public boolean getPrevious()
    {
        return _previous;
    }

    public void setPrevious(boolean previous_)
    {
        _previous = previous_;
    }

    public Integer getSortColumn()
    {
        return _sortColumn;
    }

    public void setSortColumn(Integer sortColumn_)
    {
        _sortColumn = sortColumn_;
    }

    public boolean getTop()
    {
        return _top;
    }

    public void setTop(boolean top_)
    {
        _top = top_;
    }

    public boolean getFromTag()
    {
        return _fromTag;
    }

    public void setFromTag(boolean fromTag_)
    {
        _fromTag = fromTag_;
    }

    /**
     * Batch size times page count, e.g. 25 rows per page with a max page of 4 gives 100. The
     * product is taken in int before widening to long.
     */
    @Override
    public long getMaxAllowedRows() {
        return _grid.getBatchSize() * _grid.getMaxPage();
    }

    @Override
    public int getLastPage() {
        return _grid.getMaxPage();
    }

    @Override
    public boolean getHasNext() {
        return _grid.getHasNext();
    };

	@Override
	public boolean getShowFirstAndLastLinks() {
		return _grid.getShowFirstLastLinks();
	}

    @Override
    public int getCurrentIndex() {
        return _grid.getCurrentIndex();
    }

    @Override
    public long getNumAvailableItems() {
        return _grid.getCount();
    }

    /**
     * Counts only the rows on the grid's current page; getNumAvailableItems gives the total.
     */
    @Override
    public int getNumDisplayedItems() {
        return _grid.getNumRows();
    }
}
