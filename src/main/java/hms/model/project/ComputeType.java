package hms.model.project;

/**
 * Computation types
 */
public enum ComputeType {
    
            RUN             ("Run"), 
	    TRIAL		("Trial"), 
	    DEPTH_AREA          ("Depth Area"), 
	    FORECAST		("Forecast"), 
	    MONTE_CARLO         ("Monte Carlo");
	    
     // private instance variable for each compute type
        private String f;

        private ComputeType(String f) {
           this.f = f;
         }

 	/**
 	 * Gives the display text, not the constant name, so this cannot be fed back into valueOf.
 	 */
 	public String toString () {
             return f;
	}
}
