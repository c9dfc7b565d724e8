/*
 * Loads browse configuration from XML resources into a registry of browse objects, which hold
 * per-class display settings, and browse templates, which hold navigation, grids, quicklinks,
 * search and create settings. parse deserializes a resource into an Add instance, whose setters
 * fill the lists and lookup maps and stamp each entry with the bundle location recorded just
 * before; remove does the same through Remove to drop entries. finish must run after all loading.
 * It resolves template inheritance, fills missing display strings from the display mask
 * configuration, builds a "super_browse_grid" grid type with a checkbox column and a label column
 * for each browse object, and registers that type with the grid configuration. Templates later
 * pick the grid for a browse object and create dynamic grid data definitions when needed.
 */
package com.torneno.asi.components.browse;

import com.torneno.asi.components.common.DOMAttribute;
import com.torneno.asi.components.common.Descriptor;
import com.torneno.asi.components.display.DisplayMaskConfig;
import com.torneno.asi.components.display.ExpressionTokens;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.grid.internal.CellDefinition;
import com.torneno.asi.components.grid.internal.ColumnDefinition;
import com.torneno.asi.components.grid.internal.GridConfig;
import com.torneno.asi.components.grid.internal.GridDataDefinition;
import com.torneno.asi.components.grid.internal.GridTypeDefinition;
import com.torneno.asi.util.KeyValuePair;
import com.torneno.common.config.ConfigBeanInheritance;
import com.torneno.common.config.ConfigObject;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.xml.XmlBeanSerializer;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.util.BundleUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds the state shared by parse, Add, Remove and the lookups. Each browse object sits in the
 * list and in three maps, each keyed a different way. The lists keep load order, while each map
 * keeps one entry per key: the last one added.
 */
public class BrowseConfig extends ConfigObject
{
  private final static Logger LOG = Logger.getLogger(BrowseConfig.class);
  private List<BrowseObject> browseObjects = new ArrayList<BrowseObject>();
  private List<BrowseTemplate> browseTemplates = new ArrayList<BrowseTemplate>();
  /**
   * Bundle name derived from the path of the resource being parsed. It is set in parse before
   * deserializing so Add can stamp it on each new entry, and it keeps the value of the last parsed
   * resource afterwards.
   */
  private String currentBundleLocation;

  private Map<Class<?>,BrowseObject> browseObjectsByType = new HashMap<Class<?>,BrowseObject>();
  private Map<String,BrowseObject> browseObjectsByTypeName = new HashMap<String,BrowseObject>();
  /**
   * Keyed by typed variable type. An object whose qualified type was not found keeps whatever
   * value it already carried, so objects that share a key overwrite each other here.
   */
  private Map<Long,BrowseObject> browseObjectsByTypeVariableType = new HashMap<Long,BrowseObject>();
  /**
   * Holds templates as parsed; the merged values only appear after finish has resolved
   * inheritance.
   */
  private Map<String,BrowseTemplate> browseTemplatesByName = new HashMap<String,BrowseTemplate>();

  /**
   * Target of remove's deserialization. Each setter receives the parsed array and removes matching
   * entries, by object type for objects and by name for templates; no other field of the parsed
   * entries is used.
   */
  public class Remove
  {
    public void setBrowseObjects(BrowseObject[] browseObjects_) {
      for (int i=0; i < browseObjects_.length; i++) {
        removeBrowseObject(browseObjects_[i].getObjectType());
      }
    }

    public void setBrowseTemplates(BrowseTemplate[] browseTemplates_) {
      for (int i=0; i < browseTemplates_.length; i++) {
        removeBrowseTemplates(browseTemplates_[i].getName());
      }
    }
  }

  /**
   * Target of parse's deserialization. Its setters register new objects and templates in the
   * enclosing config, reading currentBundleLocation as set by parse.
   */
  public class Add
  {
    public void setBrowseObjects(BrowseObject[] browseObjects_) {
      // First pass: collect a QName for every object that has both a type name and a namespace, so
      // the type service is queried once for the whole batch.
      List<QName> qnames = new ArrayList<QName>();

      for (int i=0; i < browseObjects_.length; i++) {
        String typeName = browseObjects_[i].getTypeName();
        String typeNamespace = browseObjects_[i].getTypeNamespace();

        if (!StringUtils.isBlank(typeName) && !StringUtils.isBlank(typeNamespace)) {
          qnames.add(new QName(typeNamespace, typeName));
        }
      }

      if (qnames.size() > 0){
        ServiceContext sc = ServiceLocator.getAdministratorServiceContext();
        TypeService ts = ServiceLocator.getTypeService(sc);
        Datatype[] datatypes = ts.getTypeByQualifiedNames(qnames.toArray(new QName[qnames.size()]));
        // j advances only for objects that contributed a QName, so datatypes is read by position
        // in the order the names were sent. For example, with objects A (no namespace), B and C, B
        // gets datatypes[0] and C gets datatypes[1].
        for (int i=0, j=0; i < browseObjects_.length; i++) {
          String typeName = browseObjects_[i].getTypeName();
          String typeNamespace = browseObjects_[i].getTypeNamespace();

          if (!StringUtils.isBlank(typeName) && !StringUtils.isBlank(typeNamespace)) {
            // When a type is not found, the object keeps its earlier typed variable type (0 unless
            // set in the XML) and is still registered below.
            if (datatypes[j] == null) {
              LOG.error("A display mask with type name " + typeName + " and namespace " + typeNamespace +
                " was defined but couldn't be found. Make sure you have imported the required type.");
            } else {
              browseObjects_[i].setTypedVariableType(datatypes[j].getId());
            }
            j++;
          }
        }
      }

      // Registration covers all objects, resolved or not. A later object with the same class,
      // class name or typed variable type replaces the earlier one in that map, while the list
      // keeps both.
      for (int i=0; i < browseObjects_.length; i++) {
        // Set the bundle location on the browse object, so that it
        // remembers where its text is coming from.
        browseObjects_[i].setBundleLocation(currentBundleLocation);
        browseObjects.add(browseObjects_[i]);
        browseObjectsByType.put(browseObjects_[i].getObjectType(),browseObjects_[i]);
        browseObjectsByTypeName.put(browseObjects_[i].getObjectType().getName(),browseObjects_[i]);
        browseObjectsByTypeVariableType.put(new Long(browseObjects_[i].getTypedVariableType()),browseObjects_[i]);
      }
    }

