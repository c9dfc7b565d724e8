/*
 * Treats the template as a zip archive and runs the inherited TextMerger key search and
 * substitution over each entry whose name ends in ".xml", so the delimiter and encoding properties
 * work as they do for plain text. retrieveKeys merges the keys of all such entries without
 * duplicates. substituteForKeys writes a new zip to the output, rewriting xml entries through
 * TextMerger and copying every other entry byte for byte with getZipEntryAsBytes.
 */
package com.torneno.asi.components.merge.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * A merger class designed to handle OpenOffice and MS Office 2007+ format 
 *   documents (zip archives whose XML entries hold the keys)
 */
public class OpenOfficeMerger extends TextMerger {
	private static final Logger LOG = Logger.getLogger(OpenOfficeMerger.class);
	
	private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
	/**
	 * return the remaining bytes of the current zip entry as a String
	 *   (decoded using UTF-8)
	 */
	public static String getZipEntryAsString(final ZipInputStream istream) throws IOException {
		return UTF8_CHARSET.decode(ByteBuffer.wrap(getZipEntryAsBytes(istream))).toString();
	}
	
	public static byte[] getZipEntryAsBytes(final ZipInputStream istream) throws IOException {
		final ByteArrayOutputStream fos = new ByteArrayOutputStream();
		// ZipInputStream reports 0 available once the current entry is exhausted, so this loop
		// stops at the entry boundary and leaves the stream ready for getNextEntry.
		while (istream.available() > 0) {
			final int b = istream.read();
			if (b == -1) {
				continue;
			}
			fos.write(b);
		}
		return fos.toByteArray();
	}
	
	private static final String XML_EXTENSION = ".xml";
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torneno.asi.components.merge.TemplateMerger#retrieveKeys(java.io.InputStream)
	 */
	public String[] retrieveKeys(final InputStream template_) {
		if (template_ == null) {
			return new String[0];
		}
		final ZipInputStream zipStream = new ZipInputStream(template_);
        ZipEntry ze = null;
        final Set<String> set = new HashSet<String>();
        final List<String> all = new ArrayList<String>();
        try {
        	while ((ze = zipStream.getNextEntry()) != null) {
        		if (ze.getName().endsWith(XML_EXTENSION)) {
        			// The inherited reader sees -1 at the end of this entry, so only this entry's
        			// text is scanned. A key found in several entries is kept once, at its first
        			// position in the list.
        			final String[] above = super.retrieveKeys(zipStream);
        			for (int i = 0; i < above.length; i++) {
        				final String s2 = above[i];
    					if (!set.contains(s2)) {
    						all.add(s2);
    						set.add(s2);        						
    					}
					}
        		}
        	}
        } catch (IOException e) {
			final String errorMsg = "Error when retrieving the keys of the OpenOffice file";
			LOG.error(errorMsg, e);
		}
		return all.toArray(new String[all.size()]);
	}
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torneno.asi.components.merge.TemplateMerger#substituteForKeys(java.io.InputStream,
	 *      java.io.OutputStream, java.util.Map)
	 */
	public void substituteForKeys(final InputStream template_, final OutputStream output_, final Map substitutionValues_) {
		if (template_ == null) {
			return;
		}

		final ZipInputStream in = new ZipInputStream(template_);
		final ZipOutputStream zipOut = new ZipOutputStream(output_);
		ZipEntry ze = null;
		try {
			while ((ze = in.getNextEntry()) != null) {
				if (ze.getName().endsWith(XML_EXTENSION)) {
					// The new entry carries only the name; its size and checksum are computed by
					// ZipOutputStream when closeEntry runs, because the substituted content can
					// differ in length.
					final ZipEntry zeout = new ZipEntry(ze.getName());
					zipOut.putNextEntry(zeout);
					// TextMerger flushes its writer without closing it, so zipOut stays open for
					// closeEntry and the following entries.
					super.substituteForKeys(in, zipOut, substitutionValues_);
					zipOut.closeEntry();
				} else {
	                final ZipEntry zeout = new ZipEntry(ze.getName());
	                zipOut.putNextEntry(zeout);
	                zipOut.write(getZipEntryAsBytes(in));
	                zipOut.closeEntry();
				}
			}
			zipOut.flush();
		} catch (Exception e) {
			// Any failure is rethrown unchecked. The finally block still closes zipOut, which also
			// closes output_.
			LOG.error("Error when ", e);
			throw new IllegalStateException("Error when substituting the keys of the OpenOffice file", e);
		} finally {
			try {
				zipOut.close();
			} catch (IOException e1) {
				final String errorMsg = "Error when closing OpenOffice file in order to substitute keys";
				LOG.error(errorMsg, e1);
			}
		}
	}


}
