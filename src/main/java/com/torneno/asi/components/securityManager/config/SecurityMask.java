/*
 * Maps keys to the names of public static fields on a configured class and resolves them to those
 * fields' values through reflection. getPopulatedMap caches the key-to-value pairs on first use,
 * and getReverseMap inverts that cache into value-to-key pairs. Once built, neither cache reflects
 * later setter calls, so the type and the mapping must be set first.
 */
package com.torneno.asi.components.securityManager.config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SecurityMask {

    private Class constantsClass;
    private HashMap rolesToNamesOfFieldsInConstantsClass;
    private Map _maskValues;
    private Map _reverseMap;

    public HashMap getMaskMapping() {
        return rolesToNamesOfFieldsInConstantsClass;
    }

    public void setMaskMapping(HashMap rolesToNamesOfFieldsInConstantsClass) {
        this.rolesToNamesOfFieldsInConstantsClass = rolesToNamesOfFieldsInConstantsClass;
    }

    public Class getType() {
        return constantsClass;
    }

    public void setType(Class type_) {
        constantsClass = type_;
    }

    /**
     * Returns null when the key is unmapped, the field is missing or not public, or the field is
     * not static, because every exception is caught here.
     */
    public Object getMappingValue(String key_) {
        try {
            Field field = constantsClass.getField((String) rolesToNamesOfFieldsInConstantsClass.get(key_));
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public Map getPopulatedMap() {
        if (_maskValues == null || _maskValues.size() == 0) {
            HashMap maskValues = new HashMap();
            Set keySet = rolesToNamesOfFieldsInConstantsClass.keySet();
            Iterator iKey = keySet.iterator();

            while (iKey.hasNext()) {
                String currentKey = (String) iKey.next();
                maskValues.put(currentKey, getMappingValue(currentKey));
            }
            _maskValues = maskValues;
        }
        return _maskValues;
    }

    /**
     * Keys that resolve to equal values collapse into one entry, keeping whichever key the
     * iteration reaches last.
     */
    public Map getReverseMap() {
        if (_reverseMap == null) {
            HashMap reverseMap = new HashMap();
            Map populatedMap = getPopulatedMap();
            Set keySet = populatedMap.keySet();
            Iterator iKey = keySet.iterator();

            while (iKey.hasNext()) {
                String currentKey = (String) iKey.next();
                reverseMap.put(populatedMap.get(currentKey), currentKey);
            }

            _reverseMap = reverseMap;
        }

        return _reverseMap;
    }

}