    /**
     * Templates are stored as parsed; their inheritance is merged only later, in finish.
     */
    public void setBrowseTemplates(BrowseTemplate[] browseTemplates_) {
      for (int i=0; i < browseTemplates_.length; i++) {
        // Set the bundle location on the browse template, so that it
        // remembers where its text is coming from.
        browseTemplates_[i].setBundleLocation(currentBundleLocation);
        browseTemplates.add(browseTemplates_[i]);
        browseTemplatesByName.put(browseTemplates_[i].getName(),browseTemplates_[i]);
      }
    }
  }

  /**
   * Returns a new array in load order, so callers that change the array do not change the
   * registry.
   */
  public BrowseObject[] getBrowseObjects() {
    return browseObjects.toArray(new BrowseObject[browseObjects.size()]);
  }

  /**
   * Removes every registration for a class. The name and class maps are cleared by key, then every
   * list entry whose type has the same class name is dropped, together with its entry in the
   * typed-variable-type map.
   */
  public synchronized void removeBrowseObject(Class<?> t) {
    // Remove the browse object from the hash maps.
    browseObjectsByTypeName.remove(t.getName());
    browseObjectsByType.remove(t);
    // Remove the browse object from the browse objects list.
    for (int i=0; i < browseObjects.size(); i++) {
      if (browseObjects.get(i).getObjectType().getName().equals(t.getName())) {
        // The two-argument remove drops the entry only while it still maps to this exact object,
        // so another object that took over the same typed variable type stays registered.
        browseObjectsByTypeVariableType.remove(new Long(browseObjects.get(i).getTypedVariableType()), browseObjects.get(i));
        browseObjects.remove(i);
        // Steps back because remove(i) shifts the following entries left; without this, the
        // element moved into slot i would be skipped.
        i--;
      }
    }
  }

  /**
   * Clears the name map entry, then drops every list entry with that name, stepping back after
   * each removal for the same reason as removeBrowseObject.
   */
  public synchronized void removeBrowseTemplates(String name) {
    // Remove the template from the hash maps.
    browseTemplatesByName.remove(name);
    // Remove the template from the templates list.
    for (int i=0; i < browseTemplates.size(); i++) {
      if (browseTemplates.get(i).getName().equals(name)) {
        browseTemplates.remove(i);
        i--;
      }
    }
  }

  public BrowseTemplate[] getBrowseTemplates() {
    return browseTemplates.toArray(new BrowseTemplate[browseTemplates.size()]);
  }

  public BrowseTemplate getBrowseTemplate(String name_) {
    return browseTemplatesByName.get(name_);
  }

  public BrowseObject getBrowseObject(String name_) {
    return browseObjectsByTypeName.get(name_);
  }

  public BrowseObject getBrowseObject(Long typeVariableType_) {
    return browseObjectsByTypeVariableType.get(typeVariableType_);
  }

  /**
   * Template-level parent resolvers take precedence: the first one whose object type's class name
   * equals browseObjectType_ wins. Only when none matches is the browse object's own
   * parentResolver returned. Both the template and the browse object must be registered under the
   * given names.
   */
  public Class getDropdownResolver(String browseObjectType_, String template_) {
    BrowseTemplate bt = getBrowseTemplate(template_);
    for (int i = 0; i < bt.getParentResolvers().length; i++) {
      BrowseTemplate.ParentResolver pr = bt.getParentResolvers()[i];
      if (pr.getObjectType().getName().equals(browseObjectType_)) {
        return pr.getResolverType();
      }
    }
    return getBrowseObject(browseObjectType_).getParentResolver();

  }

  /**
   * Looks up by Class in the type map; any exception is logged and turns into null.
   */
  public BrowseObject getBrowseObject(Class c) {
    try {
      return browseObjectsByType.get(c);
    } catch (Exception e) {
      LOG.error(e,e);
      return null;
    }
  }

