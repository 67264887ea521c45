/*
 * Base listener for search method setting changes. Both callbacks have empty bodies, and detach
 * unregisters the listener from its search method, doing nothing when none is set.
 */
package hms.model.project.optimizer;

import hms.ParameterValue;

public class SearchMethodListener {
	private SearchMethod search;
	
    public void detach() {
    	try {
    		this.search.removeListener(this);
    		this.search = null;
    	} catch (NullPointerException npe) {
    		// not attached to a search method
    	}
    }
    
    public void onToleranceChanged(ParameterValue newValue) {
    	
    }
    
    public void onIterationsChanged(ParameterValue newValue) {
    	
    }
}
