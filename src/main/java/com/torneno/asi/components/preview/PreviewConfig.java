/*
 * Reads an XML preview configuration from a stream and records, for each preview element under the
 * first preview-config element, a mapping from its name attribute to its path attribute;
 * getPreviewer then answers lookups by name. The map is static, so every instance shares it, and
 * each parse adds to it without clearing, a later entry with the same name replacing an earlier
 * one. Read failures are only logged, while parse errors are logged and rethrown to the caller.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.config.ConfigObject;
import com.torneno.util.DOMUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PreviewConfig extends ConfigObject {

    /* private instances */
    private static final String LOG_NAME = PreviewConfig.class.getName();
    private static final Logger LOG = Logger.getLogger(LOG_NAME);
    /**
     * The parser keeps the document it last parsed, which parse reads back right after parsing.
     */
    private DOMParser parser = new DOMParser();
    private static HashMap previewers = new HashMap();
    private static final String READ_ERROR = "Error reading preview configuration file.";

    public String getPreviewer(String previewName) {
        // Returns null for a name that no parsed preview element declared.
        return (String) previewers.get(previewName);
    }

    public void parse(InputStream inputStream) throws Exception {
        Document doc;
        StringBuilder content = new StringBuilder();
        String currLine = "";

        try {
            InputStreamReader fileReader = new InputStreamReader(inputStream);
            BufferedReader in = new BufferedReader(fileReader);

            // The whole stream is buffered as text first; readLine drops the line terminators and
            // each line is re-ended with '\n'.
            while ((currLine = in.readLine()) != null) {
                content.append(currLine).append('\n');
            }

            // Closing the reader also closes the caller's input stream.
            in.close();
            fileReader.close();
        }
        catch (FileNotFoundException fnfe) {
            LOG.error(READ_ERROR, fnfe);
            return;
        }
        catch (IOException ioe) {
            LOG.error(READ_ERROR, ioe);
            return;
        }

        try {
            // do not resolve external entities
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(new InputSource(new StringReader(content.toString())));
        }
        catch (IOException ioe) {
            LOG.error(READ_ERROR, ioe);
            throw ioe;
        }
        catch (SAXException saxe) {
            LOG.error(READ_ERROR, saxe);
            throw saxe;
        }
        catch (NullPointerException e) {
            // A NullPointerException from the parser is logged and treated like a read failure,
            // leaving the map unchanged.
            LOG.error(READ_ERROR, e);
            return;
        }

        doc = parser.getDocument();
        NodeList topNodeList = doc.getElementsByTagName("preview-config");
        Node previewNode = null;

        // Only the first preview-config element is used; if none exists the node stays null and is
        // still handed to parsePreviewers.
        if (topNodeList != null && topNodeList.getLength() > 0) {
            previewNode = topNodeList.item(0);
        }

        // parse the preview list
        parsePreviewers(previewNode);
    }

    /**
     * Parse all the previewers.
     */
    private void parsePreviewers(Node parentNode) {
        Node[] previewList = DOMUtils.getAllChildrenByName(parentNode, "preview");

        for (int i = 0; i < previewList.length; i++) {
            Node previewNode = previewList[i];
            String nameAttribute = DOMUtils.findAttribute(previewNode, "name");
            String pathAttribute = DOMUtils.findAttribute(previewNode, "path");

            previewers.put(nameAttribute, pathAttribute);
        }
    }
}
