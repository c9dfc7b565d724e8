package com.torneno.asi.components.hierarchy;

import com.torneno.asi.components.hierarchy.internal.WebTree;
import com.torneno.suiteapi.knowledge.KnowledgeFolder;
import com.torneno.suiteapi.rules.RulesFolder;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 *  A set of utilities for manipulating the hierarchy tree.
 */
public class HierarchyUtil {
   
   public static final String   RULES_HIERARCHY = "rulesHierarchy";
   public static final String   EXPRESSION_EDITOR_HIERARCHY = "rules_expression_editor_hierarchy";
   public static final String   PUBLIC_COMMUNITIES_HIERARCHY = "publicCommunities";
   public static final String   PERSONAL_COMMUNITIES_HIERARCHY = "personalCommunities";
   public static final String   MY_REPORTS_HIERARCHY = "MyReports";
   /** The well-known location of the web trees map in the session. */
   public static final String WEB_TREE_MAP_KEY = HierarchyUtil.class.getName() + ".webTree";

   /**
    *  Clear out the cached children of a particular node.  Use this when you have
    *  updated a folder and want the hierarchy to reflect that update.
    *
    * @param hs_   the session - required to lookup the web trees
    * @param id_   the HierarchyId of the tree.
    * @param data_ The data object that you want to locate and clear out the
    *              children for.
    */
   public static void clearChildren(HttpSession hs_, HierarchyId id_, Object data_) {
      // The string form of the HierarchyId is the key into the session map.
      clearChildren(hs_, id_.toString(), data_);
   }

   /**
    *  Clear out the cached children of a particular node.
    *  Use this when you have updated a folder and want the hierarchy to reflect that update.
    *
    * @param hs_   the session - required to lookup the web trees
    * @param instanceId_ the Id of the specific instance you are trying to clear.  This will match the instance parameter on hierarchy objects.
    * @param data_ The data object that you want to locate and clear out the children for.
    */
   public static void clearChildren(HttpSession hs_, String instanceId_, Object data_) {
      
      // No map in the session means no tree has been built yet, so there is nothing to clear.
      Map allTrees = (Map) hs_.getAttribute(WEB_TREE_MAP_KEY);
      if (allTrees == null) {
         return;
      }
      
      WebTree root = (WebTree) allTrees.get(instanceId_);
      if (data_ == null) {
         return;
      }
      
      if (root != null) {
         WebTree t = root.findNode(data_);
         if(t != null) {
           // Drops only the cached children of the matched node. The node itself stays in the
           // tree.
           t.setChildren(null);
         }
      }
   }
   
   /**
    * Clear out the cached children of a particular node for all web trees in the session.
    * 
    * @param hs_ the session - required to lookup the web trees
    * @param data_ The data object that you want to locate and clear out the children for.
    *          
    */
   public static void clearChildren(HttpSession hs_, Object data_) {
     if (data_ == null) {
       return;
     }
     
     Map m = (Map)hs_.getAttribute(WEB_TREE_MAP_KEY);
     if (m == null) {
       return;
     }
     // Each key is passed to the single-tree overload, which reads the map from the session again.
     Iterator i = m.keySet().iterator();
     while(i.hasNext()) {
       String instanceId = (String)i.next();
       clearChildren(hs_, instanceId, data_);
     }     
   }

   /**
    * Deletes a node from the web tree
    * @param hs_
    * @param id_
    * @param data_
    */
   public static void deleteNode(HttpSession hs_, HierarchyId id_, Object data_) {
      deleteNode(hs_, id_.toString(), data_);
   }
   
   /**
    * Deletes a node from the web tree
    * @param hs_
    * @param instanceId_
    * @param data_
    */
   public static void deleteNode(HttpSession hs_, String instanceId_, Object data_) {
      
      // Expects the session map and a tree for instanceId_ to exist. Unlike clearChildren, there
      // is no null check on either.
      Map allTrees = (Map)hs_.getAttribute(WEB_TREE_MAP_KEY);
      WebTree root = (WebTree)allTrees.get(instanceId_);
      WebTree node = root.findNode(data_);

      // Check if the node is found
      if(node != null) {
         //Check if this is the root of the hierarchy
         WebTree parent = node.getParentNode();
         // A node with no parent is the root. Deleting it clears the tree's children but leaves
         // the tree's entry in the map.
         if (parent != null) {
            for(int i = 0;i<parent.getChildren().size();i++) {
               if(parent.getChildren().get(i).equals(node)) {
                  //this is the child to delete - remove it
                  parent.getChildren().remove(i);
               }
            }
         // Hierarchy is deleted 
         } else {
            clearHierarchy(hs_, instanceId_);
         }
      }
   }
   
   /**
    * Replaces the data of the matching node in the web tree
    * @param hs_
    * @param instanceId_
    * @param data_
    */
   public static void replaceNodeData(HttpSession hs_, String instanceId_, Object data_) {
      
      Map allTrees = (Map)hs_.getAttribute(WEB_TREE_MAP_KEY);
      WebTree root = (WebTree)allTrees.get(instanceId_);
      // data_ is both the search key and the replacement. Pass an object that findNode will match
      // to the old node.
      WebTree node = root.findNode(data_);

      // Check if the node is found
      if (null != node) {
        node.setData(data_);
      }
   }
   
