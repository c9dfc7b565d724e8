/*
 * Builds BrowseConfig objects from small XML documents and checks three things. The first is how
 * browse templates inherit from their parents. The second is how finish builds the
 * super_browse_grid grid type from the browse objects and registers it in the GridConfig held by
 * ConfigObjectRepository. The third is how a grid with custom grid data gets one grid data
 * definition for each resolved parameter set.
 */
package com.torneno.asi.components.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.grid.internal.CellDefinition;
import com.torneno.asi.components.grid.internal.ColumnDefinition;
import com.torneno.asi.components.grid.internal.GridConfig;
import com.torneno.asi.components.grid.internal.GridDataDefinition;
import com.torneno.asi.components.grid.internal.GridTypeDefinition;
import com.torneno.asi.util.KeyValuePair;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.example.ExampleFolder;
import com.torneno.example.ExampleFolderData;
import com.torneno.example.ExampleFolderItem;
import com.torneno.suiteapi.personalization.User;

class BrowseConfigTest {

  static final String FOLDER = ExampleFolder.class.getName();
  static final String ITEM = ExampleFolderItem.class.getName();

  /**
   * Parses the fragment under /test/browse-config.xml and then calls finish. The expected
   * altBundle value later, test.browse-config, matches this path with its leading slash and
   * extension dropped and its slash turned into a dot.
   */
  static BrowseConfig load(String xml) throws Exception {
    BrowseConfig config = new BrowseConfig();
    config.parse(new ByteArrayInputStream(("<browseConfig>" + xml + "</browseConfig>").getBytes(StandardCharsets.UTF_8)),
        "/test/browse-config.xml");
    config.finish();
    return config;
  }

  /**
   * A root navigation item: a name and the grid data it opens.
   */
  static String nav(String name, String gridData) {
    return "<n><name>" + name + "</name><gridData>" + gridData + "</gridData></n>";
  }

  /**
   * A grid entry: the browse object type it shows and the name of its grid data.
   */
  static String grid(String type, String gridData) {
    return "<g><browseObject>" + type + "</browseObject><gridData>" + gridData + "</gridData></g>";
  }

  /**
   * A key/value parameter, used both for default parameters and for custom grid data config
   * params.
   */
  static String param(String key, String value) {
    return "<p><key>" + key + "</key><value>" + value + "</value></p>";
  }

  /**
   * Reads one bean property from each element through commons-beanutils and turns it into a
   * string, so a null property shows as "null".
   */
  static List<String> values(Object[] beans, String property) throws Exception {
    List<String> result = new ArrayList<String>();
    for (Object b : beans) {
      result.add(String.valueOf(org.apache.commons.beanutils.PropertyUtils.getProperty(b, property)));
    }
    return result;
  }

  @Test
  void aTemplateTakesWhatItLacksFromItsParentsWithItsOwnEntriesWinning() throws Exception {
    // leaf sets nothing of its own and extends child, which extends base, and base is declared
    // last.
    BrowseConfig config = load("<browseTemplates>"
        + "<t><name>leaf</name><extends>child</extends></t>"
        + "<t><name>child</name><extends>base</extends>"
        + "<rootNavigationItems>" + nav("b", "childB") + nav("c", "childC") + "</rootNavigationItems>"
        + "<grids>" + grid(FOLDER, "childFolders") + "</grids>"
        + "<defaultParameters>" + param("k1", "child") + "</defaultParameters>"
        + "<createElements><e><name>own</name></e></createElements></t>"
        + "<t><name>base</name>"
        + "<rootNavigationItems>" + nav("a", "baseA") + nav("b", "baseB") + "</rootNavigationItems>"
        + "<grids>" + grid(FOLDER, "baseFolders") + grid(ITEM, "baseItems") + "</grids>"
        + "<selectableObjects><s>" + ITEM + "</s></selectableObjects>"
        + "<defaultParameters>" + param("k1", "base") + param("k2", "base") + "</defaultParameters>"
        + "<createElements><e><name>inherited</name></e></createElements></t>"
        + "</browseTemplates>");
    // Both templates must resolve to the same merged content, so inheritance carries through more
    // than one level.
    for (String name : new String[] {"child", "leaf"}) {
      BrowseConfig.BrowseTemplate t = config.getBrowseTemplate(name);
      // Navigation items merge by name: base's a and b keep their order, child's new c follows
      // them, and child's b replaces base's grid data.
      assertEquals(List.of("a", "b", "c"), values(t.getRootNavigationItems(), "name"));
      assertEquals(List.of("baseA", "childB", "childC"), values(t.getRootNavigationItems(), "gridData"));
      // Grids merge by browse object: child's folder grid replaces base's, and base's item grid is
      // kept after it.
      assertEquals(List.of("childFolders", "baseItems"), values(t.getGrids(), "gridData"));
      // A key set by both templates takes the child's value, while k2 is inherited.
      assertEquals("child", t.getDefaultParameterValue("k1"));
      assertEquals("base", t.getDefaultParameterValue("k2"));
      // Create elements are appended rather than merged, with the inherited one first.
      assertEquals(List.of("inherited", "own"), values(t.getCreateElements(), "name"));
      // Pickable types come from base's selectableObjects, for leaf as well.
      assertEquals(List.of(ITEM), List.of(config.getPickableTypes(name)));
    }
    // Drill-down types list the browse object type of every grid, in grid order.
    assertEquals(List.of(FOLDER, ITEM), List.of(config.getDrillDownTypes("child")));
  }

