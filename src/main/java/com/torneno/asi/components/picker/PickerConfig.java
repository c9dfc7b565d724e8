/*
 * Reads picker configuration XML with Commons Digester into two registries, picker objects keyed
 * by their Class and picker templates keyed by name. Then, on finish, it resolves template
 * inheritance and registers generated hierarchy node and menu types and one search-results grid
 * with HierarchyConfig and GridConfig. Callers run parse first and finish afterwards, because
 * finish reads the maps that parsing fills. Each parse call builds a fresh Digester, but both maps
 * keep accumulating across calls, and the bundle location holds the value from the most recent
 * call. The nested static classes are the beans the Digester rules create and link together.
 */
package com.torneno.asi.components.picker;

import com.torneno.asi.components.common.DOMAttribute;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.grid.internal.CellDefinition;
import com.torneno.asi.components.grid.internal.GridConfig;
import com.torneno.asi.components.hierarchy.internal.DynamicMenuType;
import com.torneno.asi.components.hierarchy.internal.DynamicNodeType;
import com.torneno.asi.components.hierarchy.internal.HierarchyConfig;
import com.torneno.common.config.ConfigObject;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.util.BundleUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds the parsed registries between parse and finish; inheritance resolution mutates the stored
 * templates in place, so templates read after finish carry their inherited values.
 */
public class PickerConfig extends ConfigObject {
  private static final Logger LOG = Logger.getLogger(PickerConfig.class);
  
  /**
   * Looks up by exact Class key, so a subclass of a registered type does not match; returns null
   * when no picker object was registered for the type.
   */
  public PickerObject getPickerObject(Class type_) {
    return _pickerObjects.get(type_);
  }
  
  /**
   * Returns null both for an unknown name and for a template marked abstract, logging each case,
   * so callers can only obtain templates meant to be instantiated.
   */
  public PickerTemplate getPickerTemplate(String name_) {
    PickerTemplate pd = _pickerTemplates.get(name_);
    if (pd == null) {
      LOG.error("The Picker Template '"+name_+"' cannot be found.");
      return null;
    }
    if (pd.getAbstract()){
      LOG.error("The Picker Template "+name_+" has been declared abstract.  You cannot instantiate pickers of this type.");
      return null;
    }
    return pd;
  }
  
  /**
   * Replaced by initDigester on every parse call; null before the first call.
   */
  private Digester _digester = null;
  /**
   * Derived from the path given to the latest parse call and stamped onto every menu type and the
   * generated grid in finish.
   */
  private String _currentBundleLoc;
  /**
   * Filled by addPickerTemplate; a second template with the same name replaces the first because
   * Map.put overwrites.
   */
  private Map<String, PickerTemplate> _pickerTemplates = new HashMap<String, PickerTemplate>();
  /**
   * Filled by addPickerObject; a second picker object for the same class replaces the first.
   */
  private Map<Class, PickerObject> _pickerObjects = new HashMap<Class, PickerObject>();
  
  
  /**
   * Builds the rule set for one parse; any exception raised while registering rules is logged and
   * swallowed rather than thrown.
   */
  private void initDigester(){
    try{
    _digester = new Digester();
    _digester.setClassLoader(getClass().getClassLoader());
    _digester.setValidating(false);
    // Puts this config at the bottom of the stack, so the outermost set-next rules call
    // addPickerObject and addPickerTemplate on this instance.
    _digester.push(this);
    
    // Each pickerObject element becomes a PickerObject whose XML attributes are copied onto
    // same-named bean properties.
    _digester.addObjectCreate("pickerConfig/pickerObjects/pickerObject", PickerObject.class);
    _digester.addSetProperties("pickerConfig/pickerObjects/pickerObject");
      // Display tokens are created in document order and appended to the enclosing PickerObject
      // through addToken, so their order in the XML is the render order.
      _digester.addObjectCreate("pickerConfig/pickerObjects/pickerObject/display/token", Token.class);
      _digester.addSetProperties("pickerConfig/pickerObjects/pickerObject/display/token");
      _digester.addSetNext("pickerConfig/pickerObjects/pickerObject/display/token", "addToken");
      // No object is created for id, stringDisplay or sort, so these rules set properties on the
      // PickerObject still on top of the stack; for example <sort attribute="lastName"/> calls
      // setSortAttribute("lastName").
      _digester.addSetProperties("pickerConfig/pickerObjects/pickerObject/id", "attribute", "id");
      _digester.addSetProperties("pickerConfig/pickerObjects/pickerObject/stringDisplay", "value", "stringDisplay");
      _digester.addSetProperties("pickerConfig/pickerObjects/pickerObject/sort", "attribute", "sortAttribute");
    // Set-next rules fire when the element closes, so the object is registered only after all
    // nested tokens and properties are applied; its objectType must be set by then because it is
    // the map key.
    _digester.addSetNext("pickerConfig/pickerObjects/pickerObject", "addPickerObject");
    
    _digester.addObjectCreate("pickerConfig/templates/template", PickerTemplate.class);
    _digester.addSetProperties("pickerConfig/templates/template");
      // Each tab is created here, and the component rules from addPickerComponentDigesters attach
      // its content through setComponent before the tab is added to its template.
      _digester.addObjectCreate("pickerConfig/templates/template/tabs/tab", PickerTab.class);
      _digester.addSetProperties("pickerConfig/templates/template/tabs/tab");
        addPickerComponentDigesters(_digester);
      _digester.addSetNext("pickerConfig/templates/template/tabs/tab", "addTab");
    // Maps the class attribute of a validator element and the name attribute of an autocomplete
    // element onto the template's validator and autocomplete properties.
    _digester.addSetProperties("pickerConfig/templates/template/validator", "class", "validator");
    _digester.addSetProperties("pickerConfig/templates/template/autocomplete", "name", "autocomplete");
    // Registers the template under its name once the template element and all its tabs are
    // complete.
    _digester.addSetNext("pickerConfig/templates/template", "addPickerTemplate");  
    }catch(Exception e) {
      LOG.error(e.getMessage(), e);
    }
  }
  
