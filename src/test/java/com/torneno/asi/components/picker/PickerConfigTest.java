/*
 * Reads the shared PickerConfig from ConfigObjectRepository and walks the tabs of template
 * "exampleItems", checking each component's settings after they were inherited. It also checks
 * what loading the picker put into HierarchyConfig and GridConfig: a dynamic node type for the
 * folder class and the grid type "super_picker_grid". The last test calls copyFromParent directly
 * on Hierarchy, Search and Browse to pin down which parent values a child takes.
 */
package com.torneno.asi.components.picker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.grid.internal.ColumnDefinition;
import com.torneno.asi.components.grid.internal.GridConfig;
import com.torneno.asi.components.grid.internal.GridTypeDefinition;
import com.torneno.asi.components.hierarchy.internal.DynamicNodeType;
import com.torneno.asi.components.hierarchy.internal.HierarchyConfig;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.example.ExampleTreeFolder;
import com.torneno.suiteapi.personalization.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The example picker configuration: inheritance from its abstract template, and what it registers. */
class PickerConfigTest {

  /**
   * Picker nodes and node type names are keyed by this fully qualified class name.
   */
  private static final String FOLDER = ExampleTreeFolder.class.getName();

  private static PickerConfig.PickerTemplate template() {
    PickerConfig config = (PickerConfig) ConfigObjectRepository.getConfigObject(PickerConfig.class);
    // The abstract base is not returned as a template; only templates such as "exampleItems" are.
    assertNull(config.getPickerTemplate("exampleBase"));
    return config.getPickerTemplate("exampleItems");
  }

  /**
   * Collects token names in order, so column and node tokens can be compared as lists.
   */
  private static List<String> names(Token[] tokens) {
    List<String> names = new ArrayList<String>();
    for (Token t : tokens) {
      names.add(t.getName());
    }
    return names;
  }

  @Test
  void tabsNamedByTheChildTakeOverTheParentsComponents() {
    PickerConfig.PickerTemplate t = template();
    assertEquals("Example items", t.getDisplayName());
    PickerConfig.PickerTab[] tabs = t.getTabs();
    assertEquals("By owner", tabs[0].getDisplayName());
    // The first tab shows a GridSequence whose first grid reads the grid data "pickerOwners" and
    // whose grid depth is 2.
    assertEquals("pickerOwners", ((PickerConfig.GridSequence) tabs[0].getComponent()).getGrids()[0].getGridData());
    assertEquals(2, ((PickerConfig.GridSequence) tabs[0].getComponent()).getGridDepth());

    PickerConfig.Hierarchy folders = (PickerConfig.Hierarchy) tabs[1].getComponent();
    assertEquals(FOLDER, folders.getRootNodeObject());
    // The root id stays as the raw token text "{customRef}" in the configuration.
    assertEquals("{customRef}", folders.getRootNodeId());
    assertEquals(Integer.valueOf(1), folders.getStartAtDepth());
    assertEquals(2, folders.getGridDepth());
    // Hierarchy nodes are looked up by the class name of the picker object.
    assertEquals("exampleFolders", folders.getNode(FOLDER).getBuilder());

    PickerConfig.Search search = (PickerConfig.Search) tabs[2].getComponent();
    assertEquals("com.torneno.example.ItemSearchForm", search.getSearchPages().get(0).getFormClass());

    assertEquals("Created in", tabs[3].getDisplayName());
    PickerConfig.Custom months = (PickerConfig.Custom) tabs[3].getComponent();
    assertEquals("/example/picker/months.jsp", months.getUrl());
    // The custom tab carries its own GridSequence, with depth 1.
    assertEquals(1, months.getGridSequence().getGridDepth());
    assertEquals("/components/picker2/newPickerStartGrid.do", tabs[4].getComponent().getAction());
  }

