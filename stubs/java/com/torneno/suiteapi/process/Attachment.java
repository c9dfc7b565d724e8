/* Stand-in for the Torneno platform: a process Attachment: the object attached and, for a document, its extension. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.LocalObject;

public class Attachment {

  private final LocalObject _attachedObject;
  private final String _attachedDocumentSubType;

  public Attachment(LocalObject attachedObject, String attachedDocumentSubType) {
    _attachedObject = attachedObject;
    _attachedDocumentSubType = attachedDocumentSubType;
  }

  public LocalObject getAttachedObject() {
    return _attachedObject;
  }

  public String getAttachedDocumentSubType() {
    return _attachedDocumentSubType;
  }
}
