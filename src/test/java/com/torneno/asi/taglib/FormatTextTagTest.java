package com.torneno.asi.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class FormatTextTagTest {

  @Test
  void lineBreaksBecomeBreakTagsOnceOnly() {
    String once = FormatTextTag.format("a\r\nb\rc\nd");
    assertEquals("a<br/>b<br/>c<br/>d", once);
    assertEquals(once, FormatTextTag.format(once));
    assertNull(FormatTextTag.format(null));
  }
}
