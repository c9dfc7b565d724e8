/* Stand-in for the Torneno platform: the opaque id is "label:uuid:version" in URL-safe Base64. */
package com.torneno.record.ui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OpaqueUrlBuilderImpl implements OpaqueUrlBuilder {

  public String makeContentUuidWithTypeOpaque(ContentUuidWithType content) {
    String plain = content.getType().getLabel() + ":" + content.getUuid() + ":" + content.getVersion();
    return Base64.getUrlEncoder().withoutPadding().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
  }
}
