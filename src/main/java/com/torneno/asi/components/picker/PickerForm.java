/*
 * Holds the picker request state that the picker actions read. This covers which template, tab,
 * grid, search page and hierarchy node a request addresses, plus a picker id used to build element
 * ids. Struts fills it from request parameters by property name. The actions use these values as
 * array or list indices and lookup keys. HierarchyNodeAction and SearchAction write back the
 * action form name. No value is checked here.
 */
package com.torneno.asi.components.picker;

import org.apache.struts.action.ActionForm;

public class PickerForm extends ActionForm
{
  /**
   * Defaults to "asiPicker" when no pickerId is supplied, which gives ids such as
   * "asiPicker_asiPickerSelector".
   */
  private String pickerId = "asiPicker";
  /**
   * Index into the template's tabs array; the default of 0 selects the first tab.
   */
  private int _tabIndex;
  /**
   * Index into a grid sequence; also part of generated grid data names and background target ids.
   */
  private int _gridIndex;
  /**
   * Index into a search tab's list of search pages.
   */
  private int _pageIndex;
  /**
   * Replaces a hierarchy root id of "{customRef}".
   */
  private String _customRef;
  private String _gridForm;
  private String _defaultSortColumn;
  private String _pickerType;
  /**
   * Matched against the picker object of hierarchy nodes and used to look up browse grids.
   */
  private String _nodeType;
  private String _nodeId;
  /**
   * Set by actions to "asi_picker_form" or "pickersearchform".
   */
  private String _actionFormName;
  private String gridData;
  private String gridType;
  private String noResultsText;

  public String getCustomRef()
  {
    return _customRef;
  }

  public void setCustomRef(String customRef)
  {
    _customRef = customRef;
  }

  public String getGridData() {
    return gridData;
  }

  public void setGridData(String gridData) {
    this.gridData = gridData;
  }

  public String getGridType() {
    return gridType;
  }

  public void setGridType(String gridType) {
    this.gridType = gridType;
  }

  public String getNoResultsText() {
    return noResultsText;
  }

  public void setNoResultsText(String noResultsText) {
    this.noResultsText = noResultsText;
  }

  public String getNodeId() {
    return _nodeId;
  }

  public void setNodeId(String nodeId) {
    this._nodeId = nodeId;
  }

  public String getNodeType() {
    return _nodeType;
  }

  public void setNodeType(String nodeType) {
    _nodeType = nodeType;
  }

  public String getGridForm() {
    return _gridForm;
  }

  public void setGridForm(String form) {
    this._gridForm = form;
  }

  public String getPickerId() {
    return pickerId;
  }

  public void setPickerId(String pickerId) {
    this.pickerId = pickerId;
  }

  public String getPickerType() {
    return _pickerType;
  }

  public void setPickerType(String pickerType) {
    _pickerType = pickerType;
  }

  public int getTabIndex()
  {
    return _tabIndex;
  }

  public void setTabIndex(int tabIndex)
  {
    this._tabIndex = tabIndex;
  }

  public String getDefaultSortColumn()
  {
    return _defaultSortColumn;
  }

  public void setDefaultSortColumn(String defaultSortColumn)
  {
    this._defaultSortColumn = defaultSortColumn;
  }

  public int getGridIndex()
  {
    return _gridIndex;
  }

  public void setGridIndex(int gridIndex)
  {
    this._gridIndex = gridIndex;
  }

  public int getPageIndex()
  {
    return _pageIndex;
  }

  public void setPageIndex(int pageIndex)
  {
    this._pageIndex = pageIndex;
  }

  public String getActionFormName()
  {
    return _actionFormName;
  }

  public void setActionFormName(String actionFormName)
  {
    this._actionFormName = actionFormName;
  }


}
