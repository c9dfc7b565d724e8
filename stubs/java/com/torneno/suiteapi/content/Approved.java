/* Stand-in for the Torneno platform: the outcome of approving or rejecting a pending change. */
package com.torneno.suiteapi.content;

public class Approved {

  private final Long _id;
  private final boolean _approved;

  public Approved(Long id, boolean approved) {
    _id = id;
    _approved = approved;
  }
}
