/*
 * Contract that Search requires of every template form class, carrying a search id.
 */
package com.torneno.asi.components.search;

public interface SearchableForm {
    public String getSearchId();
    public void setSearchId(String searchId_);
}
