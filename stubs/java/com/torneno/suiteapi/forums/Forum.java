/* Stand-in for the Torneno platform: a discussion forum to be created. */
package com.torneno.suiteapi.forums;

import java.sql.Timestamp;

import com.torneno.suiteapi.common.LocalObject;

public class Forum {

  private final String _name;
  private LocalObject[] _relateds = new LocalObject[0];
  private boolean _publicForum;
  private Boolean _allowAnonymousPosting;
  private Timestamp _dateCreated;
  private String _creator;

  public Forum(String name) {
    _name = name;
  }

  public Forum(String name, LocalObject[] relateds) {
    _name = name;
    _relateds = relateds;
  }

  public String getName() {
    return _name;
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

  public Timestamp getDateCreated() {
    return _dateCreated;
  }

  public void setDateCreated(Timestamp dateCreated) {
    _dateCreated = dateCreated;
  }

  public String getCreator() {
    return _creator;
  }

  public void setCreator(String creator) {
    _creator = creator;
  }
}