  @Test
  void finishBuildsTheSuperBrowseGridWithACheckboxAndAnIconAndLabelPerObjectType() throws Exception {
    // The folder type has a numeric typed variable type. The user type is named by type name and
    // namespace instead and has no stringDisplay.
    BrowseConfig config = load("<browseObjects>"
        + "<o><objectType>" + FOLDER + "</objectType><typedVariableType>901</typedVariableType>"
        + "<stringDisplay>{name}</stringDisplay><icon>/img/folder.svg</icon><sortAttribute>name</sortAttribute>"
        + "<descriptor>parent</descriptor></o>"
        + "<o><objectType>" + User.class.getName() + "</objectType><id>username</id>"
        + "<typeName>User</typeName><typeNamespace>urn:torneno:types</typeNamespace></o>"
        + "</browseObjects>");
    GridConfig gridConfig = (GridConfig) ConfigObjectRepository.getConfigObject(GridConfig.class);
    GridTypeDefinition gtd = (GridTypeDefinition) gridConfig.getGridTypeDefinitions().get("super_browse_grid");
    assertEquals(List.of("onmouseover", "onmouseout"), values(gtd.getDOMAttributes("tr").toArray(), "name"));
    ColumnDefinition check = gtd.getColumns().get(0);
    ColumnDefinition label = gtd.getColumns().get(1);
    // Neither column sorts; the checkbox column is 8% wide and the label column takes the rest.
    assertEquals(List.of(false, false, "8%", "*"),
        List.of(check.getSortable(), label.getSortable(), check.getWidth(), label.getWidth()));

    // The descriptor is built from the typed variable type, an id placeholder, the object type and
    // one entry per descriptor element, here parent.
    assertEquals("type=901,id='{id}',objectType='" + FOLDER + "',parent='{parent}'",
        gtd.getDescriptor(ExampleFolder.class).getValue());
    Token[] box = check.getCellDefinition(ExampleFolder.class).getTokens();
    assertEquals("input", box[0].getName());
    // The checkbox value joins the typed variable type, the id, the stringDisplay and the object
    // type with slashes: 901/{id}/{name}/ followed by the class name.
    assertEquals("type=checkbox,name=cSearchResult,id=cSearchResult,value=901/{id}/{name}/" + FOLDER, box[0].getValue());
    CellDefinition cell = label.getCellDefinition(ExampleFolder.class);
    // The label cell holds four tokens, with the icon image second.
    assertEquals(List.of("expr", "image_tag", "expr", "expr"), values(cell.getTokens(), "name"));
    // The alt key is alt. followed by the object type, looked up in the bundle named after the
    // config file's path.
    assertEquals("src=/img/folder.svg,alt=alt." + FOLDER + ",useTextBundle=true,altBundle=test.browse-config",
        cell.getTokens()[1].getValue());
    assertEquals("name", cell.getSortAttribute());

    // a type named by qualified name gets its typed variable type and, lacking a string display, its display mask
    assertEquals(4L, config.getBrowseObject(4L).getTypedVariableType());
    assertEquals("&nbsp;<span>{firstName} {lastName}</span></label>",
        label.getCellDefinition(User.class).getTokens()[2].getValue());
    // The id element username replaces the default {id} placeholder in the descriptor.
    assertEquals("type=4,id='{username}',objectType='" + User.class.getName() + "'",
        gtd.getDescriptor(User.class).getValue());

    // a remove file takes the object away under every key
    config.remove(new ByteArrayInputStream(("<browseConfig><browseObjects><o><objectType>" + FOLDER
        + "</objectType></o></browseObjects></browseConfig>").getBytes(StandardCharsets.UTF_8)), "/test/remove.xml");
    // Removing by object type also clears the entry keyed by typed variable type 901.
    assertNull(config.getBrowseObject(901L));
  }