  /**
   * Lists the browseObject name of each of the template's grids, in grid order. After finish, this
   * includes grids inherited from parent templates for browse objects the template lacked.
   */
  public String[] getDrillDownTypes(String templateName_) {
    // This expects the templateName has already been checked for
    // permission.
    BrowseTemplate b = browseTemplatesByName.get(templateName_);
    List<String> l = new ArrayList<String>();
    for (int i=0; i < b.getGrids().length; i++) {
      l.add(b.getGrids()[i].getBrowseObject());
    }
    return l.toArray(new String[l.size()]);
  }

  /**
   * Returns the template's own array, not a copy. After inheritance it is the parent's array when
   * the template declared none.
   */
  public String[] getPickableTypes(String templateName_) {
    // This expects the templateName has already been checked for
    // permission.
    BrowseTemplate b = browseTemplatesByName.get(templateName_);
    return b.getSelectableObjects();
  }

  @Override
  public void parse(InputStream resource_, String path_) throws Exception
  {
    String xml = parseResourceAsString(resource_);
    // Set before deserializing because Add reads it for every entry it registers.
    currentBundleLocation = BundleUtils.getJspBundleName(path_);
    XmlBeanSerializer.deserialize("browseConfig", xml, new Add());
  }

  @Override
  public void remove(InputStream resource_, String path_) throws Exception {
    String xml = parseResourceAsString(resource_);
    // Removal ignores the bundle location; only object types and template names from the parsed
    // resource matter.
    XmlBeanSerializer.deserialize("browseConfig", xml, new Remove());
  }

  /**
   * Each template resolves its parents through the name map, so every resource must be parsed
   * before this runs. populateFromParent below is the override that merges a parent's values into
   * a template.
   */
  private void processInheritance() throws Exception
  {
    for (int i=0; i < browseTemplates.size(); i++)
    {
      BrowseTemplate pd = browseTemplates.get(i);
      pd.resolveInheritance(browseTemplatesByName);
    }
  }

  @Override
  public void finish() throws Exception {
    // Inheritance runs first, so later steps see merged templates. Display strings come next
    // because the grid tokens built below embed them.
    processInheritance();
    GridConfig gridConfig = (GridConfig)ConfigObjectRepository.getConfigObject(GridConfig.class);
    DisplayMaskConfig dmConfig = (DisplayMaskConfig) ConfigObjectRepository.getConfigObject(DisplayMaskConfig.class);
    // Set string display of all browse objects.
    for (int i=0; i < browseObjects.size(); i++)
    {
      BrowseObject bo = browseObjects.get(i);
      // A stringDisplay given in the XML wins. Otherwise the display mask registered for the
      // object's typed variable type is used; with neither, the object keeps null and an error is
      // logged.
      if (bo.getStringDisplay() == null) {
        String dm = dmConfig.getDisplayMask(new Long(bo.getTypedVariableType()));
        if (dm == null) {
          LOG.error("The browse object type " + bo.getObjectType().getName() + " does " +
            "not have a registered display mask (under typed variable type " +
            bo.getTypedVariableType() + ").  Either register a display mask or " +
            "enter the <stringDisplay> property for this type in browse-config.");
        } else {
          bo.setStringDisplay(dm);
        }
      }
    }
    //Build default "super grid".
    GridTypeDefinition gtd = new GridTypeDefinition();
    // One grid type serves every browse object: each object contributes a descriptor and one cell
    // definition per column, chosen by object type.
    gtd.setName("super_browse_grid");

    //Add highlight DOM Attributes
    DOMAttribute onmouseover = new DOMAttribute();
    onmouseover.setElement("tr");
    onmouseover.setName("onmouseover");
    onmouseover.setValue("this.className += ' selected';");

    DOMAttribute onmouseout = new DOMAttribute();
    onmouseout.setElement("tr");
    onmouseout.setName("onmouseout");
    onmouseout.setValue("this.className = this.className.replace(/ *selected/g, '');");

    gtd.addDOMAttribute(onmouseover);
    gtd.addDOMAttribute(onmouseout);

    // Column 1, at 8% width, holds the selection checkbox; column 2, with width "*", holds icon
    // and label. Both columns are built unsortable.
    ColumnDefinition col1 = new ColumnDefinition();
    col1.setDisplayName("");
    col1.setSortable(false);
    col1.setWidth("8%");
    gtd.addColumnDefinition(col1);

    ColumnDefinition col2 = new ColumnDefinition();
    col2.setDisplayName("");
    col2.setSortable(false);
    col2.setWidth("*");
    gtd.addColumnDefinition(col2);

    for (int i=0; i < browseObjects.size(); i++)
    {
      BrowseObject bo = browseObjects.get(i);
      Descriptor d = new Descriptor();
      d.setType(bo.getObjectType());
      StringBuilder b = new StringBuilder();
      // Descriptor example: typed variable type 42, id property "id", type pkg.Order and
      // descriptor "number,status" give
      // type=42,id='{id}',objectType='pkg.Order',number='{number}',status='{status}'.
      b.append("type="+bo.getTypedVariableType());
      b.append(",id='{"+bo.getId()+"}',objectType='"+bo.getObjectType().getName()+"'");

      //Add optional descriptors from bo.getDescriptor()
      if(bo.getDescriptor()!=null&&!"".equals(bo.getDescriptor())){
        String[] customDescriptors=bo.getDescriptor().split(",");
        for(int j=0;j<customDescriptors.length;j++){
          b.append(","+customDescriptors[j]+"='{"+customDescriptors[j]+"}'");
        }
      }

      d.setValue(b.toString());
      gtd.addDescriptor(d);

      // Build column 1, consisting of selection check box.
      CellDefinition cd = new CellDefinition();
      cd.setType(bo.getObjectType());

      Token t = new Token();
      t.setName("input");
      // The checkbox value is slash-separated. For the example above, with display {number}, it
      // reads 42/{id}/{number}/pkg.Order. The display comes from getStringDisplay, so any commas
      // in it arrive backslash-escaped inside this comma-separated token value.
      t.setValue("type=checkbox,name=cSearchResult,id=cSearchResult,value="+bo.getTypedVariableType()+"/{"+bo.getId()+"}/"+bo.getStringDisplay()+"/"+bo.getObjectType().getName());
      cd.addToken(t);

      cd.setSortAttribute(bo.getSortAttribute());
      col1.addCellDefinition(cd);

      // Build column 2, consisting of display string.

      cd = new CellDefinition();
      cd.setType(bo.getObjectType());

      Token begin_label = new Token();
      begin_label.setName("expr");
      begin_label.setValue("<label class=\"pickerEntry\">");

      // A configured icon token wins. Otherwise an image_tag token is built from the icon path, an
      // alt key alt.<class name> and the object's bundle location for the text lookup.
      Token icon = bo.getIconToken();
      if (icon == null) {
        icon = new Token();
        icon.setName("image_tag");
        icon.setValue("src="+bo.getIcon()+",alt=alt."+bo.getObjectType().getName()+",useTextBundle=true,altBundle="+bo.getBundleLocation());
      }

      Token end_label = new Token();
      end_label.setName("expr");
      end_label.setValue("&nbsp;<span>"+bo.getStringDisplay()+"</span></label>");

      Token selectLink = new Token();
      selectLink.setName("expr");
      selectLink.setValue("<a class=\"selectLink\"></a>");

      // Token order forms the markup: the opening label, the icon, the display span that closes
      // the label, then an empty select link.
      cd.setTokens(new Token[]{begin_label,icon,end_label,selectLink});
      cd.setSortAttribute(bo.getSortAttribute());
      col2.addCellDefinition(cd);
    }
    // Adds the generated type and then calls the grid configuration's finish, so this method needs
    // GridConfig and DisplayMaskConfig to be present in the repository.
    gridConfig.addGridTypeDefinition(gtd);
    gridConfig.finish();
  }

