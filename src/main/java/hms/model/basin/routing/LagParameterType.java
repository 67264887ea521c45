package hms.model.basin.routing;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.StringUtil;

/**
 * Parameter types of the lag route; every constant reports RouteMethod.LAG as its method.
 */
public enum LagParameterType implements ParameterType
{
	/**
	 * Order 0 puts lag first; UNDEFINED, with order -1, is the no-match result.
	 */
	LAG					("Lag",             "RouteLagKey",       		0),
    UNDEFINED           ("Undefined",       "UndefinedParameterKey",    -1);

    // attributes
    private String name,lookupKey,noBlanksValue;
    private int naturalOrder;

    // construction/initialization
    LagParameterType(String name,String lookupKey,int naturalOrder)
    {   this.name = name;
        this.lookupKey = lookupKey;
        this.naturalOrder = naturalOrder;
        // "Lag" has no blanks, so its no-blanks name is the same string.
        this.noBlanksValue = StringUtil.removeSpacesFromString(name);
    }
    	
    @Override
    public String internalName()
    {   return name;
    }
    /** Get the internal name of this type with blanks removed
     *  @return a string with blanks removed. 
    */
    public String noBlanksName()
    {   return noBlanksValue;
    }
    
    /** Get the precedence index.
    @return the index of this function in the parameters list. */
    @Override
    public int getNaturalOrderIndex()
    {   return naturalOrder;
    }

    /** Gets the label to use on the screen that represents the shortname.
     * @param qualify if true prefix the method name to uniquely
     * identify the control
     * 
     * @return the display label.
     */
    @Override
    public String getDisplayString(boolean qualify)
    {   String qualifier = "";
        
        if(qualify)
        {   qualifier = Messages.getMessage("HLG_Name") + " - ";
        }
        // With qualify set, the lag route's name and " - " come before the label.
        return qualifier.concat(Messages.getMessage(lookupKey));
    }
    /** Gets the associated computation method*/
    @Override
    public ComputationMethod method()
    {   return RouteMethod.LAG;
    }
    /** Get the parameter type that matches the internal name
     * @param noBlanks Input internal name with no blanks.
     * @return the matching parameter type.
     */
    public static LagParameterType fromNoBlanksString(String noBlanks)
    {	LagParameterType output = UNDEFINED;	// assume no match
    	// Comparison ignores case, so "lag" or "LAG" both return LAG; any other input returns
    	// UNDEFINED.
    	for(LagParameterType type : LagParameterType.values())
    	{
            if(type.noBlanksName().equalsIgnoreCase(noBlanks))
            {	output = type;
                break;
            }
    	}           
    	return output;               
    }
}