  @Test
  void registersTreeNodeTypesAndThePickerGrid() {
    PickerConfig.Hierarchy folders = (PickerConfig.Hierarchy) template().getTabs()[1].getComponent();
    HierarchyConfig hierarchy = (HierarchyConfig) ConfigObjectRepository.getConfigObject(HierarchyConfig.class);
    // The picker registers its node type in HierarchyConfig, under the hierarchy's menu type, with
    // the name "dynamic_picker_node_type_" followed by the class name.
    DynamicNodeType node = hierarchy.getNodeType(folders.getMenuType(), "dynamic_picker_node_type_" + FOLDER);
    assertEquals(ExampleTreeFolder.class, node.getType());
    assertEquals(List.of("expr"), names(node.getTokens()));
    assertEquals("exampleFolders", node.getBuilder());
    assertEquals("fProcess", node.getTarget());
    assertEquals("nodeId", node.getParamId());
    // The href names both the node type and the picker template, so a click can be routed back to
    // the "exampleItems" picker.
    assertEquals("/components/picker2/hierarchyNodeAction.bg?nodeType=" + FOLDER + "&pickerType=exampleItems",
        node.getHref());

    GridConfig grids = (GridConfig) ConfigObjectRepository.getConfigObject(GridConfig.class);
    // The picker grid type is registered in GridConfig with the bundle location
    // "example-picker-config".
    GridTypeDefinition grid = (GridTypeDefinition) grids.getGridTypeDefinitions().get("super_picker_grid");
    assertEquals("example-picker-config", grid.getBundleLocation());
    List<ColumnDefinition> columns = grid.getColumns();
    assertEquals(2, columns.size());
    // The first column is a checkbox whose value combines tokens for username, first name and last
    // name.
    assertEquals("type=checkbox,name=cSearchResult,id=cSearchResult,value=4/{username}/{firstName} {lastName}",
        columns.get(0).getCellDefinition(User.class).getTokens()[0].getValue());
    // The second column's cell tokens come in the order link, expr, close_link.
    assertEquals(List.of("link", "expr", "close_link"), names(columns.get(1).getCellDefinition(User.class).getTokens()));
  }

  @Test
  void componentsCopyOnlyWhatTheChildLeavesUnset() {
    PickerConfig.Hierarchy parent = new PickerConfig.Hierarchy();
    parent.setRootNodeId("1");
    parent.setStartAtDepth(Integer.valueOf(2));
    parent.addNode(node("a.A"));
    parent.addNode(node("a.B"));
    PickerConfig.Hierarchy child = new PickerConfig.Hierarchy();
    child.setStartAtDepth(Integer.valueOf(0));
    PickerConfig.Hierarchy.Node own = node("a.B");
    child.addNode(own);
    child.copyFromParent(parent);
    assertEquals("1", child.getRootNodeId());
    assertEquals(Integer.valueOf(0), child.getStartAtDepth());
    assertEquals(2, child.getNodes().length);
    assertEquals(own, child.getNode("a.B"));

    PickerConfig.Search parentSearch = new PickerConfig.Search();
    parentSearch.addSearchPage(new PickerConfig.Search.SearchPage());
    PickerConfig.Search childSearch = new PickerConfig.Search();
    PickerConfig.Search.SearchPage page = new PickerConfig.Search.SearchPage();
    childSearch.addSearchPage(page);
    childSearch.copyFromParent(parentSearch);
    // A child that has any search page of its own keeps only its own pages; the parent's page is
    // not added.
    assertEquals(List.of(page), childSearch.getSearchPages());

    PickerConfig.Browse parentBrowse = new PickerConfig.Browse();
    parentBrowse.setSimpleSearch(new PickerConfig.Browse.SimpleSearch());
    PickerConfig.Browse childBrowse = new PickerConfig.Browse();
    PickerConfig.Browse.SimpleSearch simple = new PickerConfig.Browse.SimpleSearch();
    childBrowse.setSimpleSearch(simple);
    childBrowse.copyFromParent(parentBrowse);
    // The child's SimpleSearch stays the same instance instead of being replaced by the parent's.
    assertSame(simple, childBrowse.getSimpleSearch());
  }

  private static PickerConfig.Hierarchy.Node node(String pickerObject) {
    PickerConfig.Hierarchy.Node n = new PickerConfig.Hierarchy.Node();
    n.setPickerObject(pickerObject);
    return n;
  }
}
