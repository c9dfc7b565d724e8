/*
 * Hands both key retrieval and substitution for PDF templates to a new PDFFormProcessor on each
 * call. The properties stored through BaseMerger are not passed to the processor by either method,
 * so delimiter settings from the configuration have no effect on these calls.
 */
package com.torneno.asi.components.merge.impl;

import com.torneno.process.runtime.forms.PDFFormProcessor;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Implementation of a BaseMerger to handle PDF documents
 * 
 */
public class PdfMerger extends BaseMerger {

  /*
   * (non-Javadoc)
   * 
   * @see com.torneno.asi.components.merge.TemplateMerger#retrieveKeys(java.io.InputStream)
   */
  public String[] retrieveKeys(final InputStream template_) {
	return new PDFFormProcessor().retrieveKeys(template_);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.torneno.asi.components.merge.TemplateMerger#substituteForKeys(java.io.InputStream, java.io.OutputStream,
   *      java.util.Map)
   */
  public void substituteForKeys(final InputStream template_, final OutputStream output_,
      final Map<String, String> substitutionValues_) {
	new PDFFormProcessor().substituteForKeys(template_, output_, substitutionValues_);
  }

}