   /**
    * Used to delete node from all web trees in the session.
    * @param hs_
    * @param data_
    */
   public static void deleteNode(HttpSession hs_, Object data_) {
     Map m = (Map)hs_.getAttribute(WEB_TREE_MAP_KEY);    
     if (m == null) {
       return;
     }
     Iterator i = m.keySet().iterator();
     while(i.hasNext()) {
       String instanceId = (String)i.next();
       deleteNode(hs_, instanceId, data_);
     }
   }

   /**
    *  Clears out a tree for a given id.
    * @param hs_   The HTTPSession to access the in-memory tree data.
    * @param id_   The id of the tree to clear.
    */
   public static void clearHierarchy(HttpSession hs_, HierarchyId id_) {
     clearHierarchy(hs_, id_.toString());
   }
   
   /**
    *  Clears out a tree for a given id.
    * @param hs_   The HTTPSession to access the in-memory tree data.
    * @param instanceId_   The id of the specific instance to clear.
    */
   public static void clearHierarchy(HttpSession hs_, String instanceId_) {
      // Keeps the tree entry in the map and drops only its children. An unknown id is ignored.
      Map m = (Map) hs_.getAttribute(WEB_TREE_MAP_KEY);
      if (m != null) {
         WebTree tree = (WebTree) m.get(instanceId_);
         if (tree != null) {
            tree.setChildren(null);
         }
      }
   }

   /**
    * Removes every tree from the session map. The map itself stays in the session.
    */
   public static void clearAllHierarchies(HttpSession hs_) {
      Map m = (Map) hs_.getAttribute(WEB_TREE_MAP_KEY);
      if (m != null) {
         m.clear();
      }
   }

   /**
    * This will refresh the content hierarchies based on the contentType passed in
    *
    * @param hs The HTTP session
    * @param parentId  The ID of the folder you wish to refresh. Can be null to refresh entire hierarchy
    * @param contentType  The content type you wish to refresh (32 for rules, 2 for knowledge)
    */
   public static void refreshContentHierarchies(HttpSession hs, Long parentId, int contentType) {

      // 32 means rules and 2 means knowledge. Any other value does nothing.
      if(contentType == 32) {
         RulesFolder folder = new RulesFolder();
         // Only the id is set, so the folder serves purely as a lookup key. For rules a null
         // parentId is set as is.
         folder.setId(parentId);

         // Failures are swallowed so that one hierarchy's problem does not stop the second clear.
         try {
            HierarchyUtil.clearChildren(hs, RULES_HIERARCHY, folder);
         } catch (Exception e) {
            //doesn't exist so no need to clear it out
         }

         try {
            HierarchyUtil.clearChildren(hs, EXPRESSION_EDITOR_HIERARCHY, folder);
         } catch (Exception e) {
            //doesn't exist so no need to clear it out
         }
      } else if(contentType == 2) {
         KnowledgeFolder folder = new KnowledgeFolder();

         // With no parentId, the whole public and personal hierarchies are cleared. Otherwise only
         // that folder's children are cleared.
         if(parentId != null) {
             folder.setId(parentId);
            HierarchyUtil.clearChildren(hs, PUBLIC_COMMUNITIES_HIERARCHY, folder);
            HierarchyUtil.clearChildren(hs, PERSONAL_COMMUNITIES_HIERARCHY, folder);
         } else {
            HierarchyUtil.clearHierarchy(hs, PUBLIC_COMMUNITIES_HIERARCHY);
            HierarchyUtil.clearHierarchy(hs, PERSONAL_COMMUNITIES_HIERARCHY);
         }
       } 
    }
   
    public static void refreshContentHierarchies(HttpSession hs) 
    {
      try {
         HierarchyUtil.clearHierarchy(hs, RULES_HIERARCHY);
      } catch (Exception e) {
         //doesn't exist so no need to clear it out
      }
      try {
         HierarchyUtil.clearHierarchy(hs, EXPRESSION_EDITOR_HIERARCHY);
      } catch (Exception e) {
         //doesn't exist so no need to clear it out
      }
   }
    
    
   /**
    * h_ must not be null.
    */
   public static boolean isRulesHierarchy(String h_) 
   {
     if (h_.equals(RULES_HIERARCHY) || h_.equals(EXPRESSION_EDITOR_HIERARCHY)) 
     {
       return true;
     }
     else 
     {
       return false;
     }
   }
   
   /**
    * Both arguments must be non-null. True only for "content" together with "kc_with_image".
    */
   public static boolean isKnowledgeCenterNode(String kc_, String n_)
   {
      if(kc_.equals("content") && n_.equals("kc_with_image"))
      {
         return true;
      }
      else
      {
         return false;
      }
   }
}
