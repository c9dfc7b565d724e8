/*
 * Supplies preview icon paths by file extension, checking the configured resource properties first
 * and a fixed table of built-in defaults second, with the unknown icon as the last resort. The
 * defaults table is built once per instance in the constructor and wrapped read-only, so callers
 * cannot change it.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.config.AbstractConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PreviewConfiguration extends AbstractConfiguration {

    /**
     * Keys have the form "icon.preview." plus a lower-case extension, matching the property names
     * looked up.
     */
    private final Map<String, String> defaults;

    public PreviewConfiguration() {
        super("resources.appian.km.file_icons", true);

        defaults = Collections.unmodifiableMap(buildDefaults());
    }

    public String getPreviewIconByExtension(String extension) {
        // Lower-casing makes lookups case-blind, so "PDF" and "pdf" both become
        // "icon.preview.pdf". A null extension throws NullPointerException here.
        String key = "icon.preview." + extension.toLowerCase();
        // The null default lets the code tell a missing property from a configured one.
        String value = getString(key, null);
        if (value == null) {
            value = defaults.get(key);
        }
        if (value == null) {
            // For "docx" there is no property and no default, so the result is the configured
            // unknown icon or "/components/browse/img/unknown.png". For "pdf" with no property,
            // the default "/components/browse/img/pdf.png" is returned.
            value = getUnknownPreviewIcon();
        }

        return value;
    }

    public String getUnknownPreviewIcon() {
        // Reads the unknown-icon property directly, with a literal fallback rather than the
        // defaults map.
        return getString("icon.preview.unknown", "/components/browse/img/unknown.png");
    }

    private Map<String, String> buildDefaults() {
        // Several extensions share one image; gif, png, jpg and jpeg all map to img.png.
        Map<String, String> defaults = new HashMap<String, String>(41);
        defaults.put("icon.preview.bat", "/components/browse/img/bat.png");
        defaults.put("icon.preview.default", "/components/browse/default.png");
        defaults.put("icon.preview.doc", "/components/browse/img/doc.png");
        defaults.put("icon.preview.exe", "/components/browse/img/exe.png");
        defaults.put("icon.preview.help", "/components/browse/img/help.png");
        defaults.put("icon.preview.hlp", "/components/browse/img/help.png");
        defaults.put("icon.preview.html", "/components/browse/img/ie.png");
        defaults.put("icon.preview.htm", "/components/browse/img/ie.png");
        defaults.put("icon.preview.gif", "/components/browse/img/img.png");
        defaults.put("icon.preview.png", "/components/browse/img/img.png");
        defaults.put("icon.preview.jpg", "/components/browse/img/img.png");
        defaults.put("icon.preview.jpeg", "/components/browse/img/img.png");
        defaults.put("icon.preview.ini", "/components/browse/img/ini.png");
        defaults.put("icon.preview.java", "/components/browse/img/java.png");
        defaults.put("icon.preview.mdb", "/components/browse/img/mdb.png");
        defaults.put("icon.preview.mde", "/components/browse/img/mdb.png");
        defaults.put("icon.preview.mp3", "/components/browse/img/music.png");
        defaults.put("icon.preview.aac", "/components/browse/img/music.png");
        defaults.put("icon.preview.wav", "/components/browse/img/music.png");
        defaults.put("icon.preview.ogg", "/components/browse/img/music.png");
        defaults.put("icon.preview.pdf", "/components/browse/img/pdf.png");
        defaults.put("icon.preview.ppt", "/components/browse/img/ppt.png");
        defaults.put("icon.preview.ref", "/components/browse/img/ref.png");
        defaults.put("icon.preview.arf", "/components/browse/img/report.png");
        defaults.put("icon.preview.txt", "/components/browse/img/txt.png");
        defaults.put("icon.preview.unknown", "/components/browse/img/unknown.png");
        defaults.put("icon.preview.xls", "/components/browse/img/xls.png");
        defaults.put("icon.preview.gz", "/components/browse/img/zip.png");
        defaults.put("icon.preview.zip", "/components/browse/img/zip.png");
        defaults.put("icon.preview.tar", "/components/browse/img/zip.png");
        defaults.put("icon.preview.aff", "/components/browse/img/aff.png");
        return defaults;
    }

}
