package com.torneno.example;

import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.search.SearchableForm;

/**
 * Example: the form of the example search template, filled from the search request; the grid data reads it.
 */
public class ItemSearchForm extends ActionForm implements SearchableForm {

  /**
   * Struts fills searchId and name from the request parameters of the same names.
   */
  private String _searchId;
  private String _name;

  public String getSearchId() {
    return _searchId;
  }

  public void setSearchId(String searchId) {
    _searchId = searchId;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }
}
