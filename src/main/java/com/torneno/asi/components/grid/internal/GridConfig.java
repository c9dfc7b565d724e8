package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.common.DOMAttribute;
import com.torneno.asi.components.common.Descriptor;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.grid.DynamicGridType;
import com.torneno.common.config.ConfigObject;
import com.torneno.util.BundleUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * Configuration data object for all Grid instances in the site.
 */
public class GridConfig extends ConfigObject {

  /**
   * Values are either a GridTypeDefinition or a DynamicGridType instance.
   */
  private final Map<String, Object> gridTypeDefinitions = new HashMap<String, Object>();
  private final Map<String, GridDataDefinition> gridDataDefinitions = new HashMap<String, GridDataDefinition>();
  
  private static Logger LOG = Logger.getLogger(GridConfig.class);
  
  private Digester digester = null;
  /**
   * Bundle location of the file being parsed. parse() sets it, and addGridTypeDefinition reads it
   * while parsing runs.
   */
  private String currentBundleLoc;

  /**
   * Parse target for remove(). The same digester rules call these add methods, which remove
   * entries by name instead, so a file can be unloaded with the rules that loaded it.
   */
  public class Remove {
    public void addGridTypeDefinition(GridTypeDefinition gt) {
      removeGridTypeDefinition(gt.getName());
    }
    public void addGridDataDefinition(GridDataDefinition gd) {
      removeGridDataDefinition(gd.getName());
    }
  }

  public void addGridTypeDefinition(GridTypeDefinition gt) {
    // A definition without a type is static; it takes the current file's bundle location unless it
    // declares its own.
    if(gt.getType() == null) { // Straight configuration
      if(gt.getBundleLocation() == null) {
        gt.setBundleLocation(currentBundleLoc);
      }
      // A later definition with the same name replaces the earlier one.
      gridTypeDefinitions.put(gt.getName(), gt);
    } else { // Dynamic definition
      try {
        // The type must implement DynamicGridType and have a no-arg constructor. On failure the
        // error is logged and the definition is skipped.
        DynamicGridType dynamicType = (DynamicGridType) gt.getType().newInstance();
        // The dynamic type remembers the bundle location of the file it was declared in
        dynamicType.setBundleLocationHack(currentBundleLoc);
        gridTypeDefinitions.put(gt.getName(), dynamicType);
      } catch (Exception e) {
        LOG.error(e,e);
      }
    }
  }
  
  public void addGridDataDefinition(GridDataDefinition gd) {
    gridDataDefinitions.put(gd.getName(), gd);
  }
  
  /**
   * A new Digester is built on every parse, so rules are never registered twice on one instance.
   */
  private void initDigester() throws Exception {    
    digester = new Digester();
    digester.setClassLoader(getClass().getClassLoader());
    digester.setValidating(true);

    // Validation needs /grid-config.dtd on the classpath, registered under the DTD's public id.
    URL url = getClass().getResource("/grid-config.dtd");
    digester.register(
        "-//Appian Corporation//DTD ASI Grid Configuration //EN",
         url.toString());
    
    // Grid data definitions parsing rules
    digester.addObjectCreate("grid-config/grid-data", GridDataDefinition.class);
    digester.addSetProperties("grid-config/grid-data", "name", "name");
    digester.addSetProperties("grid-config/grid-data", "type", "type");
    // config-param creates no object, so its attributes go to the enclosing GridDataDefinition
    // once per param element.
    digester.addSetProperties("grid-config/grid-data/config-param", "name", "configName");
    digester.addSetProperties("grid-config/grid-data/config-param", "value", "configValue");
    digester.addSetNext("grid-config/grid-data", "addGridDataDefinition"); // call GridConfig.addGridDataDefinition

    // Grid definitions parsing rules
    digester.addObjectCreate("grid-config/grid-type", GridTypeDefinition.class);
    digester.addSetProperties("grid-config/grid-type", "name", "name");
    digester.addSetProperties("grid-config/grid-type", "type", "type");
    
    // The text of each class element is passed in turn to setClassSortOrderElement.
    digester.addBeanPropertySetter("grid-config/grid-type/class-sort-order/class", "classSortOrderElement");

    // Grid Type javascript parsing rules
    digester.addObjectCreate("grid-config/grid-type/javascript/script", DOMAttribute.class);
    digester.addSetProperties("grid-config/grid-type/javascript/script");
    // All attributes are copied first, then the event attribute is mapped onto name.
    digester.addSetProperties("grid-config/grid-type/javascript/script", "event", "name");
    digester.addSetNext("grid-config/grid-type/javascript/script","addDOMAttribute");
    
    // Grid Type DOMAttribute parsing rules
    digester.addObjectCreate("grid-config/grid-type/attributes/attribute", DOMAttribute.class);
    digester.addSetProperties("grid-config/grid-type/attributes/attribute");
    digester.addSetNext("grid-config/grid-type/attributes/attribute","addDOMAttribute");
    
    //Grid type Descriptors parsing rules
    digester.addObjectCreate("grid-config/grid-type/descriptors/descriptor", Descriptor.class);
    digester.addSetProperties("grid-config/grid-type/descriptors/descriptor");
    digester.addSetNext("grid-config/grid-type/descriptors/descriptor", "addDescriptor");
    
    // Grid Type Column parsing rules
    digester.addObjectCreate("grid-config/grid-type/column", ColumnDefinition.class);
    digester.addSetProperties("grid-config/grid-type/column", "name", "displayName");
    digester.addSetProperties("grid-config/grid-type/column", "sort", "sortable");
    digester.addSetProperties("grid-config/grid-type/column", "width", "width");
    digester.addSetProperties("grid-config/grid-type/column", "text-align", "textAlign");

    // Grid Type Column javascript parsing rules
    digester.addObjectCreate("grid-config/grid-type/column/javascript/script", DOMAttribute.class);
    digester.addSetProperties("grid-config/grid-type/column/javascript/script");
    digester.addSetProperties("grid-config/grid-type/column/javascript/script", "event", "name");
    digester.addSetNext("grid-config/grid-type/column/javascript/script","addDOMAttribute");
    
    // Grid Type Column DOMAttribute parsing rules
    digester.addObjectCreate("grid-config/grid-type/column/attributes/attribute", DOMAttribute.class);
    digester.addSetProperties("grid-config/grid-type/column/attributes/attribute");
    digester.addSetNext("grid-config/grid-type/column/attributes/attribute","addDOMAttribute");

    digester.addObjectCreate("grid-config/grid-type/column/header/token", Token.class);
    digester.addSetProperties("grid-config/grid-type/column/header/token", "name", "name");
    digester.addSetProperties("grid-config/grid-type/column/header/token", "value", "value");
    digester.addSetNext("grid-config/grid-type/column/header/token", "addToken");

    digester.addObjectCreate("grid-config/grid-type/column/display", CellDefinition.class);
    digester.addSetProperties("grid-config/grid-type/column/display", "type", "type");
    digester.addSetProperties("grid-config/grid-type/column/display", "sortAttribute", "sortAttribute");
    
    //Grid Type Column display tokens
    digester.addObjectCreate("grid-config/grid-type/column/display/token", Token.class);
    digester.addSetProperties("grid-config/grid-type/column/display/token", "name", "name");
    digester.addSetProperties("grid-config/grid-type/column/display/token", "value", "value");
    digester.addSetNext("grid-config/grid-type/column/display/token", "addToken");
    
    // SetNext runs when an element ends, so each display is added only after its tokens, and each
    // column only after its displays.
    digester.addSetNext("grid-config/grid-type/column/display", "addCellDefinition"); // add cell definition to column definition
    digester.addSetNext("grid-config/grid-type/column", "addColumnDefinition"); // add column definition to grid type definition
    digester.addSetNext("grid-config/grid-type", "addGridTypeDefinition"); // add grid type definition to this config
  }
  
