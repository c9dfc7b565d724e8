/*
 * Struts form bean carrying a security manager view's state between request and action: target
 * object id, instance and manager ids, security type, a pending updates string, inheritance and
 * clear flags, roles, parent id and name, a read-only flag and three approval-related booleans.
 * The manager id has no setter and is assigned only by setInstanceId, so it always equals the last
 * instance id set.
 */
package com.torneno.asi.components.securityManager;

import com.torneno.asi.components.securityManager.config.SecurityRole;

import org.apache.struts.action.ActionForm;

public class SecurityManagerForm extends ActionForm {
  private Long _objectId;
  private String _instanceId;
  private String _managerId;
  private String _updateAction;
  private String _securityType;
  private String _updates;
  /**
   * Boolean wrapper fields stay null until set, so their getters can return null as well as true
   * or false.
   */
  private Boolean _canInherit;
  private Boolean _doesInherit;
  /**
   * Exposed as the bean property wasCleared, so request population looks for that name rather than
   * clear.
   */
  private Boolean _clear;
  /**
   * Null until setRoles is called.
   */
  private SecurityRole[] _roles;
  private Long _parentId;
  private String _parentName;
  private Boolean _readOnly;
  /**
   * Primitive flags default to false when never set.
   */
  private boolean requiresAccessApproval;
  private boolean hideKcFromResults;
  private boolean requiresChangesApproval;

  public boolean isRequiresAccessApproval() {
    return requiresAccessApproval;
  }

  public boolean isHideKcFromResults() {
    return hideKcFromResults;
  }

  public boolean isRequiresChangesApproval() {
    return requiresChangesApproval;
  }

  public void setRequiresAccessApproval(boolean requiresAccessApproval) {
    this.requiresAccessApproval = requiresAccessApproval;
  }

  public void setHideKcFromResults(boolean hideKcFromResults) {
    this.hideKcFromResults = hideKcFromResults;
  }

  public void setRequiresChangesApproval(boolean requiresChangesApproval) {
    this.requiresChangesApproval = requiresChangesApproval;
  }

  public SecurityManagerForm() {

  }

  public Long getObjectId() {
    return _objectId;
  }

  public void setObjectId(Long objectId_) {
    _objectId = objectId_;
  }

  public String getInstanceId() {
    return _instanceId;
  }

  public void setInstanceId(String instanceId_) {
    _instanceId = instanceId_;
    // The only place the manager id is assigned.
    _managerId = instanceId_;
  }

  public String getManagerId() {
    return _managerId;
  }

  public String getSecurityType() {
    return _securityType;
  }

  public void setSecurityType(String securityType_) {
    _securityType = securityType_;
  }

  public String getUpdates() {
    return _updates;
  }

  public void setUpdates(String updates_) {
    _updates = updates_;
  }

  public Boolean getCanInherit() {
    return _canInherit;
  }

  public void setCanInherit(Boolean canInherit_) {
    _canInherit = canInherit_;
  }

  public Boolean getDoesInherit() {
    return _doesInherit;
  }

  public void setDoesInherit(Boolean doesInherit_) {
    _doesInherit = doesInherit_;
  }

  public Long getParentId() {
    return _parentId;
  }

  public void setParentId(Long parentId_) {
    _parentId = parentId_;
  }

  public String getParentName() {
    return _parentName;
  }

  public void setParentName(String parentName_) {
    _parentName = parentName_;
  }

  public SecurityRole[] getRoles() {
    return _roles;
  }

  public void setRoles(SecurityRole[] roles_) {
    _roles = roles_;
  }

  public String getUpdateAction() {
    return _updateAction;
  }

  public void setUpdateAction(String updateAction_) {
    _updateAction = updateAction_;
  }

  public Boolean getWasCleared() {
    return _clear;
  }

  public void setWasCleared(Boolean wasCleared_) {
    _clear = wasCleared_;
  }

  public Boolean getReadOnly() {
    return _readOnly;
  }

  public void setReadOnly(Boolean readOnly_) {
    _readOnly = readOnly_;
  }
}