  /**
   * Per-class browse settings parsed from XML. Add fills in typedVariableType and bundleLocation,
   * and finish may fill in stringDisplay.
   */
  public static class BrowseObject {
    private String _sortAttribute;
    // Textual representation of this type.  Usually something like
    // myObject.firstFieldName
    private String _stringDisplay = null;
    // _icon is generally expected to be used for a page that
    // displays an icon with an alt text.
    private String _icon;
    // _iconToken is generally expected to be used for a page
    // that displays an icon that contains some javascript.
    private Token _iconToken;

    private String _name;
    private Class _objectType;
    private long _typedVariableType;
    private String _id = "id"; // default is "id"
    private Class parentResolver;
    private String descriptor;

    private String _bundleLocation;

    /**
     * Together, typeName and typeNamespace form the qualified name that Add resolves to
     * typedVariableType; if either is blank, no lookup is made.
     */
    private String typeName;
    private String typeNamespace;

    public String getBundleLocation() {
      return _bundleLocation;
    }

    public void setBundleLocation(String bundleLocation_) {
      _bundleLocation = bundleLocation_;
    }

    public Class getParentResolver() {
      return parentResolver;
    }

    public void setParentResolver(Class parentResolver_) {
      this.parentResolver = parentResolver_;
    }

    public String getId() {
      return _id;
    }

    public void setId(String id_) {
      this._id = id_;
    }

    public Class getObjectType() {
      return _objectType;
    }

    public void setObjectType(Class type_) {
      this._objectType = type_;
    }

    public long getTypedVariableType() {
      return _typedVariableType;
    }

    public void setTypedVariableType(long typedVariable_) {
      this._typedVariableType= typedVariable_;
    }

    public String getName() {
      return _name;
    }

    public void setName(String name_) {
      this._name = name_;
    }

    public String getSortAttribute() {
      return _sortAttribute;
    }

    public void setSortAttribute(String sortAttribute_) {
      this._sortAttribute = sortAttribute_;
    }

    /**
     * Returns the display with every comma escaped unless a backslash already precedes it; for
     * example, a,b\,c becomes a\,b\,c. The stored value is left unchanged, and strings without
     * commas are returned as they are.
     */
    public String getStringDisplay() {
      if (_stringDisplay == null) {
        return null;
      }
      if (_stringDisplay.indexOf(",") >= 0) {
        // Escape commas that are not already escaped
        StringBuilder buff = new StringBuilder();
        for (int i=0; i < _stringDisplay.length() ; i++) {
          if (_stringDisplay.charAt(i) == ',' &&
            (i==0 || _stringDisplay.charAt(i-1) != '\\' )) {
            buff.append("\\");
          }
          buff.append(_stringDisplay.charAt(i));
        }
        return buff.toString();
      }
      return _stringDisplay;
    }

