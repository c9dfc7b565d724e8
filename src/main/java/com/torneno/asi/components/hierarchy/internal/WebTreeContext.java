package com.torneno.asi.components.hierarchy.internal;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;

/**
 * A class to store any state for an individual tree.  This in intended to be stored as an attribute in the ServletRequest.
 */
public class WebTreeContext implements Serializable {

	/**
	 * Plain HashMap: not synchronized, and it accepts null keys and values.
	 */
	private Map _attributes;
	private static final String CONTEXT_REQUEST_KEY= "__WebTreeContext__";

	public WebTreeContext(){
		_attributes = new HashMap();
	}

	/**
	 * Gets an attribute stored in this context.
	 * @param key_ The key for requested object.
	 * @return The attribute if it exists, null otherwise.
	 */
	public Object getAttribute(String key_){
		return _attributes.get(key_);
	}
	/**
	 * Iterates the live key set. Adding or removing attributes during iteration throws
	 * ConcurrentModificationException.
	 */
	public Iterator getAttributeNames(){
		return _attributes.keySet().iterator();
	}

	public void putAttribute(String key_, Object value_){
		_attributes.put(key_, value_);
	}


	/**
	 * Adds this context to the request parameter.  This should only be called after the complete context has been created.
	 * @param q_ The servlet request to which the context will be aded.
	 */
	public void addToRequest(ServletRequest q_){
		// Stores this instance, so later putAttribute calls show through the request. Adding
		// another context to the same request replaces this one.
		q_.setAttribute(CONTEXT_REQUEST_KEY, this);
	}

    /**
     * Gets the context for the passed request, if it exists.
     *
     * @param q_ The servlet request from which the context will be retrieved.
     */
    public static WebTreeContext getContext(ServletRequest q_){
		// Returns null when no context was added.
		return (WebTreeContext)q_.getAttribute(CONTEXT_REQUEST_KEY);
	}


	/**
	 * Removes the context from the request.
	 */
	public static void removeFromRequest(ServletRequest q_) {
		q_.removeAttribute(CONTEXT_REQUEST_KEY);
	}



}
