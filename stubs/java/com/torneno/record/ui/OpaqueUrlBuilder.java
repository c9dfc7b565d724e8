/* Stand-in for the Torneno platform: makes the opaque ids that links to content carry. */
package com.torneno.record.ui;

public interface OpaqueUrlBuilder {

  String makeContentUuidWithTypeOpaque(ContentUuidWithType content);
}