    public void setStringDisplay(String stringDisplay_) {
      this._stringDisplay = stringDisplay_;
    }

    public String getIcon() {
      return _icon;
    }

    public void setIcon(String icon_) {
      this._icon = icon_;
    }

    public Token getIconToken() {
      return _iconToken;
    }

    public void setIconToken(Token iconToken_) {
      this._iconToken= iconToken_;
    }

    public String getDescriptor(){
      return descriptor;
    }

    public void setDescriptor(String descriptor_){
      descriptor=descriptor_;
    }

    public void setTypeName(String typeName) {
      this.typeName = typeName;
    }

    public String getTypeName() {
      return typeName;
    }

    public void setTypeNamespace(String typeNamespace) {
      this.typeNamespace = typeNamespace;
    }

    public String getTypeNamespace() {
      return this.typeNamespace;
    }
  }

  /**
   * A named template merged with its parents through populateFromParent. The arrays start empty
   * rather than null, and the add* merge methods rely on that when they check lengths.
   */
  public static class BrowseTemplate extends ConfigBeanInheritance
  {
    private String _name;
    private NavItem[] _rootNavigationItems = new NavItem[0];
    private ParentResolver[] _parentResolvers = new ParentResolver[0];
    private Grid[] _grids = new Grid[0];
    private SimpleSearch _simpleSearch;
    private Quicklink[] _quicklinks = new Quicklink[0];
    private String[] _selectableObjects = new String[0];
    // _defaultParameters is set by the config file.
    // _defaultParametersMap is used by the getDefaultParameterValue method
    private KeyValuePair[] _defaultParameters = new KeyValuePair[0];
    /**
     * Stays in step with _defaultParameters only through setDefaultParameters; it maps each key to
     * the whole pair.
     */
    private Map _defaultParametersMap = new HashMap();
    private CreateElement[] _createElements = new CreateElement[0];

    private String _bundleLocation;

    public String getBundleLocation() {
      return _bundleLocation;
    }

    public void setBundleLocation(String bundleLocation_) {
      _bundleLocation = bundleLocation_;
    }

    public Grid[] getGrids() {
      return _grids;
    }

    public void setGrids(Grid[] grids_) {
      this._grids = grids_;
    }

    public NavItem[] getRootNavigationItems() {
      return _rootNavigationItems;
    }

    /**
     * Linear search by name that returns null when no item matches; every item needs a name, since
     * getName() is called on each.
     */
    public NavItem getRootNavigationItem(String key) {
      for (int i=0; i < _rootNavigationItems.length; i++) {
        NavItem ni = _rootNavigationItems[i];
        if (ni.getName().equals(key)) {
          return ni;
        }
      }
      return null;
    }

    /**
     * Picks the first item flagged as default, else the first item. When the array is empty, it
     * logs an error and returns null.
     */
    public NavItem getDefaultRootNavigationItem() {
      for (int i=0; i < _rootNavigationItems.length; i++) {
        NavItem ni = _rootNavigationItems[i];
        if (ni.getDefault()) {
          return ni;
        }
      }
      if (_rootNavigationItems.length == 0) {
        LOG.error("Template " + getName() + " does not have any rootNavigationItems");
        return null;
      }
      return _rootNavigationItems[0];
    }

    public void setRootNavigationItems(NavItem[] rootNavigationItems_) {
      this._rootNavigationItems = rootNavigationItems_;
    }

    public SimpleSearch getSimpleSearch() {
      return _simpleSearch;
    }

    public void setSimpleSearch(SimpleSearch simpleSearch_) {
      this._simpleSearch = simpleSearch_;
    }

    public ParentResolver[] getParentResolvers() {
      return _parentResolvers;
    }

    public void setParentResolvers(ParentResolver[] parentResolvers_) {
      this._parentResolvers = parentResolvers_;
    }

    public static class NavItem
    {
      private String name;
      private boolean isDefault = false;
      private String gridData;
      private String noResultsText;
      private String rootNodeId;
      private KeyValuePair[] parameters = new KeyValuePair[0];
      /**
       * Rebuilt by setParameters; with duplicate keys, the last value wins.
       */
      private Map<String,String> parametersMap = new HashMap<String,String>();

      public boolean getDefault() {
        return isDefault;
      }

      public void setDefault(boolean isDefault_) {
        this.isDefault = isDefault_;
      }

      public String getGridData() {
        return gridData;
      }

      public void setGridData(String gridData_) {
        this.gridData = gridData_;
      }

      public String getName() {
        return name;
      }

      public void setName(String name_) {
        this.name = name_;
      }

      public String getNoResultsText() {
        return noResultsText;
      }

      public void setNoResultsText(String noResultsText_) {
        this.noResultsText = noResultsText_;
      }

      public String getRootNodeId() {
        return rootNodeId;
      }

      public void setRootNodeId(String rootNodeId_) {
        this.rootNodeId = rootNodeId_;
      }

      public KeyValuePair[] getParameters() {
        return parameters;
      }

