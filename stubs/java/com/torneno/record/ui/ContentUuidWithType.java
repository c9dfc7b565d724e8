/* Stand-in for the Torneno platform: the uuid and version of a piece of content of some kind. */
package com.torneno.record.ui;

public class ContentUuidWithType {

  public enum ContentType {
    DATATYPE("datatype");

    private final String _label;

    ContentType(String label) {
      _label = label;
    }

    public String getLabel() {
      return _label;
    }

    public static ContentType valueFromLabel(String label) {
      for (ContentType t : values()) {
        if (t._label.equals(label)) {
          return t;
        }
      }
      throw new IllegalArgumentException("No content type has the label " + label);
    }
  }

  private final ContentType _type;
  private final String _uuid;
  private final long _version;

  public ContentUuidWithType(ContentType type, String uuid, long version) {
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

  public long getVersion() {
    return _version;
  }
}
