package com.torneno.example;

import org.apache.struts.action.ActionForm;

/**
 * Example: the form of the picker's item searches: the text an item's name contains.
 */
public class ItemSearchForm extends ActionForm {

  private String _query;

  public String getQuery() {
    return _query;
  }

  public void setQuery(String query) {
    _query = query;
  }
}
