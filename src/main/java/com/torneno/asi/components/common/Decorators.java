package com.torneno.asi.components.common;

import com.torneno.asi.AsiConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;

import javax.servlet.http.HttpServletRequest;

/**
 * Records on the request how a response is shown (its decorator) and, for a
 * background response, which element of the page its HTML replaces.
 */
public class Decorators {

  public static final String DECORATOR_ATTRIBUTE = "asi.decorator";
  public static final String BACKGROUND_TARGET_ATTRIBUTE = "asi.backgroundTarget";
  public static final String REPLACE_CONTENTS_ATTRIBUTE = "asi.replaceContents";

  /**
   * Ids are compared exactly, so get is case-sensitive.
   */
  public enum Decorator {
    BACKGROUND("background"), POPUP("popup"), NONE("none");

    private final String _id;

    Decorator(String id_) {
      _id = id_;
    }

    public String getId() {
      return _id;
    }

    /** The decorator of that id, or null for null or an unknown id. */
    public static Decorator get(String id_) {
      // equals is called on the constant's id, so a null id returns null without throwing.
      for (Decorator d : values()) {
        if (d._id.equals(id_)) {
          return d;
        }
      }
      return null;
    }
  }

  /**
   * Read once when the class loads, so a later configuration change is not seen. A failure here
   * fails class initialization.
   */
  public static final Decorator DEFAULT_DECORATOR = getConfiguration().getDecoratorsDefault();

  /** The window or frame a link or form with that decorator targets; null for the current one. */
  public static String getTarget(Decorator decorator_) {
    // NONE and null both give null, the current window.
    if (decorator_ == Decorator.BACKGROUND) {
      // Read from the configuration on every call, unlike DEFAULT_DECORATOR.
      return getConfiguration().getTargetsBackground();
    }
    if (decorator_ == Decorator.POPUP) {
      return "_blank";
    }
    return null;
  }

  public static void setDecorator(HttpServletRequest request_, Decorator decorator_) {
    request_.setAttribute(DECORATOR_ATTRIBUTE, decorator_);
  }

  public static void setBackgroundTarget(HttpServletRequest request_, String domId_) {
    request_.setAttribute(BACKGROUND_TARGET_ATTRIBUTE, domId_);
  }

  public static void setReplaceContents(HttpServletRequest request_, boolean replaceContents_) {
    request_.setAttribute(REPLACE_CONTENTS_ATTRIBUTE, Boolean.valueOf(replaceContents_));
  }

  private static AsiConfiguration getConfiguration() {
    return ConfigurationFactory.getConfiguration(AsiConfiguration.class);
  }
}
