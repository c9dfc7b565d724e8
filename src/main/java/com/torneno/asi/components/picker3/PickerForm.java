/*
 * Holds a picker's id, its type and a map of extra picker parameters. The parameters arrive as one
 * URL-encoded, query-style string, which setPickerParameters splits and decodes into the map, and
 * getPickerParameter then reads single values. The raw string is not kept, so getPickerParameters
 * returns null.
 */
package com.torneno.asi.components.picker3;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.ActionForm;

public class PickerForm extends ActionForm {
    private String _pickerId;
    private String _pickerType;
    private Map _pickerParametersMap = new HashMap();
    
    public PickerForm () {
    }
    
    public String getPickerId() {
        return _pickerId;
    }
    
    public void setPickerId(String pickerId) {
        this._pickerId = pickerId;
    }
    
    public String getPickerType() {
        return _pickerType;
    }
    
    public void setPickerType(String type) {
        this._pickerType = type;
    }
    
    public String getPickerParameter(String key) {
        return (String)_pickerParametersMap.get(key);
    }
    
    public void setPickerParameters(String pickerParameters) {
         String[] pairs = pickerParameters.split("&");
         
         try {
             for (int i = 0; i < pairs.length; i++) {
                 // Splitting with a limit of 2 breaks only at the first '=', so "a=b=c" gives key
                 // a and value "b=c", and "x=1&flag" yields x→"1" and flag→"". A repeated key
                 // overwrites the earlier value.
                 String[] kv = pairs[i].split("=", 2);
                 String key = URLDecoder.decode(kv[0], "UTF-8");
                 if (kv.length == 2)
                 {
                     String value = URLDecoder.decode(kv[1], "UTF-8");
                     _pickerParametersMap.put(key, value);
                 }
                 else if (kv.length == 1)
                 {                       
                     _pickerParametersMap.put(key, "");
                 }
             }
         } catch (UnsupportedEncodingException e) {
             // UTF-8 is always supported; remaining pairs are skipped
         }
    }
    
    public String getPickerParameters() {
        return null;
    }

}
