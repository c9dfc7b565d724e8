/*
 * Models one node of a navigable tree that is rendered as a web menu, holding its display data
 * (name, link and handler tokens or strings, icons, flags), its parent, its children and a pointer
 * to the tree's root. The root alone stores the shared state: the current display root and the
 * WebTreeContext, which every node reads and writes through _rootNode. Most rendering settings
 * come from context attributes through getIntFromContext, which applies per-setting minimums and
 * defaults. A parent must be built before its children so they can copy its root, and most
 * context-based getters dereference the context, so it should be set on the tree first.
 */
package com.torneno.asi.components.hierarchy.internal;

import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.hierarchy.HierarchyId;
import com.torneno.suiteapi.common.Identity;
import com.torneno.suiteapi.common.LocalId;
import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Equality and hashing use only the qualified node id, so two distinct nodes with the same type
 * and id are equal.
 */
public class WebTree implements Serializable {

	/**
	 * Used only for debug output when a context value cannot be parsed as an int.
	 */
	private static final Logger LOG = Logger.getLogger(WebTree.class.getName());

	private String _iconOpenedAlt;
	private String _iconClosedAlt;
	private String _className;
	private boolean _backgroundAction;

	public String getClassName() {
		return _className;
	}
	public void setClassName(String className_) {
		_className = className_;
	}

	/**
	 * The full path to the "opened node" icon.
	 */
	private String _iconOpened;

	/**
	 * The full path to the "closed node" icon.
	 */
	private Token[] _iconClosed;

	/**
	 * The full path to the "closed node" icon.
	 */
	private String iconClosedString;


	/**
	 * Whether or not this node is active.
	 */
	private boolean _isActive;

	/**
	 * Whether or not this node is opened.
	 */
	private boolean _isOpened;

	/**
	 * Whether or not this node is the last node at it's level.
	 */
	private boolean _isLastInLevel;

	/**
	 * Whether or not this node is visible. Used for creating a
	 * hierarchical treeview.
	 */
	private boolean _isVisible;

	private Token[] _href;

	private String _hrefString;
	private Token[] _onclick;

	private Token[] _onmouseover;

	private String _onclickString;
	private String _onmouseoverString;
	private String _target;
	private String _customParamId;
	private String _paramId;
	private String _paramType;
	private int _nodeDepth;
	private String _bundleName;

	private Token[] _name;

	private String _nodeId;

	private String _nodeType;

	private HierarchyId _hierarchyId;

	private Object _data;

	/**
	 * Raw list expected to hold WebTree nodes; null means the children are unknown, while an empty
	 * list means the node is known to have none.
	 */
	private List _children;

	private WebTree _parentNode;
	/**
	 * The root points to itself; every other node copies its parent's root when constructed.
	 */
	private WebTree _rootNode;
	/**
	 * Stored on whichever node setActiveNode is called on, not redirected to the root the way the
	 * display root and context are.
	 */
	private WebTree _activeNode;

	/**
	 * Only meaningful on the root node; all reads and writes go through _rootNode.
	 */
	private WebTree _currentDisplayRoot;

	/**
	 * Only the root's copy is read or written; on other nodes this stays null.
	 */
	private WebTreeContext _context = null;

	/**
	 * Designated constructor for this object.  If the parent node is null, this node becomes the root and the
	 * current display root; otherwise it shares the root of the parent.
	 * @param parent_ If this is within a tree, the parent node, if not, null.
	 */
	public WebTree(WebTree parent_) {
		// The parent is not given this node as a child here; the caller attaches children through
		// setChildren, and nodeDepth is left for the caller to set.
		if (parent_ != null) {
			_parentNode = parent_;
			_rootNode = _parentNode._rootNode;
		}
		else {
			this._rootNode = this;
			this._currentDisplayRoot = this;
		}
	}

