/*
 * Holds search templates loaded from XML config resources and serves them by name. parse
 * deserializes a resource into this object; the deserializer hands each batch to setTemplates,
 * which stamps it with the bundle location derived from that resource's path and indexes it by
 * name. remove deserializes into an inner Remove bean instead, so the same XML shape drops
 * templates by name. After loading, finish resolves inheritance so templates fill unset fields
 * from their parents. The list keeps load order and duplicates, while the name map keeps the last
 * template seen for each name.
 */
package com.torneno.asi.components.search;

import com.torneno.common.config.ConfigBeanInheritance;
import com.torneno.common.config.ConfigObject;
import com.torneno.common.xml.XmlBeanSerializer;
import com.torneno.util.BundleUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SearchConfig extends ConfigObject {

  private static final Logger LOG = Logger.getLogger(SearchConfig.class.getName());
  /**
   * Every loaded template in load order, including several with the same name; inheritance is
   * resolved over this list.
   */
  public List<SearchTemplate> _templates = new ArrayList<SearchTemplate>();
  /**
   * Lookup by name; when a name is loaded twice, the later template replaces the earlier one here.
   */
  public Map<String, SearchTemplate> _templatesByName = new HashMap<String, SearchTemplate>();
  /**
   * Location for the resource being parsed; parse sets it before deserializing so setTemplates can
   * stamp each template with it.
   */
  private String _currentBundleLocation;

  public SearchConfig() {

  }

  /**
   * Deserialization target that reuses the templates element but removes rather than adds; only
   * each template's name is read.
   */
  public class Remove {
    public void setTemplates(SearchTemplate[] templates_) {
      for (int i = 0; i < templates_.length; i++) {
        removeTemplate(templates_[i].getName());
      }
    }
  }

  /**
   * Returns a new array each call, so changing it does not touch the stored list.
   */
  public SearchTemplate[] getTemplates() {
    return _templates.toArray(new SearchTemplate[_templates.size()]);
  }

  /**
   * Removes the name from the map and every list entry with that name, not just the first.
   */
  public synchronized void removeTemplate(String name) {
    _templatesByName.remove(name);
    for (int i = 0; i < _templates.size(); i++) {
      if (_templates.get(i).getName().equals(name)) {
        _templates.remove(i);
        // Steps back so the element shifted into slot i is checked too: with a, b, b and name b,
        // removal at i=1 moves the second b to 1, i becomes 0 then 1 again, and it is removed.
        i--;
      }
    }
  }

  /**
   * Appends the whole batch to the list first, then indexes it; within one batch a repeated name
   * leaves the last one in the map.
   */
  public void setTemplates(SearchTemplate[] templates_) {
    for (int i = 0; i < templates_.length; i++) {
      // Uses the bundle location of the most recent parse call.
      templates_[i].setBundleLocation(_currentBundleLocation);
      _templates.add(templates_[i]);
    }
    for (int i = 0; i < templates_.length; i++) {
      _templatesByName.put(templates_[i].getName(), templates_[i]);
    }
  }

  /**
   * Returns null when no template has the name.
   */
  public SearchTemplate getSearchTemplate(String name) {
    try {
      return _templatesByName.get(name);
    } catch (Exception e) {
      LOG.error(e, e);
    }
    return null;
  }

  /**
   * Resolves over the list, so a duplicate name that the map no longer holds is still resolved;
   * the map is what each template is handed to find its parent.
   */
  private void processInheritance() throws Exception {
    for (int i = 0; i < _templates.size(); i++) {
      SearchTemplate template = _templates.get(i);
      template.resolveInheritance(_templatesByName);
    }
  }

  /**
   * Call once loading is complete so the name map holds every template that can serve as a parent.
   */
  public void finish() throws Exception {
    processInheritance();
  }

  /**
   * The bundle location must be set before deserialize, since setTemplates reads it while
   * deserialization runs.
   */
  public void parse(InputStream resource_, String path_) throws Exception {
    String content = parseResourceAsString(resource_);
    _currentBundleLocation = BundleUtils.getJspBundleName(path_);
    XmlBeanSerializer.deserialize("searchConfig", content, this);
  }

  /**
   * Leaves the bundle location unchanged; any listed name is removed from both the list and the
   * map.
   */
  public void remove(InputStream resource_, String path_) throws Exception {
    String content = parseResourceAsString(resource_);
    XmlBeanSerializer.deserialize("searchConfig", content, new Remove());
  }

  public static class SearchTemplate extends ConfigBeanInheritance {
    String _path;
    String _searchActionPath;
    /**
     * Starts empty rather than null; an empty array counts as unset and is taken from the parent.
     */
    Input[] _inputs = new Input[0];
    String _gridData;
    String _noResultsText;
    Form _form;
    String _bundleLocation;

    /**
     * Copies path, inputs, search action path, grid data, no-results text and form from the parent
     * only where this template's own value is null (or the inputs are empty); bundle location is
     * never inherited. A child with grid data set and no form keeps its grid data and takes the
     * parent's form.
     */
    public void populateFromParent(ConfigBeanInheritance parent_) {
      // The parent must be a SearchTemplate or this cast throws.
      SearchTemplate parent = (SearchTemplate) parent_;
      if (_path == null) {
        _path = parent.getPath();
      }
      if (_inputs == null || _inputs.length == 0) {
        _inputs = parent.getInputs();
      }
      if (_searchActionPath == null) {
        _searchActionPath = parent.getSearchActionPath();
      }
      if (_gridData == null) {
        _gridData = parent.getGridData();
      }
      if (_noResultsText == null) {
        _noResultsText = parent.getNoResultsText();
      }
      if (_form == null) {
        _form = parent.getForm();
      }
    }

    public String getGridData() {
      return _gridData;
    }

    public void setGridData(String gridData_) {
      _gridData = gridData_;
    }

    public String getNoResultsText() {
      return _noResultsText;
    }

    public void setNoResultsText(String noResultsText_) {
      _noResultsText = noResultsText_;
    }

    public Form getForm() {
      return _form;
    }

    public void setForm(Form form_) {
      _form = form_;
    }

    public String getBundleLocation() {
      return _bundleLocation;
    }

    public void setBundleLocation(String bundleLocation_) {
      _bundleLocation = bundleLocation_;
    }

    public static class Input {
      private String _property;
      private String _type;
      private String _pickerType;
      private String _pickerParameters;
      private String _value;

      public String getPickerType() {
        return _pickerType;
      }

      public void setPickerType(String pickerType_) {
        _pickerType = pickerType_;
      }

      public String getProperty() {
        return _property;
      }

      public void setProperty(String property_) {
        _property = property_;
      }

      public String getType() {
        return _type;
      }

      public void setType(String type_) {
        _type = type_;
      }

      public String getPickerParameters() {
        return _pickerParameters;
      }

      public void setPickerParameters(String pickerParameters_) {
        _pickerParameters = pickerParameters_;
      }

      public String getValue() {
        return _value;
      }

      public void setValue(String value_) {
        _value = value_;
      }
    }

    /**
     * Search instantiates type once per request and stores the instance as a request attribute
     * called name; type must implement SearchableForm.
     */
    public static class Form {
      String name;
      Class type;

      public String getName() {
        return name;
      }

      public void setName(String name_) {
        this.name = name_;
      }

      public Class getType() {
        return type;
      }

      public void setType(Class type_) {
        this.type = type_;
      }
    }

    public String getPath() {
      return _path;
    }

    public void setPath(String path_) {
      _path = path_;
    }

    public Input[] getInputs() {
      return _inputs;
    }

    public void setInputs(Input[] inputs_) {
      _inputs = inputs_;
    }

    public String getSearchActionPath() {
      return _searchActionPath;
    }

    public void setSearchActionPath(String searchActionPath_) {
      _searchActionPath = searchActionPath_;
    }

  }
}
