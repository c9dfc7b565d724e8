package com.torneno.asi.components.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.torneno.asi.util.KeyValuePair;

class BrowseFormTest {

  @Test
  void browseParametersJoinTheRootNodeFieldsInAnyOrderAndDefaultsFillOnlyWhatIsMissing() {
    BrowseForm form = new BrowseForm();
    form.setRootNodeId("3");
    form.setBrowseParameters("rootNavigationItem=archive&q=a%26b&flag");
    form.populateFromDefault(new KeyValuePair[] {new KeyValuePair("q", "default"), new KeyValuePair("useParent", "true")});
    assertEquals(Map.of("rootNodeId", "3", "rootNavigationItem", "archive", "q", "a&b", "flag", "", "useParent", "true"),
        form.getBrowseParametersMap());
    assertEquals(true, form.getUseParent());
    form.setRootNavigationItem("");
    assertNull(form.getRootNavigationItem());
  }
}
