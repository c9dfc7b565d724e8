/*
 * Renders a security editing component for one object by preparing request attributes and
 * importing the component JSP at the fixed path. doStartTag evaluates the tag attributes through
 * TaglibUtil and looks up the security configuration for the requested type. It then creates that
 * configuration's helper class and asks it for extra output, the parent object and the security
 * bit vector. These results, the localized roles and every declared attribute are stored on the
 * request before the import. The expression-value map is filled by evaluation and cleared by
 * release.
 */
package com.torneno.asi.taglib;

import com.torneno.asi.components.securityManager.SecurityHelper;
import com.torneno.asi.components.securityManager.config.SecurityManagerConfig;
import com.torneno.asi.components.securityManager.config.SecurityManagerConfiguration;
import com.torneno.asi.components.securityManager.config.SecurityRole;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.i18n.LocaleUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.tag.el.core.ImportTag;

public class SecurityManagerTag extends ExpressionBodyTagSupport {

	private static final Logger LOG = Logger.getLogger(SecurityManagerTag.class.toString());

	private static final String PATH = "/components/securityManager/main.jsp";
	/**
	 * Each entry names a getter read by TaglibUtil and the type its value is converted to: a
	 * string "12" for objectId becomes Long 12, and a blank boolean string becomes null. The same
	 * list decides which attributes are copied onto the request at the end of doStartTag.
	 */
	private static final TagProperty[] SECURITY_MANAGER_ATTRIBUTES = { 
		new TagProperty("objectId", Long.class), 
		new TagProperty("instanceId", String.class), 
		new TagProperty("securityType", String.class),
		new TagProperty("inheritedGridData", String.class), 
		new TagProperty("nativeGridData", String.class), 
		new TagProperty("useDefaultHeader", Boolean.class), 
		new TagProperty("bundleName", String.class),
		new TagProperty("allowAdditionalEntries", Boolean.class),
		new TagProperty("allowOnlyRoleRestriction", Boolean.class),
		new TagProperty("readOnly", Boolean.class) };

	/**
	 * These hold the raw attribute strings set by the container; evaluation reads the getters
	 * below by name, so each name in the attribute list needs a matching getter.
	 */
	private String _objectId;
	private String _instanceId;
	private String _inheritedGridData;
	private String _nativeGridData;
	private String _useDefaultHeader;
	private String _bundleName;
	private String _securityType;
	private String _allowAdditionalEntries;
	private String _allowOnlyRoleRestriction;
	private String _readOnly;

	/**
	 * Starts from an empty expression-value map, the same state release leaves.
	 */
	public SecurityManagerTag() {
		release();
	}
	
	public void evaluateExpressions() {
		_expressionValues = 
			TaglibUtil.getExpressionValues(this, pageContext, 
					SECURITY_MANAGER_ATTRIBUTES, _expressionValues);
	}