  public void parse(InputStream resource, String path) throws Exception {
    initDigester();
    // This must be set before parsing starts because addGridTypeDefinition reads it during the
    // parse.
    currentBundleLoc = BundleUtils.getJspBundleName(path);
    // GridConfig is the root object, so top-level grid-type and grid-data elements are added here.
    digester.push(this);
    digester.parse(resource);
  }
  
  public void remove(InputStream resource, String path) throws Exception {
    initDigester();
    digester.push(new Remove());
    digester.parse(resource);
  }
  
  public void finish() throws Exception {
    // Runs after loading so static definitions get sort attributes from all their cells; dynamic
    // ones get them when created in GridAction.
    updateSortAttributes();
  }
  
  /**
   * Get gridTypeDefinitions held by this GridConfig.
   */
  public Map getGridTypeDefinitions() { return gridTypeDefinitions; }
  
  /**
   * Get gridDataDefinitions held by this GridConfig.
   */
  public Map getGridDataDefinitions() { return gridDataDefinitions; }

  public void removeGridDataDefinition(String name) {
    gridDataDefinitions.remove(name);
  }
  
  public void removeGridTypeDefinition(String name) {
    gridTypeDefinitions.remove(name);
  }
  
  /**
   * Called when loading is finished to update the sort attributes for the
   * ColumnDefinitions of all non-dynamic grid type definitions.
   */
  private void updateSortAttributes() {
    Collection gdColl = gridTypeDefinitions.values();
    Iterator gdIter = gdColl.iterator();
    while(gdIter.hasNext()) {
      Object o = gdIter.next();
      if(o instanceof GridTypeDefinition) {
        updateSortAttributes((GridTypeDefinition) o);
      }
    }
  }
  
  /**
   * Adds the sort attributes of every cell definition to its column.
   * Called for non-dynamic grid type definitions once they are loaded,
   * and for dynamic ones when they are created.
   * 
   * @param gtd_ - GridTypeDefinition passed in to be updated.
   */
  static void updateSortAttributes(GridTypeDefinition gtd_) {
    for(int i = 0; i < gtd_.getColumns().size(); i++) {
      ColumnDefinition cd = gtd_.getColumns().get(i);
      // Reads the map values, so only the last cell definition per type contributes sort
      // attributes.
      Collection rdColl = cd.getCellDefinitions().values();
      Iterator rdIter = rdColl.iterator();
      while(rdIter.hasNext()) {
        CellDefinition rd = (CellDefinition) rdIter.next();
        cd.addSortAttribute(rd.getType(), rd.getSortAttributes());
      }
    }
  }
  
  /***************************************************************************
   * Get the grid data definition from this configuration object
   * 
   * @param name_ - the name of the definition you're looking for
   * @return A grid data definition object
   */
  public GridDataDefinition getGridDataDefinition(String name_){
    return gridDataDefinitions.get(name_);
  }
}