      public Map<String,String> getParametersMap() {
        return parametersMap;
      }

      /**
       * Replaces the array and rebuilds the lookup map from it, so the two always agree after this
       * call.
       */
      public void setParameters(KeyValuePair[] parameters_) {
        this.parameters = parameters_;
        this.parametersMap.clear();
        for (KeyValuePair pair : this.parameters) {
          this.parametersMap.put(pair.getKey(), pair.getValue());
        }
      }

      public String getParameterValue(String name) {
        return this.parametersMap.get(name);
      }
    }

    public static class ParentResolver
    {
      private Class objectType;
      private Class resolverType;

      public Class getObjectType() {
        return objectType;
      }

      public void setObjectType(Class objectType_) {
        this.objectType = objectType_;
      }

      public Class getResolverType() {
        return resolverType;
      }

      public void setResolverType(Class resolverType_) {
        this.resolverType = resolverType_;
      }

    }

    public static class SimpleSearch
    {
      private String _gridData;
      private String _noResultsText;
      private String _formClass;

      public String getGridData() {
        return _gridData;
      }

      public void setGridData(String gridData_) {
        this._gridData = gridData_;
      }

      public String getNoResultsText() {
        return _noResultsText;
      }

      public void setNoResultsText(String noResultsText_) {
        this._noResultsText = noResultsText_;
      }

      public String getFormClass() {
        return _formClass;
      }

      public void setFormClass(String formClass_) {
        this._formClass = formClass_;
      }

      /**
       * Field-by-field copy into a new instance; the three strings are shared, not duplicated.
       */
      public SimpleSearch copy() {
        SimpleSearch ss = new SimpleSearch();
        ss.setGridData(getGridData());
        ss.setNoResultsText(getNoResultsText());
        ss.setFormClass(getFormClass());
        return ss;
      }
    }

    public Quicklink[] getQuicklinks() {
      return _quicklinks;
    }

    public void setQuicklinks(Quicklink[] quicklinks_) {
      this._quicklinks = quicklinks_;
    }

    @Override
    public String getName() {
      return _name;
    }

    public void setName(String name_) {
      this._name = name_;
    }

    public String[] getSelectableObjects() {
      return _selectableObjects;
    }

    public void setSelectableObjects(String[] selectableObjects_) {
      this._selectableObjects = selectableObjects_;
    }

    public CreateElement[] getCreateElements() {
      return _createElements;
    }

    public void setCreateElements(CreateElement[] createElements_) {
      this._createElements = createElements_;
    }

    /**
     * Called with the parent's elements. The result lists the parent's elements first, then the
     * template's own, with no de-duplication; for example, parent [P] and own [C] give [P, C].
     */
    public void addCreateElements(CreateElement[] createElements_) {
      if (createElements_.length > 0 && _createElements.length > 0) {
        CreateElement[] total = new CreateElement[createElements_.length + _createElements.length];
        System.arraycopy(createElements_,0,total,0,createElements_.length);
        System.arraycopy(_createElements,0,total,createElements_.length,_createElements.length);
        _createElements = total;
      } else if (createElements_.length > 0) {
        _createElements = createElements_;
      }
    }

    /**
     * Selectable objects are not merged: the parent's list is taken only when the template
     * declares none.
     */
    public void addSelectableObjects(String[] selectableObjects_) {
      if (_selectableObjects.length == 0 && selectableObjects_.length > 0) {
        this._selectableObjects = selectableObjects_;
      }
    }

    /**
     * Parent quicklinks whose names are not in the template's own list come first, followed by all
     * of the template's own. For example, parent [A, B] and own [B, C] give [A, B(own), C]. With
     * no own quicklinks, the parent's array is shared as it is.
     */
    public void addQuicklinks(Quicklink[] quicklinks_) {
      if (quicklinks_.length > 0 && _quicklinks.length > 0) {

        List l = new ArrayList();
        for (int i=0; i < quicklinks_.length; i++) {
          boolean found = false;
          for (int j=0; j < _quicklinks.length; j++) {
            if (_quicklinks[j].getName().equals(quicklinks_[i].getName())) {
              found = true;
              break;
            }
          }
          if (!found) {
            l.add(quicklinks_[i]);
          }
        }
        // add all of this template's own entries after the inherited ones
        for (int i=0; i < _quicklinks.length; i++) {
          l.add(_quicklinks[i]);
        }
        this._quicklinks = (Quicklink[]) l.toArray(new Quicklink[l.size()]);

      } else if (quicklinks_.length > 0) {
        this._quicklinks = quicklinks_;
      }
    }

    /**
     * Same rule as for quicklinks, matched on item name: unmatched parent items first, then the
     * template's own items.
     */
    public void addRootNavigationItems(NavItem[] navItems_) {
      if (navItems_.length > 0 && _rootNavigationItems.length > 0) {
        List l = new ArrayList();
        for (int i=0; i < navItems_.length; i++) {
          boolean found = false;
          for (int j=0; j < _rootNavigationItems.length; j++) {
            if (_rootNavigationItems[j].getName().equals(navItems_[i].getName())) {
              found = true;
              break;
            }
          }
          if (!found) {
            l.add(navItems_[i]);
          }
        }
        // add all of this template's own entries after the inherited ones
        for (int i=0; i < _rootNavigationItems.length; i++) {
          l.add(_rootNavigationItems[i]);
        }
        this._rootNavigationItems = (NavItem[])l.toArray(new NavItem[l.size()]);
      } else if (navItems_.length > 0) {
        this._rootNavigationItems = navItems_;
      }
    }

