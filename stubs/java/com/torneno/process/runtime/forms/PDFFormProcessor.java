/* Stand-in for the Torneno platform: PDF form fields, handed on to PDFBox (field names out, field values in). */
package com.torneno.process.runtime.forms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class PDFFormProcessor {

  public String[] retrieveKeys(InputStream in) {
    List<String> keys = new ArrayList<String>();
    try (PDDocument doc = PDDocument.load(in)) {
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      if (form != null) {
        for (PDField field : form.getFieldTree()) {
          keys.add(field.getFullyQualifiedName());
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException("cannot read PDF form", e);
    }
    return keys.toArray(new String[keys.size()]);
  }

  public void substituteForKeys(InputStream in, OutputStream out, Map<String, String> values) {
    try (PDDocument doc = PDDocument.load(in)) {
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      if (form != null) {
        for (Map.Entry<String, String> e : values.entrySet()) {
          PDField field = form.getField(e.getKey());
          if (field != null) {
            field.setValue(e.getValue());
          }
        }
      }
      doc.save(out);
    } catch (IOException e) {
      throw new IllegalStateException("cannot fill PDF form", e);
    }
  }
}
