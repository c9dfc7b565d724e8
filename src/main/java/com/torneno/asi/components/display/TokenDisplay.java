/*
 * Renders a list of tokens against one or more objects and concatenates each object's output. The
 * public array overload loops over the tokens and merges results by position. The private
 * single-token overload finds the display object for the token's name, creating it from the
 * configured class on first use, and calls its printResult. Display objects are cached in a static
 * map with one instance per token name, shared by every caller and thread, so any state a subclass
 * keeps is shared too.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.common.config.ConfigObjectRepository;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Base class for classes that want to manage looking up properties and inserting the 
 * appropriate properties into the text. Methods deriving from this base class should
 * be considered "expressions".
 */
public abstract class TokenDisplay {
    private final static Logger LOG = Logger.getLogger(TokenDisplay.class);

    /**
     * Shared by all requests. A ConcurrentHashMap lets lookups and putIfAbsent run from several
     * threads at once.
     */
    private static Map _displayObjects = new ConcurrentHashMap();

    static public StringBuffer getTokenContents(HttpServletRequest request, HttpServletResponse response,
            Object object, Token[] tokens, ResourceBundle bundle, boolean truncate) throws WebComponentException {
        // Wraps the single object in a one-element array and returns element 0 of the array
        // result.
        return getTokenContents(request, response, new Object[] {object}, tokens, bundle, truncate)[0];
    }

    static public StringBuffer[] getTokenContents(HttpServletRequest request, HttpServletResponse response,
            Object[] objects, Token[] tokens, ResourceBundle bundle, boolean truncate) throws WebComponentException {
        // One slot per object. A slot stays null until some token yields output for that object.
        StringBuffer[] result = new StringBuffer[objects.length];
        // now enumerate all the tokens and build up the requests
        for (int i = 0; i < tokens.length; i++) {
            // print out this token's result
            StringBuffer[] currResult = getTokenContents(request, response, objects, tokens[i], bundle, truncate);
            for (int j = 0; j < currResult.length; j++) {
                // The first non-null buffer for an object is kept as is, and later token output is
                // appended to it, so that buffer is mutated. Example: tokens A and B giving "x"
                // and "y" for object 0 produce "xy". If every token returns null for an object,
                // its slot stays null.
                if (result[j] == null) {
                    result[j] = currResult[j];
                } else if (currResult[j] != null) {
                    result[j].append(currResult[j]);
                }
            }
        }
        return result;
    }

    /** Returns result of calling printResult */
    static private StringBuffer[] getTokenContents(HttpServletRequest request, HttpServletResponse response,
            Object[] objects, Token token, ResourceBundle bundle, boolean truncate) throws WebComponentException {
        if (token == null) {
            // A null token contributes nothing. The all-null array of the same length is skipped
            // by the caller's merge.
            return new StringBuffer[objects.length];
        }
        // Set before the try so the log message in the catch has a value even if getName fails.
        String tokenName = "";
        try {
            // first grab the token
            tokenName = token.getName();
            TokenDisplay display = (TokenDisplay) _displayObjects.get(tokenName);
            DisplayConfig config = (DisplayConfig) ConfigObjectRepository.getConfigObject(DisplayConfig.class);

            if (display == null) {
                Class displayClass = config.getTokenDisplayClass(tokenName);
                // putIfAbsent followed by a re-read means that when two threads race, both may
                // instantiate, but only the first stored instance is kept and used. The configured
                // class needs an accessible no-argument constructor for newInstance.
                _displayObjects.putIfAbsent(tokenName, displayClass.newInstance());
                display = (TokenDisplay) _displayObjects.get(tokenName);
            }
            return display.printResult(config, request, response, objects, token, bundle,
                    truncate);
        } catch (Exception ex) {
            LOG.error("Problem with token [" + tokenName + "]", ex);
            // Any failure is logged with the token name and rethrown as a WebComponentException
            // built from the message alone. This covers lookup, instantiation and printResult
            // errors.
            throw new WebComponentException(ex.getMessage());
        }
    }

    /**
     * The merge reads the returned array by position against the callers' result, so it should
     * hold at most one entry per object, in order. A null entry means no output for that object.
     */
    public abstract StringBuffer[] printResult(DisplayConfig displayConfig, HttpServletRequest request,
            HttpServletResponse response, Object[] object, Token token, ResourceBundle bundle, boolean truncate)
            throws WebComponentException;

}
