/*
 * Reads hierarchy configuration XML into four name-keyed maps and turns configured node types into
 * WebTree nodes. Each parse builds a fresh Commons Digester whose rules create builder, node-type,
 * static-node and menu-type objects. When each element closes, the digester hands its object to
 * one of the add methods below, with this object at the root of the stack. The maps outlive each
 * parse, so entries from several files accumulate, and a later entry of the same name replaces an
 * earlier one. finish must run after all parsing, since it fills every menu-type node from the
 * node-type template of the same name.
 */
package com.torneno.asi.components.hierarchy.internal;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.display.Token;
import com.torneno.common.config.ConfigObject;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.util.BundleUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * <p>Title: HierarchyConfig</p>
 * <p>Description: This is the parser for the hierarchy-config.xml file.
 */
public class HierarchyConfig extends ConfigObject
{
  private static Logger LOG = Logger.getLogger(HierarchyConfig.class);
  private Digester _digester = null;
  /**
   * Node-type templates from dynamic-node-types, keyed by name; populateMenuTypes copies their
   * icons, class name, mapping id, type and tokens into menu-type nodes.
   */
  private Map _menuItemTypes = new HashMap();
  /**
   * Menu types keyed by name; their nodes carry only link, event and parameter attributes until
   * finish copies in the template data.
   */
  private Map _menuTypes = new HashMap();
  private Map _staticNodes = new HashMap();
  /**
   * Builder definitions keyed by name, looked up through the builder attribute of a menu-type
   * node.
   */
  private Map _builderTypes = new HashMap();
  /**
   * Bundle name derived from the path of the file being parsed; addMenuType gives it to menu types
   * that set none, so it must be set before the digester runs.
   */
  private String _currentBundleName;
  private static final String SERVER_CONTEXT_TOKEN = "servercontext";
  
