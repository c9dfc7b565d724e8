/*
 * Struts form bean holding the state of one hierarchy request: an instance id, the node id and
 * node item type, a menu action, a path, the fromTile and display flags (both starting true) and
 * the WebTree. It holds no logic; each property has a plain getter and setter, which Struts uses
 * to fill the form from request parameters of the same names.
 */
package com.torneno.asi.components.hierarchy.internal;

import org.apache.struts.action.ActionForm;

public class HierarchyForm extends ActionForm
{
  private String _instanceId = null;
  
  //Defaulted to true
  private boolean _fromTile = true;
  
  private boolean _display = true;
  
  private String _nodeId;
  private String _nodeItemType;

  private WebTree _webTree;

  private String _menuAction;

  private String _path;
  
  public String getInstanceId()
  {
    return _instanceId;
  }
  public void setInstanceId(String instanceId_)
  {
    _instanceId = instanceId_;
  }
  public String getMenuAction()
  {
    return _menuAction;
  }
  public void setMenuAction(String menuAction_)
  {
    _menuAction = menuAction_;
  }
  public String getNodeId()
  {
    return _nodeId;
  }
  public void setNodeId(String nodeId_)
  {
    _nodeId = nodeId_;
  }
  public String getNodeItemType()
  {
    return _nodeItemType;
  }
  public void setNodeItemType(String nodeItemType_)
  {
    _nodeItemType = nodeItemType_;
  }
  public boolean getFromTile()
  {
    return _fromTile;
  }
  public void setFromTile(boolean b_)
  {
    _fromTile = b_;
  }
  public WebTree getWebTree()
  {
    return _webTree;
  }
  public void setWebTree(WebTree tree_)
  {
    _webTree = tree_;
  }
  public boolean getDisplay()
  {
    return _display;
  }
  public void setDisplay(boolean b_)
  {
    _display = b_;
  }
  public String getPath()
  {
    return _path;
  }

  public void setPath(String path_)
  {
    _path = path_;
  }

}