    /**
     * Grids keep the template's own first and append parent grids for browse objects the template
     * lacks. For example, own [Order] and parent [Order, Customer] give [Order(own),
     * Customer(parent)].
     */
    public void addGrids(Grid[] grids_) {
      if (grids_.length > 0 && _grids.length > 0) {
        List l = new ArrayList();
        for (int i=0; i < _grids.length; i++) {
          l.add(_grids[i]);
        }
        for (int i=0; i < grids_.length; i++) {
          boolean found =false;
          for (int j=0; j < _grids.length; j++) {
            if (_grids[j].getBrowseObject().equals(grids_[i].getBrowseObject())) {
              found =true;
              break;
            }
          }
          if (!found) {
            l.add(grids_[i]);
          }
        }
        this._grids = (Grid[])l.toArray(new Grid[l.size()]);
      } else if (grids_.length > 0) {
        this._grids = grids_;
      }
    }

    /**
     * Own parameters come first, then parent parameters with new keys. The result goes through
     * setDefaultParameters so the lookup map is rebuilt, and an own key always hides the parent's
     * value.
     */
    public void addDefaultParameters(KeyValuePair[] parameters_) {
      if (parameters_.length > 0 && _defaultParameters.length > 0) {
        List l = new ArrayList();
        for (int i=0; i < _defaultParameters.length; i++) {
          l.add(_defaultParameters[i]);
        }
        for (int i=0; i < parameters_.length; i++) {
          boolean found =false;
          for (int j=0; j < _defaultParameters.length; j++) {
            if (_defaultParameters[j].getKey().equals(parameters_[i].getKey())) {
              found =true;
              break;
            }
          }
          if (!found) {
            l.add(parameters_[i]);
          }
        }
        setDefaultParameters((KeyValuePair[])l.toArray(new KeyValuePair[l.size()]));
      } else if (parameters_.length > 0) {
        setDefaultParameters(parameters_);
      }
    }

    public KeyValuePair[] getDefaultParameters() {
      return this._defaultParameters;
    }

    /**
     * Replaces the array and rebuilds the map; with duplicate keys in the array, the last pair
     * wins in lookups.
     */
    public void setDefaultParameters(KeyValuePair[] defaultParameters_) {
      this._defaultParameters = defaultParameters_;
      this._defaultParametersMap.clear();
      for (int i=0; i < _defaultParameters.length; i++) {
        this._defaultParametersMap.put(_defaultParameters[i].getKey(), _defaultParameters[i]);
      }
    }


    public String getDefaultParameterValue(String name) {
      KeyValuePair p = (KeyValuePair) this._defaultParametersMap.get(name);
      if (p != null) {
        return p.getValue();
      }
      return null;
    }

    public static class CreateElement {
      private String _name;
      private String _browseObject;
      private String _rootNavigationItem;
      private String _icon;
      private String _path;

      public String getBrowseObject() {
        return _browseObject;
      }

      public void setBrowseObject(String browseObject_) {
        this._browseObject = browseObject_;
      }

      public String getIcon() {
        return _icon;
      }

      public void setIcon(String icon_) {
        this._icon = icon_;
      }

      public String getName() {
        return _name;
      }

      public void setName(String name_) {
        this._name = name_;
      }

      public String getPath() {
        return _path;
      }

      public void setPath(String path_) {
        this._path = path_;
      }

      public String getRootNavigationItem() {
        return _rootNavigationItem;
      }

      public void setRootNavigationItem(String rootNavigationItem_) {
        this._rootNavigationItem = rootNavigationItem_;
      }
    }

    /**
     * One grid per browse object within a template, holding either a static grid data name or
     * custom data that getGridForBrowseObject turns into a dynamic definition.
     */
    public static class Grid
    {
      // Used when _customGridData is not present
      private String _gridData;

      // Used for populating grids with dynamically run queries or
      // functions.
      private CustomGridData _customGridData;

      private String _noResultsText;
      private String _browseObject;

      // Function used to populate grid with data.
      public CustomGridData getCustomGridData() {
        return _customGridData;
      }

      public void setCustomGridData(CustomGridData customGridData_) {
        this._customGridData = customGridData_;
      }

      public static class CustomGridData
      {
        private Class _gridDataClass;
        // As set in Grid Config. If this is set, a
        // GridDataDefinition will be dynamically added to
        // gridData and _configParams will be passed in.
        private String _gridData;

        // Params used when creating dynamic gridData
        private KeyValuePair[] _configParams;


        public KeyValuePair[] getConfigParams() {
          return _configParams;
        }

        public void setConfigParams(KeyValuePair[] configParams_) {
          this._configParams = configParams_;
        }

        public Class getGridDataClass() {
          return _gridDataClass;
        }

        public void setGridDataClass(Class gridDataClass_) {
          this._gridDataClass = gridDataClass_;
        }

        public String getGridData() {
          return _gridData;
        }

