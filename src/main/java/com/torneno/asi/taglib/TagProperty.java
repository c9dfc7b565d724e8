/*
 * Pairs a tag attribute name with the type TaglibUtil.getExpressionValues converts that
 * attribute's evaluated value to.
 */
package com.torneno.asi.taglib;

public class TagProperty {
	
	private String _name;
	private Class _type;
	
	public TagProperty(String name_, Class type_) {
		_name = name_;
		_type = type_;
	}
	
	public String getName() {
		return _name;
	}
	
	public Class getType() {
		return _type;
	}
	
	public void setName(String string_) {
		_name = string_;
	}

	public void setType(Class class_) {
		_type = class_;
	}
	
}
