/*
 * Stand-in for the Atlassian plug-in framework: rules a module's XML element must pass. Only tests of the form
 * "@attribute" (the attribute is present) are understood.
 */
package com.atlassian.plugin.util.validation;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class ValidationPattern {

  public static class RuleTest {
    private final String _xpath;
    private String _error;

    RuleTest(String xpath) {
      _xpath = xpath;
    }

    public RuleTest withError(String error) {
      _error = error;
      return this;
    }
  }

  private final List<RuleTest> _rules = new ArrayList<RuleTest>();

  public static RuleTest test(String xpath) {
    return new RuleTest(xpath);
  }

  public ValidationPattern rule(RuleTest test) {
    _rules.add(test);
    return this;
  }

  /** Throws IllegalArgumentException with the error of the first rule the element fails. */
  public void evaluate(Element element) {
    for (RuleTest t : _rules) {
      // Other XPath tests pass unchecked here; Atlassian's class evaluates them.
      if (t._xpath.startsWith("@") && element.attributeValue(t._xpath.substring(1)) == null) {
        throw new IllegalArgumentException(t._error);
      }
    }
  }
}
