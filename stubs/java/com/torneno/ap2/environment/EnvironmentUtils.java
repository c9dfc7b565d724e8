/* Stand-in for the Torneno platform: the user interface environments a link can open in. */
package com.torneno.ap2.environment;

public class EnvironmentUtils {

  public enum Environment {
    PORTAL("portal"), TEMPO("tempo"), DESIGNER("designer");

    private final String _id;

    Environment(String id) {
      _id = id;
    }

    public String getId() {
      return _id;
    }

    /** The environment of that id, or null for null or an unknown id. */
    public static Environment get(String id) {
      for (Environment e : values()) {
        if (e._id.equals(id)) {
          return e;
        }
      }
      return null;
    }
  }
}
