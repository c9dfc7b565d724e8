/* Stand-in for the Torneno platform: opaque ids for content, to be used in URLs. */
package com.torneno.record.ui;

public interface OpaqueUrlBuilder {

  String makeContentUuidWithTypeOpaque(ContentUuidWithType content);

  String makeContentIdOpaque(Long id, Integer version);
}
