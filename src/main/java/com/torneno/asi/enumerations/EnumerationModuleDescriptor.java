/*
 * Turns a plugin module's XML element into one or two enumeration definitions through JAXB and
 * hands them to the registry while the module is enabled. initInternal fills the list,
 * enabledInternal registers it, and disabledInternal unregisters it and then empties it. The same
 * live list backs both getModule and getEnumeration.
 */
package com.torneno.asi.enumerations;

import com.torneno.asi.enumerations.internal.Enumeration;
import com.torneno.plugins.ExceptionHandlingModuleDescriptor;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.util.validation.ValidationPattern;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class EnumerationModuleDescriptor extends ExceptionHandlingModuleDescriptor<Collection<Enumeration>> implements EnumerationProvider {

    private final EnumerationRegistry registry;
    private final List<Enumeration> enumerations;

    public EnumerationModuleDescriptor(EnumerationRegistry registry) {
        this.enumerations = new ArrayList<>(2);
        this.registry = registry;
    }

    @Override
    public String getName() {
        String name = super.getName();
        if (StringUtils.isBlank(name)) {
            // Fallback label built from the module key; for example, key "status" gives "Status
            // Enumeration".
            return StringUtils.capitalize(getKey() + " Enumeration");
        }
        return name;
    }

    protected void disabledInternal() throws AppianException {
        registry.unregister(this);
        // Cleared only after unregistering, because unregister reads this list to know what to
        // remove.
        enumerations.clear();
    }

    @Override
    protected void initInternal(Plugin plugin, Element element) throws AppianException {
        super.initInternal(plugin, element);
        try {
            Enumeration en = unmarshallEnumeration(element);
            // Without a name attribute the module key becomes the enumeration's name, giving one
            // entry; with one, both the supplied name and the complete key resolve, giving two
            // entries.
            if (element.attributeValue("name") == null) {
                // modulekey will be the id of the enumeration if name is not specified
                en.setName(getKey());
                enumerations.add(en);   
            } else {
                // use the supplied value 
                enumerations.add(en);   
                // additionally let the plugin key be an alias
                en = unmarshallEnumeration(element); // lame way to clone the enumeration
                en.setName(getCompleteKey());
                enumerations.add(en);   
            }
        } catch (JAXBException e) {
            throw new AppianException(ErrorCode.INVALID_ENUMERATION_DEFINITION, "Error parsing XML: "+e.getMessage());
        }
        if (enumerations.isEmpty()) {
            throw new AppianException(ErrorCode.INVALID_ENUMERATION_DEFINITION, "No enumerations were defined.");
        }
    }
    
    private Enumeration unmarshallEnumeration(Element element) throws JAXBException {
        // A new JAXB context is built on each call.
        JAXBContext ctx = JAXBContext.newInstance(Enumeration.class);
        JAXBElement<Enumeration> unmarshalled = ctx.createUnmarshaller().unmarshal(asNode(element), Enumeration.class);
        if (!unmarshalled.isNil()) {
            return unmarshalled.getValue();
        }
        return null;
    }

    protected void enabledInternal() throws AppianException {
        registry.register(this);
    }
    
    @Override
    public Collection<Enumeration> getModule() {
        return enumerations;
    }

    @Override
    public Collection<Enumeration> getEnumeration() {
        return enumerations;
    }

    @Override
    protected void provideValidationRules(ValidationPattern pattern) {
        super.provideValidationRules(pattern);
        // Modules without a type attribute fail validation.
        pattern.rule(ValidationPattern.test("@type").withError("The type attribute must be specified"));
    }
}
