/*
 * Lists the outflow computation methods in groups (conduit, pump, spillway, dam top, breach,
 * seepage, evaporation, release). Each group has an unspecified member with an empty message key.
 * toString gives the fixed English name and getDisplayString the localized one, and each has its
 * own parser. getMethodParameter sends parameter lookups to the class that implements each
 * concrete method.
 */
package hms.model.basin.hydraulics;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.basin.reservoir.GageReleaseMethod;
import hms.model.basin.reservoir.TabularDamSeepage;

public enum OutflowControlType implements ComputationMethod
{
	UNDEFINED_CONDUIT("Unspecified Conduit",""),
	ORIFICE("Orifice","ROR_Name"),
	CULVERT("Culvert","RCU_Name"),
	
	UNDEFINED_PUMP("Unspecified Pump",""),
	HEAD_DISCHARGE_PUMP("Head-Discharge Pump","RHD_Name"),
	
	UNDEFINED_SPILLWAY("Unspecified Spillway",""),
	BROAD_CRESTED_SPILLWAY("Broad-Crested Spillway","RBS_Name"),
	OGEE_SPILLWAY("Ogee Spillway","ROS_Name"),
	RATING_CURVE_SPILLWAY("Rating Curve Spillway","RSS_Name"),
	
	UNDEFINED_DAM_TOP("Unspecified Dam",""),
	LEVEL_DAM_TOP("Level Dam","RLO_Name"),	
	NON_LEVEL_DAM_TOP("Non-Level Dam","RNO_Name"),
	
	UNDEFINED_BREACH("Unspecified Breach",""),
	OVERTOP_BREACH("Overtop Breach","ROB_Name"),
	PIPING_BREACH("Piping Breach","RPI_Name"),
	
	UNDEFINED_DAM_SEEPAGE("Unspecified Dam Seepage",""),
	TABULAR_DAM_SEEPAGE("Tabular Dam Seepage","RTS_Name"),
	
	UNDEFINED_EVAPORATION("Unspecified Evaporation",""),
	
	UNDEFINED_RELEASE("Unspecified Release",""),
	GAGE_RELEASE("Gage Release","RGR_Name"),
	
	UNDEFINED("Unspecified","");

    
    private String displayName;
    private String nameKey;
   
    OutflowControlType(String s, String typeName) {
        displayName = s;
        nameKey = typeName;
    }
    @Override
    public String toString() {
        return displayName;
    }
    
    /**
     * Matches the fixed English name, ignoring case, so "orifice" gives ORIFICE. Unmatched text
     * gives UNDEFINED, not a group's unspecified member.
     */
    public static OutflowControlType fromString(String str) {
    	OutflowControlType typeList[];
    	typeList = OutflowControlType.values();
    	
    	for(int i = 0; i < typeList.length; i++) {
    		if(typeList[i].toString().equalsIgnoreCase(str)) 
    			return typeList[i];
    	}
    	return OutflowControlType.UNDEFINED;
    }
    
    @Override
    public String getDisplayString() {
      return Messages.getString(nameKey);
    }
    
    /**
     * Compares against localized message text, so the strings it accepts depend on the messages
     * loaded at run time.
     */
    public static OutflowControlType fromDisplayString(String str) {
    	OutflowControlType typeList[];
    	typeList = OutflowControlType.values();
    	
    	for(int i = 0; i < typeList.length; i++) {
    		if(typeList[i].getDisplayString().equalsIgnoreCase(str)) 
    			return typeList[i];
    	}
    	return OutflowControlType.UNDEFINED;
    }    
    
    @Override
    public ComputationMethodCategory category() {
        return ComputationMethodCategory.CONTROL_STRUCTURE;
    }

    /**
     * Each concrete type hands the name and position to its own class's static lookup; the method
     * names differ per class but the arguments do not.
     */
    public static Parameter2 getMethodParameter(OutflowControlType type, String name, int position) {
    	Parameter2 parameter;
    	switch (type) {
    	case ORIFICE:
    		parameter = Orifice.findParameter(name, position);
    		break;
    	case CULVERT:
    		parameter = CulvertOutflowControl.getParameter(name, position);
    		break;
    	case HEAD_DISCHARGE_PUMP:
    		parameter = HeadDischargePump.resolve(name, position);
    		break;
    	case BROAD_CRESTED_SPILLWAY:
    		parameter = BroadCrestedSpillway.createParameter(name, position);
    		break;
    	case OGEE_SPILLWAY:
    		parameter = OgeeSpillway.fromName(name, position);
    		break;
    	case RATING_CURVE_SPILLWAY:
    		parameter = RatingCurveSpillway.createControlRecord(name, position);
    		break;
    	case LEVEL_DAM_TOP:
    		parameter = LevelDamTopControl.copyParameterByName(name, position);
    		break;
    	case NON_LEVEL_DAM_TOP:
    		parameter = NonLevelDamTop.findParameter(name, position);
    		break;
    	case OVERTOP_BREACH:
    		parameter = OvertopBreach.getParameter(name, position);
    		break;
    	case PIPING_BREACH:
    		parameter = PipingBreachControl.getParameterByName(name, position);
    		break;
    	case TABULAR_DAM_SEEPAGE:
    		parameter = TabularDamSeepage.createParameter(name, position);
    		break;
    	case GAGE_RELEASE:
    		parameter = GageReleaseMethod.createParameter(name, position);
    		break;
    	default:
    		// Reached by every unspecified member, including UNDEFINED_EVAPORATION, since none has
    		// a case above.
    		throw new IllegalArgumentException(" type = " + type.toString());
    	}
    	return parameter;
    }

}
