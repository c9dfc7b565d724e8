package com.torneno.asi.components.display;

import com.torneno.common.config.ConfigObject;
import com.torneno.util.BundleUtils;
import com.torneno.util.JAXBUtils;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A data structure representing the <code>token-display-config.xml</code> configuration file content. The file is used
 * to define token properties specific to the User Interface portions of its settings. The parsed XML documents have:
 * <ol>
 * <li>a <code>&lt;token-display-config&gt;</code> root element;
 * <li>an optional <code>&lt;token-types&gt;</code> element containing ungrouped <code>&lt;token-type&gt;</code>
 * elements;
 * <li>any number of named <code>&lt;token-types-group&gt;</code> elements, each containing
 * <code>&lt;token-type&gt;</code> elements.
 * </ol>
 * <p>
 * Token definitions parsed from multiple configuration files can be stored in one instance; a later definition
 * replaces an earlier one with the same name.
 */
public class DisplayConfig extends ConfigObject {
  /**
   * Insertion-ordered so definitions keep file order. A redefined name moves to the end of the
   * collection it is re-added to.
   */
  private Set<TokenDefinition> ungrouped = new LinkedHashSet<TokenDefinition>();
  /**
   * Groups keep their order of first appearance. A group named in several files is one shared set.
   */
  private Map<String, Set<TokenDefinition>> groups = new LinkedHashMap<String, Set<TokenDefinition>>();
  /**
   * Keyed by group name; the bundle of the last file naming a group wins.
   */
  private Map<String, String> groupNameBundleNames = new HashMap<String, String>();

  /**
   * An instance of the <code>HashMap</code> class used as a local cache to store token definitions for faster search.
   */
  private volatile Map<String, TokenDefinition> definitionsCache;
  
  public DisplayConfig() {
    definitionsCache = new HashMap<String, TokenDefinition>();
  }

  /**
   * Adds to the stored definitions only; getTokenDefinition sees them after finish() rebuilds the
   * cache. Null or empty lists, as from an absent element, are skipped.
   */
  public void parse(InputStream inputStream, String path) throws Exception {
    TokenTypes parsed = (TokenTypes) JAXBUtils
        .unmarshal(inputStream, TokenTypes.class);

    String bundleName = BundleUtils.getJspBundleName(path);

    if (parsed.ungrouped != null && parsed.ungrouped.size() > 0) {
      // The bundle name is set before adding, so every stored definition knows which file's bundle
      // holds its texts.
      updateLocalizationBundle(parsed.ungrouped, bundleName);
      addDefinitions(null, parsed.ungrouped);
    }

    if (parsed.groups != null && parsed.groups.size() > 0) {
      for (TokenTypesGroup group : parsed.groups) {
        groupNameBundleNames.put(group.name, bundleName);
        updateLocalizationBundle(group.definitions, bundleName);
        // The group's set is created on first sight so addDefinition finds it. Later files add
        // into the same set.
        if (!this.groups.containsKey(group.name)) {
          Set<TokenDefinition> newDefinitions = new LinkedHashSet<TokenDefinition>();
          groups.put(group.name, newDefinitions);
        }
        addDefinitions(group.name, group.definitions);
      }
    }
  }
 
  /**
   * Initializes this object by synchronizing the token definitions cache with the stored token definitions. Must be
   * called to complete the object's initialization after it was successfully parsed from a configuration file. Failing
   * to do so may lead to incorrect results returned by the {@link #getTokenDefinition(String)}
   */
  public void finish() {
    // Clears and refills the same map in place; the volatile field covers only the reference.
    // Grouped definitions are put after ungrouped ones, but names are unique across collections,
    // so no entry overwrites another.
    definitionsCache.clear();
    for (TokenDefinition definition : ungrouped) {
      definitionsCache.put(definition.getName(), definition);
    }
    for (Map.Entry<String, Set<TokenDefinition>> group : groups.entrySet()) {
      for (TokenDefinition definition : group.getValue()) {
        definitionsCache.put(definition.getName(), definition);
      }
    }
  }

  /**
   * Adds the specified token definitions to the specified group, or to the ungrouped collection if the group name is
   * <code>null</code>. A previously stored definition with the same name, in any group or the ungrouped collection, is
   * removed first.
   * 
   * @param groupName
   *          the name of the group where to add the specified token definitions.
   * @param definitions
   *          the token definitions to add.
   * @see #removeTokenDefinition(String)
   */
  private void addDefinitions(String groupName, Collection<? extends TokenDefinition> definitions) {
    for (TokenDefinition definition : definitions) {
      addDefinition(groupName, definition);
    }
  }
  
  /**
   * Removing by name before adding keeps each name in at most one collection across ungrouped and
   * all groups. For example, a name first defined in group A and later in group B ends up only in
   * B.
   */
  private void addDefinition(String groupName, TokenDefinition definition) {
    if (groupName == null) {
      removeTokenDefinition(definition.getName());
      ungrouped.add(definition);
      return;
    }
    Set<TokenDefinition> group = groups.get(groupName);
    // parse creates the group beforehand, so this only triggers for a name that was never
    // registered.
    if (group == null) {
      throw new IllegalArgumentException("no group with such [name] exists");
    }
    removeTokenDefinition(definition.getName());
    group.add(definition);
  }

