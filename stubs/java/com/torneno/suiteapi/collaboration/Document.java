/* Stand-in for the Torneno platform: a document of the collaboration area. */
package com.torneno.suiteapi.collaboration;

public class Document {

  private final String _extension;

  public Document(String extension) {
    _extension = extension;
  }

  public String getExtension() {
    return _extension;
  }
}
