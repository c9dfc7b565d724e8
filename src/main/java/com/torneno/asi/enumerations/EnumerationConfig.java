/*
 * Holds enumeration definitions from two sources, an XML stream read by parse and providers added
 * through register, and hands out per-call copies of them by name. Each definition sits in the
 * enumerations list. Its items sit in one of two maps keyed by name: fixed items parsed from XML
 * or supplied by a provider, or the name of a builder class whose getItems is invoked reflectively
 * on each lookup. Lookups therefore see whatever parse, register and unregister have done so far
 * to these shared collections.
 */
package com.torneno.asi.enumerations;

import com.torneno.asi.enumerations.internal.Enumeration;
import com.torneno.asi.taglib.InputItem;
import com.torneno.common.config.ConfigObject;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.util.DOMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EnumerationConfig
	extends ConfigObject
	implements EnumerationRegistry
{
	private static final Logger LOG = Logger.getLogger(EnumerationConfig.class);	
	
	/**
	 * Fixed items per enumeration name; this map is checked before classMap, so a name present in
	 * both resolves to these items.
	 */
	private final Map<String, InputItem[]> inputItemsMap;
	/**
	 * Builder class name per enumeration name, for definitions whose items element carries a class
	 * attribute.
	 */
	private final Map<String, String> classMap;
	private final List<Enumeration> enumerations;

    public static final String DEFAULT_CHECKED = "checked";
	
    public EnumerationConfig() {
        inputItemsMap = new HashMap<String,InputItem[]>();
        classMap = new HashMap<String,String>();
        enumerations = new ArrayList<Enumeration>();        
    }
    
    /**
     * Resolves every stored definition again by its name, so each entry is a fresh copy and
     * builder-backed items are rebuilt for ctx; the returned list cannot be modified.
     */
    public List<Enumeration> getEnumerations(ServiceContext ctx) {
    	List<Enumeration> toReturn = new ArrayList<Enumeration>(enumerations.size());
    	for (Enumeration enumeration : this.enumerations) {
    		toReturn.add(getEnumeration(ctx, enumeration.getName()));
    	}
    	return Collections.unmodifiableList(toReturn);
    }

	public Enumeration getEnumeration(ServiceContext ctx, String name) {

		// Linear scan where, with duplicate names, the first definition in the list wins; an
		// unknown name gives null rather than an exception.
		Enumeration enumeration = getEnumerationByName(name);

		if (enumeration == null) return null; 
		
		InputItem[] inputItems = null;

		if (inputItemsMap.containsKey(name)) {

			inputItems = inputItemsMap.get(name);

		} else if (classMap.containsKey(name)) {

			String className = classMap.get(name);
			
			// Items are built anew on every call, and a builder failure leaves them null; if
			// neither map holds the name, items also stay null.
			inputItems = getDynamicItems(className, ctx);

		}

		// a copy for each call: the items built for one context stay with it
		Enumeration toReturn = new Enumeration();
		toReturn.setName(enumeration.getName());
		toReturn.setDisplayName(enumeration.getDisplayName());
		toReturn.setType(enumeration.getType());
		toReturn.setDescription(enumeration.getDescription());
		toReturn.setItems(inputItems);
		
		return toReturn;

	}
	
	private Enumeration getEnumerationByName(String name) {
		for (Enumeration enumeration : enumerations) {
			if ( enumeration.getName().equals(name) ) {
				return enumeration;
			}
		}
		return null;
	}

	public void parse(InputStream resources) throws Exception {
		
		DOMParser parser = new DOMParser();
		// do not resolve external entities
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        try {
            parser.parse(new InputSource(resources));
        } catch (IOException ioe) {
            LOG.error("Error parsing enumeration config.", ioe);
            throw ioe;
        } catch (SAXException saxe) {
            LOG.error("Error parsing enumeration config.", saxe);
            throw saxe;
        } catch (NullPointerException e) {
            // A null pointer during parsing is logged and ends the call without adding any
            // definitions, unlike I/O and SAX errors, which are rethrown.
            LOG.error("Error parsing enumeration config.",e);
            return;
        }
		
		Document doc = parser.getDocument();

        // Only the first enumerations element is used; any others are ignored.
        NodeList topNodeList = doc.getElementsByTagName("enumerations");

        Node enumerationsNode = null;
        
        if (topNodeList != null && topNodeList.getLength() > 0) {        
            enumerationsNode = topNodeList.item(0);            
        }
        
        // Appends rather than replaces, so calling parse twice keeps the earlier definitions
        // alongside the new ones.
        enumerations.addAll(parseEnumerations(enumerationsNode));
	}

	private List<Enumeration> parseEnumerations(Node enumerationsNode) {

		Node[] enumerationList = DOMUtils.getAllChildrenByName(enumerationsNode, "enumeration");
		
		List<Enumeration> enumerations = new ArrayList<Enumeration>(enumerationList.length);

		for (Node element : enumerationList) {
			
            Enumeration temp = new Enumeration();
            
            String name = DOMUtils.findAttribute(element, "name");
            temp.setName(name);

            Long type = DOMUtils.findAttributeLong(element, "type");
            temp.setType(type);
            
            String desc = DOMUtils.findAttribute(element, "desc");
            temp.setDescription(desc);

            String displayName = DOMUtils.findAttribute(element, "display");
            temp.setDisplayName(displayName);

            // The definition is listed before its items are resolved; items then go either into
            // inputItemsMap or, when the items element has a class attribute, into classMap as a
            // class name.
            enumerations.add(temp);

            Node itemsNode = DOMUtils.findFirstChildNamed(element, "items");
            String itemsClass = DOMUtils.findAttribute(itemsNode, "class");

            if (itemsClass == null) {

                InputItem[] inputItems = parseItems(itemsNode);

                inputItemsMap.put(temp.getName(), inputItems);
            }
            else {
                classMap.put(temp.getName(), itemsClass);
            }
        }
	
		return enumerations;
		
	}

    private InputItem[] parseItems(Node itemsNode) {

        Node[] itemsList = DOMUtils.getAllChildrenByName(itemsNode, "item");

        InputItem[] inputItems = new InputItem[itemsList.length];

        for (int i = 0; i < itemsList.length; i++) {

            InputItem temp = new InputItem();

            Node labelNode = DOMUtils.findFirstChildNamed(itemsList[i], "label");
            String label = DOMUtils.getValue(labelNode);
            temp.setLabel(label);

            // Detail, value and default are all searched for starting from the label node, so the
            // label acts as the anchor for the item's other fields.
            Node detailNode = DOMUtils.findNextSiblingNamed(labelNode, "detail");
            String detail = DOMUtils.getValue(detailNode);
            temp.setDetail(detail);

            Node valueNode = DOMUtils.findNextSiblingNamed(labelNode, "value");
            String value = DOMUtils.getValue(valueNode);

            Node defaultNode = DOMUtils.findNextSiblingNamed(labelNode, "default");

            temp.setValue(value);

            // A true default marks the item with DEFAULT_CHECKED; otherwise checked stays null.
            boolean dflt = DOMUtils.getBooleanValue(defaultNode);
            temp.setChecked(dflt?DEFAULT_CHECKED:null);
            
            inputItems[i] = temp;
        }

        return inputItems;
    }
	
    /**
     * Loads the class by name, creates an instance through its no-argument constructor and invokes
     * its public getItems(ServiceContext), so the class only has to match that signature. A new
     * instance is made on each call. Each of the caught failures is logged and yields null.
     */
    private InputItem[] getDynamicItems(String className, ServiceContext ctx) {
        
        InputItem[] temp = null;
        
        Class builder;

        try {

            builder = Class.forName(className);

            Method getItems = builder.getMethod("getItems", ServiceContext.class);

            Object builderInst = builder.newInstance();

            temp = (InputItem[]) getItems.invoke(builderInst, new Object[] { ctx } );

        } catch (ClassNotFoundException e) {
            LOG.error("Invalid class name: " + className, e);
        } catch (NoSuchMethodException e) {
            LOG.error("Cannot retrieve getItems() method for class: " + className, e);
        } catch (InvocationTargetException e) {
            LOG.error("The getItems() method did not complete successfully.", e);
        } catch (IllegalAccessException e) {
            LOG.error(e,e);
        } catch (InstantiationException e) {
            LOG.error("Unable to instantiate object: " + className, e);
        }

        return temp;
    }

    @Override
    public void register(EnumerationProvider instance) throws AppianException {
        // Provider items replace any earlier entry with the same name, and because inputItemsMap
        // is consulted first they also take precedence over a builder class for that name.
        this.enumerations.addAll(instance.getEnumeration());
        for (Enumeration e : instance.getEnumeration()) {
            inputItemsMap.put(e.getName(), e.getItems());
        }
    }

    @Override
    public void unregister(EnumerationProvider instance) throws AppianException {
        // removeAll matches by equals against the provider's current collection, so the provider
        // must still return the definitions it registered; their items are then dropped by name.
        this.enumerations.removeAll(instance.getEnumeration());
        for (Enumeration e : instance.getEnumeration()) {
            inputItemsMap.remove(e.getName());
        }
    }
}
