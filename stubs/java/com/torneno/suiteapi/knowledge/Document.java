/* Stand-in for the Torneno platform: a document, with its size in bytes. */
package com.torneno.suiteapi.knowledge;

import com.torneno.suiteapi.content.Content;

public class Document extends Content {

  private final Long _size;

  public Document(Long id, String name, Long size) {
    super(id, name);
    _size = size;
  }

  public Long getSize() {
    return _size;
  }
}
