/*
 * Renders, for each object, either a small image tag or localized text naming the object's kind,
 * chosen by the token definition's "type" setting. Each object is first reduced to an
 * ObjectTypeMapping code, taken from the attached object for attachments or from the object's own
 * class otherwise. Documents refine their keys with an extension or subtype. Codes map to bundle
 * keys for the label and to configuration keys that AttachmentTypeConfiguration resolves to icon
 * paths. Labels missing from the bundle and unrecognized objects fall back to the external-object
 * text.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.AttachmentTypeConfiguration;
import com.torneno.asi.components.common.WebComponentException;
import com.torneno.i18n.LocaleUtils;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suiteapi.collaboration.Community;
import com.torneno.suiteapi.collaboration.Document;
import com.torneno.suiteapi.collaboration.Folder;
import com.torneno.suiteapi.collaboration.KnowledgeCenter;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.ObjectTypeMapping;
import com.torneno.suiteapi.forums.Forum;
import com.torneno.suiteapi.forums.ThreadSummary;
import com.torneno.suiteapi.personalization.Group;
import com.torneno.suiteapi.personalization.User;
import com.torneno.suiteapi.portal.Page;
import com.torneno.suiteapi.portal.Portlet;
import com.torneno.suiteapi.process.Attachment;
import com.torneno.suiteapi.process.AttachmentMediator;
import com.torneno.util.BundleUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Token for printing out an icon or a text that represents an object's type.
 *
 */
public class ContentTypeTokens extends TokenDisplay
{
  private static final Logger LOG = Logger.getLogger(ContentTypeTokens.class);

  /**
   * Key in the token definition's config map; the value TEXT selects text output, and any other
   * value or none selects icons.
   */
  private static final String TYPE="type";
  private static final String TEXT="text";

  private static final String OBJECT_TYPE     = "objecttype";
  private static final String OBJECT_ICON     = "objecticon";

  /**
   * Defaults used when an object's class is not recognized, and as the label fallback when a
   * bundle key is missing.
   */
  private static final String OBJECT_TYPE_EXTERNAL= "objecttype.external";
  private static final String OBJECT_ICON_EXTERNAL= "objecticon.external";

  private static final String OBJECT_TYPE_PAGE    = "objecttype.page";
  private static final String OBJECT_ICON_PAGE    = "objecticon.page";

  /**
   * The document keys also serve as prefixes: subtype pdf gives objecttype.document.pdf and
   * objecticon.document.pdf.
   */
  private static final String OBJECT_TYPE_DOCUMENT= "objecttype.document";
  private static final String OBJECT_ICON_DOCUMENT= "objecticon.document";

  private static final String OBJECT_TYPE_FOLDER  = "objecttype.folder";
  private static final String OBJECT_ICON_FOLDER  = "objecticon.folder";

  private static final String OBJECT_TYPE_KC      = "objecttype.kc";
  private static final String OBJECT_ICON_KC      = "objecticon.kc";

  private static final String OBJECT_TYPE_COMMUNITY   = "objecttype.community";
  private static final String OBJECT_ICON_COMMUNITY   = "objecticon.community";

  private static final String OBJECT_TYPE_USER    = "objecttype.user";
  private static final String OBJECT_ICON_USER    = "objecticon.user";

  private static final String OBJECT_TYPE_GROUP   = "objecttype.group";
  private static final String OBJECT_ICON_GROUP   = "objecticon.group";

  private static final String OBJECT_TYPE_FORUM   = "objecttype.forum";
  private static final String OBJECT_ICON_FORUM   = "objecticon.forum";

  private static final String OBJECT_TYPE_TOPIC   = "objecttype.topic";
  private static final String OBJECT_ICON_TOPIC   = "objecticon.topic";

  private static final String OBJECT_TYPE_PORTLET = "objecttype.portlet";
  private static final String OBJECT_ICON_PORTLET = "objecticon.portlet";

  /**
   * Both maps are built for each instance from the same ten type codes, so a code has an icon key
   * whenever it has a text key. They are read-only after construction.
   */
  private final Map<Integer, String> typeMap = Collections.unmodifiableMap(initializeTypeMap());
  private final Map<Integer, String> iconMap = Collections.unmodifiableMap(initializeIconMap());
  /**
   * Resolves icon keys to image paths; set once by a constructor.
   */
  private final AttachmentTypeConfiguration config;

  /**
   * Loads the configuration from ConfigurationFactory; the other constructor takes one directly.
   */
  public ContentTypeTokens() {
    this(ConfigurationFactory.getConfiguration(AttachmentTypeConfiguration.class));
  }

  public ContentTypeTokens(AttachmentTypeConfiguration config) {
    this.config = config;
  }

