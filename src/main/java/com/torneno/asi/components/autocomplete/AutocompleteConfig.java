/*
 * Holds the named Suggester definitions read from XML resources. parse and remove hand the
 * "autocompleteConfig" document to an inner Add or Remove object, whose setSuggesters edits this
 * instance's name map and ordered list. finish must run after all resources are loaded. It
 * resolves inheritance across the whole set, then sets the first root item of the "rules_folders"
 * suggester's type-12 parameter to the configured rules root id.
 */
package com.torneno.asi.components.autocomplete;

import com.torneno.common.config.ConfigObject;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.xml.XmlBeanSerializer;
import com.torneno.rules.RulesConfig;
import com.torneno.suiteapi.common.SuggestParam;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutocompleteConfig extends ConfigObject {
	/**
	 * The map and the list are kept in step. Adding a name twice replaces the map entry but leaves
	 * both copies in the list.
	 */
	private HashMap<String, Suggester> _suggesterByName = new HashMap<String, Suggester>();
	private List<Suggester> _suggesters = new ArrayList<Suggester>();
	
	/**
	 * Inner, non-static classes, so the suggesters the deserializer sets land in this instance's
	 * collections.
	 */
	public class Remove {
		public void setSuggesters(Suggester[] suggesters_) {
			for(int i = 0; i < suggesters_.length; i++) {
				removeSuggester(suggesters_[i].getName());
			}
		}
	}
	
	public class Add {
		public void setSuggesters(Suggester[] suggesters_) {
			for(int i = 0; i < suggesters_.length; i++) {
				_suggesterByName.put(suggesters_[i].getName(), suggesters_[i]);
				_suggesters.add(suggesters_[i]);
			}
		}
	}
	
	public void removeSuggester(String name) {
		this._suggesterByName.remove(name);
		for(int i = 0; i < _suggesters.size(); i++) {
			if(_suggesters.get(i).getName().equals(name)) {
				_suggesters.remove(i);
				// Steps back so the element shifted into the removed slot is checked too. For list
				// [a,b,b], removing b at index 1 leaves [a,b], and index 1 is checked again, so
				// every copy goes.
				i--;
			}
		}
	}
	
	public Suggester getSuggester(String suggestionType_) {
		return _suggesterByName.get(suggestionType_);
	}

	public Suggester[] getSuggesters() {
		// Copies into a new array, so callers changing it do not touch the list.
		return _suggesters.toArray(new Suggester[]{});
	}
	
	public void parse(InputStream resource_, String path_) throws Exception {
		String xml = parseResourceAsString(resource_);
		XmlBeanSerializer.deserialize("autocompleteConfig", xml, new Add());
	}
	
	public void remove(InputStream resource_, String path_) throws Exception {
		String xml = parseResourceAsString(resource_);
		XmlBeanSerializer.deserialize("autocompleteConfig", xml, new Remove());
	}
	
	private void processInheritance() throws Exception {
		for(int i = 0; i < _suggesters.size(); i++) {
			Suggester suggester = _suggesters.get(i);
			// Each suggester resolves its parent against the full name map, so a parent may come
			// from any loaded resource, in any order.
			suggester.resolveInheritance(_suggesterByName);
		}
	}
	
	public void finish() throws Exception {
		this.processInheritance();
		Suggester rules_folders = this._suggesterByName.get("rules_folders");
		if (null != rules_folders) {
			SuggestParam param = rules_folders.getParamByType(12L);
			if (param != null) {
				RulesConfig rulesConfig = (RulesConfig)ConfigObjectRepository.getConfigObject(RulesConfig.class);
				// Requires the parameter to have at least one root item, or the array access
				// throws.
				param.getRootItems()[0].setId(rulesConfig.getRulesRootId());
			}
		}
		
	}
	
}
