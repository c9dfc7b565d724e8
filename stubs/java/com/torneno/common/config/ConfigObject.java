/* Stand-in for the Torneno platform: base class of the configuration objects the repository loads. */
package com.torneno.common.config;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Node;

public abstract class ConfigObject {

  public void parse(InputStream in, String path) throws Exception {
    parse(in);
  }

  public void parse(InputStream in) throws Exception {
  }

  public void remove(InputStream in, String path) throws Exception {
  }

  public void finish() throws Exception {
  }

  protected String parseResourceAsString(InputStream in) throws Exception {
    return IOUtils.toString(in, "UTF-8");
  }

  protected Node parseResourceAsNode(InputStream in) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return dbf.newDocumentBuilder().parse(in).getDocumentElement();
  }
}