  @Override
  public StringBuffer[] printResult(DisplayConfig displayConfig,
      HttpServletRequest request,
      HttpServletResponse response,
      Object[] objects,
      Token token,
      ResourceBundle resourceBundle,
      boolean style)
  throws WebComponentException
  {
    try {
      // The "type" setting is read once per call and applies to every object. A null definition or
      // config map throws and is wrapped below like any other failure.
      String type = displayConfig.getTokenDefinition(token.getName()).getConfigMap().get(TYPE);
      StringBuffer[] buff = new StringBuffer[objects.length];

      for (int i = 0; i < buff.length; i++) {
        buff[i] = new StringBuffer();
        
        // Matching ignores case, so "Text" also selects text; a null type falls through to icons.
        if (TEXT.equalsIgnoreCase(type)) {
          buff[i].append(getTextString(objects[i], LocaleUtils.getCurrentLocale(request)));
        } else {
          buff[i].append(getIconString(request, objects[i]));
        }
      }
      return buff;

    } catch (Exception e) {
      // A failure on any one object discards the whole array and surfaces as a
      // WebComponentException with the cause's message.
      LOG.error(e, e);
      throw new WebComponentException(e.getMessage());
    }
  }

  /**
   * Both keys start at the external type, so an object of an unrecognized class still gets an icon
   * and alt text.
   */
  private String getIconString(HttpServletRequest request, Object object)
  {
    String key = OBJECT_ICON_EXTERNAL;
    String alt = OBJECT_TYPE_EXTERNAL;
    Locale locale = LocaleUtils.getCurrentLocale(request);

    Integer objectType = getObjectType(object);

    // Documents skip the maps so the subtype can be appended; subtype "doc" gives
    // objecttype.document.doc and objecticon.document.doc.
    if (ObjectTypeMapping.TYPE_DOCUMENT.equals(objectType)) {
      String docType = getExtension(object);
      alt = OBJECT_TYPE_DOCUMENT;
      key = OBJECT_ICON_DOCUMENT;
      if (docType != null) {
        alt = OBJECT_TYPE_DOCUMENT + "." + docType;
        key = OBJECT_ICON_DOCUMENT + "." + docType;
      }
    } else if (objectType != null) {
      alt = typeMap.get(objectType);
      key = iconMap.get(objectType);
    }
    
    // The document subtype key goes to the configuration as is. Unlike the alt text, there is no
    // fallback here when the subtype has no entry.
    String keyString = config.getAttachmentType(key);
    String altString = null;
    altString = BundleUtils.getText(ContentTypeTokens.class, locale, alt);
    
    // A result wrapped in ??? marks a missing key, for example an unlisted document subtype, so
    // the external-object label is used instead.
    if (altString.matches("\\?\\?\\?.*\\?\\?\\?")) {
      altString = BundleUtils.getText(ContentTypeTokens.class, locale, OBJECT_TYPE_EXTERNAL);
    }

    StringBuilder img = new StringBuilder();
    // When a map lookup produced no key, no tag is built and the result is an empty string.
    if (key != null && alt != null) {
      img.append("<img src=\"").append(request.getContextPath()).append(keyString).append("\" alt=\"").append(altString);
      img.append("\" align=\"absbottom\" border=\"no\" ").append("width=\"15\" height=\"15\">");
    }
    return img.toString();
  }
  
  /**
   * Resolves the type the same way as getIconString but produces only the localized label. For
   * documents, the subtype key is checked in the bundle before it is used.
   */
  public String getTextString(Object object, Locale locale) 
  {
    String alt = OBJECT_TYPE_EXTERNAL;

    Integer objectType = getObjectType(object);

    if (ObjectTypeMapping.TYPE_DOCUMENT.equals(objectType)) {
      String docType = getExtension(object);
      alt = OBJECT_TYPE_DOCUMENT;
      if (docType != null) {
        alt = OBJECT_TYPE_DOCUMENT + "." + docType;
      }
      // The bundle base name is "text.java." plus this class's full name. A missing subtype key
      // throws here and reverts alt to the plain document key, so objecttype.document.xyz becomes
      // objecttype.document.
      ResourceBundle bundle = BundleUtils.getBundle("text.java." + ContentTypeTokens.class.getName(), locale);
      try {
        bundle.getString(alt);
      } catch (Exception e) {
        alt = OBJECT_TYPE_DOCUMENT;
      }
    } else if (objectType != null) {
      alt = typeMap.get(objectType);
    }

    String returnString = null;
    
    returnString = BundleUtils.getText(ContentTypeTokens.class, locale, alt);
    
    // If we don't find, the bundle returned a string like: ??? objecttype.user.doc ???.
    if (returnString.matches("\\?\\?\\?.*\\?\\?\\?")) {
      returnString = BundleUtils.getText(ContentTypeTokens.class, locale, OBJECT_TYPE_EXTERNAL);
    }
    
    return returnString;
  }

