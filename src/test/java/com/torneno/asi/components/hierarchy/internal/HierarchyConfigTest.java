/*
 * The first test reads the shared HierarchyConfig from ConfigObjectRepository and checks a
 * builder, a dynamic node type, static nodes and createBaseNode. The second test parses inline XML
 * itself and calls finish. It checks that a menu type's own bundleName wins over the bundle taken
 * from the file path, and that the {ServerContext} token is removed from onclick.
 */
package com.torneno.asi.components.hierarchy.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.example.ExampleTreeFolder;
import com.torneno.example.ExampleFolderBuilder;

class HierarchyConfigTest {

  /**
   * The inline XML starts with this doctype so that it names the hierarchy-config DTD.
   */
  private static final String DOCTYPE = "<!DOCTYPE hierarchy-config PUBLIC "
      + "\"-//Appian Corporation//DTD Hierarchy Configuration //EN\" \"hierarchy-config.dtd\">";

  @Test
  void loadsBuildersNodeTypesStaticNodesAndMenuTypes() throws Exception {
    HierarchyConfig config = (HierarchyConfig) ConfigObjectRepository.getConfigObject(HierarchyConfig.class);
    BuilderType builder = config.getBuilder("exampleFolders");
    assertEquals(ExampleFolderBuilder.class, builder.getType());
    assertEquals("20", builder.getBuilderConfigParams().get("results-limit"));

    DynamicNodeType folder = config.getNodeType("content", "kc_with_image");
    // A node type found by its name and one found by its Java data class under the same menu type
    // are the same object.
    assertSame(folder, config.getNodeType("content", ExampleTreeFolder.class));
    assertEquals("exampleFolders", folder.getBuilder());
    assertEquals("/example/images/folder.png", folder.getIconClosed());
    assertEquals("/example/images/folder-open.png", folder.getIconOpened());
    assertEquals("{name}", folder.getTokens()[0].getValue());
    assertEquals("example-hierarchy-config", folder.getBundleName());

    // createBaseNode picks the node type from the data's class; String has none under "content",
    // so the result is null.
    WebTree node = config.createBaseNode("content", ExampleTreeFolder.class, null);
    assertEquals("kc_with_image", node.getNodeType());
    assertEquals("folder", node.getParamId());
    assertEquals("type", node.getParamType());
    assertNull(config.createBaseNode("content", String.class, null));

    assertEquals(Arrays.asList("home", "components"), config.getStaticNode("site").getChildren());
    assertEquals("/example/merge.do", config.getStaticNode("merge").getHref());
  }

  @Test
  void menuTypesTakeTheirBundleAndServerContextIsReplaced() throws Exception {
    // Menu type "own" names its bundle. Menu type "plain" names none and so takes
    // "a.trees-config", derived from the path "/a/trees-config.xml".
    String xml = "<?xml version=\"1.0\"?>" + DOCTYPE + "<hierarchy-config><dynamic-node-types>"
        + "<node-type name=\"t\"><class type=\"java.lang.String\"><id>bytes</id></class><icon alt=\"x\">/i.png</icon></node-type>"
        + "</dynamic-node-types>"
        + "<menu-type name=\"own\" bundleName=\"b.own\"><node name=\"t\"/></menu-type>"
        + "<menu-type name=\"plain\"><node name=\"t\" onclick=\"go('{ServerContext}/a')\"/></menu-type></hierarchy-config>";
    HierarchyConfig config = new HierarchyConfig();
    config.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "/a/trees-config.xml");
    config.finish();

    assertEquals("b.own", config.getNodeType("own", "t").getBundleName());
    WebTree node = config.createBaseNode("plain", String.class, null);
    assertEquals("a.trees-config", node.getBundleName());
    // The mapping id comes from the id child of the class element.
    assertEquals("bytes", config.getNodeType("plain", "t").getMappingId());
    // The single icon element serves as the opened icon, and its alt attribute as the alt text of
    // the closed icon.
    assertEquals("/i.png", node.getIconOpened());
    assertEquals("x", node.getIconClosedAlt());
    // After finish, onclick no longer contains {ServerContext}, leaving go('/a').
    assertEquals("go('/a')", node.getOnclickString());
  }
}
