/* Stand-in for the Torneno platform: prepares a grid for its printable view. */
package com.torneno.process.analytics2.actions;

import com.torneno.asi.components.grid.internal.GridInstance;

public class ShowGridReport {

  public static void modifyGridForPrinting(GridInstance grid) {
    grid.setForPrint(true);
  }
}