  /**
   * Registers rules for five tab component kinds: search, grids, custom, hierarchy and browse.
   * Each kind ends with setComponent on the enclosing PickerTab, which overwrites, so a tab with
   * several component elements keeps the last one closed. All patterns are absolute, so they match
   * only below pickerConfig/templates/template/tabs/tab.
   */
  public void addPickerComponentDigesters(Digester digester_ ){
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/search", Search.class);
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/search/page", Search.SearchPage.class);
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/search/page");
    // A search page holds a GridSequence of grids that is attached to the page through
    // setGridSequence.
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/search/page/grids", GridSequence.class);
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/search/page/grids/grid", Grid.class);
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/search/page/grids/grid");
    // Two rules each map one attribute onto a Grid setter, and both setters call addConfigParam,
    // so <config-param name="rows" value="20"/> ends up as the entry rows=20 whichever half is set
    // first.
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/search/page/grids/grid/config-param", "name", "configName");
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/search/page/grids/grid/config-param", "value", "configValue");
    // Set-next rules unwind child-first as elements close: grid into sequence, sequence into page,
    // page into search, and search into tab.
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/search/page/grids/grid", "addGrid");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/search/page/grids", "setGridSequence");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/search/page", "addSearchPage");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/search", "setComponent");
    
    // Tab-level grids use the GridSequence itself as the tab component rather than wrapping it.
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/grids", GridSequence.class);
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/grids/grid", Grid.class);
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/grids/grid");
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/grids/grid/config-param", "name", "configName");
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/grids/grid/config-param", "value", "configValue");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/grids/grid", "addGrid");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/grids", "setComponent");
    
    // A custom component carries its own attributes and an optional grid sequence, wired the same
    // way as the search-page grids.
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/custom", Custom.class);
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/custom");
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/custom/grids", GridSequence.class);
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/custom/grids/grid", Grid.class);
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/custom/grids/grid");
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/custom/grids/grid/config-param", "name", "configName");
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/custom/grids/grid/config-param", "value", "configValue");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/custom/grids/grid", "addGrid");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/custom/grids", "setGridSequence");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/custom", "setComponent");
    
    // A hierarchy collects nodes through addNode, and each node may carry a grid sequence; finish
    // later reads these nodes to build the menu types.
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/hierarchy", Hierarchy.class);
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/hierarchy");
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/hierarchy/node", Hierarchy.Node.class);
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/hierarchy/node");
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/hierarchy/node/grids", GridSequence.class);
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/hierarchy/node/grids/grid", Grid.class);
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/hierarchy/node/grids/grid");
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/hierarchy/node/grids/grid/config-param", "name", "configName");
    digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/hierarchy/node/grids/grid/config-param", "value", "configValue");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/hierarchy/node/grids/grid", "addGrid");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/hierarchy/node/grids", "setGridSequence");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/hierarchy/node", "addNode");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/hierarchy", "setComponent");
    
    digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/browse", Browse.class);
      // Browse navigation items and selectable objects are appended to lists on the Browse object
      // in document order.
      digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/browse/rootNavigationItems/navItem", Browse.NavItem.class);
      digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/browse/rootNavigationItems/navItem");
      digester_.addSetNext("pickerConfig/templates/template/tabs/tab/browse/rootNavigationItems/navItem", "addNavItem");    
      digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/browse/selectableObjects/selectableObject", Browse.SelectableObject.class);
      digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/browse/selectableObjects/selectableObject");
      digester_.addSetNext("pickerConfig/templates/template/tabs/tab/browse/selectableObjects/selectableObject", "addSelectableObject");    
      // Browse grids are added directly to the Browse rather than through a GridSequence, and no
      // config-param rules are registered for them.
      digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/browse/grid", Grid.class);
      digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/browse/grid");
      digester_.addSetNext("pickerConfig/templates/template/tabs/tab/browse/grid", "addGrid");
      // A single simpleSearch element is stored through setSimpleSearch; a second one would
      // replace the first.
      digester_.addObjectCreate("pickerConfig/templates/template/tabs/tab/browse/simpleSearch", Browse.SimpleSearch.class);
      digester_.addSetProperties("pickerConfig/templates/template/tabs/tab/browse/simpleSearch");
      digester_.addSetNext("pickerConfig/templates/template/tabs/tab/browse/simpleSearch", "setSimpleSearch");
    digester_.addSetNext("pickerConfig/templates/template/tabs/tab/browse", "setComponent");

  }
  
  /**
   * Keys by getObjectType, which the Digester has already set from the element's attributes by the
   * time this runs.
   */
  public void addPickerObject(PickerObject po) {
    _pickerObjects.put(po.getObjectType(), po);
  }
  
  /**
   * Keys by template name; abstract templates are stored too, and only getPickerTemplate refuses
   * them.
   */
  public void addPickerTemplate(PickerTemplate pd) {
    _pickerTemplates.put(pd.getName(), pd);
  }
  
  /**
   * Recreates the Digester first so its stack starts with this config; the bundle name is computed
   * before parsing but used only in finish, and parse errors from Digester propagate to the
   * caller.
   */
  public void parse(InputStream resources_, String path_) throws Exception{
    initDigester();
    _currentBundleLoc = BundleUtils.getJspBundleName(path_);
    _digester.parse(resources_);
  }
  
  /**
   * Returns a new array that keeps every token except those named "link" or "close_link", in their
   * original order; the input array is not changed. Each token must have a non-null name because
   * equals is called on it.
   */
  private Token[] filterAnchorTokens(Token[] tokens_) {
   
    List<Token> l = new ArrayList<Token>();
    
    for (int i = 0; i<tokens_.length;i++) {
      if ( !tokens_[i].getName().equals("link") && !tokens_[i].getName().equals("close_link")) {
        l.add(tokens_[i]);
      }
    }
    
    return l.toArray(new Token[l.size()]);
  }

  
  /**
   * Copies unset values from parent to child. Only tabs the child declares are merged, matched by
   * name, and parent tabs absent from the child are not added. A child component of a different
   * class than the parent's makes the cast inside copyFromParent throw ClassCastException, which
   * propagates.
   */
  private void fillInFromParent(PickerTemplate child_, PickerTemplate parent_)
      throws Exception {
    if (child_.getDisplayName() == null) {
      child_.setDisplayName(parent_.getDisplayName());
    }

    PickerTab[] tabs = child_.getTabs();
    for (int i = 0; i < tabs.length; i++) {
      PickerTab childTab = tabs[i];
      PickerTab parentTab = null;
      // getTab returns null for a null name or no match, and in that case the child tab is left
      // untouched.
      if (parent_.getTab(childTab.getName()) != null) {
        parentTab = parent_.getTab(childTab.getName());
      }

      if (parentTab != null) {
        if (childTab.getDisplayName() == null) {
          childTab.setDisplayName(parentTab.getDisplayName());
        }
        PickerComponent childComponent = childTab.getComponent();
        PickerComponent parentComponent = parentTab.getComponent();
        if (childComponent == null) {
          // A tab with no component of its own gets a fresh instance of the parent's component
          // class; every component class here has a public no-arg constructor that sets its
          // default action before copyFromParent fills it.
          childComponent = parentTab.getComponent().getClass().newInstance();
          childTab.setComponent(childComponent);
        }
        childComponent.copyFromParent(parentComponent);
      }
    }
  }

  /**
   * Resolves the parent before the child, so values flow through chains: for C extends B extends
   * A, processing C first fills B from A and then C from the completed B. The processed flag
   * prevents a template from being merged twice when it is reached both directly and as someone's
   * parent.
   */
  private void fillOutDefinition(PickerTemplate pd_) throws Exception {
    if ( !StringUtils.isEmpty(pd_.getExtends()) && !pd_.getInheritanceProcessed()) {

      PickerTemplate parent = _pickerTemplates.get(pd_.getExtends());
      if (parent == null) {
        // A missing parent is only logged; the template keeps just its own values and is still
        // marked processed below.
        LOG.error("Cannot find parent for " + pd_.getName() + " of name " + pd_.getExtends());
      } else {
        fillOutDefinition(parent);
        fillInFromParent(pd_, parent);
      }
    }
    // Set even when there is no parent or it could not be found, so later visits return
    // immediately.
    pd_.setInheritanceProcessed(true);
  }

  /**
   * HashMap order is unspecified, but parent-first recursion together with the processed flag
   * gives the same merged result in any order.
   */
  private void processInheritance() throws Exception {
    Iterator i = _pickerTemplates.entrySet().iterator();
    while(i.hasNext()){
      PickerTemplate pd = (PickerTemplate)((Map.Entry)i.next()).getValue();
      fillOutDefinition(pd);
    }
  }

  /**
   * Runs inheritance first so generated menu types see inherited tabs and nodes, then registers
   * the generated types, and finally finishes both configs after everything is added. Both
   * HierarchyConfig and GridConfig must already be in the ConfigObjectRepository.
   */
  public void finish() throws Exception {
    
    processInheritance();
    HierarchyConfig hierarchyConfig = (HierarchyConfig)ConfigObjectRepository.getConfigObject(HierarchyConfig.class);
    GridConfig gridConfig = (GridConfig)ConfigObjectRepository.getConfigObject(GridConfig.class);
    
    Iterator iter = _pickerObjects.entrySet().iterator();
    while(iter.hasNext()) {
      PickerObject po = (PickerObject)((Map.Entry)iter.next()).getValue();
      // One node type per picker object, named by the full class name; for example com.x.Person
      // gives "dynamic_picker_node_type_com.x.Person". Its tokens exclude link tokens.
      DynamicNodeType dnt = new DynamicNodeType();
      dnt.setName("dynamic_picker_node_type_" + po.getObjectType().getName());
      dnt.setType(po.getObjectType());
      dnt.setTokens(filterAnchorTokens(po.getDisplay()));
      dnt.setMappingId(po.getId());
      hierarchyConfig.addMenuItemType(dnt);
    }
    
    // Shared across all templates so each generated menu type name is distinct within this call;
    // because the map order is unspecified, which hierarchy receives which number is not fixed.
    int hierarchyCounter = 0;
    
    iter = _pickerTemplates.entrySet().iterator();
    while(iter.hasNext()) {
      PickerTemplate template = (PickerTemplate)((Map.Entry)iter.next()).getValue();
      for (int i = 0; i<template.getTabs().length;i++) {
        // Abstract templates are not skipped, so their hierarchy tabs also get menu types.
        if (template.getTabs()[i].getComponent() instanceof Hierarchy) {
          Hierarchy h = (Hierarchy)template.getTabs()[i].getComponent();
          
          DynamicMenuType dmt = new DynamicMenuType();
          dmt.setName("dynamic_picker_menu_type_" + hierarchyCounter++);
          dmt.setBundleName(_currentBundleLoc);
          // The Hierarchy component remembers its generated menu type name so it can be looked up
          // later.
          h.setMenuType(dmt.getName());
          for (int j = 0; j<h.getNodes().length;j++) {
            Hierarchy.Node n = h.getNodes()[j];
            DynamicNodeType dnt = new DynamicNodeType();
            // Uses the same prefix as the per-object types above, so a node whose pickerObject
            // string equals a class name produces an identically named type.
            dnt.setName("dynamic_picker_node_type_" + n.getPickerObject());
            dnt.setBuilder(n.getBuilder());
            // Only nodes with grids become clickable: pickerObject "com.x.Person" in template
            // "people" gives href
            // "/components/picker2/hierarchyNodeAction.bg?nodeType=com.x.Person&pickerType=people".
            // The values are concatenated without URL encoding.
            if (n.getGridSequence() != null) {
              dnt.setHref("/components/picker2/hierarchyNodeAction.bg?nodeType=" + n.getPickerObject()+"&pickerType="+template.getName()); 
              dnt.setTarget("fProcess");
              dnt.setParamId("nodeId");
            }
            dmt.addItemType(dnt);
          }
          hierarchyConfig.addMenuType(dmt);
        }
      }
    }
    
    /* creates a system generated grid to render search results */
    
    com.torneno.asi.components.grid.internal.GridTypeDefinition gtd = 
        new com.torneno.asi.components.grid.internal.GridTypeDefinition();
    // One shared results grid with two columns, a narrow checkbox column and a display column;
    // each picker object adds one cell definition per column, selected by its object type.
    gtd.setName("super_picker_grid");
    gtd.setBundleLocation(_currentBundleLoc);
    // Rows get the ' hover' class on mouseover, and mouseout strips every occurrence together with
    // its leading spaces through the global regex.
    DOMAttribute onmouseover = new DOMAttribute();
    onmouseover.setElement("tr");
    onmouseover.setName("onmouseover");
    onmouseover.setValue("this.className += ' hover';");
    DOMAttribute onmouseout = new DOMAttribute();
    onmouseout.setElement("tr");
    onmouseout.setName("onmouseout");
    onmouseout.setValue("this.className = this.className.replace(/ *hover/g, '');");
    gtd.addDOMAttribute(onmouseover);
    gtd.addDOMAttribute(onmouseout);
    
    
    com.torneno.asi.components.grid.internal.ColumnDefinition col1 = 
        new com.torneno.asi.components.grid.internal.ColumnDefinition();
    col1.setDisplayName("");
    col1.setSortable(false);
    // The first column takes 8% of the width and the second column, with width "*", takes the
    // rest.
    col1.setWidth("8%");
    gtd.addColumnDefinition(col1);
        
    com.torneno.asi.components.grid.internal.ColumnDefinition col2 = 
        new com.torneno.asi.components.grid.internal.ColumnDefinition();
    col2.setDisplayName("");
    col2.setSortable(false);
    col2.setWidth("*");
    gtd.addColumnDefinition(col2);
    
    iter = _pickerObjects.entrySet().iterator();
    while(iter.hasNext()) {
      PickerObject po = (PickerObject)((Map.Entry)iter.next()).getValue();
      CellDefinition cd = new CellDefinition();
      cd.setType(po.getObjectType());
      Token t = new Token();
      t.setName("input");
      // The checkbox value joins typedVariable, id and stringDisplay; with the defaults it reads
      // "value=-1/{id}/{name}". Because this token value is a comma-separated list of key=value
      // pairs, getStringDisplay escapes any comma inside the display text.
      t.setValue("type=checkbox,name=cSearchResult,id=cSearchResult,value="+po.getTypedVariable()+"/{"+po.getId()+"}/"+po.getStringDisplay());
      cd.addToken(t);
      cd.setSortAttribute(po.getSortAttribute());
      col1.addCellDefinition(cd);
      
      cd = new CellDefinition();
      cd.setType(po.getObjectType());
      // The display column gets the full token list, including link tokens, unlike the hierarchy
      // node types above.
      cd.setTokens(po.getDisplay());
      cd.setSortAttribute(po.getSortAttribute());
      col2.addCellDefinition(cd);
    }
    
    // The grid is added before gridConfig.finish runs so that finish also processes it.
    gridConfig.addGridTypeDefinition(gtd);
    
    hierarchyConfig.finish();
    gridConfig.finish();
  }

  /**
   * Holds settings for one grid; config-param elements build up the configParams map one
   * name/value pair at a time.
   */
  public static class Grid {
    private String _gridData;
    private Class _gridDataClass;
    private String _noResultsText;
    /**
     * Grids show their parent unless the XML sets showParent to false.
     */
    private boolean _showParent = true;
    private String _actionFormName;
    private Map<String,String> _configParams = new HashMap<String,String>();
    private String _configName;
    private String _configValue;
    private String _pickerObject;
    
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

    
    
    public Class getGridDataClass() {
      return _gridDataClass;
    }

    
    public void setGridDataClass(Class gridDataClass_) {
      _gridDataClass = gridDataClass_;
    }

    
    public Map<String, String> getConfigParams() {
      return _configParams;
    }

    public void setConfigParams(Map<String, String> configParams_) {
      _configParams = configParams_;
    }

    
    public void setConfigName(String configName_) {
      _configName = configName_;
      addConfigParam();
    }
    
    public void setConfigValue(String configValue_) {
      _configValue = configValue_;
      addConfigParam();
    }

    /**
     * Stores the pair only once both halves are present and then clears both, so the next
     * config-param starts empty; a name with no value stays pending and would pair with the next
     * value that arrives.
     */
    private void addConfigParam() {
      if ((_configValue != null) && (_configName != null)) {
        _configParams.put(_configName, _configValue);
        _configValue = null;
        _configName = null;
      }
    }
    
    /**
     * Fills only gridData and noResultsText from the parent, and only where this grid has none.
     */
    public void copyFromParent(Grid parent_) {
      if (getGridData() == null) setGridData(parent_.getGridData());
      if (getNoResultsText() == null) setNoResultsText(parent_.getNoResultsText());
    }

    
    public boolean getShowParent() {
      return _showParent;
    }

    
    public void setShowParent(boolean showParent_) {
      _showParent = showParent_;
    }

    
    public String getActionFormName() {
      return _actionFormName;
    }

    
    public void setActionFormName(String actionFormName_) {
      _actionFormName = actionFormName_;
    }

    public String getPickerObject() {
      return _pickerObject;
    }

    public void setPickerObject(String pickerObject_) {
      _pickerObject = pickerObject_;
    }

}
  
  /**
   * Default action is the custom page; an explicit action attribute set by the Digester afterwards
   * replaces it.
   */
  public static class Custom extends PickerComponent {  
    private String _url;
    private GridSequence _gridSequence;
    
    public Custom() {
      super();
      this.setAction("/components/picker2/custom.jsp");
    }
    public String getUrl() {
      return _url;
    }

    public void setUrl(String url_) {
      _url = url_;
    }

    /**
     * The parent must be a Custom or the cast throws; url and grid sequence are inherited only
     * when unset, and the grid sequence is shared with the parent by reference.
     */
    @Override
    public void copyFromParent(PickerComponent parent_) {
      Custom parent = (Custom)parent_;
      if (getUrl() == null) {
        setUrl(parent.getUrl());
      }
      if (getGridSequence() == null) {
        setGridSequence(parent.getGridSequence());
      }
    }
    
    public GridSequence getGridSequence() {
      return _gridSequence;
    }
    
    public void setGridSequence(GridSequence gridSequence_) {
      _gridSequence = gridSequence_;
    }
    
  }
  
  /**
   * Holds navigation items, selectable objects, grids and an optional simple search for browsing;
   * the array getters return fresh copies of the lists.
   */
  public static class Browse extends PickerComponent {
    private List<NavItem> _rootNavigationItems = new ArrayList<NavItem>();
    private List<SelectableObject> _selectableObjects = new ArrayList<SelectableObject>();
    private List<Grid> _grids = new ArrayList<Grid>();
    private SimpleSearch _simpleSearch;
    
    public Browse() {
      super();
      this.setAction("/components/picker2/newPickerStartGrid.do");
    }

    public Grid[] getGrids() {
      return _grids.toArray(new Grid[_grids.size()]);
    }

    public void setGrids(List<Grid> grids_) {
      _grids = grids_;
    }
    
    public void addGrid(Grid grid_) {
      _grids.add(grid_);
    }
    
    public NavItem[] getRootNavigationItems() {
      return _rootNavigationItems.toArray(new NavItem[_rootNavigationItems.size()]);
    }

    public void setRootNavigationItems(List<NavItem> rootNavigationItems_) {
      _rootNavigationItems = rootNavigationItems_;
    }
    
    public void addNavItem(NavItem ni_) {
      _rootNavigationItems.add(ni_);
    }
    
    public SelectableObject[] getSelectableObjects() {
      return _selectableObjects.toArray(new SelectableObject[_selectableObjects.size()]);
    }

    public void setSelectableObjects(List<SelectableObject> selectableObjects_) {
      _selectableObjects = selectableObjects_;
    }
    
    public void addSelectableObject(SelectableObject so_) {
      _selectableObjects.add(so_);
    }

    
    public SimpleSearch getSimpleSearch() {
      return _simpleSearch;
    }

    
    public void setSimpleSearch(SimpleSearch simpleSearch_) {
      _simpleSearch = simpleSearch_;
    }
    
    /**
     * Returns the first grid whose pickerObject equals the argument, or null for a null argument
     * or when no grid matches.
     */
    public Grid getGridForPickerObject(String pickerObject_){
      if (pickerObject_ == null){
        return null;
      }
      Grid[] grids = getGrids();
      for (int i =0; i < grids.length;i++){
        Grid grid = grids[i];
        if (pickerObject_.equals(grid.getPickerObject())){
          return grid;
        }
      }
      return null;
    }
    /**
     * Grids and selectable objects are inherited all-or-nothing, only when the child has none.
     * Navigation items are always merged with the parent's first, so parent [A, B] and child [C]
     * give [A, B, C] with no de-duplication. Only the simple search is copied; all other items are
     * shared by reference.
     */
    @Override
    public void copyFromParent(PickerComponent parent_) {
      Browse parent = (Browse)parent_;
      
      if ((_grids.size() == 0) && (parent.getGrids().length > 0)) {
        _grids.addAll(Arrays.asList(parent.getGrids()));
      }
      if ((_selectableObjects.size() == 0) && (parent.getSelectableObjects().length > 0)) {
        _selectableObjects.addAll(Arrays.asList(parent.getSelectableObjects()));
      }
      if (parent.getRootNavigationItems().length > 0) {
        List<NavItem> parentNavItems = Arrays.asList(parent.getRootNavigationItems());
        List<NavItem> childNavItems = _rootNavigationItems;
        List<NavItem> newList = new ArrayList<NavItem>();
        newList.addAll(parentNavItems);
        newList.addAll(childNavItems);
        _rootNavigationItems = newList;
      }
      if (getSimpleSearch() == null && parent.getSimpleSearch() != null) {
        setSimpleSearch(parent.getSimpleSearch().copy());
      }
    }
    
    public static class NavItem {
      private String _name;
      /**
       * A navigation item is not the default unless the XML sets default to true.
       */
      private boolean _default = false;
      private String _gridData;
      private String _noResultsText;
      private String _customUrl;
    
      
      public boolean getDefault() {
        return _default;
      }

      
      public void setDefault(boolean default_) {
        _default = default_;
      }

      
      public String getGridData() {
        return _gridData;
      }

      
      public void setGridData(String gridData_) {
        _gridData = gridData_;
      }

      
      public String getName() {
        return _name;
      }

      
      public void setName(String name_) {
        _name = name_;
      }

      
      public String getNoResultsText() {
        return _noResultsText;
      }

      
      public void setNoResultsText(String noResultsText_) {
        _noResultsText = noResultsText_;
      }

      
      public String getCustomUrl() {
        return _customUrl;
      }

      
      public void setCustomUrl(String customUrl_) {
        _customUrl = customUrl_;
      }
     }
    
    public static class SelectableObject {
      private String _type;
      private String _preview;
      
      public String getPreview() {
        return _preview;
      }

      public void setPreview(String preview_) {
        _preview = preview_;
      }

      public String getType() {
        return _type;
      }

      public void setType(String type_) {
        _type = type_;
      }
    }
    
    public static class SimpleSearch {
      private String _gridData;
      private String _noResultsText;
      private String _formClass;
      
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

      
      public String getFormClass() {
        return _formClass;
      }

      
      public void setFormClass(String formClass_) {
        _formClass = formClass_;
      }
      
      /**
       * Copies the three string fields into a new instance, so an inheriting Browse can change its
       * own simple search without affecting the parent's.
       */
      public SimpleSearch copy() {
        SimpleSearch ss = new SimpleSearch();
        ss.setGridData(getGridData());
        ss.setNoResultsText(getNoResultsText());
        ss.setFormClass(getFormClass());
        return ss;
      }
      
    }
  }
  
  public static class Hierarchy extends PickerComponent {
    private String _rootNodeObject;
    private String _rootNodeId;    
    
    private List<Node> _nodes = new ArrayList<Node>();
    private String _menuType;
    /**
     * Cached maximum grid depth; null means it must be recomputed, and only addNode clears it.
     */
    private Integer gridDepth;
    private Integer startAtDepth;
    
    public Hierarchy() {
      super();
      this.setAction("/components/picker2/hierarchy.do");
    }
    
    /**
     * Computes the largest number of grids in any node's sequence, so nodes with 2 and 3 grids
     * give 3, and no nodes or no sequences give 0.
     */
    public int getGridDepth() {
      if (gridDepth == null) {
        int maxDepth = 0;
        for (int i=0; i<_nodes.size(); i++) {
          Node n = _nodes.get(i);
          if (n.getGridSequence() != null) {
            int length = n.getGridSequence().getGrids().length;
            maxDepth = maxDepth > length ? maxDepth : length;
          }
        }
        gridDepth = new Integer(maxDepth);
      }
      return gridDepth;
    }
   
    public void addNode(Node n_) {
      _nodes.add(n_);
      gridDepth = null;
    }
    
    public Node[] getNodes() {
      return _nodes.toArray(new Node[_nodes.size()]);
    }
    
    /**
     * Arrays.asList returns a fixed-size list, so after this call addNode or inheriting parent
     * nodes throws UnsupportedOperationException.
     */
    public void setNodes(Node[] nodes_) {
      _nodes = Arrays.asList(nodes_);
    }

    public String getRootNodeId() {
      return _rootNodeId;
    }

    public void setRootNodeId(String rootNodeId_) {
      _rootNodeId = rootNodeId_;
    }

    public String getRootNodeObject() {
      return _rootNodeObject;
    }

    public void setRootNodeObject(String rootNodeObject_) {
      _rootNodeObject = rootNodeObject_;
    }

    public String getMenuType() {
      return _menuType;
    }

    public void setMenuType(String menuType_) {
      _menuType = menuType_;
    }
    
    /**
     * Returns the first node whose pickerObject equals the argument, or null when none does.
     */
    public Node getNode(String pickerObject){
      for (int j=0; j<_nodes.size(); j++) {
        Hierarchy.Node childNode = _nodes.get(j);
        if (childNode.getPickerObject().equals(pickerObject)){
          return childNode;
        }
      }
      return null;
    }
    /**
     * Root object, root id and start depth are inherited only when unset. Parent nodes are
     * appended only when the child has no node with the same pickerObject, so parent [A, B] and
     * child [B'] give [B', A], with the child's nodes first and parent nodes shared by reference.
     */
    @Override
    public void copyFromParent(PickerComponent parent_) {
      Hierarchy parent = (Hierarchy)parent_;
      if (getRootNodeObject()==null) {
        setRootNodeObject(parent.getRootNodeObject());
      }
      
      if (getRootNodeId()==null) {
        setRootNodeId(parent.getRootNodeId());
      }
      
      if (startAtDepth==null) {
        setStartAtDepth(parent.startAtDepth);
      }
      
      for (int i = 0; i<parent._nodes.size(); i++) {
        Hierarchy.Node parentNode = parent._nodes.get(i);
        boolean found = false;
        for (int j=0; j<_nodes.size(); j++) {
          Hierarchy.Node childNode = _nodes.get(j);
          if (childNode.getPickerObject().equals(parentNode.getPickerObject())) {
            found = true;
            break;
          }
        }
        if (!found) {
          _nodes.add(parentNode);
        }
      }    
    }
    public static class Node {
      private String _pickerObject;
      private String _builder;
      private GridSequence _gridSequence;

      public GridSequence getGridSequence() {
        return _gridSequence;
      }

      public void setGridSequence(GridSequence gridSequence_) {
        _gridSequence = gridSequence_;
      }

      public String getBuilder() {
        return _builder;
      }

      public void setBuilder(String builder_) {
        _builder = builder_;
      }

      public String getPickerObject() {
        return _pickerObject;
      }

      public void setPickerObject(String pickerObject_) {
        _pickerObject = pickerObject_;
      }
    }
    
    /**
     * An unset start depth reads as 0, but the stored field stays null, which lets copyFromParent
     * still inherit the parent's value.
     */
    public Integer getStartAtDepth() {
      return startAtDepth == null ? new Integer(0) : startAtDepth;
    }
    public void setStartAtDepth(Integer startAtDepth_) {
      this.startAtDepth = startAtDepth_;
    }
  }
  
  
  public static class Search extends PickerComponent{ 
    private List<SearchPage> _searchPages =  new ArrayList<SearchPage>();
    
    public Search(){
      super();
      setAction("/components/picker2/search.jsp");
    }
    
    public void addSearchPage(Search.SearchPage sp_) {
      _searchPages.add(sp_);
    }
    
    public List<SearchPage> getSearchPages() {
      return _searchPages;
    }

    public void setSearchPages(List<SearchPage> searchPages_) {
      _searchPages= searchPages_;
    }
     
    /**
     * Inherits the parent's search pages only when this search has none, sharing the page objects
     * by reference; the parent must be a Search or the cast throws.
     */
    @Override
    public void copyFromParent(PickerComponent parent_) {
      if (_searchPages.size() == 0) {
        _searchPages.addAll(((Search)parent_)._searchPages);
      }
    } 
    
    public static class SearchPage {
      private String _url;
      private String _label;
      private String _formClass;
      private GridSequence _gridSequence;
      
      public GridSequence getGridSequence() {
        return _gridSequence;
      }
      public void setGridSequence(GridSequence gridSequence_) {
        _gridSequence = gridSequence_;
      }
      public String getLabel() {
        return _label;
      }
      public void setLabel(String label_) {
        _label = label_;
      }
      public String getFormClass() {
        return _formClass;
      }
      public void setFormClass(String formClass_) {
        _formClass = formClass_;
      }
      public String getUrl() {
        return _url;
      }
      public void setUrl(String url_) {
        _url = url_;
      }
      public void copyFromParent(PickerComponent parent_) {
      }    
    }
  }

  /**
   * Serves both as a tab component for tab-level grids and as the grid container inside search
   * pages, custom components and hierarchy nodes.
   */
  public static class GridSequence extends PickerComponent {
    private List<Grid> grids = new ArrayList<Grid>();
    
    public GridSequence() {
      super();
      this.setAction("/components/picker2/grid.jsp");
    }
    
    public void addGrid(Grid g) {
      grids.add(g);
    }
    
    public Grid[] getGrids() {
      return grids.toArray(new Grid[grids.size()]);
    }

    @Override
    public void copyFromParent(PickerComponent parent_) {
      GridSequence parent = (GridSequence)parent_;
      if ((grids.size() == 0) && (parent.getGrids().length > 0)) {
        grids.addAll(Arrays.asList(parent.getGrids()));
      }
      
    }
    
    public int getGridDepth(){
      return this.grids.size();
    }
  } 
  
  /**
   * One tab of a template: a name used to match tabs during inheritance, a display label, and at
   * most one component.
   */
  public static class PickerTab {
    private String _name;
    private String _displayName;
    private PickerComponent component;
    private String _controllerUrl;
    
    public String getControllerUrl(){
      return _controllerUrl;
    }
    
    public void setControllerUrl(String controllerUrl_){
      _controllerUrl = controllerUrl_;
    }
    
    public String getName() {
      return _name;
    }
    
    public void setName(String name_) {
      _name = name_;
    }
    
    public String getDisplayName() {
      return _displayName;
    }
    
    public void setDisplayName(String displayName_) {
      _displayName = displayName_;
    }
    
    
    public PickerComponent getComponent() {
      return component;
    }
    
    public void setComponent(PickerComponent component_) {
      component = component_;
    }
  }
  
  /**
   * Each subclass sets its default action in its constructor. fillInFromParent calls
   * copyFromParent with the parent tab's component, whose runtime class every subclass casts to
   * its own type.
   */
  public static abstract class PickerComponent {
    private String _action;

    public String getAction() {
      return _action;
    }

    public void setAction(String action_) {
      _action = action_;
    }
    
    public abstract void copyFromParent(PickerComponent parent_);
  }
  
  /**
   * Columns default to 2; extends names the parent template, and inheritanceProcessed guards
   * against merging the template twice.
   */
  public static class PickerTemplate {
    private String _name;
    private int _columns = 2;
    private String _displayName;
    private String _displayNameSingle;
    private String _extends;
    private boolean inheritanceProcessed;
    private boolean _abstract;
    private String _validator;
    private String _autocomplete;

    
    public boolean getInheritanceProcessed() {
      return inheritanceProcessed;
    }
    
    public void setInheritanceProcessed(boolean inheritanceProcessed_) {
      this.inheritanceProcessed = inheritanceProcessed_;
    }
    
    public String getExtends() {
      return _extends;
    }

    
    public void setExtends(String extends_) {
      _extends = extends_;
    }

    
    public String getDisplayName() {
      return _displayName;
    }
    
    public void setDisplayName(String displayName_) {
      _displayName = displayName_;
    }
    
    private List<PickerTab> _tabs = new ArrayList<PickerTab>();
    
    public String getName() {
      return _name;
    }
    
    public void setName(String name_) {
      _name = name_;
    }
    
    /**
     * Returns a new array on each call, so changing it does not alter the template's tabs.
     */
    public PickerTab[] getTabs() {
      return _tabs.toArray(new PickerTab[_tabs.size()]);
    }
    
    /**
     * Arrays.asList gives a fixed-size list, so a later addTab would throw
     * UnsupportedOperationException.
     */
    public void setTabs(PickerTab[] tabs_) {
      _tabs = Arrays.asList(tabs_);
    }
    
    public void addTab(PickerTab tab_) {
      _tabs.add(tab_);
    }
    
    /**
     * Returns the first tab with this name, or null for a null name or no match.
     */
    public PickerTab getTab(String name){
      if (name == null){
        return null;
      }
      for (int i = 0; i < _tabs.size(); i++){
        if (name.equals(_tabs.get(i).getName())){
          return _tabs.get(i);
        }
      }
      
      return null;
    }

    
    public boolean getAbstract() {
      return _abstract;
    }

    
    public void setAbstract(boolean abstract_) {
      _abstract = abstract_;
    }


    
    public int getColumns() {
      return _columns;
    }


    
    public void setColumns(int columns_) {
      _columns = columns_;
    }

    
    public String getAutocomplete() {
      return _autocomplete;
    }

    public void setAutocomplete(String autocomplete_) {
      _autocomplete = autocomplete_;
    }
    
    public String getValidator() {
      return _validator;
    }

    public void setValidator(String validator_) {
      _validator = validator_;
    }
    
    public String getDisplayNameSingle() {
      return _displayNameSingle;
    }
    
    public void setDisplayNameSingle(String displayNameSingle_) {
      _displayNameSingle = displayNameSingle_;
    }

  }
  
  
  /**
   * Defaults: stringDisplay "{name}", id attribute "id", typedVariable -1. All three feed the
   * checkbox value built in finish.
   */
  public static class PickerObject {
    private String _sortAttribute;
    private String _stringDisplay = "{name}";
    private String _name;
    private Class _objectType;
    private int _typedVariable = -1;
    private List<Token> _display = new ArrayList<Token>();
    private String _id = "id";
    public Token[] getDisplay() {
      return _display.toArray(new Token[_display.size()]);
    }

    /**
     * Arrays.asList gives a fixed-size list, so a later addToken would throw
     * UnsupportedOperationException.
     */
    public void setDisplay(Token[] display_) {
      _display = Arrays.asList(display_);
    }
    
    public void addToken(Token t_) {
      _display.add(t_);
    }
    
    public String getId() {
      return _id;
    }

    public void setId(String id_) {
      _id = id_;
    }

    public Class getObjectType() {
      return _objectType;
    }

    public void setObjectType(Class type_) {
      _objectType = type_;
    }

    public int getTypedVariable() {
      return _typedVariable;
    }

    public void setTypedVariable(int typedVariable_) {
      _typedVariable = typedVariable_;
    }

    public String getName() {
      return _name;
    }

    public void setName(String name_) {
      _name = name_;
    }

    public String getSortAttribute() {
      return _sortAttribute;
    }

    public void setSortAttribute(String sortAttribute_) {
      _sortAttribute = sortAttribute_;
    }

    /**
     * Escapes commas only when the first comma sits past index 0, so "{last},{first}" becomes
     * "{last}\,{first}" and "a\,b" stays as it is, while a string that starts with a comma is
     * returned unchanged.
     */
    public String getStringDisplay() {
      if (_stringDisplay.indexOf(",") > 0) {
        StringBuilder buff = new StringBuilder();
        
        // escape every comma not already preceded by a backslash
        for (int i = 0; i < _stringDisplay.length(); i++) {
          if (_stringDisplay.charAt(i) == ',' && (i == 0 || _stringDisplay.charAt(i - 1) != '\\')) {
            buff.append("\\");
          }
          buff.append(_stringDisplay.charAt(i));
        }    
        return buff.toString();
      } else {
        return _stringDisplay ;
      }
    }

    public void setStringDisplay(String stringDisplay_) {
      _stringDisplay = stringDisplay_;
    }
  }
}
