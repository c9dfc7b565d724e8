/*
 * For each object, reads a datatype id from the attribute named by the token value and looks up
 * the type through the type service. It renders an HTML span with the type's qualified name as a
 * tooltip and its name in the request locale as the text. List types are shown as their element
 * type.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.util.DatatypeUtils;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

public class TypeNameTokens extends ExpressionTokens {

	public StringBuffer[] printResult(DisplayConfig displayConfig, HttpServletRequest request, HttpServletResponse response, Object[] objects, Token token, ResourceBundle bundle, boolean truncate) throws WebComponentException {
		ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
		TypeService ts = ServiceLocator.getTypeService(serviceContext);
		Locale loc = request.getLocale();
		StringBuffer buff[] = new StringBuffer[objects.length];
		String collAttribute = token.getValue();
		String attrName = getAttributeName(collAttribute);
		for (int i = 0; i < objects.length; i++) {
			// The attribute must hold a Long. Any other type throws a ClassCastException here,
			// outside the try.
			Long typeId = (Long) getAttribute(objects[i], attrName, bundle);
			// Any exception during lookup or rendering, including a null id or an unknown type,
			// yields an empty buffer for that object instead of failing the call.
			try{
				Datatype type = ts.getType(typeId);
				// A list type with an element type is replaced by that element type, so a list of
				// X shows X's names.
				if (type.isListType() && null != type.getTypeof()) {
					type = ts.getType(type.getTypeof());
				}
					// Both names are HTML-escaped before being placed in the markup.
					buff[i] = new StringBuffer("<span title=\""
							+ StringEscapeUtils.escapeHtml(DatatypeUtils.getDatatypeQNameAsString(type))
							+ "\">" + StringEscapeUtils.escapeHtml(type.getLocalizedName(loc)) + "</span>");
			}catch(Exception e){
				//If not found, create an empty StringBuffer
				buff[i] = new StringBuffer();
			}

		}
		return buff;
	}

}
