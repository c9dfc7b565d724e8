/* Stand-in for the Torneno platform: a content item named by its type, uuid and version. */
package com.torneno.record.ui;

public class ContentUuidWithType {

  public enum ContentType {
    DOCUMENT("document"), FOLDER("folder"), KNOWLEDGE_CENTER("knowledgeCenter"), COMMUNITY("community"),
    DATATYPE("datatype");

    private final String _label;

    ContentType(String label) {
      _label = label;
    }

    /** The content type of that label, or null for null or an unknown label. */
    public static ContentType valueFromLabel(String label) {
      for (ContentType t : values()) {
        if (t._label.equals(label)) {
          return t;
        }
      }
      return null;
    }

    public String getLabel() {
      return _label;
    }
  }

  private final ContentType _type;
  private final String _uuid;
  private final Integer _version;

  public ContentUuidWithType(ContentType type, String uuid, Integer version) {
    _type = type;
    _uuid = uuid;
    _version = version;
  }

  public ContentType getType() {
    return _type;
  }

  public String getUuid() {
    return _uuid;
  }

  public Integer getVersion() {
    return _version;
  }
}