  /**
   * Initialize the digester to create all the objects specified in the XML file
   * and use the bean property setters to set some node properties.
   */
  private void initDigester()
  {
    try
    {
      _digester = new Digester();
      _digester.setClassLoader(getClass().getClassLoader());
      // Validation is on, and the DTD's public identifier is mapped to the DTD on the classpath so
      // the parser resolves it from there.
      _digester.setValidating(true);
      URL u = getClass().getResource("/hierarchy-config.dtd");
       _digester.register("-//Appian Corporation//DTD Hierarchy Configuration //EN", u.toString() );
      // This config sits at the bottom of the stack, so each top-level addSetNext below calls one
      // of this class's add methods.
      _digester.push( this );
      
      // The name and type attributes, plus each config-param's name and value, become properties
      // of a BuilderType, which is then passed to addBuilderType.
      _digester.addObjectCreate("hierarchy-config/dynamic-node-builders/builder" ,BuilderType.class);
      _digester.addSetProperties("hierarchy-config/dynamic-node-builders/builder" , "name", "name" );
      _digester.addSetProperties("hierarchy-config/dynamic-node-builders/builder" , "type", "type" );
      _digester.addSetProperties("hierarchy-config/dynamic-node-builders/builder/config-param" , "name", "builderConfigName" );
      _digester.addSetProperties("hierarchy-config/dynamic-node-builders/builder/config-param" , "value", "builderConfigValue" );
      _digester.addSetNext("hierarchy-config/dynamic-node-builders/builder", "addBuilderType");
      
      _digester.addObjectCreate("hierarchy-config/dynamic-node-types/node-type" ,DynamicNodeType.class);
      _digester.addSetProperties("hierarchy-config/dynamic-node-types/node-type" , "name", "name" );
      
      // The class element creates no object, so its type attribute, id body and tokens apply to
      // the enclosing DynamicNodeType; each token becomes a Token passed to that node type's
      // addToken.
      _digester.addSetProperties("hierarchy-config/dynamic-node-types/node-type/class" , "type", "type" );
      _digester.addBeanPropertySetter( "hierarchy-config/dynamic-node-types/node-type/class/id", "mappingId" );
      _digester.addObjectCreate("hierarchy-config/dynamic-node-types/node-type/class/name/token" ,Token.class);
      _digester.addSetProperties("hierarchy-config/dynamic-node-types/node-type/class/name/token" , "name", "name" );
      _digester.addSetProperties("hierarchy-config/dynamic-node-types/node-type/class/name/token" , "value", "value" );
      _digester.addSetNext("hierarchy-config/dynamic-node-types/node-type/class/name/token","addToken");
      
      // Element bodies set className and the opened and closed icons; the alt attribute of each
      // icon element sets the matching alt text.
      _digester.addBeanPropertySetter( "hierarchy-config/dynamic-node-types/node-type/className", "className" );
      _digester.addBeanPropertySetter( "hierarchy-config/dynamic-node-types/node-type/icon-targeted", "iconOpened" );
      _digester.addSetProperties("hierarchy-config/dynamic-node-types/node-type/icon-targeted" , "alt", "iconOpenedAlt" );
      _digester.addBeanPropertySetter( "hierarchy-config/dynamic-node-types/node-type/icon", "iconClosed" );
      _digester.addSetProperties("hierarchy-config/dynamic-node-types/node-type/icon" , "alt", "iconClosedAlt" );
      _digester.addSetNext("hierarchy-config/dynamic-node-types/node-type", "addMenuItemType");
      
      // A static node takes its id, label, href and target from attributes, and the body text of
      // each child element is passed to addChild.
      _digester.addObjectCreate("hierarchy-config/static-nodes/static-node" ,StaticNode.class);
      _digester.addSetProperties("hierarchy-config/static-nodes/static-node" , "id", "nodeId" );
      _digester.addSetProperties("hierarchy-config/static-nodes/static-node" , "label", "name" );
      _digester.addSetProperties("hierarchy-config/static-nodes/static-node" , "href", "href" );
      _digester.addSetProperties("hierarchy-config/static-nodes/static-node" , "target", "target" );
      _digester.addCallMethod("hierarchy-config/static-nodes/static-node/children/child", "addChild", 1);
      _digester.addCallParam( "hierarchy-config/static-nodes/static-node/children/child", 0 );
      _digester.addSetNext("hierarchy-config/static-nodes/static-node", "addStaticNode");
      
      // A menu-type node is a separate DynamicNodeType with only link, event, parameter and
      // builder attributes; each node reaches the menu type's addItemType before the menu type
      // itself closes and reaches addMenuType.
      _digester.addObjectCreate( "hierarchy-config/menu-type", DynamicMenuType.class);
      _digester.addSetProperties( "hierarchy-config/menu-type", "name", "name" );
      _digester.addObjectCreate( "hierarchy-config/menu-type/node", DynamicNodeType.class);
      _digester.addSetProperties( "hierarchy-config/menu-type/node", "name", "name" );
      _digester.addSetProperties( "hierarchy-config/menu-type/node", "href", "href" );
      _digester.addSetProperties( "hierarchy-config/menu-type/node", "onclick", "onclick" );
      _digester.addSetProperties( "hierarchy-config/menu-type/node", "onmouseover", "onmouseover" );
      _digester.addSetProperties( "hierarchy-config/menu-type/node", "target", "target" );
      _digester.addSetProperties( "hierarchy-config/menu-type/node", "paramId", "paramId" );
      _digester.addSetProperties( "hierarchy-config/menu-type/node", "customParamId", "customParamId" );
      _digester.addSetProperties( "hierarchy-config/menu-type/node", "paramType", "paramType" );
      _digester.addSetProperties( "hierarchy-config/menu-type/node", "builder", "builder" );
      _digester.addSetNext(       "hierarchy-config/menu-type/node", "addItemType"   );
      _digester.addSetNext(       "hierarchy-config/menu-type", "addMenuType"   );
    }
    catch( Exception x_ )
    {
      // Errors while setting up the rules are logged, not rethrown, so parse still goes on to call
      // the digester.
      LOG.error( x_.getMessage(), x_);
    }
  }
  