	public int doStartTag() throws JspException {
		HttpServletRequest hq = (HttpServletRequest) pageContext.getRequest();
		try {
			evaluateExpressions();
			Long id = (Long) _expressionValues.get("objectId");
			String securityType = (String) _expressionValues.get("securityType");
			SecurityManagerConfig configObject = 
				(SecurityManagerConfig) ConfigObjectRepository.getConfigObject("security-manager-config");
			SecurityManagerConfiguration smc = 
				configObject.getSecurityConfiguration(securityType);
			// An unknown type throws here, which the catch below only logs, so nothing is imported
			// and the page continues.
			if (smc == null) {
				throw new IllegalArgumentException("No security configuration for type \"" + securityType + 
						"\". The type must be one of the security configuration types defined by the config " +
						"object: " + SecurityManagerConfig.class.getName());
			}
			Class helperClass = smc.getType();
			// A new helper is made on every call through the class's no-argument constructor.
			SecurityHelper securityHelper = (SecurityHelper) helperClass.newInstance();
			Map extraMap = securityHelper.getExtraOutputMap(id, hq);
			// Extra entries are set first, so a key that matches a fixed attribute set later, such
			// as "roles", is replaced by the later value.
			if (extraMap != null) {
				Set keys = extraMap.keySet();
				Iterator iKeys = keys.iterator();
				while (iKeys.hasNext()) {
					String currentKey = (String) iKeys.next();
					hq.setAttribute(currentKey, extraMap.get(currentKey));
				}
			}
			String updateAction =  smc.getUpdateAction();
			SecurityRole[] roles = smc.getRoles();
			Locale currentLocale = LocaleUtils.getCurrentLocale(hq);
			// Sets the display name on each role object returned by the configuration, using its
			// bundle path and the request's locale.
			for (int i = 0; i < roles.length; i++) {
				roles[i].setDisplayName(roles[i].getLocalizedName(smc.getBundlePath(), currentLocale));
			}
			String inheritedData = (String) _expressionValues.get("inheritedGridData");
			// A null or empty attribute falls back to the configuration's default grid data; the
			// chosen value is written back so the request copy below uses it.
			if (inheritedData == null || inheritedData.equals("")) {
				inheritedData = smc.getInheritedGridData();
			}
			_expressionValues.put("inheritedGridData", inheritedData);
			String nativeData = (String) _expressionValues.get("nativeGridData");
			if (nativeData == null || nativeData.equals("")) {
				nativeData = smc.getNativeGridData();
			}
			_expressionValues.put("nativeGridData", nativeData);
			Boolean allowAdditionalEntries = (Boolean) _expressionValues.get("allowAdditionalEntries");
			// Missing flags get defaults: additional entries allowed, role-only restriction and
			// read-only off.
			if(allowAdditionalEntries == null) {
				_expressionValues.put("allowAdditionalEntries", Boolean.TRUE);
			}
			Boolean allowOnlyRoleRestriction = (Boolean) _expressionValues.get("allowOnlyRoleRestriction");
			if(allowOnlyRoleRestriction == null) {
				_expressionValues.put("allowOnlyRoleRestriction", Boolean.FALSE);
			}
			Boolean isReadOnly = (Boolean) _expressionValues.get("readOnly");
			if(isReadOnly == null) {
				_expressionValues.put("readOnly", Boolean.FALSE);
			}
			
			Long parentId = securityHelper.getParentId(id, hq);
			String parentName = securityHelper.getParentName(id, hq);
			int securityVector = securityHelper.getSecurityVector(id, hq);
			// Inheritance is offered only when the helper reports a parent id different from the
			// object's own id.
			Boolean canInherit = new Boolean(!parentId.equals(id));
			int inheritanceMask = smc.getInheritanceMaskValue();
			// Inheritance counts only when every mask bit is set: mask 6 with vector 14 gives 14 &
			// 6 = 6, so true; vector 4 gives 4, so false; a mask of 0 always gives true.
			int extractInheritance = securityVector & inheritanceMask;
			Boolean doesInherit = new Boolean(extractInheritance == inheritanceMask);

			hq.setAttribute("updateAction", updateAction);
			hq.setAttribute("roles", roles);
			hq.setAttribute("parentId", parentId);
			hq.setAttribute("parentName", parentName);
			hq.setAttribute("canInherit", canInherit);
			hq.setAttribute("doesInherit", doesInherit);

			// A null value here removes the request attribute, as the servlet API defines for
			// setAttribute.
			for (int i = 0; i < SECURITY_MANAGER_ATTRIBUTES.length; i++) {
				String tpName = SECURITY_MANAGER_ATTRIBUTES[i].getName();
				hq.setAttribute(tpName, _expressionValues.get(tpName));
			}

			ImportTag it = new ImportTag();
			it.setParent(this);
			it.setPageContext(pageContext);
			it.setUrl(PATH);
			it.setCharEncoding("UTF-8");

			// The import tag is driven by hand, start then end, with this tag as its parent.
			it.doStartTag();
			it.doEndTag();

		} catch (Exception e) {
			// Any failure is logged and swallowed; SKIP_BODY is still returned below.
			LOG.error(e,e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		_instanceId = null;
		_inheritedGridData = null;
		_nativeGridData = null;
		_useDefaultHeader = null;
		_bundleName = null;
		_securityType = null;
		_expressionValues.clear();
	}

	public String getObjectId() {
		return _objectId;
	}

	public void setObjectId(String objectId_) {
		_objectId = objectId_;
	}

	public String getBundleName() {
		return _bundleName;
	}

	public void setBundleName(String bundleName_) {
		_bundleName = bundleName_;
	}

	public String getUseDefaultHeader() {
		return _useDefaultHeader;
	}

	public void setUseDefaultHeader(String useDefaultHeader_) {
		_useDefaultHeader = useDefaultHeader_;
	}

	public String getInheritedGridData() {
		return _inheritedGridData;
	}

	public void setInheritedGridData(String inheritedGridData_) {
		this._inheritedGridData = inheritedGridData_;
	}

	public String getInstanceId() {
		return _instanceId;
	}

	public void setInstanceId(String instanceId_) {
		this._instanceId = instanceId_;
	}

	public String getNativeGridData() {
		return _nativeGridData;
	}

	public void setNativeGridData(String nativeGridData_) {
		this._nativeGridData = nativeGridData_;
	}

	public String getSecurityType() {
		return _securityType;
	}

	public void setSecurityType(String securityType_) {
		this._securityType = securityType_;
	}

	public String getReadOnly() {
		return _readOnly;
	}

	public void setReadOnly(String readOnly_) {
		this._readOnly = readOnly_;
	}

	public void setAllowAdditionalEntries(String allowAdditionalEntries) {
		this._allowAdditionalEntries = allowAdditionalEntries;
	}

	public String getAllowAdditionalEntries() {
		return _allowAdditionalEntries;
	}
	
	public void setAllowOnlyRoleRestriction(String allowOnlyRoleRestriction) {
		this._allowOnlyRoleRestriction = allowOnlyRoleRestriction;
	}
	
	public String getAllowOnlyRoleRestriction() {
		return _allowOnlyRoleRestriction;
	}
}
