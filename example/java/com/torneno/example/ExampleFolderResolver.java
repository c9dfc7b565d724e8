package com.torneno.example;

import com.torneno.asi.components.browse.DropdownResolver;
import com.torneno.services.ServiceContext;

/**
 * Example: the browse component's way up from a folder. A folder's parent is its parent folder, or, for a top
 * folder, the name of its navigation item (where the breadcrumbs stop).
 */
public class ExampleFolderResolver implements DropdownResolver {

  public Object getObject(ServiceContext sc_, String id_) {
    return ExampleFolder.get(id_);
  }

  public Object getParent(ServiceContext sc_, Object child_) {
    String parent = ((ExampleFolder) child_).getParent();
    // When no folder has that id, the parent is a navigation item's name; it is returned as a bare
    // String, which ends the walk up.
    ExampleFolder folder = ExampleFolder.get(parent);
    return folder == null ? parent : folder;
  }
}
