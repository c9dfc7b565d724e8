/*
 * Hierarchy (tree) component. HIERARCHY.toggleNode opens or closes a node's children in the page at once (the
 * background request sent with it keeps the tree in the session in step); HIERARCHY.menuAction sends a tree
 * action (expand, contract, toggle, target, set_display_root) for a node in the background, and the tree drawn
 * again replaces the old one. Needs backgroundAction (/components/common/background.js).
 */
var HIERARCHY = {
  toggleNode: function (instanceId, qualifiedNodeId, isLastInLevel) {
    var id = instanceId + '_' + qualifiedNodeId;
    var children = document.getElementById('asi_hierarchy_children_' + id);
    var minus = document.getElementById('asi_hierarchy_img_' + id + '_minus');
    var plus = document.getElementById('asi_hierarchy_img_' + id + '_plus');
    var open = children != null && children.style.display == 'none';
    if (children) {
      children.style.display = open ? 'block' : 'none';
    }
    if (minus) {
      minus.style.display = open ? '' : 'none';
    }
    if (plus) {
      plus.style.display = open ? 'none' : '';
    }
  },

  /* path: the tree action's path without .do, e.g. /components/hierarchy/dynamic */
  menuAction: function (path, instanceId, nodeId, nodeType, menuAction) {
    return backgroundAction(path + '.do?instanceId=' + encodeURIComponent(instanceId)
        + '&nodeId=' + encodeURIComponent(nodeId) + '&nodeItemType=' + encodeURIComponent(nodeType)
        + '&menuAction=' + encodeURIComponent(menuAction));
  }
};
