/*
 * Builds WebTree nodes for one menu type and node type by asking a configured NodeBuilder for Node
 * objects. The constructor resolves the node type through HierarchyConfig and fetches or creates
 * its builder, which is cached by builder name in a map shared by all instances. buildCurrentNode
 * and buildChildren then ask the builder for data and pass each Node to buildNode. buildNode
 * matches the data's class to a node type, reads the node id from a bean property and sets the
 * depth. It also assembles the href with its query parameters, and wraps href, onclick and
 * onmouseover as expr tokens.
 */
package com.torneno.asi.components.hierarchy.internal;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.hierarchy.Node;
import com.torneno.asi.components.hierarchy.NodeBuilder;
import com.torneno.common.config.ConfigObjectRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

class NodeBuilderAccessor
{
  private static final String LOG_NAME = NodeBuilderAccessor.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);
  
  /**
   * Static, so one builder instance per builder name serves every accessor and request, and node
   * types naming the same builder share it.
   */
  private static Map _builders = new HashMap();
  private NodeBuilder _builder = null;
  private String _menuType = null;
  private WebTreeContext _context=null;
  
  /**
   * An unknown node type throws; a missing builder name or an unknown builder leaves _builder
   * null, which makes buildChildren return nothing and buildCurrentNode throw.
   */
  public NodeBuilderAccessor(HttpServlet s_, String menuType_, String nodeTypeName_, WebTreeContext c_)
    throws WebComponentException
  {
    _context=c_;
    _menuType = menuType_;
    HierarchyConfig config = (HierarchyConfig)ConfigObjectRepository.getConfigObject(HierarchyConfig.class);
    DynamicNodeType nodeType = config.getNodeType(menuType_, nodeTypeName_);
    if ( nodeType == null )
    {
      String msg = "ASI ERROR : the node type " + nodeTypeName_ + " is not configured as a valid node type for menu type " + menuType_;
      LOG.error( msg  );
      throw new WebComponentException(msg);
    }
    else if ( nodeType.getBuilder() == null )
    {
      LOG.warn( "no builder specified for node type " + nodeType.getName() + " in menu " + menuType_ );
      _builder = null;
    }
    else
    {
      BuilderType builderType = config.getBuilder(nodeType.getBuilder());
      if ( builderType == null )
      {
        LOG.error( "no builder class found for builder type "+  nodeType.getBuilder() );
        _builder = null;
      }
      else
      {
        try
        {
          _builder = (NodeBuilder)_builders.get( builderType.getName() );
          if ( _builder == null )
          {
            synchronized ( _builders )
            {
              // another request may have made it meanwhile
              _builder = (NodeBuilder)_builders.get( builderType.getName() );
              if ( _builder == null )
              {
                // Created from the configured class and given its name and config params before it
                // is stored, so every builder placed in the cache has had init called.
                _builder = (NodeBuilder)builderType.getType().newInstance();
                _builder.init( builderType.getName(), builderType.getBuilderConfigParams() );
                _builders.put( builderType.getName(), _builder );
              }
            }
          }
        }
        catch( Exception x_ )
        {
          LOG.error( x_.getMessage(), x_ );
          // Any failure creating or initialising the builder becomes a WebComponentException
          // naming the node type, with the cause only logged.
          throw new WebComponentException("could not create an instance of type " + nodeTypeName_);
        }
      }
    }
    
  }
  
  
  private WebTree buildNode( HttpServlet s_, HttpServletRequest q_, int currentDepth_, Node n_, WebTree parent_ )
    throws WebComponentException
  {
    HierarchyConfig config =  (HierarchyConfig)ConfigObjectRepository.getConfigObject(HierarchyConfig.class);
    // The data object's class selects the node type in this menu type; data whose class has none
    // configured yields null.
    Class c = n_.getData().getClass(); 
    WebTree node = config.createBaseNode(_menuType, c, parent_ );
    if ( node == null )
    {
      LOG.warn( "cannot build node of class " + c.getName() + " for menu type " + _menuType );
      return null;
    }
    if ( _context != null )
    {
      node.setContext( _context );
    }
    DynamicNodeType itemType = config.getNodeType(_menuType,c);
    
    try
    {
      // mappingId names a bean property of the data object, read through PropertyUtils. For
      // example, a mapping id of "id" reads getId(), and a null value gives an empty node id.
      Object o = PropertyUtils.getProperty( n_.getData(), itemType.getMappingId() );
      String id = o == null ? "" : o.toString();
      node.setName( itemType.getTokens() );
      node.setNodeId( id );
      node.setData( n_.getData());
      
      // If the node has no children, set an empty list
      if(! n_.getHasChildren())
      {
      	node.setChildren(new ArrayList());
      }
      node.setNodeDepth(currentDepth_);
      if ( node.getHrefString() != null )
      {
        String href = node.getHrefString();
        // For example, href "/view.do" with context path "/app", paramId "nid", node id "42",
        // paramType "type" and node type "doc" becomes "/app/view.do?nid=42&type=doc".
        if ( href.startsWith( "/") )
        {
          href = q_.getContextPath() + href;
        }
        href =  addParameter(href,node.getParamId(),node.getNodeId());
        href =  addParameter(href,node.getParamType(),node.getNodeType());
        if ( node.getCustomParamId() != null )
        {
          href = addParameter(href,node.getCustomParamId(),node.getCustomReferenceParameter());
        }
       
        //add extra get parameters if present for this node
        if(node.getExtraHtmlGetParams() != null) {
          // The extra params are normalised to start with & and switched to ? when the href has no
          // query yet. For example, "?a=1" becomes "&a=1", then "?a=1" on "/app/x"; "b=2" after
          // "/x?n=1" becomes "&b=2".
          String getString = node.getExtraHtmlGetParams();
          
          // If the param string starts with ? instead of &, remove the ?
          if(getString.startsWith("?")) {
            getString = getString.substring(1,getString.length());
          }
          
          // If parameter string doesn't have a & preceding it ...
          if(! getString.startsWith("&")) {
            // Add the &
            getString = "&" + getString;
          }
          // An href with no query string yet takes a ? instead
          if(href.indexOf("?") < 0) {
            getString = "?" + getString.substring(1);
          }
          
          // Add it to the end
          href += getString;
          
        }
        
        // The finished href is stored as a single expr Token, as are onclick and onmouseover
        // below; a node without an href gets an empty token array.
        Token t = new Token();
        t.setName("expr");
        t.setValue(href);
        Token[] tokens = new Token[]{t};
        
        node.setHref( tokens );
      }
      else
      {
        node.setHref( new Token[0] );
      }
      
      if ( node.getOnclickString() != null )
      {
        String onclick = node.getOnclickString();
        Token t = new Token();
        t.setName("expr");
        t.setValue(onclick);
        Token[] tokens = new Token[]{t};
        node.setOnclick( tokens );
      }

      if ( node.getOnmouseoverString() != null )
      {
        String onmouseover = node.getOnmouseoverString();
        Token t = new Token();
        t.setName("expr");
        t.setValue(onmouseover);
        Token[] tokens = new Token[]{t};
        node.setOnmouseover( tokens );
      }
      
      return node;
    }
    catch( Exception x_ )
    {
      // Reflection errors reading the mapping property, among other failures, become a
      // WebComponentException, with the cause only logged.
      LOG.error( x_.getMessage(), x_ );
      throw new WebComponentException("error accessing object");
    }
  }
  
  
  private String addParameter( String href_, String paramName_, String paramValue_ )
  {
    // Any null or empty argument returns href_ unchanged, so a param name or value that is not
    // configured adds nothing.
    if ( ( href_ == null ||paramName_ == null || paramValue_ == null || "".equals( paramName_ ) || "".equals( paramValue_ )  || "".equals( href_ ) ) )
    {
      return href_;
    }
    
    StringBuilder buff = new StringBuilder( href_ );
    // The first parameter opens the query with ?; later ones are joined with &, e.g. "/x" then
    // "/x?a=1" then "/x?a=1&b=2".
    if ( href_.indexOf( "?" ) < 0 )
    {
      buff.append( "?" );
    }
    else
    {
      buff.append( "&" );
    }
    buff.append( paramName_ ).append( "=" ).append( paramValue_ );
    return buff.toString();
  }
  
  public WebTree buildCurrentNode( HttpServlet s_, HttpServletRequest q_, String nodeId_, WebTree parent_ )
    throws WebComponentException
  {
    if ( _builder == null )
    {
      if ( parent_ != null )
      {
        LOG.error( "cannot build node " + parent_.getNodeId() + " " + parent_.getNodeType() );
      }
      throw new WebComponentException("No builder class was specfied for this node type.  Cannot build current node. - " + nodeId_);
    }
    // A root node (null parent) is at depth 0; otherwise the depth is the parent's depth plus one.
    int currentDepth = 0;
	if ( parent_ != null )
	{
		currentDepth = parent_.getNodeDepth() + 1;
	}
	Node o = null;
		
	o = _builder.buildCurrentNode(s_, q_, nodeId_);
      if ( o == null )
      {
        throw new WebComponentException("Error building current node for " + nodeId_);
      }
      // May return null when buildNode finds no node type for the data's class.
      return buildNode(s_,q_,currentDepth,o,parent_);
  }
  
  
  public WebTree[] buildChildren( HttpServlet s_, HttpServletRequest q_, WebTree parent_ )
    throws WebComponentException
  {
    if ( _builder == null )
    {
      return new WebTree[0];
    }
    // parent_ must be non-null; its node id is what the builder is asked for, and a null array
    // from the builder counts as no children.
    int childDepth = parent_.getNodeDepth()+1;
    Node[] o =  _builder.buildChildren(s_, q_,parent_.getNodeId());
    if ( o == null )
    {
      o = new Node[0];
    }
    
    List children = new ArrayList();
    for( int i = 0 ; i < o.length; i++ )
    {
      WebTree t = buildNode( s_,q_,childDepth, o[i], parent_ );
      // Children whose data class has no configured node type are dropped, so the result can be
      // shorter than the builder's array.
      if ( t != null )
      {
        children.add( t );
      }
    }
    return (WebTree[])children.toArray(new WebTree[children.size()]);
    
  }

}
