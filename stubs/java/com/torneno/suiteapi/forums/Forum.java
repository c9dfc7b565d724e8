/* Stand-in for the Torneno platform: a discussion forum, read from platform-data.xml or made by name to be created. */
package com.torneno.suiteapi.forums;

import java.sql.Timestamp;

import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.PlatformData;

import org.w3c.dom.Element;

public class Forum extends DataBean {

  public static final Integer SORT_BY_NAME = Integer.valueOf(1);

  private LocalObject[] _relateds = new LocalObject[0];
  private boolean _publicForum;
  private Boolean _allowAnonymousPosting;
  private String _creator;

  public Forum(Element element) {
    super(element);
  }

  /** A forum to be created: an element of its own, not yet in the data. */
  public Forum(String name) {
    super(named(name));
  }

  public Forum(String name, LocalObject[] relateds) {
    this(name);
    _relateds = relateds;
  }

  private static Element named(String name) {
    Element e = PlatformData.getRoot().getOwnerDocument().createElement("forum");
    e.setAttribute("name", name == null ? "" : name);
    return e;
  }

  public LocalObject[] getRelateds() {
    return _relateds;
  }

  public void setRelateds(LocalObject[] relateds) {
    _relateds = relateds;
  }

  public boolean isPublicForum() {
    return _publicForum;
  }

  public void setPublicForum(boolean publicForum) {
    _publicForum = publicForum;
  }

  public Boolean getAllowAnonymousPosting() {
    return _allowAnonymousPosting;
  }

  public void setAllowAnonymousPosting(Boolean allowAnonymousPosting) {
    _allowAnonymousPosting = allowAnonymousPosting;
  }

  public void setDateCreated(Timestamp dateCreated) {
  }

  public String getCreator() {
    return _creator;
  }

  public void setCreator(String creator) {
    _creator = creator;
  }
}