  /**
   * Sets the specified name as the bundle name of the specified token definitions. Needed later on for looking up
   * localized texts.
   * 
   * @param definitions
   *          the definitions for which the bundle name needs to be set.
   * @return the same collection of token definitions received as parameter.
   * @see DisplayConfig
   */
  private <T extends Collection<TokenDefinition>> T updateLocalizationBundle(T definitions, String bundleName) {
    for (TokenDefinition definition : definitions) {
      updateLocalizationBundle(definition, bundleName);
    }
    return definitions;
  }
  
  private void updateLocalizationBundle(TokenDefinition definition, String bundleName) {
    definition.setLocalizationBundleName(bundleName);
  }

  /**
   * Gets the token definition with the specified name found in any group or in the ungrouped collection. Returns null
   * If no definition corresponds to the specified name.
   * 
   * @param name
   *          the token definition name.
   * @return the <code>TokenDefinition</code> object representing the corresponding token definition.
   * @throws NullPointerException
   *           if the specified name is <code>null</code>.
   */
  public TokenDefinition getTokenDefinition(String name) {
    if (name == null) {
      throw new NullPointerException("the [name] parameter cannot be null");
    }
    return definitionsCache.get(name);
  }

  /**
   * Gets the Display class of the specified token.
   * 
   * @param name
   *          the name of the token.
   * @return the display class associated with the token that has the specified name.
   */
  public Class<?> getTokenDisplayClass(String name) {
    // Throws NullPointerException when no definition has that name, because getTokenDefinition
    // then returns null.
    return getTokenDefinition(name).getDisplayClass();
  }

  /**
   * Removes the token definition with the specified name if it could be found in either a group or the ungrouped
   * collection. No exception is thrown if this token definition could not be found.
   * 
   * @param name
   *          the name of the token we want to delete.
   * @throws IllegalArgumentException
   *           if the specified name is <code>null</code>.
   */
  private void removeTokenDefinition(String name) {
    if (name == null) {
      throw new IllegalArgumentException("the [name] parameter cannot be null");
    }
    // Returns right after the first removal. addDefinition keeps names unique, and stopping avoids
    // iterating a set that was just modified.
    for (TokenDefinition definition : ungrouped) {
      if (definition.getName().equals(name)) {
        ungrouped.remove(definition);
        return;
      }
    }
    for (Collection<? extends TokenDefinition> group : groups.values()) {
      for (TokenDefinition definition : group) {
        if (definition.getName().equals(name)) {
          group.remove(definition);
          return;
        }
      }
    }
  }

  /**
   * Unmodifiable only at the top level; the inner sets are the stored ones.
   */
  public Map<String, Set<TokenDefinition>> getGroupedTokenDefinitions() {
    return Collections.unmodifiableMap(groups);
  }
  
  public Set<TokenDefinition> getUngroupedTokenDefinitions() {
    return Collections.unmodifiableSet(ungrouped);
  }

  public Set<TokenDefinition> getUngroupedAnalyticsTokenDefinitions() {
    Set<TokenDefinition> ungroupedAnalytics = new LinkedHashSet<TokenDefinition>();

    for (TokenDefinition definition : ungrouped) {
      if (definition.isAnalyticsTokenDefinition()) {
        ungroupedAnalytics.add(definition);
      }
    }
    return Collections.unmodifiableSet(ungroupedAnalytics);
  }

  /**
   * Every group is kept, and a group with no analytics definitions appears as an empty set.
   */
  public Map<String, Set<TokenDefinition>> getGroupedAnalyticsTokenDefinitions() {
    Map<String, Set<TokenDefinition>> groupedAnalytics = new LinkedHashMap<String, Set<TokenDefinition>>();
    for (Map.Entry<String, Set<TokenDefinition>> group : groups.entrySet()) {
      Set<TokenDefinition> filtered = new LinkedHashSet<TokenDefinition>();
      for (TokenDefinition definition : group.getValue()) {
        if (definition.isAnalyticsTokenDefinition()) {
          filtered.add(definition);
        }
      }
      groupedAnalytics.put(group.getKey(), filtered);
    }
    return Collections.unmodifiableMap(groupedAnalytics);
  }

  public Map<String, String> getGroupNameBundleNames() {
    return Collections.unmodifiableMap(groupNameBundleNames);
  }

  @XmlRootElement(name = "token-display-config")
  private static class TokenTypes {
    /**
     * ungrouped stays null when token-types is absent, and groups stays null when no
     * token-types-group appears.
     */
    @XmlElementWrapper(name = "token-types")
    @XmlElement(name = "token-type")
    List<TokenDefinition> ungrouped;

    @XmlElement(name = "token-types-group")
    List<TokenTypesGroup> groups;
  }
  
  private static class TokenTypesGroup {
    @XmlAttribute
    String name;
    @XmlElement(name = "token-type")
    List<TokenDefinition> definitions;
  }
}
