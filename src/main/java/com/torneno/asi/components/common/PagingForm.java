/*
 * An abstract Struts form that holds the paging state as plain fields with setters. Five abstract
 * getters let each subclass derive the limits and positions that the paging toolbar shows.
 */
package com.torneno.asi.components.common;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The paging state of a paged component: the page asked for, the batch size
 * and what the paging toolbar shows.
 */
public abstract class PagingForm extends ActionForm {

  private int _page;
  private int _batchSize;
  private boolean _hasNext;
  /**
   * This is a long, so the count of available items can exceed the int range used for page and
   * batch size.
   */
  private long _numAvailableItems;
  private boolean _limitReached;
  private boolean _hasGrouping;

  /**
   * Struts calls reset before filling the form from request parameters, so a page or batch size
   * missing from the request reads as zero. hasNext, the item count and both flags keep their
   * previous values.
   */
  public void reset(ActionMapping mapping_, HttpServletRequest request_) {
    _page = 0;
    _batchSize = 0;
  }

  public int getPage() {
    return _page;
  }

  public void setPage(int page_) {
    _page = page_;
  }

  public int getBatchSize() {
    return _batchSize;
  }

  public void setBatchSize(int batchSize_) {
    _batchSize = batchSize_;
  }

  public boolean getHasNext() {
    return _hasNext;
  }

  public void setHasNext(boolean hasNext_) {
    _hasNext = hasNext_;
  }

  public long getNumAvailableItems() {
    return _numAvailableItems;
  }

  public void setNumAvailableItems(long numAvailableItems_) {
    _numAvailableItems = numAvailableItems_;
  }

  public void setLimitReached(boolean limitReached_) {
    _limitReached = limitReached_;
  }

  public void setHasGrouping(boolean hasGrouping_) {
    _hasGrouping = hasGrouping_;
  }

  public abstract long getMaxAllowedRows();

  public abstract int getLastPage();

  public abstract boolean getShowFirstAndLastLinks();

  public abstract int getCurrentIndex();

  public abstract int getNumDisplayedItems();
}
