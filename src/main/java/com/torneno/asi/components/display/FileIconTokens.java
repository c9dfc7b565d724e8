/*
 * Turns a file extension, or a Document's extension, into an HTML img tag that shows a type icon
 * with localized alt text. printResult reads the attribute named by the token from each object and
 * delegates the icon and alt choice to getDocumentIconAndAlt. That method maps the extension to a
 * key in an image bundle and a key in a locale-dependent text bundle.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.i18n.LocaleUtils;
import com.torneno.suiteapi.collaboration.Document;
import com.torneno.util.BundleUtils;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FileIconTokens extends TokenDisplay {
  private static Logger _log = Logger.getLogger(FileIconTokens.class);
  /**
   * Loaded once when the class initializes and without a locale, so icon paths are the same for
   * every user.
   */
  private static final ResourceBundle IMAGES_BUNDLE = ResourceBundle.getBundle("appian.ac.ac-image");
  private static final String TEXT_BUNDLE = "text.java.com.torneno.asi.components.display.FileIconTokens";

  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response,
      Object[] objects, Token token, ResourceBundle bundle, boolean style) throws WebComponentException {

    // The locale is read once per call and reused for every object's alt text.
    Locale currentLocale = LocaleUtils.getCurrentLocale(request);
    try {
      StringBuffer[] buff = new StringBuffer[objects.length];
      for (int i = 0; i < objects.length; i++) {
        // The attribute may be a Document, whose extension is used, or already the extension
        // string. Any other type fails the String cast and ends as a WebComponentException.
        Object doc = ExpressionTokens.getAttribute(objects[i], token.getValue(), bundle);
        if (doc instanceof Document) {
          doc = ((Document) doc).getExtension();
        }

        String values[] = getDocumentIconAndAlt((String) doc, currentLocale);

        StringBuffer img = new StringBuffer();
        // The src joins the web application's context path with the "/collaboration/" path from
        // getDocumentIconAndAlt. For example, context /app gives /app/collaboration/ followed by
        // the bundle value.
        img.append("<img src=\"").append(request.getContextPath()).append(values[0]);
        img.append("\" alt=\"").append(values[1]).append("\" align=\"absbottom\" border=\"no\" ")
        .append("width=\"19\" height=\"17\">");
        buff[i] = img;
      }
      return buff;
    } catch (Exception e) {
      _log.error(e.getMessage(), e);
      throw new WebComponentException(e.getMessage());
    }
  }

  /**
   * Matching ignores case, and a null or unlisted extension takes the default icon. jpg, jpeg and
   * gif share one image key, and html and htm share both keys, but gif keeps its own alt text.
   */
  public static String[] getDocumentIconAndAlt(String extension, Locale locale) {
    String srcKey = null;
    String altKey = null;

    if ("pdf".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_pdf.displayname";
      altKey = "icon.alt.pdf";
    } else if ("jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_img.displayname";
      altKey = "icon.alt.jpg";
    } else if ("gif".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_img.displayname";
      altKey = "icon.alt.gif";
    } else if ("mp3".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_music.displayname";
      altKey = "icon.alt.mp3";
    } else if ("mdb".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_mdb.displayname";
      altKey = "icon.alt.mdb";
    } else if ("ini".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_ini.displayname";
      altKey = "icon.alt.ini";
    } else if ("html".equalsIgnoreCase(extension) || "htm".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_htm.displayname";
      altKey = "icon.alt.html";
    } else if ("com".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_com.displayname";
      altKey = "icon.alt.com";
    } else if ("bat".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_bat.displayname";
      altKey = "icon.alt.bat";
    } else if ("exe".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_exe.displayname";
      altKey = "icon.alt.exe";
    } else if ("java".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_java.displayname";
      altKey = "icon.alt.java";
    } else if ("ppt".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_ppt.displayname";
      altKey = "icon.alt.ppt";
    } else if ("txt".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_txt.displayname";
      altKey = "icon.alt.txt";
    } else if ("xls".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_xls.displayname";
      altKey = "icon.alt.xls";
    } else if ("zip".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_zip.displayname";
      altKey = "icon.alt.zip";
    } else if ("doc".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_doc.displayname";
      altKey = "icon.alt.doc";
    } else if ("arf".equalsIgnoreCase(extension)) {
      srcKey = "appian.ac.img.menu_link_arf.displayname";
      altKey = "icon.alt.arf";
    } else {
      srcKey = "appian.ac.img.menu_link_default.displayname";
      altKey = "icon.alt.default";
    }

    // Returns {src path, alt text}. A missing image key makes ResourceBundle.getString throw
    // MissingResourceException. The text bundle is fetched on each call for the given locale.
    String srcValue = "/collaboration/" + IMAGES_BUNDLE.getString(srcKey);
    ResourceBundle bundle = BundleUtils.getBundle(TEXT_BUNDLE, locale);
    String altValue = BundleUtils.getText(bundle, altKey);
    return new String[] {srcValue, altValue};
  }
}
