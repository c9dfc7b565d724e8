package com.torneno.asi.components.autocomplete;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.SuggestParam;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * There are two ways to invoke a suggester: 
 * 		1. Java: if you set java
 * 		2. Webservice: if you set an appian webservice
 */
public class SuggestServlet extends HttpServlet {
    private static final Logger LOG = Logger.getLogger(SuggestServlet.class);
    
    //parameter names
    private static final String KEY_SUGGESTION_TYPE_PARAMETER = "t";
    private static final String KEY_QUERY_PARAMETER = "q";
    private static final String KEY_MAX_SUGGESTIONS = "m";

    public static final Integer MAX_SUGGESTIONS_DEFAULT = new Integer(20);

    /**
     * Implements the doGet() method for the super class. Gets the proper Suggester
     *  and then calls its suggest() method reading the parameters from the request and
     *  set the results of the suggest() call as the content of the response.
     *  This method catches all Exceptions and logs them that implies that further
     *  processing will not occur. In those cases nothing will be presented to the user.
     */
    protected void doGet(HttpServletRequest q_, HttpServletResponse r_) throws ServletException, IOException {
        String suggestionType = null;
        String query = null;
        Integer maxSuggestions = null;
        AutocompleteConfig autocompleteConfig = null;
        String results = null;
        ServiceContext serviceContext = null;

        try {
            //Pull the suggestion type out of the request
            suggestionType = q_.getParameter(KEY_SUGGESTION_TYPE_PARAMETER);
            // Without a type there is no suggester to pick, so the response body stays empty
            // rather than "[]".
            if (suggestionType == null || suggestionType.length() <= 0) {
                //@todo this should throw an exception...
                return;
            }

            //Pull the user's text query out of the request
            query = q_.getParameter(KEY_QUERY_PARAMETER);

            //Load a Suggester Config Object from the Config Object Repository
            autocompleteConfig = (AutocompleteConfig) ConfigObjectRepository.getConfigObject(AutocompleteConfig.class);
            
            //Look up the Suggester for the type of Suggestion being asked for
            Suggester suggester = autocompleteConfig.getSuggester(suggestionType);
            // Unknown types are logged and answered with an empty body.
            if (suggester == null) {
                LOG.error("cannot find autocomplete for type : " + suggestionType);
                return;
            }
            
            //Fetch the Service Context for use with the Suggester
            serviceContext = WebServiceContextFactory.getServiceContext(q_);

            //Fetch the Max Suggestions value from the SuiteConfiguration
            maxSuggestions = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
                    .getMaxAutoCompleteSuggestions();

            //Try to override the maxSuggestions parameter if it was set in the request,
            //within the configured maximum
            String maxSuggParam = q_.getParameter(KEY_MAX_SUGGESTIONS);
            // The request may only lower the configured cap. With a cap of 20, m=5 gives 5, while
            // m=50, m=0 or m=abc keep 20. A null cap accepts any positive value.
            if (maxSuggParam != null && maxSuggParam.length() > 0) {

                //Interpret the parameter
                try {
                    Integer requestedSuggestions = Integer.valueOf(maxSuggParam);
                    if (requestedSuggestions.intValue() > 0
                            && (maxSuggestions == null || requestedSuggestions.intValue() <= maxSuggestions.intValue())) {
                        maxSuggestions = requestedSuggestions;
                    }
                }
                catch (Exception e) {

                    //Log that we were unable to parse the parameter and keep the configured value
                    LOG.error("Could not parse '" + maxSuggParam + "' as the number of max " +
                            "suggestions, using default of " + maxSuggestions);
                }
            }

            //Invoke the suggest()
            try {
                // A failing suggester is logged and answered below with "[]", so the client still
                // gets an empty JSON array.
                results = suggest( suggester.getService(), suggester.getJavaClass(), serviceContext, 
                        query, maxSuggestions, suggester.getName(), suggester.getParams(), 
                        suggester.getTypesWhiteList());
            }
            catch (Exception e) {
                //Just log it and return an empty result
                LOG.error(e, e);
            }

            //Try to avoid possible nulls
            if (results == null || results.length() <= 0) {
                results = "[]";
            }

            //setting the response headers
            r_.setHeader("Pragma", "no-cache");
            // Suggestions depend on the user's context and query, so neither browsers nor proxies
            // may cache them. An Expires of -1 is a date in the past.
            r_.setHeader("Cache-Control", "no-cache, no-store");
            r_.setDateHeader("Expires", -1);

            //setting the content of the response
            ServletOutputStream output = r_.getOutputStream();
            // Encoded explicitly as UTF-8, independent of the response's character encoding.
            output.write(results.getBytes("utf-8"));
            output.flush();
        }
        catch (Exception e) {
            //Catches all exceptions to log why we are not returning any results to the client
            LOG.error(e, e);
            //@todo output something to the user
        }
    }

    /**
     * The servlet container invokes this method in response to an HTTP POST request.
     * In this case the doGet() method is explicitly invoked with the POST parameter passed in.
     */
    protected void doPost(HttpServletRequest q_, HttpServletResponse r_) throws ServletException, IOException {
        //Just call the doGet() if we got a POST
        doGet(q_, r_);
    }

    /**
     * Either calls the service corresponding to the serviceName as passed in 
     *   or creates an instance of the given Java class
     *   to return back suggest results.
     * 
     * @param service_ The service name to execute
     * @param javaClass_ The class to create and then execute
     * @param context_ The service context to handle credentials
     * @param query_ The user input to get suggestions for
     * @param maxCount_ The number of suggestions we should get back
     * @param type_ Category of suggestions to get
     * @param params_ Additional parameters to pass to the suggest SuggestParam[]
     * @param whiteList The types allowed in the results
     * 
     * @return The results from the suggest() call to be returned
     * 
     * @throws Exception if the service or class cannot be invoked
     */
    private String suggest(String service_,  Class<?> javaClass_, ServiceContext context_, String query_,
    		int maxCount_, String type_, SuggestParam[] params_, Long[] whiteList) throws Exception {
        
    	// The service name takes precedence. javaClass_ is used only when the name is null or
    	// empty, and it then needs a public no-argument constructor. A new instance is created per
    	// request.
    	Object service = null;
    	
    	if (service_ != null && !service_.equals("")) {
			// Get the service
	    	service = ServiceLocator.getService(context_, service_);
		} else {
			//create java class
			service = javaClass_.newInstance();
		}
		// Looked up by exact signature, so the target need not implement Suggester.SuggestService.
		// It must declare a public suggest with these parameter types: int as a primitive, Boolean
		// boxed. showDescription is always TRUE here.
		Method m = service.getClass().getMethod("suggest", new Class[] { String.class, int.class, SuggestParam[].class, Boolean.class, Long[].class });
		
		//call the suggest method
		return (String) m.invoke(service, new Object[] { query_, new Integer(maxCount_), params_, Boolean.TRUE, whiteList });
    }
}