  @Test
  void customGridDataAddsOneGridDataDefinitionPerResolvedParameterSet() throws Exception {
    // Template t has a plain grid for items and a custom-grid-data grid for folders, whose
    // parentId parameter holds a {rootNodeId} placeholder.
    BrowseConfig config = load("<browseTemplates><t><name>t</name><grids>" + grid(ITEM, "items")
        + "<g><browseObject>" + FOLDER + "</browseObject><noResultsText>empty</noResultsText><customGridData>"
        + "<gridDataClass>" + ExampleFolderData.class.getName() + "</gridDataClass><configParams>"
        + param("parentId", "{rootNodeId}") + param("fixed", "x") + "</configParams></customGridData></g>"
        + "</grids></t></browseTemplates>");
    GridConfig gridConfig = (GridConfig) ConfigObjectRepository.getConfigObject(GridConfig.class);
    BrowseConfig.BrowseTemplate t = config.getBrowseTemplate("t");
    // A mutable copy, so the test can change rootNodeId later.
    Map<String, String> params = new HashMap<String, String>(Map.of("rootNodeId", "3"));

    BrowseConfig.BrowseTemplate.Grid g = t.getGridForBrowseObject(FOLDER, params, gridConfig);
    // The grid data name is the class name followed by &key=value for each config param in
    // document order, with {rootNodeId} filled from params: parentId=3, then fixed=x.
    String name = ExampleFolderData.class.getName() + "&parentId=3&fixed=x";
    assertEquals(List.of(name, FOLDER, "empty"), List.of(g.getGridData(), g.getBrowseObject(), g.getNoResultsText()));
    // Resolving the grid registers a matching definition in gridConfig under that name, holding
    // the resolved parameters.
    GridDataDefinition gdd = gridConfig.getGridDataDefinition(name);
    assertEquals(ExampleFolderData.class, gdd.getType());
    assertEquals(Map.of("parentId", "3", "fixed", "x"), gdd.getConfigParams());
    // Resolving again with the same params reuses the registered definition.
    assertSame(gdd, gridConfig.getGridDataDefinition(t.getGridForBrowseObject(FOLDER, params, gridConfig).getGridData()));

    params.put("rootNodeId", "4");
    // A new placeholder value yields a new name, with parentId=4.
    assertEquals(ExampleFolderData.class.getName() + "&parentId=4&fixed=x",
        t.getGridForBrowseObject(FOLDER, params, gridConfig).getGridData());
    // A grid without custom grid data is returned exactly as configured.
    assertSame(t.getGrids()[0], t.getGridForBrowseObject(ITEM, params, gridConfig));
    // A type that has no grid in the template, or a null type, gives null.
    assertNull(t.getGridForBrowseObject(User.class.getName(), params, gridConfig));
    assertNull(t.getGridForBrowseObject(null, params, gridConfig));

    // custom grid data with no parameters is the class alone
    t = load("<browseTemplates><t><name>u</name><grids><g><browseObject>" + FOLDER + "</browseObject><customGridData>"
        + "<gridDataClass>" + ExampleFolderData.class.getName() + "</gridDataClass></customGridData></g></grids></t>"
        + "</browseTemplates>").getBrowseTemplate("u");
    assertEquals(ExampleFolderData.class.getName(), t.getGridForBrowseObject(FOLDER, params, gridConfig).getGridData());
  }
}
