/* Stand-in for the Torneno platform: opaque ids as URL-safe Base64 of "type:uuid:version" or "id:version". */
package com.torneno.record.ui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OpaqueUrlBuilderImpl implements OpaqueUrlBuilder {

  public String makeContentUuidWithTypeOpaque(ContentUuidWithType content) {
    return opaque(content.getType().getLabel() + ":" + content.getUuid() + ":" + content.getVersion());
  }

  public String makeContentIdOpaque(Long id, Integer version) {
    return opaque(id + ":" + version);
  }

  private static String opaque(String s) {
    return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
  }
}
