package hms.model.basin.routing;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.StringUtil;

/**
 * The list of Kinematic Wave route parameters.
 */
public enum KinematicWaveRouteParameterType implements ParameterType
{
    /**
     * UNDEFINED, with order -1, is the no-match result of fromNoBlanksString.
     */
    INVERT_ELEV		  ("Invert Elevation",          "KWRouteInvertElevationKey",   0),
    UNDEFINED         ("Undefined",                 "UndefinedParameterKey",      -1);

    // attributes
    private String name,lookupKey,noBlanksValue;
    private int naturalOrder;

    // construction/initialization
    KinematicWaveRouteParameterType(String name,String lookupKey,int naturalOrder)
    {   this.name = name;
        this.lookupKey = lookupKey;
        this.naturalOrder = naturalOrder;
        // Computed once per constant; "Invert Elevation" becomes "InvertElevation", which is the
        // form fromNoBlanksString matches.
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
        {   qualifier = Messages.getMessage("HKW_Name") + " - ";
        }
        // The qualified form puts the route method name and " - " before the parameter label so
        // the control is unique across methods.
        return qualifier.concat(Messages.getMessage(lookupKey));
    }
    /** Gets the associated computation method*/
    @Override
    public ComputationMethod method()
    {   return RouteMethod.KINEMATIC_WAVE_ROUTE;
    }
    /** Get the parameter type that matches the internal name
     * @param backGroundName Input internal name with no blanks.
     * @return the matching parameter type.
     */
    public static KinematicWaveRouteParameterType fromNoBlanksString(String backGroundName)
    {	KinematicWaveRouteParameterType output = UNDEFINED;	// assume no match
    	// Linear scan ignoring case; "Undefined" matches UNDEFINED itself, giving the same result
    	// as no match.
    	for(KinematicWaveRouteParameterType type : KinematicWaveRouteParameterType.values())
    	{
            if(type.noBlanksName().equalsIgnoreCase(backGroundName))
            {	output = type;
                break;
            }
    	}           
    	return output;               
    }
}
