/*
 * Static helpers that rewrite HTML held in a StringBuilder in place, turning grid markup into
 * plainer text. They clear images from the first header cell, swap images for their alt text,
 * delete img and input tags, and replace links with their text or title.
 */
package com.torneno.asi.components.grid.internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class GridExternalizationUtils {

    public final static String ATTR_GRID_IS_PRINT = "isPrint";
    public final static String ATTR_GRID_IS_EXPORT = "isExport";

    private static final Pattern TH_PATTERN = Pattern.compile("<th.*?</th>");

    private static final Pattern IMG_OR_INPUT_PATTERN = Pattern.compile("<(img|input).+?\\/>"); //Non-Greedy Img or Input Pattern

    private static final Pattern REPLACE_ANCHOR_PATTERN = Pattern.compile("<a([^>]+?title=\"(.+?)\")?.*?>(.+?)</a>", Pattern.DOTALL); //title part is optional, anywhere in the tag

    static void clearImgInTh(StringBuilder sb) {
        Matcher m = TH_PATTERN.matcher(sb);

        // only the first match is cleared
        if (m.find()) {
            String th = m.group(0);
            th = th.replaceAll("<img.*?>", "");
            sb.replace(m.start(), m.end(), th);
        }
    }

    static void replaceImgWithAlt(StringBuilder sb) {
        int end = 0;
        // Each pass finds the next "<img" from start. A tag with no later "/>" ends the loop.
        for (int start =0;(start = sb.indexOf("<img", start)) >= 0; start += end) {
            end = sb.indexOf("/>", start);
            if (start >= end) {
                break; //malformed
            }
            //calc label from alt text, else empty
            String label = "";
            int altStart = sb.indexOf("alt=\"", start);
            int altEnd = sb.indexOf("\"", altStart+5);
            // The alt value is used only if it lies inside this tag; otherwise the image becomes
            // empty text. Example: in x<img alt="Go"/>y the tag becomes Go, giving xGoy, and the
            // next search starts just after Go.
            if ((start < altStart) && (altStart < altEnd) && (altEnd < end)) {
                label = sb.substring(altStart+5, altEnd);
            }
            sb.replace(start, end+2, label);
            end = label.length();
        }
    }

    static void removeInputTags(StringBuilder sb) {
        //using nongreedy pattern
        Matcher m = IMG_OR_INPUT_PATTERN.matcher(sb);
        while(m.find()) {
            sb.replace(m.start(), m.end(), "");
            // The reset is needed because each removal shifts the builder's contents; the scan
            // restarts from the beginning.
            m.reset(sb);
        }
    }

    static void replaceAnchor(StringBuilder sb) {
        if(sb.length() == 0) {
            return;
        }

        Matcher m = REPLACE_ANCHOR_PATTERN.matcher(sb);
        int start = 0;

        while (m.find(start)) {
            String title = m.group(2);
            String aText = m.group(3);
            int len = aText.length();
            // Link text that ends in "..." and is a prefix of the title gives way to the full
            // title, e.g. text "Quarterly Re..." with title "Quarterly Report". endsWith
            // guarantees len is at least 3 for the substring.
            boolean useTitle = title != null && aText.endsWith("...") && title.startsWith(aText.substring(0, len-3));
            String replacement = useTitle ? title : aText;
            sb.replace(m.start(0), m.end(0), replacement);
            start = m.start(0) + StringUtils.trimToEmpty(replacement).length();
        }
    }
}
