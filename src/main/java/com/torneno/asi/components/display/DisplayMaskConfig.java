/*
 * Holds display settings (mask, icon, alt text, title, subtypes) for data types and indexes them
 * by numeric type id. XML with root "defaultDisplayMaskConfig" is handed to XmlBeanSerializer,
 * with an Add target for parse and a Remove target for remove. Their setDisplayItems methods turn
 * a type name plus namespace into ids through the TypeService, then change the shared list and
 * map. Add keeps every item it receives; Remove drops every item with a matching type id.
 */
package com.torneno.asi.components.display;

import com.torneno.common.config.ConfigObject;
import com.torneno.common.xml.XmlBeanSerializer;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DisplayMaskConfig extends ConfigObject {

  private static final Logger LOG = Logger.getLogger(DisplayMaskConfig.class);

  /**
   * Keeps every added item in arrival order, including several items of one type; getDisplayItems
   * copies from here.
   */
  private List<DisplayItem> _items = new ArrayList<DisplayItem>();
  /**
   * Index used by getDisplayMask. Because put replaces, a repeated type id points at the item
   * added last.
   */
  private Map<Long, DisplayItem> _itemsByType = new HashMap<Long, DisplayItem>();

  /**
   * A type is named either directly by its id or by typeName plus typeNamespace. Add and Remove
   * resolve the name pair to an id when both parts are non-blank.
   */
  public static class DisplayItem {
    private Long type;
    private String _mask;
    private String _icon;
    private String _iconAlt;
    private String _title;
    private String typeName;
    private String typeNamespace;
    private DisplayItem[] _subtypes;

    public String getMask() {
      return _mask;
    }

    public void setMask(String mask) {
      _mask = mask;
    }

    public Long getType() {
      return type;
    }

    public void setType(Long type) {
      this.type = type;
    }

    public String getIcon() {
      return _icon;
    }

    public void setIcon(String icon) {
      _icon = icon;
    }

    public String getIconAlt() {
      return _iconAlt;
    }

    public void setIconAlt(String alt) {
      _iconAlt = alt;
    }

    public String getTitle() {
      return _title;
    }

    public void setTitle(String title) {
      _title = title;
    }

    public DisplayItem[] getSubtypes() {
      return _subtypes;
    }

    public void setSubtypes(DisplayItem[] subtypes) {
      _subtypes = subtypes;
    }

    public void setTypeName(String typeName) {
      this.typeName = typeName;
    }

    public String getTypeName() {
      return this.typeName;
    }

    public void setTypeNamespace(String typeNamespace) {
      this.typeNamespace = typeNamespace;
    }

    public String getTypeNamespace() {
      return this.typeNamespace;
    }
  }

  public DisplayItem[] getDisplayItems() {
    return _items.toArray(new DisplayItem[_items.size()]);
  }

  /**
   * Both collections must change together: the list feeds getDisplayItems and the map feeds
   * getDisplayMask. Adding types [5, 5] leaves two list entries and one map entry, the second
   * item.
   */
  public void addDisplayItem(DisplayItem item) {
    _itemsByType.put(item.getType(), item);
    _items.add(item);
  }

  /**
   * Returns null when no item has this type id, and also when the matching item has no mask.
   */
  public String getDisplayMask(Long type) {
    DisplayItem dm = _itemsByType.get(type);
    if (dm != null) {
      return dm.getMask();
    }
    return null;
  }

  public void parse(InputStream resource, String path) throws Exception {
    String xml = parseResourceAsString(resource);
    XmlBeanSerializer.deserialize("defaultDisplayMaskConfig", xml, new Add());
  }

  public void remove(InputStream resource, String path) throws Exception {
    String xml = parseResourceAsString(resource);
    XmlBeanSerializer.deserialize("defaultDisplayMaskConfig", xml, new Remove());
  }

  public class Remove {
    public void setDisplayItems(DisplayItem[] items) {
      for (int i = 0; i < items.length; i++) {
        // an entry named by type name and namespace, as Add takes it
        if (items[i].getType() == null && !StringUtils.isBlank(items[i].getTypeName())
            && !StringUtils.isBlank(items[i].getTypeNamespace())) {
          // Looks up the single qualified name with the administrator context. If nothing is
          // found, the item keeps its null type.
          Datatype[] datatypes = ServiceLocator.getTypeService(ServiceLocator.getAdministratorServiceContext())
            .getTypeByQualifiedNames(new QName[] { new QName(items[i].getTypeNamespace(), items[i].getTypeName()) });
          if (datatypes[0] != null) {
            items[i].setType(datatypes[0].getId());
          }
        }
        for (int j = 0; j < _items.size(); j++) {
          if (items[i].getType().equals(_items.get(j).getType())) {
            _items.remove(j);
            // Steps back so the element shifted into slot j is checked too. Removing type 5 from
            // [5, 5, 7] deletes index 0, rechecks index 0, deletes it again and leaves [7].
            j--;
          }
        }
        _itemsByType.remove(items[i].getType());
      }
    }
  }

  public class Add {
    public void setDisplayItems(DisplayItem[] items) {
      // First pass: collects one QName, in item order, for each item whose name and namespace are
      // both non-blank, so one batch lookup serves them all.
      List<QName> qnames = new ArrayList<QName>();
      for (int i = 0; i < items.length; i++) {
        String typeName = items[i].getTypeName();
        String typeNamespace = items[i].getTypeNamespace();
        if (!StringUtils.isBlank(typeName) && !StringUtils.isBlank(typeNamespace)) {
          qnames.add(new QName(typeNamespace, typeName));
        }
      }

      if (qnames.size() > 0) {
        ServiceContext sc = ServiceLocator.getAdministratorServiceContext();
        TypeService ts = ServiceLocator.getTypeService(sc);
        Datatype[] datatypes = ts.getTypeByQualifiedNames(qnames.toArray(new QName[qnames.size()]));
        // j indexes the lookup results and moves only on items that meet the first pass's test,
        // pairing datatypes[j] with the QName collected at position j. For items [A named, B id
        // only, C named], A takes datatypes[0], B is skipped and C takes datatypes[1].
        int j = 0;
        for (int i = 0; i < items.length; i++) {
        String typeName = items[i].getTypeName();
        String typeNamespace = items[i].getTypeNamespace();
        if (!StringUtils.isBlank(typeName) && !StringUtils.isBlank(typeNamespace)) {
                if (datatypes[j] == null) {
                  LOG.error("A display mask with type name " + typeName + " and namespace " + typeNamespace
                    + " was defined but couldn't be found. Make sure you have " + "imported the required type.");
                } else {
                  items[i].setType(datatypes[j].getId());
                }
                j++;
            }
        }
      }
        // Every item is registered here, including items given only a numeric type and items whose
        // name lookup failed.
        for (int i = 0; i < items.length; i++) {
          addDisplayItem(items[i]);
        }
    }
  }

}
