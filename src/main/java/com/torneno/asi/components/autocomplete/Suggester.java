/*
 * Configuration bean for one autocomplete suggester, backed by either a named service or a Java
 * class. It also carries parameters, display items, search sets and a type whitelist.
 * populateFromParent merges a parent's values into this child. Parameters are matched by type and
 * filled in, display items are added only for types the child lacks, search sets are concatenated,
 * and the service is inherited only when empty. getSuggestService returns a dynamic proxy that
 * finds the backend on each call and invokes its suggest method by reflection.
 */
package com.torneno.asi.components.autocomplete;

import com.torneno.asi.components.display.DisplayMaskConfig;
import com.torneno.common.config.ConfigBeanInheritance;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.SuggestParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class Suggester extends ConfigBeanInheritance {
	private String name;
	private String service;
	private Class javaClass;
	/**
	 * Start as empty arrays so the length checks in the add methods work when no values were ever
	 * set.
	 */
	private SuggestParam[] _params = new SuggestParam[] {};
	private DisplayMaskConfig.DisplayItem[] _displayItems = new DisplayMaskConfig.DisplayItem[] {};
	private SearchSet[] _searchSets = new SearchSet[] {};
	private Long[] typesWhiteList;
	
	public static class SearchSet {
		private Long type;
		private String id;
		public String getId() {
			return id;
		}
		public void setId(String id_) {
			this.id = id_;
		}
		public Long getType() {
			return type;
		}
		public void setType(Long type_) {
			this.type = type_;
		}
	}

	public void addParams(SuggestParam[] params_) {
		// When both arrays are non-empty, child parameters stay first. A parent parameter of the
		// same type only fills in the child's entry, and one of a new type is appended. Example:
		// child [type 1], parent [type 1, type 2] gives [child 1 filled from parent 1, parent 2].
		// If the child has none, it takes the parent's array itself.
		if(params_.length > 0 && this._params.length > 0) {
			List l = new ArrayList();
			for(int i = 0; i < _params.length; i++) {
				l.add(_params[i]);
			}
			for(int i = 0; i < params_.length; i++) {
				boolean found = false;
				// Scans only the child's original parameters, so two parent parameters of one new
				// type are both appended.
				for(int j = 0; j < _params.length; j++) {
					if(_params[j].getType().equals(params_[i].getType())) {
						found = true;
						_params[j].fillInFromParent(params_[i]);
						break;
					}
				}
				if(!found) {
					l.add(params_[i]);
				}
			}
			_params = (SuggestParam[])l.toArray(new SuggestParam[l.size()]);
		}
		else if (params_.length > 0){
			_params = params_;
		}
	}
	/**
	 * Same merge as addParams without filling in: a child item of a given type wins outright over
	 * the parent's item.
	 */
	public void addDisplayItems(DisplayMaskConfig.DisplayItem[] params_) {
		if(params_.length > 0 && this._displayItems.length > 0) {
			List l = new ArrayList();
			for(int i = 0; i < _displayItems.length; i++) {
				l.add(_displayItems[i]);
			}
			for(int i = 0; i < params_.length; i++) {
				boolean found = false;
				for(int j = 0; j < _displayItems.length; j++) {
					if(_displayItems[j].getType().equals(params_[i].getType())) {
						found = true;
						break;
					}
				}
				if(!found) {
					l.add(params_[i]);
				}
			}
			_displayItems = (DisplayMaskConfig.DisplayItem[])l.toArray(new DisplayMaskConfig.DisplayItem[l.size()]);
		}
		else if (params_.length > 0){
			_displayItems = params_;
		}
	}
	public void addSearchSets(SearchSet[] sets_) {
		if(sets_.length > 0 && this._searchSets.length > 0) {
			// Parent sets go before the child's. Example: child [c], parent [p1, p2] gives [p1,
			// p2, c].
			SearchSet[] total = new SearchSet[sets_.length+_searchSets.length];
			System.arraycopy(sets_,0, total, 0, sets_.length);
			System.arraycopy(_searchSets, 0, total, sets_.length, _searchSets.length);
			_searchSets = total;
		}
		else if (sets_.length > 0){
			_searchSets = sets_;
		}
	}
	
	@Override
	public void populateFromParent(ConfigBeanInheritance parent_) {
		Suggester s = (Suggester)parent_;
		addParams(s.getParams());
		addDisplayItems(s.getDisplayItems());
		addSearchSets(s.getSearchSets());
		// Only the service is inherited here; javaClass, typesWhiteList and name stay as set on
		// the child.
		if( this.service == null || "".equals(this.service)) {
			this.service = s.getService();
		}
	}
	

	public String getName() {
		return name;
	}
	public void setName(String name_) {
		this.name = name_;
	}
	
	public SuggestParam[] getParams() {
		return _params;
	}

	public void setParams(SuggestParam[] params_) {
		this._params = params_;
	}

	/**
	 * Returns the first parameter with an equal type, or null when none matches.
	 */
	public SuggestParam getParamByType(Long type_) {
		for(int i = 0; i < _params.length; i++) {
			if(_params[i].getType().equals(type_)) {
				return _params[i];
			}
		}
		return null;
	}

	public String getService() {
		return service;
	}

	public void setService(String service_) {
		this.service = service_;
	}

	public Class getJavaClass() {
		return javaClass;
	}

	public void setJavaClass(Class javaClass_) {
		this.javaClass = javaClass_;
	}

	public DisplayMaskConfig.DisplayItem[] getDisplayItems() {
		return _displayItems;
	}

	public void setDisplayItems(DisplayMaskConfig.DisplayItem[] displayItems_) {
		this._displayItems = displayItems_;
	}
	
	public interface SuggestService {
		public String suggest(String queryString, int maxResults, SuggestParam[] params, Boolean showDescription, Long[] typesWhiteList);
	}
	
	public SearchSet[] getSearchSets() {
		return _searchSets;
	}

	public void setSearchSets(SearchSet[] searchSets_) {
		this._searchSets = searchSets_;
	}

	public Long[] getTypesWhiteList() {
		return typesWhiteList;
	}

	public void setTypesWhiteList(Long[] typesWhiteList) {
		this.typesWhiteList = typesWhiteList;
	}

	/**
	 * Every call on the returned proxy runs the handler below, which resolves the backend again
	 * each time rather than caching it.
	 */
	public SuggestService getSuggestService(final ServiceContext serviceContext) {
		
		//create a proxy of SuggestService
		return (SuggestService)Proxy.newProxyInstance(
				this.getClass().getClassLoader(), new Class[] {SuggestService.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable{
						
						Object appianService = null;
								
						// Reads the fields when called, so a service set after the proxy was made
						// is still used. A non-empty service wins over javaClass, and otherwise a
						// new javaClass instance serves each call.
						if (service != null && !service.equals("")) {
							// Get the service
					    	appianService = ServiceLocator.getService(serviceContext, service);
						} else {
							//create java class
							appianService = javaClass.newInstance();
						}
						
						//find the method
						Method m = appianService.getClass().getMethod("suggest", new Class[] { String.class, int.class, SuggestParam[].class, Boolean.class, Long[].class });
						try {
							// The backend is found by method name and parameter list, so it need
							// not implement SuggestService; the proxy's arguments are passed
							// through unchanged.
							return m.invoke(appianService, args);
						} catch (InvocationTargetException e) {
							// Unwraps the reflective wrapper so callers see the exception the
							// backend itself threw.
							throw e.getTargetException();
						}
				    }
				});
	}
}
