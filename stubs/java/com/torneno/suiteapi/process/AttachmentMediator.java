/* Stand-in for the Torneno platform: a process attachment as handed to the user interface. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.LocalObject;

public class AttachmentMediator {

  private Attachment _attachment;

  public LocalObject getAttachedObject() {
    return _attachment.getAttachedObject();
  }

  public String getAttachedDocumentSubType() {
    return _attachment.getAttachedDocumentSubType();
  }
}