  /**
   * Attachments and mediators report their attached object's own type, while known API classes map
   * to fixed codes. Null is returned for a null object, an attachment with nothing attached, or
   * any other class. Checks run in order, so an object matching several types takes the first
   * match.
   */
  private Integer getObjectType(Object object) {
    Integer objectType = null;
    if (object instanceof Attachment) {
      LocalObject localObject = ((Attachment) object).getAttachedObject();
      if (localObject != null) {
        objectType = localObject.getType();
      }
    } else if (object instanceof AttachmentMediator) {
      LocalObject localObject = ((AttachmentMediator) object).getAttachedObject();
      if (localObject != null) {
        objectType = localObject.getType();
      }
    } else if (object instanceof Document) {
      objectType = ObjectTypeMapping.TYPE_DOCUMENT;
    } else if (object instanceof Folder) {
      objectType = ObjectTypeMapping.TYPE_FOLDER;
    } else if (object instanceof KnowledgeCenter) {
      objectType = ObjectTypeMapping.TYPE_KNOWLEDGE_CENTER;
    } else if (object instanceof Community) {
      objectType = ObjectTypeMapping.TYPE_COMMUNITY;
    } else if (object instanceof User) {
      objectType = ObjectTypeMapping.TYPE_USER;
    } else if (object instanceof Group) {
      objectType = ObjectTypeMapping.TYPE_GROUP;
    } else if (object instanceof Page) {
      objectType = ObjectTypeMapping.TYPE_PAGE;
    } else if (object instanceof Portlet) {
      objectType = ObjectTypeMapping.TYPE_PORTLET;
    } else if(object instanceof ThreadSummary) {
      objectType = ObjectTypeMapping.TYPE_DISCUSSION_THREAD;
    } else if (object instanceof Forum) {
      objectType = ObjectTypeMapping.TYPE_FORUM;
    }
    return objectType;
  }

  /**
   * Returns null for classes without a subtype, which leaves the plain document keys in use.
   * Callers consult this only when the code is the document code.
   */
  private String getExtension(Object object) {
    String docType = null;
    if (object instanceof Attachment) {
      docType = ((Attachment) object).getAttachedDocumentSubType();
    } else if (object instanceof AttachmentMediator) {
      docType = ((AttachmentMediator) object).getAttachedDocumentSubType();
    } else if (object instanceof Document) {
      docType = ((Document) object).getExtension();
    }
    return docType;
  }

  /**
   * Code-to-label-key table; the discussion-thread code maps to the topic key.
   */
  private static Map<Integer, String> initializeTypeMap() {
    Map<Integer, String> tmpTypeMap = new HashMap<Integer, String>();
    tmpTypeMap.put(ObjectTypeMapping.TYPE_COMMUNITY,             OBJECT_TYPE_COMMUNITY);
    tmpTypeMap.put(ObjectTypeMapping.TYPE_DOCUMENT,              OBJECT_TYPE_DOCUMENT);
    tmpTypeMap.put(ObjectTypeMapping.TYPE_FOLDER,                OBJECT_TYPE_FOLDER);
    tmpTypeMap.put(ObjectTypeMapping.TYPE_KNOWLEDGE_CENTER,      OBJECT_TYPE_KC);
    tmpTypeMap.put(ObjectTypeMapping.TYPE_USER,                  OBJECT_TYPE_USER);
    tmpTypeMap.put(ObjectTypeMapping.TYPE_GROUP,                 OBJECT_TYPE_GROUP);
    tmpTypeMap.put(ObjectTypeMapping.TYPE_PAGE,                  OBJECT_TYPE_PAGE);
    tmpTypeMap.put(ObjectTypeMapping.TYPE_FORUM,                 OBJECT_TYPE_FORUM);
    tmpTypeMap.put(ObjectTypeMapping.TYPE_DISCUSSION_THREAD,     OBJECT_TYPE_TOPIC);
    tmpTypeMap.put(ObjectTypeMapping.TYPE_PORTLET,               OBJECT_TYPE_PORTLET);

    return tmpTypeMap;
  }

  /**
   * Code-to-icon-key table with the same codes as the label table, so the two stay parallel.
   */
  private static Map<Integer, String> initializeIconMap() {
    Map<Integer, String> tmpIconMap = new HashMap<Integer, String>();
    tmpIconMap.put(ObjectTypeMapping.TYPE_COMMUNITY,         OBJECT_ICON_COMMUNITY);
    tmpIconMap.put(ObjectTypeMapping.TYPE_DOCUMENT,          OBJECT_ICON_DOCUMENT);
    tmpIconMap.put(ObjectTypeMapping.TYPE_FOLDER,            OBJECT_ICON_FOLDER);
    tmpIconMap.put(ObjectTypeMapping.TYPE_KNOWLEDGE_CENTER,  OBJECT_ICON_KC);
    tmpIconMap.put(ObjectTypeMapping.TYPE_USER,              OBJECT_ICON_USER);
    tmpIconMap.put(ObjectTypeMapping.TYPE_GROUP,             OBJECT_ICON_GROUP);
    tmpIconMap.put(ObjectTypeMapping.TYPE_PAGE,              OBJECT_ICON_PAGE);
    tmpIconMap.put(ObjectTypeMapping.TYPE_FORUM,             OBJECT_ICON_FORUM);
    tmpIconMap.put(ObjectTypeMapping.TYPE_DISCUSSION_THREAD, OBJECT_ICON_TOPIC);
    tmpIconMap.put(ObjectTypeMapping.TYPE_PORTLET,           OBJECT_ICON_PORTLET);

    return tmpIconMap;
  }
}
