package hms.model.project;

/** HMS component type
*/
public enum ComponentType {

	ANALYSIS_POINT  ("AnalysisPoint"),
	DIVERSION 		("Diversion"),
	GAGE			("Gage"),
	INVERSE_DISTANCE_NODE ("Node"),
	JUNCTION 		("Junction"),
	PROJECT         ("Project"),
	REACH			("Reach"),
	RESERVOIR 		("Reservoir"),
	SINK 			("Sink"),
	SOURCE 			("Source"),
	SUB_BASIN 		("Subbasin"),
	/**
	 * GAGE and TIME_SERIES_GAGE share the text "Gage", so fromString always returns GAGE for it.
	 */
	TIME_SERIES_GAGE("Gage"),
	UNSPECIFIED     ("Unknown");
 
    // private instance variable for each component type
    private String n;

    private ComponentType(String n) {
        this.n = n;
    }   
   
    /**
     * get the string for enum value
     * @return String
     */ 
    public String toString(){
        return n;
    }
 
    /**
     * get an enum value from a string
     * @param value
     * @return ComponentType, return UNSPECIFIED when the input string is the value of not any ComponentType enum
     */
    public static ComponentType fromString(String value) {
        ComponentType[] cts = ComponentType.values();
        
        for(int i = 0; i < cts.length; i++){
            if(cts[i].toString().equalsIgnoreCase(value)){
                return cts[i];
            }
        }
        return UNSPECIFIED;
    }
}
