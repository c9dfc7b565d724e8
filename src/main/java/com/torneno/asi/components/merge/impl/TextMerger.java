package com.torneno.asi.components.merge.impl;

import com.torneno.asi.components.merge.TokenReplacingReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <b>Configuration keys</b>
 * <p>This merger uses the standard properties contract for configuration of the
 * merger's functionality. The following property keys are expected and used
 * by the text merger</p>
 * <ul>
 * <li>encoding - The encoding of the template input stream
 * <li>startDelimiter - the starting delimiter of a token
 * <li>endDelimiter - the ending delimiter of a token
 * </ul>
 *
 */
public class TextMerger extends BaseMerger {

  private static final Logger log = Logger.getLogger(TextMerger.class);

  static final String KEY_END_DELIMITER = "endDelimiter";
  static final String KEY_START_DELIMITER = "startDelimiter";
  static final String KEY_ENCODING = "encoding";

  private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

  /**
   * {@inheritDoc}
   * @see com.torneno.asi.components.merge.TemplateMerger#retrieveKeys(java.io.InputStream)
   */
  public String[] retrieveKeys(final InputStream template) {
    String[] result = new String[0];
    // Checked before the delimiters, so a null template never throws, even when no delimiters are
    // configured.
    if (template == null) { return result; }

    final String startDelimiter = getProperty(KEY_START_DELIMITER);
    final String endDelimiter = getProperty(KEY_END_DELIMITER);
    // Throws IllegalStateException when either delimiter property is missing or blank.
    guardDelimiters(startDelimiter, endDelimiter);

    final InputStreamReader templateReader = new InputStreamReader(template, getCharset());
    final BufferedReader bufferedTemplateReader = new BufferedReader(templateReader);

    try {
      // On IOException the empty array is returned, even if some keys had already been read.
      result = findKeysInReader(bufferedTemplateReader, startDelimiter, endDelimiter);
    } catch (IOException e) {
      log.error("An error occurred while substituting keys.", e);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  public void substituteForKeys(final InputStream template, final OutputStream out,
      final Map<String, String> substitutionValues) {
    if (template == null) { return; }

    final String startDelimiter = getProperty(KEY_START_DELIMITER);
    final String endDelimiter = getProperty(KEY_END_DELIMITER);
    guardDelimiters(startDelimiter, endDelimiter);

    // The encoding property governs both decoding the template and encoding the output.
    final InputStreamReader templateReader =
        new InputStreamReader(new BufferedInputStream(template), getCharset());
    final OutputStreamWriter outputWriter =
        new OutputStreamWriter(new BufferedOutputStream(out), getCharset());
    final TokenReplacingReader reader = new TokenReplacingReader(templateReader, startDelimiter,
        endDelimiter, substitutionValues);
    try {
      IOUtils.copy(reader, outputWriter);
      // Flushed but not closed, so out stays open. OpenOfficeMerger depends on this to close each
      // zip entry itself.
      outputWriter.flush();
    } catch (IOException e) {
      log.error("An error occurred while substituting keys.", e);
      throw new IllegalStateException("An error occurred while substituting keys.", e);
    }
  }

  /**
   * Unset or blank gives UTF-8. An illegal or unsupported name also gives UTF-8, with a warning.
   */
  private Charset getCharset() {
    /*
     * Use utf-8 as the default encoding. Otherwise, look for the encoding
     * specified in the properties.
     */
    Charset cs = DEFAULT_CHARSET;
    final String charsetName = getProperty(KEY_ENCODING);

    if (StringUtils.isNotBlank(charsetName)) {
      try {
        cs = Charset.forName(charsetName);
      } catch (IllegalArgumentException e) { // an illegal or unsupported charset name
        log.warn("Illegal charset name of " + charsetName + ". Falling back to use the " + "default of "
            + DEFAULT_CHARSET + ".", e);
        cs = DEFAULT_CHARSET;
      }
    }
    if (log.isDebugEnabled()) {
      log.debug("Decoding template using Charset of " + cs);
    }
    return cs;
  }

  private void guardDelimiters(String start, String end) {
    if (StringUtils.isBlank(start)) { throw new IllegalStateException("startDelimiter property must not be empty"); }
    if (StringUtils.isBlank(end)) { throw new IllegalStateException("endDelimiter property must not be empty"); }
  }

  /**
   * With delimiters "<<" and ">>", "a<b<<x>> <<y>>" yields x and y. "<<<z>>" yields "<z", because
   * text after a full start delimiter is never rechecked for another start. A key may span lines.
   * A token with no end delimiter before end of input is dropped.
   */
  private String[] findKeysInReader(Reader reader, String start, String end) throws IOException {
    // Use a Set so that we don't get duplicates.
    final Collection<String> keys = new HashSet<String>();
    final StringBuilder tokenNameBuffer = new StringBuilder();
    int data = reader.read();
    while (data != -1) {
      if (data == start.charAt(0)) {
        data = reader.read();
        boolean noMatch = false;
        // Read one char per iteration and discard the chars if not a match.
        /*
         * inner for-loop starts at 1. We match the first character of the
         * start delimiter earlier thus we don't need to include it in the inner
         * for-loop as well.
         */
        for (int i = 1; i < start.length(); i++) {
          if (data != start.charAt(i)) {
            // if the next data is -1 (eof) or not the char we expect, then this is not a
            // match to the start delimiter
            noMatch = true;
            break;
          }
          data = reader.read();
        }

        // On a mismatch, data still holds the mismatching char, which the outer loop examines
        // again as a possible start.
        if (!noMatch) {
          // Start of token seems to have been found.
          // Time to read until we find the end delimiter.
          tokenNameBuffer.delete(0, tokenNameBuffer.length());
          while (data != -1) {
            tokenNameBuffer.append((char) data);
            if (tokenNameBuffer.toString().endsWith(end)) {
              // The entire key is now in our buffer. Extract it and don't
              // forget to delete the end delimiter from the string
              final String tokenName = tokenNameBuffer.substring(0, tokenNameBuffer.length()
                  - end.length());
              keys.add(tokenName);
              // fetch the character following the end delimiter
              data = reader.read();
              break;
            }
            data = reader.read();
          }
        }
      } else {
        data = reader.read();
      }
    }
    // HashSet order, not document order.
    return keys.toArray(new String[keys.size()]);
  }

}
