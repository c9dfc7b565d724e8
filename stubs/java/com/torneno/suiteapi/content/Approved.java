/* Stand-in for the Torneno platform: the outcome of approving or rejecting a pending change. */
package com.torneno.suiteapi.content;

public class Approved {

  public Approved(Long id, boolean approved) {
  }
}
