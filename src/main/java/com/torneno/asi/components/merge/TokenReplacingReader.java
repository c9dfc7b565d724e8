package com.torneno.asi.components.merge;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.Map;

/**
 * A reader that streams its source and replaces every token, that is the start
 * delimiter, a key and the end delimiter, with the key's value. A key ends at
 * the first end delimiter that follows the start delimiter, as in
 * TextMerger.findKeysInReader, so the keys replaced are the keys found. A token
 * whose key has no value, and an unfinished token at the end of the source, are
 * passed through unchanged.
 */
public class TokenReplacingReader extends Reader {

  private final PushbackReader _source;
  private final String _startDelimiter;
  private final String _endDelimiter;
  private final Map<String, String> _values;

  /**
   * Text already decided for a token, handed out before any more source is read.
   */
  private String _pending = "";
  private int _pendingPos;

  public TokenReplacingReader(Reader source_, String startDelimiter_, String endDelimiter_,
      Map<String, String> values_) {
    // A pushback of one character is enough, because readToken unreads at most one.
    _source = new PushbackReader(source_, 1);
    _startDelimiter = startDelimiter_;
    _endDelimiter = endDelimiter_;
    _values = values_;
  }

  public int read(char[] cbuf_, int off_, int len_) throws IOException {
    int n = 0;
    while (n < len_) {
      // Pending text is copied out without rescanning, so a replacement value is never itself
      // replaced.
      if (_pendingPos < _pending.length()) {
        cbuf_[off_ + n++] = _pending.charAt(_pendingPos++);
        continue;
      }
      int data = _source.read();
      if (data == -1) {
        break;
      }
      if (data == _startDelimiter.charAt(0)) {
        _pending = readToken();
        _pendingPos = 0;
      } else {
        cbuf_[off_ + n++] = (char) data;
      }
    }
    // -1 is returned only when nothing was read and len_ is positive; a len_ of 0 returns 0.
    return n == 0 && len_ > 0 ? -1 : n;
  }

  /** Reads what follows the first character of the start delimiter and gives the text that stands for it. */
  private String readToken() throws IOException {
    final StringBuilder text = new StringBuilder().append(_startDelimiter.charAt(0));
    for (int i = 1; i < _startDelimiter.length(); i++) {
      int data = _source.read();
      // On a partial delimiter, the consumed prefix is passed through and the mismatched character
      // is unread so it is read again. For example, with "${", "$$x" yields "$" and then tries the
      // second "$".
      if (data != _startDelimiter.charAt(i)) {
        if (data != -1) {
          _source.unread(data);
        }
        return text.toString();
      }
      text.append((char) data);
    }
    final StringBuilder key = new StringBuilder();
    int data;
    while ((data = _source.read()) != -1) {
      key.append((char) data);
      // The key ends at the first end delimiter. For example, "${a}}" with a→"x" gives "x}".
      if (key.toString().endsWith(_endDelimiter)) {
        String value = _values == null ? null : _values.get(key.substring(0, key.length() - _endDelimiter.length()));
        // A key without a value keeps its delimiters and key unchanged.
        return value != null ? value : text.append(key).toString();
      }
    }
    // At end of source, the unfinished token is passed through as read.
    return text.append(key).toString();
  }

  public void close() throws IOException {
    _source.close();
  }
}
