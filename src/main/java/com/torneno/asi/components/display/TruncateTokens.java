/*
 * Renders a token through ExpressionTokens and then shortens each result that is longer than a
 * configured size. The removed tail is replaced with an ellipsis entity, and the text is
 * optionally wrapped in an anchor whose title holds the full text. The size comes from the token
 * definition's "size" entry, and anchoring from its "addAnchor" entry, which defaults to true.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

/** Prints the results of a TruncatedProperty object. */
public class TruncateTokens extends ExpressionTokens {

    private final static Logger LOG = Logger.getLogger(TruncateTokens.class);

    /**
     * Read once from config and then kept on this instance. Because TokenDisplay shares one
     * instance per token name, the first value read applies to all later calls. If the size is
     * missing or not numeric, this stays null and is read again on each call.
     */
    private Integer _truncBy = null;

    public final static String TYPE_EXPRESSION = "expr";

    /*
     * (non-Javadoc)
     * 
     * @see com.torneno.asi.components.display.TokenDisplay#printResult(com.torneno.asi.components.display.DisplayConfig,
     *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.Object[],
     *      com.torneno.asi.components.display.Token, java.util.ResourceBundle, boolean)
     */
    public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response,
            Object[] objects, Token token, ResourceBundle bundle, boolean truncate) throws WebComponentException {
        if (_truncBy == null) {
            // now grab the size from the token def. We can cache this for future use
            String size = config.getTokenDefinition(token.getName()).getConfigMap().get("size");
            if (size != null && NumberUtils.isNumber(size)) {
                // NumberUtils.isNumber also accepts forms such as decimals, which new Integer
                // rejects with a NumberFormatException.
                _truncBy = new Integer(size);
            }
        }

        String addAnchor = config.getTokenDefinition(token.getName()).getConfigMap().get("addAnchor");
        if (addAnchor == null) {
            // Any value other than exactly "true" disables the anchor.
            addAnchor = "true";
        }

        // The parent renders the text untruncated, and the cutting happens below.
        StringBuffer[] result = super.printResult(config, request, response, objects, token, bundle, false);
        if (_truncBy == null) {
            LOG.error("The token can't be truncated since no truncation size was specified");
            return result;
        }

        int truncateBy = _truncBy.intValue();

        for (int i = 0; i < result.length; i++) {
            // Only non-null results strictly longer than the size are changed. A size of zero or
            // less leaves every result untouched.
            if (result[i] != null && truncateBy > 0 && result[i].length() > truncateBy) {
                StringBuffer buff = new StringBuffer();

                // Wrap the truncated text in an anchor whose title shows the full text
                if (addAnchor.equals("true")) {
                    // The title gets the full text with double quotes turned into &quot; so they
                    // cannot end the attribute; it is built before the replace below changes the
                    // buffer.
                    buff.append("<a style=\"cursor:default;color:black;\" title=\"")
                            .append(StringUtils.replace(result[i].toString(), "\"", "&quot;"))
                            .append("\">");
                }

                // Example: size 5 turns "Hello world" into "Hello&hellip;". The length counts
                // every character of the rendered buffer, including any markup.
                result[i] = result[i].replace(truncateBy, result[i].length(), "&hellip;");

                buff.append(result[i].toString());

                if (addAnchor.equals("true")) {
                    buff.append("</a>");
                }
                result[i] = buff;
            }
        }

        return result;
    }
}