        public void setGridData(String gridData_) {
          this._gridData = gridData_;
        }
      }

      public String getGridData() {
        return _gridData;
      }

      public void setGridData(String gridData_) {
        this._gridData = gridData_;
      }

      public String getNoResultsText() {
        return _noResultsText;
      }

      public void setNoResultsText(String noResultsText_) {
        this._noResultsText = noResultsText_;
      }

      /**
       * Fills only fields that are still null from the parent grid; an empty string counts as
       * already set.
       */
      public void copyFromParent(Grid parent_) {
        if (getGridData() == null) {
          setGridData(parent_.getGridData());
        }
        if (getNoResultsText() == null) {
          setNoResultsText(parent_.getNoResultsText());
        }
      }

      public String getBrowseObject() {
        return _browseObject;
      }

      public void setBrowseObject(String type_) {
        this._browseObject = type_;
      }
    }


    /**
     * Given a config and parameters to possibly change the function
     * call, return the correct Grid.
     * @param browseObject_ associated with current pick page
     * @param parameters_ current parameters
     * @param gridConfig config to which a dynamic grid data definition is
     * added when the returned Grid uses custom grid data.
     * @return the correct Grid
     */
    public Grid getGridForBrowseObject(String browseObject_, Map parameters_, GridConfig gridConfig) {
      if (browseObject_ == null) {
        return null;
      }

      Grid[] grids = getGrids();
      for (int i=0; i < grids.length; i++) {
        Grid grid = grids[i];
        if (browseObject_.equals(grid.getBrowseObject())) {
          // Static grid data wins whenever it is non-blank. A grid with blank data and no custom
          // data is passed over, so the loop goes on to any later grid with the same browse
          // object.
          if (grid.getGridData() == null || "".equals(grid.getGridData().trim())) {
            // If this grid uses dynamic data, add that grid
            // dynamically and use it instead.
            if (grid.getCustomGridData() != null) {
              Grid.CustomGridData cgd = grid.getCustomGridData();
              Class gridDataClass = cgd.getGridDataClass();
              // The data class is resolved once from the named grid data definition and cached on
              // the shared CustomGridData, so later calls skip this lookup.
              if (gridDataClass == null) {
                gridDataClass = gridConfig.getGridDataDefinition(cgd.getGridData()).getType();
                cgd.setGridDataClass(gridDataClass);
              }
              String gridData = gridDataClass.getName();
              Map configParams = new HashMap();
              // Resolve parameter expressions and build a unique grid data name.
              for (int j=0; cgd.getConfigParams() != null && j < cgd.getConfigParams().length; j++)
              {
                KeyValuePair param = cgd.getConfigParams()[j];
                String key = param.getKey();
                String value = param.getValue();
                try
                {
                  // Each value is resolved against the current parameters; if resolution throws,
                  // the error is logged and the raw configured value is used.
                  value = ExpressionTokens.replaceAttributes(parameters_, value, null, null);
                } catch (Exception e) {
                  LOG.error(e,e);
                }
                configParams.put(key,value);
                // The name encodes the class and the resolved parameters, in configured order. For
                // example, class pkg.OrderData with status=open and max=10 gives
                // pkg.OrderData&status=open&max=10, so each distinct parameter set gets its own
                // definition.
                gridData += "&" + key + "=" + value;
              }

              // A definition is registered only the first time a name is seen; later calls with
              // the same resolved parameters reuse it.
              if (gridConfig.getGridDataDefinition(gridData) == null) {
                GridDataDefinition gd = new GridDataDefinition();
                gd.setName(gridData);
                gd.setType(cgd.getGridDataClass());
                gd.setConfigParams(configParams);
                gridConfig.addGridDataDefinition(gd);
              }
              // A fresh Grid is returned, so the configured grid keeps its blank gridData and
              // stays dynamic for the next call.
              Grid custom = new Grid();
              custom.setGridData(gridData);
              custom.setBrowseObject(grid.getBrowseObject());
              custom.setNoResultsText(grid.getNoResultsText());
              return custom;
            }
          } else {
            return grid;
          }
        }
      }
      return null;
    }

    /**
     * Each field follows the rules of its add* method. This method leaves the simple search,
     * parent resolvers and name untouched.
     */
    public void populateFromParent(ConfigBeanInheritance parent_)
    {
      BrowseTemplate parent = (BrowseTemplate)parent_;

      addSelectableObjects(parent.getSelectableObjects());
      addQuicklinks(parent.getQuicklinks());
      addGrids(parent.getGrids());
      addRootNavigationItems(parent.getRootNavigationItems());
      addDefaultParameters(parent.getDefaultParameters());
      addCreateElements(parent.getCreateElements());
    }
  }

  /**
   * Named quicklink with its parameters; templates merge quicklinks by this name during
   * inheritance.
   */
  public static class Quicklink
  {
    private String _name;
    private KeyValuePair[] parameters;



    public String getName() {
      return _name;
    }

    public void setName(String displayName_) {
      this._name = displayName_;
    }

    public KeyValuePair[] getParameters() {
      return parameters;
    }

    public void setParameters(KeyValuePair[] parameters_) {
      this.parameters = parameters_;
    }

  }
}