  public void parse(InputStream resources_,String path_) throws Exception
  {
    // A new digester per call keeps rules from piling up, while the maps keep what earlier files
    // added.
    initDigester();
    // Set before parsing because addMenuType reads it as each menu-type element closes.
    _currentBundleName = BundleUtils.getJspBundleName(path_);
    _digester.parse(resources_);
  }
  
  public void finish() throws Exception
  {
    // Runs once all files are parsed, because the template lookup uses the map filled by every
    // file parsed so far.
    populateMenuTypes();
  }
  
  /**
   * Creates a set of menu types with references to the menu item instances.
   */
  private void populateMenuTypes()
  {
    // For each node of each menu type, the node-type template of the same name supplies icons,
    // class name, mapping id, type and token list. The filled node is then passed to addMenuItem.
    // For example, a node named "folder" under any menu type takes the icons of node type
    // "folder".
    Iterator mtIterator = _menuTypes.values().iterator();
    while( mtIterator.hasNext() )
    {
      DynamicMenuType mt = (DynamicMenuType)mtIterator.next();
      Iterator miIterator = mt.getItemTypes().iterator();
      while( miIterator.hasNext() )
      {
        DynamicNodeType menuItemInstance = (DynamicNodeType)miIterator.next();
        DynamicNodeType itemTemplate = (DynamicNodeType)_menuItemTypes.get( menuItemInstance.getName() );
        //TODO: perhaps a deep clone?
        menuItemInstance.setIconClosed(itemTemplate.getIconClosed() );
        menuItemInstance.setIconClosedAlt(itemTemplate.getIconClosedAlt() );
        menuItemInstance.setClassName(itemTemplate.getClassName() );
        menuItemInstance.setIconOpened(itemTemplate.getIconOpened() );
        menuItemInstance.setIconOpenedAlt(itemTemplate.getIconOpenedAlt() );
        // The bundle comes from the menu type, which addMenuType defaulted to the bundle of the
        // file that declared it.
        menuItemInstance.setBundleName(mt.getBundleName());
        menuItemInstance.setMappingId(itemTemplate.getMappingId());
        menuItemInstance.setType(itemTemplate.getType());
 	  	menuItemInstance.setTokenList(itemTemplate.getTokenList());
        mt.addMenuItem( menuItemInstance );
      }
    }
    
  }
  public void addBuilderType( BuilderType type_ )
  {
    _builderTypes.put(type_.getName(),type_);
  }
  
  public void addMenuItemType( DynamicNodeType item_ )
  {
    _menuItemTypes.put(item_.getName(),item_);
  }
  
  public void addMenuType( DynamicMenuType type_ )
  {
    // get the jsp bundle if the tag wasn't explicitly set
    if ( type_.getBundleName() == null )
    {
    	type_.setBundleName( _currentBundleName );
    }
    
    // A later menu type with the same name replaces this one.
    _menuTypes.put(type_.getName(),type_);
  }
  
  public void addStaticNode(StaticNode node_)
  {
    // Keyed by the id attribute, which is the key getStaticNode expects.
    _staticNodes.put( node_.getNodeId(), node_ );
  }

  public StaticNode getStaticNode(String name_)
  {
    return (StaticNode)_staticNodes.get( name_ );
  }
  
  public Map getMenuTypes()
  {
    // The live map is returned, so changes made by callers affect later lookups.
    return _menuTypes;
  }
  
