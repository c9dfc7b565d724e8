/*
 * Resolves an icon image path for a full configuration key such as "objecticon.document.pdf". A
 * lookup tries the "resources.appian.asi.attachmenttypes" configuration first, then the built-in
 * defaults map, and last the "objecticon.external" icon. The defaults map is built once per
 * instance, when the field initialiser runs during construction.
 */
package com.torneno.asi;

import com.torneno.common.config.AbstractConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AttachmentTypeConfiguration extends AbstractConfiguration {
    
    private final Map<String, String> defaults = buildDefaults();

    public AttachmentTypeConfiguration() {
        super("resources.appian.asi.attachmenttypes");
    }
    
    /**
     * Three steps, first non-null value wins. For example, "objecticon.document.pdf" with no
     * configured value gives "/portal/img/search_pdf.gif". "objecticon.document.xyz" is in neither
     * source, so it falls through to getObjectIconExternal.
     */
    public String getAttachmentType(String key) {
        String value = getString(key, null);
        if(value == null){
            value = defaults.get(key);
        }  
        if(value == null){
            value = getObjectIconExternal();
        }
        return value;
    }
    
    /**
     * Also the last fallback of getAttachmentType, so configuring "objecticon.external" changes
     * the icon returned for every key found in neither the configuration nor the defaults.
     */
    public String getObjectIconExternal(){
        return getString("objecticon.external", "/portal/img/search_default.gif");
    }
    
    private Map<String, String> buildDefaults() {
        Map<String, String> defaults = new HashMap<String, String>(23);
        
        // Keys are stored as complete configuration keys, so callers must pass the whole
        // "objecticon..." key, not a bare extension such as "pdf".
        defaults.put("objecticon.page", "/portal/img/search_portalpage.gif");
        
        //document
        defaults.put("objecticon.document", "/portal/img/search_default.gif");
        // "rtf" and "doc" map to the same image, so both extensions show one icon.
        defaults.put("objecticon.document.rtf", "/portal/img/search_doc.gif");
        defaults.put("objecticon.document.pdf", "/portal/img/search_pdf.gif");        
        defaults.put("objecticon.document.jpg", "/portal/img/search_img.gif");
        defaults.put("objecticon.document.mp3", "/portal/img/search_music.gif");
        defaults.put("objecticon.document.mdb", "/portal/img/search_mdb.gif");
        defaults.put("objecticon.document.ini", "/portal/img/search_ini.gif");
        defaults.put("objecticon.document.htm", "/portal/img/search_htm.gif");
        defaults.put("objecticon.document.html", "/portal/img/search_html.gif");
        defaults.put("objecticon.document.com", "/portal/img/search_com.gif");
        defaults.put("objecticon.document.bat", "/portal/img/search_bat.gif");
        defaults.put("objecticon.document.exe", "/portal/img/search_exe.gif");
        defaults.put("objecticon.document.java", "/portal/img/search_java.gif");
        defaults.put("objecticon.document.ppt", "/portal/img/search_ppt.gif");
        defaults.put("objecticon.document.txt", "/portal/img/search_txt.gif");
        defaults.put("objecticon.document.xls", "/portal/img/search_xls.gif");
        defaults.put("objecticon.document.zip", "/portal/img/search_zip.gif");
        defaults.put("objecticon.document.doc", "/portal/img/search_doc.gif");
        defaults.put("objecticon.document.default", "/portal/img/search_default.gif");
        
        defaults.put("objecticon.kc", "/collaboration/img/kc.gif");
        defaults.put("objecticon.folder", "/collaboration/img/foldernomargin.gif");
        
        //collab
        defaults.put("objecticon.community", "/collaboration/img/commhead.gif");
        defaults.put("objecticon.forum", "/portal/img/search_forum.gif");
        defaults.put("objecticon.topic", "/portal/img/search_thread.gif");
        defaults.put("objecticon.message", "/portal/img/search_message.gif");
       
        //portal
        defaults.put("objecticon.user", "/portal/img/search_user.gif");
        defaults.put("objecticon.group", "/portal/img/search_group.gif");
        defaults.put("objecticon.portlet", "/portal/img/search_portlet.gif");
        // Matches the hard-coded default of getObjectIconExternal, so an unconfigured lookup of
        // this key gives the same path by either route.
        defaults.put("objecticon.external", "/portal/img/search_default.gif");
        
        return defaults;
    }
}