	/**
	 * Returns the ancestors of the current display root, root first, excluding the display root
	 * itself; for a path root>A>B with B as display root the result is [root, A], and it is empty
	 * when there is no display root or it is the tree root.
	 */
	public WebTree[] getBreadcrumbs() {
		WebTree currentDisplayRoot = this.getCurrentDisplayRoot();
		if (currentDisplayRoot==null||_rootNode==currentDisplayRoot)
		return new WebTree[0];
		currentDisplayRoot = currentDisplayRoot.getParentNode();
		List l = new ArrayList();
		while(currentDisplayRoot != null){
		  l.add(0, currentDisplayRoot);
		  currentDisplayRoot = currentDisplayRoot.getParentNode();
		}
		return (WebTree[])l.toArray(new WebTree[l.size()]);
	}


	/**
	 * Depends on nodeDepth values set by the caller; a node two levels below the display root
	 * returns 2.
	 */
	public int getDistanceToCurrentDisplayRoot(){
		return getNodeDepth()-getCurrentDisplayRoot().getNodeDepth();

	}
	/**
	 * Moves the display root up so this node's children fit, but only when maxDepthAtOnce is
	 * positive, the node has children and it sits exactly maxDepthAtOnce levels below the display
	 * root. With a limit of 3 and path D>X>Y>node, the loop sets Y and then X, leaving X as
	 * display root two levels above the node; with a limit of 1 the loop never runs.
	 */
	public void resetCurrentDisplayRoot(){
		if(getMaxDepthAtOnce()<=0 ) return;
		if(this._children==null||this._children.size()<=0) return;
		if(getDistanceToCurrentDisplayRoot()!=getMaxDepthAtOnce()) return;
		WebTree parent = _parentNode;
		for(int i=0;i<getMaxDepthAtOnce()-1; i++){
			setCurrentDisplayRoot(parent);
			parent = parent.getParentNode();
		}
	}