  /**
   * Copies one node type's display and link settings into a new WebTree under parent_, or returns
   * null for a null type.
   */
  private WebTree createBaseDynamicNode(DynamicNodeType item_, WebTree parent_)
  {
    if ( item_ == null )
    {
      return null;
    }
    
    WebTree treeNode = new WebTree( parent_ );
    // The closed icon is kept as a string and also wrapped as a single expr Token; the opened icon
    // is passed through as stored.
    if ( item_.getIconClosed() != null )
    {
      treeNode.setIconClosedString( item_.getIconClosed() );
      Token t = new Token();
      t.setName("expr");
      t.setValue(treeNode.getIconClosedString());
      treeNode.setIconClosed(new Token[]{t});
    }
    treeNode.setIconOpened( item_.getIconOpened() );
    treeNode.setClassName( item_.getClassName() );
    treeNode.setBundleName( item_.getBundleName() );
    treeNode.setIconClosedAlt( item_.getIconClosedAlt() );
    treeNode.setIconOpenedAlt( item_.getIconOpenedAlt() );
    treeNode.setNodeType( item_.getName() );
    String onclick = item_.getOnclick();

    //Replace servercontext expression with actual context path 
    onclick = replaceServerContext(onclick);
    
    treeNode.setOnclickString(onclick);
    
    String onmouseover = item_.getOnmouseover();
    
    // onmouseover gets the same context-path substitution as onclick.
    onmouseover = replaceServerContext(onmouseover);
    
    treeNode.setOnmouseoverString(onmouseover);
    treeNode.setHrefString(item_.getHref());
    treeNode.setTarget(item_.getTarget());
    treeNode.setParamId(item_.getParamId());
    treeNode.setParamType(item_.getParamType());
    treeNode.setCustomParamId( item_.getCustomParamId() );
    treeNode.setBackgroundAction( item_.getBackgroundAction() );
    return treeNode;
  }
  
  /**
   * Checks test string & replaces servercontext token with actual context path 
   * @param testString any string which may contain context variables
   * @return any string where context variables are replaced with context value
   */
  private static String replaceServerContext(String testString)
  {
    // The lowercase search for servercontext only decides whether to fetch the context path;
    // replaceAll then replaces only the braced form, ignoring case. For example,
    // "go('{ServerContext}/a')" with context path "/app" gives "go('/app/a')", while a bare
    // "servercontext" without braces comes back unchanged.
    if(testString != null) 
    {
      int index = testString.toLowerCase().indexOf(SERVER_CONTEXT_TOKEN); 
    
      if (index != -1) 
      {
        String context = ConfigurationFactory.getConfiguration(
            SuiteConfiguration.class).getContextPath();
        return testString.replaceAll("(?i)" + "\\{" + SERVER_CONTEXT_TOKEN + "\\}",context);  
      }
    }
    return testString;
  }
  
  //returns the menu item reference (not a clone!)
  public DynamicNodeType getNodeType( String menuType_, Class clazz_ )
  {
    // An unknown menu type yields null; matching by class is left to getMenuItem.
    DynamicMenuType type = (DynamicMenuType)getMenuTypes().get(menuType_);
    return (type == null) ? null : type.getMenuItem(clazz_);
  }
  
  public DynamicNodeType getNodeType( String menuType_, String menuItemName_ )
  {
    DynamicMenuType type = (DynamicMenuType)getMenuTypes().get(menuType_);
    if ( type == null )
    {
      // Logged at error level, whereas the class-based lookup returns null without logging.
      LOG.error( "cannot find menu type " + menuType_ );
      LOG.error( "menuTypes : " + getMenuTypes() );
      LOG.error( "type : " + getMenuTypes().get(menuType_) );
      return null;
    } 
    
    return type.getMenuItem(menuItemName_);
  }

  public WebTree createBaseNode( String menuType_, Class clazz_, WebTree parent_ )
    throws WebComponentException
  {
    // Uses the class-based lookup, so the node type is the one the menu type holds for the data's
    // class.
    DynamicNodeType config= getNodeType(menuType_,clazz_);
    if ( config == null )
    {
      LOG.warn( "cannot find menu item type " + clazz_ );
      return null;
    }
    return createBaseDynamicNode( config, parent_ );
  }
  public BuilderType getBuilder(String builderType_)
  {
    // Null when no builder of that name was parsed.
    return (BuilderType)_builderTypes.get(builderType_);
  }  
  
}
