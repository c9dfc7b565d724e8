/*
 * Checks two sources of preview settings: the previewer paths that the shared configuration
 * repository loads for PreviewConfig, and the icon paths that PreviewConfiguration picks by file
 * extension.
 */
package com.torneno.asi.components.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torneno.common.config.ConfigObjectRepository;

import org.junit.jupiter.api.Test;

class PreviewConfigTest {

  @Test
  void loadsEveryPreviewerFromItsXml() {
    PreviewConfig config = (PreviewConfig) ConfigObjectRepository.getConfigObject(PreviewConfig.class);
    assertEquals("/components/preview/document.do", config.getPreviewer("document"));
    assertEquals("/components/preview/uiContainer.do", config.getPreviewer("uiContainer"));
  }

  @Test
  void iconsByExtensionFallBackToTheUnknownIcon() {
    PreviewConfiguration icons = new PreviewConfiguration();
    // Upper-case DOC still finds the doc icon, and an extension with no icon of its own, such as
    // xyz, gets the unknown icon rather than null.
    assertEquals("/components/browse/img/doc.png", icons.getPreviewIconByExtension("DOC"));
    assertEquals("/components/browse/img/exe.png", icons.getPreviewIconByExtension("exe"));
    assertEquals("/components/browse/img/unknown.png", icons.getPreviewIconByExtension("xyz"));
  }
}