	/**
	 * Depth-first, parent before children; the first match in that order wins, and a null or
	 * IGNORE_TYPE type matches on the id alone.
	 */
	public WebTree findNode(String nodeId_, String nodeType_) {
		if (getNodeId().equals(nodeId_)) {
			if (nodeType_ == null || IGNORE_TYPE.equals(nodeType_)) {
				return this;
			}
			if (getNodeType().equals(nodeType_)) {
				return this;
			}

		}
		if (getChildren() == null) {
			return null;
		}
		for (int i = 0; i < getChildren().size(); i++) {
			WebTree result = ((WebTree) this.getChildren().get(i)).findNode(nodeId_, nodeType_);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Matching is tried by LocalId id, then by Identity id (a null id on the argument never
	 * matches), then by equals; only one branch applies, chosen by the types of the argument and
	 * this node's data.
	 */
	public WebTree findNode(Object data_) {
		if (data_ == null) {
			return null;
		}
		// check for a match
		if ((data_ instanceof LocalId) && (_data instanceof LocalId)) {
			if (((LocalId) data_).getId().equals(((LocalId) _data).getId())) {
				return this;
			}
		}
		else if ((data_ instanceof Identity) && (_data instanceof Identity)) {
			Identity one = (Identity) data_;
			Identity two = (Identity) _data;
			if (one.getId() != null && one.getId().equals(two.getId())) {
				return this;
			}
		}
		else if ((_data != null) && (data_.equals(_data))) {
			return this;
		}

		// check the children for a match
		if (getChildren() == null) {
			return null;
		}
		for (int i = 0; i < getChildren().size(); i++) {
			WebTree result = ((WebTree) getChildren().get(i)).findNode(data_);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o_) {
		if (o_ instanceof WebTree) {
			return getQualifiedNodeId().equals(((WebTree) o_).getQualifiedNodeId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getQualifiedNodeId().hashCode();
	}

	/**
	 * Marks only the last child as last in level; flags on earlier children are left as they were,
	 * and parent links are not set.
	 */
	public void setChildren(List t_) {
		_children = t_;
		// fudge the last in level field
		if (t_ != null && t_.size() > 0) {
			((WebTree) t_.get(t_.size() - 1)).setIsLastInLevel(true);
		}
	}

	/**
	 * The HierarchyId is built once from the type and id present at the first call; later changes
	 * to nodeId or nodeType do not alter the cached value, equals or hashCode.
	 */
	public String getQualifiedNodeId() {
		if (_hierarchyId == null) {
			_hierarchyId = new HierarchyId(_nodeType, _nodeId);
		}
		return _hierarchyId.toString();
	}

	/**
	 * The full path to the "closed node" icon.
	 */

	public String getIconClosedString() {
		return this.iconClosedString;
	}

	public void setIconClosedString(String iconClosedString) {
		this.iconClosedString = iconClosedString;
	}

	public Token[] getIconClosed() {
		return _iconClosed;
	}

	public void setIconClosed(Token[] iconClosed) {
		_iconClosed = iconClosed;
	}

	public void setIconOpened(String string_) {
		_iconOpened = string_;
	}

	public String getIconOpened() {
		return _iconOpened;
	}

	public boolean getIsOpened() {
		return _isOpened;
	}

	public void setIsOpened(boolean b_) {
		_isOpened = b_;
	}

	public boolean getIsActive() {
		return _isActive;
	}

	public void setIsActive(boolean b_) {
		_isActive = b_;
	}

	public int getNodeDepth() {
		return _nodeDepth;
	}

	public void setNodeDepth(int i_) {
		_nodeDepth = i_;
	}

	public boolean getIsLastInLevel() {
		return _isLastInLevel;
	}

	public void setIsLastInLevel(boolean b_) {
		_isLastInLevel = b_;
	}

	public boolean getIsVisible() {
		return _isVisible;
	}

	public void setIsVisible(boolean b_) {
		_isVisible = b_;
	}

	public WebTree getParentNode() {
		return _parentNode;
	}

	public WebTree getRootNode() {
		return _rootNode;
	}

	public List getChildren() {
		return _children;
	}

	public String getNodeId() {
		return _nodeId;
	}

	public String getNodeType() {
		return _nodeType;
	}

	public void setNodeId(String nodeId_) {
		_nodeId = nodeId_;
	}

	public void setNodeType(String nodeType_) {
		_nodeType = nodeType_;
	}

	public Token[] getName() {
		return _name;
	}

	public void setName(Token[] name_) {
		_name = name_;
	}

	public Object getData() {
		return _data;
	}

	public void setData(Object data_) {
		_data = data_;
	}

	/**
	 * Unlike the other context getters, this one tolerates a missing context and returns an empty
	 * string.
	 */
	public String getCustomReferenceParameter() {
		if (getContext() != null) {
			return (String) getContext().getAttribute("custom_ref_param");
		}
		else {
			return "";
		}
	}

	public String getClearCache() {
		return (String) getContext().getAttribute("clear_cache");
	}

	public String getExtraHtmlGetParams() {
		return (String) getContext().getAttribute("extraHtmlGetParams");
	}

	public String getMenuPage() {
		return (String) getContext().getAttribute("menu_page");
	}

	public String getBreadcrumbPage() {
		return (String) getContext().getAttribute("breadcrumb_page");
	}

	public String getMenuType() {
		return (String) getContext().getAttribute("menu_type");
	}

	public String getStyleClass() {
		return (String) getContext().getAttribute("style_class");
	}

	/**
	 * Minimum 0, default 1 when the attribute is absent.
	 */
	protected int getStartPlusMinus() {
		return getIntFromContext("start_plus_minus", 0, 1);
	}

	/**
	 * With start_plus_minus 1 and start_at_depth 0, a node at depth 0 shows no plus/minus control
	 * while a node at depth 1 does.
	 */
	public boolean getShowPlusMinus() {
		int filter = getStartPlusMinus();
		return getNodeDepth() - getStartAtDepth() >= filter;
	}

	public String getMinusValue() {
		return (String) getContext().getAttribute("minus_value");
	}

	public String getPlusValue() {
		return (String) getContext().getAttribute("plus_value");
	}

	public String getBlankValue() {
		return (String) getContext().getAttribute("blank_value");
	}

	public String getTargetNodeId() {
		return (String) getContext().getAttribute("target_node_id");
	}

	public String getTargetNodeType() {
		return (String) getContext().getAttribute("target_node_type");
	}

	public boolean getIsMinusImage() {
		return "image".equalsIgnoreCase((String) getContext().getAttribute("minus_type"));
	}

	public boolean getIsPlusImage() {
		return "image".equalsIgnoreCase((String) getContext().getAttribute("plus_type"));
	}

	public boolean getIsBlankImage() {
		return "image".equalsIgnoreCase((String) getContext().getAttribute("blank_type"));
	}

	/**
	 * True only for an attribute whose text is "true", ignoring case; absent means false.
	 */
	public boolean getCache() {
		Object oCache = getContext().getAttribute("cache");
		return oCache != null && "true".equalsIgnoreCase(oCache.toString());
	}

	/**
	 * Minimum -1, default 1.
	 */
	public int getDefaultLevelsExpanded() {
		return getIntFromContext("default_levels_expanded", -1, 1);
	}

	public String getFormName() {
		return (String) getContext().getAttribute("form");
	}

	public void setFormName(String form_) {
		getContext().putAttribute("form", form_);
	}

	/**
	 * Default -1, which the child checks below treat as no depth limit.
	 */
	public int getMaxDepth() {
		return getIntFromContext("max_depth", -1, -1);
	}
	public int getStartAtDepth() {
		return getIntFromContext("start_at_depth", 0, 0);
	}
	public int getTruncate() {
		return getIntFromContext("truncate", 0, 0);
	}
	public int getMaxDepthAtOnce() {
		return getIntFromContext("max_depth_at_once", 0, 0);
	}



	/**
	 * Indent per level past startAtDepth, less one block per start_plus_minus level; with 20
	 * pixels, depth 3, startAt 1 and startPlusMinus 1 this gives 20*2-20*1 = 20, and negatives
	 * become 0.
	 */
	public int getDepthIndent() {
		int indent = getIndent();
		int depth = this.getNodeDepth();
		int startAt = getStartAtDepth();
		int startPlusMinus = getStartPlusMinus();
		int depthIndent = indent * (depth - startAt) - indent * (startPlusMinus);
		return Math.max(depthIndent, 0);

	}


	public int getIndent() {
		int indent = getIntFromContext("indent_pixels", 0, 0);
		return Math.max(indent, 0);
	}

	/**
	 * The three child checks split nodes into has, none and unknown; a negative max depth means no
	 * limit, otherwise depth must be below it.
	 */
	public boolean getHasChildren() {
		return _children != null && _children.size() > 0 &&
		// if maxDepth is less than 0 then go until you reach nodes with no
		// children
				(getMaxDepth() > getNodeDepth() || getMaxDepth() < 0);
	}

	/**
	 * True once max depth is reached even if children are loaded; with max depth 2, a node at
	 * depth 2 reports no children.
	 */
	public boolean getNoChildren() {
		return (_children != null && _children.size() == 0) ||
		// if maxDepth is less than 0 then go until you reach nodes with no
		// children
				(getMaxDepth() <= getNodeDepth() && getMaxDepth() >= 0);
	}

	/**
	 * Null children means they have not been loaded yet, so the renderer cannot tell whether any
	 * exist.
	 */
	public boolean getUnknownChildren() {
		return _children == null &&
		// if maxDepth is less than 0 then go until you reach nodes with no
		// children
				(getMaxDepth() > getNodeDepth() || getMaxDepth() < 0);
	}

	public Token[] getHref() {
		return _href;
	}

	public void setHref(Token[] href_) {
		_href = href_;
	}

	public String getHrefString() {
		return _hrefString;
	}

	public void setHrefString(String href_) {
		_hrefString = href_;

	}

	public String getTarget() {
		return _target;
	}

	public void setTarget(String target_) {
		_target = target_;
	}

	public String getParamId() {
		return _paramId;
	}

	public void setParamId(String paramId_) {
		_paramId = paramId_;
	}

	public String getParamType() {
		return _paramType;
	}

	public void setParamType(String paramType_) {
		_paramType = paramType_;
	}

	/**
	 * Integer values are returned unchanged without the minimum; only parsed text is raised to
	 * min_, so the text "-5" for max_depth gives -1 while an Integer -5 stays -5. Text that fails
	 * to parse yields the default.
	 */
	public int getIntFromContext(String key_, int min_, int defaultVal_) {
		Object o = getContext().getAttribute(key_);
		if (o == null)
			return defaultVal_;
		if (o instanceof Integer) {
			return ((Integer) o).intValue();
		}

		String s = o.toString();
		try {
			int n = Integer.parseInt(s);
			if (n < min_)
				return min_;
			return n;

		}
		catch (Exception ex) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Exception getting int for property " + key_ + " " + ex.getMessage());
			}
			return defaultVal_;

		}

	}

	public String getIconClosedAlt() {
		return _iconClosedAlt;
	}

	public String getIconOpenedAlt() {
		// Falls back to the closed-icon alt text when no opened alt is set.
		return _iconOpenedAlt == null ? _iconClosedAlt : _iconOpenedAlt;
	}

	/**
	 * Null or empty input is ignored, so an earlier value stays in place.
	 */
	public void setIconClosedAlt(String iconClosedAlt_) {
		if (iconClosedAlt_ != null && !"".equals(iconClosedAlt_)) {
			_iconClosedAlt = iconClosedAlt_;
		}
	}

	public void setIconOpenedAlt(String iconOpenedAlt_) {
		if (iconOpenedAlt_ != null && !"".equals(iconOpenedAlt_)) {
			_iconOpenedAlt = iconOpenedAlt_;
		}
	}

	/**
	 * Clears the flag on the node previously stored here, so calls must go through the same node
	 * each time for the old active node to be cleared.
	 */
	public void setActiveNode(WebTree newActiveNode_) {
		if (_activeNode != null) {
			_activeNode.setIsActive(false);
		}
		_activeNode = newActiveNode_;
		if (newActiveNode_ != null) {
			_activeNode.setIsActive(true);
		}
	}

	public WebTree getActiveNode() {
		return _activeNode;
	}

	/**
	 * Always writes to the root, so the call has the same effect from any node in the tree.
	 */
	public void setCurrentDisplayRoot(WebTree newDisplayRoot_) {
		_rootNode._currentDisplayRoot = newDisplayRoot_;
	}

	public WebTree getCurrentDisplayRoot() {
		return _rootNode._currentDisplayRoot;
	}

	/**
	 * Stored on the root so every node in the tree shares one context.
	 */
	public void setContext(WebTreeContext context_) {
		_rootNode._context = context_;
	}

	public WebTreeContext getContext() {
		return _rootNode._context;
	}

	public String getCustomParamId() {
		return _customParamId;
	}

	public void setCustomParamId(String string_) {
		_customParamId = string_;
	}

	public Token[] getOnclick() {
		return _onclick;
	}

	public String getOnclickString() {
		return _onclickString;
	}

	public void setOnclick(Token[] tokens_) {
		_onclick = tokens_;
	}

	public void setOnclickString(String string_) {
		_onclickString = string_;
	}

	public boolean getBackgroundAction() {
		return this._backgroundAction;
	}

	public void setBackgroundAction(boolean backgroundAction_) {
		this._backgroundAction = backgroundAction_;
	}

	public String getBundleName() {
		return this._bundleName;
	}

	public void setBundleName(String bundleName_) {
		this._bundleName = bundleName_;
	}

	public Token[] getOnmouseover() {
		return _onmouseover;
	}

	public void setOnmouseover(Token[] onmouseover_) {
		this._onmouseover = onmouseover_;
	}

	public String getOnmouseoverString() {
		return _onmouseoverString;
	}

	public void setOnmouseoverString(String onmouseoverString_) {
		this._onmouseoverString = onmouseoverString_;
	}

	@Override
	public String toString() {
		// Includes only the node type, not the id or data.
		return Objects.toStringHelper(this).add("nodeType", getNodeType()).toString();
	}

	/**
	 * Passing this as the type to findNode matches on the node id alone.
	 */
	private static final String IGNORE_TYPE = "ignoreType";

}
