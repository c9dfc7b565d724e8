/*
 * Parses inline pickers XML in which "child" extends "base" and "grandchild" extends "child". It
 * checks the merged tab list, the values filled in from the parent, the bundle location taken from
 * the path and the type looked up from typeName. It also checks that remove drops only the
 * templates that the removed file names.
 */
package com.torneno.asi.components.picker3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PickerConfigTest {

  /**
   * base sets columns=3, tabs a and b, parameters, a validator, autocomplete and a display mask.
   * child replaces tab b, adds tab c and sets its own autocomplete. grandchild sets only its type.
   */
  private static final String XML = "<pickerConfig><templates>"
      + "<template name='base' columns='3'><tabs><tab name='a' path='/a.jsp'/><tab name='b' path='/b.jsp'/></tabs>"
      + "<defaultPickerParameters>x=1</defaultPickerParameters><validator class='V'/><autocomplete name='users'/>"
      + "<displayMasks><displayMask type='4' display='User'/></displayMasks></template>"
      + "<template name='child' extends='base' typeName='User' typeNamespace='urn:torneno:types'>"
      + "<tabs><tab name='b' path='/own-b.jsp'/><tab name='c' path='/c.jsp'/></tabs><autocomplete name='groups'/></template>"
      + "<template name='grandchild' extends='child' typeName='Nothing' typeNamespace='urn:torneno:types'/>"
      + "</templates></pickerConfig>";

  private static PickerConfig load(String xml) throws Exception {
    PickerConfig config = new PickerConfig();
    // The path "/text/pickers-config.xml" becomes the bundle location "text.pickers-config".
    config.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), "/text/pickers-config.xml");
    config.finish();
    return config;
  }

  private static List<String> paths(PickerConfig.PickerTemplate t) {
    List<String> paths = new ArrayList<String>();
    for (PickerConfig.PickerTab tab : t.getTabs()) {
      paths.add(tab.getPath());
    }
    return paths;
  }

  @Test
  void childTemplatesMergeTabsAndFillWhatTheyLeaveEmpty() throws Exception {
    PickerConfig config = load(XML);
    PickerConfig.PickerTemplate child = config.getPickerTemplate("child");
    // The child's tabs come first in its own order, with own-b taking the place of base's b.
    // Parent tabs the child does not name follow, which adds only a.
    assertEquals(List.of("/own-b.jsp", "/c.jsp", "/a.jsp"), paths(child));
    assertEquals("groups", child.getAutocomplete());
    assertEquals("V", child.getValidator());
    assertEquals("x=1", child.getDefaultPickerParameters());
    assertEquals("User", child.getDisplayMasks()[0].getDisplay());
    // columns is not taken from base: the child, which sets none, reports 2.
    assertEquals(2, child.getColumns());
    assertEquals("text.pickers-config", child.getBundleLocation());

    PickerConfig.PickerTemplate grandchild = config.getPickerTemplate("grandchild");
    // The grandchild declares no tabs and gets the child's merged list unchanged.
    assertEquals(paths(child), paths(grandchild));
    assertEquals("groups", grandchild.getAutocomplete());
  }

  @Test
  void typeNamesAreLookedUpInTheTypeService() throws Exception {
    PickerConfig config = load(XML);
    // typeName "User" resolves to 4. "Nothing", and base with no typeName, both give 0.
    assertEquals(4L, config.getPickerTemplate("child").getTypedVariableType());
    assertEquals(0L, config.getPickerTemplate("grandchild").getTypedVariableType());
    assertEquals(0L, config.getPickerTemplate("base").getTypedVariableType());
  }

  @Test
  void removingAFileDropsItsTemplates() throws Exception {
    PickerConfig config = load(XML);
    // The removed file names only "child", so child is dropped while base stays with its columns
    // of 3.
    config.remove(new ByteArrayInputStream(
        "<pickerConfig><templates><template name='child'/></templates></pickerConfig>".getBytes("UTF-8")), "/x.xml");
    assertNull(config.getPickerTemplate("child"));
    assertEquals(3, config.getPickerTemplate("base").getColumns());
  }
}
