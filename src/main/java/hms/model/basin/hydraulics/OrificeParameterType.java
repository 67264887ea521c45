/*
 * Lists the orifice method's parameters. Each member holds an internal name, a message key and a
 * sort position. Display text can carry the method name in front of it. Parsing compares against
 * the name with its spaces removed, ignoring case, and falls back to UNDEFINED.
 */
package hms.model.basin.hydraulics;

import hms.Messages;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum OrificeParameterType implements ParameterType
{
	
	/**
	 * Natural order differs from declaration order: coefficient 0, area 1, centerline elevation 2,
	 * barrels 3. Sort by getNaturalOrderIndex, not ordinal(), to get that sequence.
	 */
	CENTER_ELEV("Centerline Elevation","OrificeElevationKey",2),
	
	CROSS_SECTION_AREA("Orifice Area","OrificeAreaKey",1),
	
	DISCHARGE_COEFFICIENT("Orifice Coefficient","OrificeCoefficientKey",0),
	
	NUMBER_BARRELS("Number Barrels","OrificeBarrelsKey",3),
	
	/**
	 * Sentinel with an empty message key and index -1, returned by fromNoBlanksString when nothing
	 * matches.
	 */
	UNDEFINED("Undefined","",-1);

private String displayName;
private String noBlanks;
private int naturalOrder;
private String displayKey;

OrificeParameterType(String s,String key,int order) {
	displayName = s;
	displayKey = key;
	naturalOrder = order;
	noBlanks = StringUtil.removeSpacesFromString(displayName);
}

@Override
public String internalName() {
	return displayName;
}

public String noBlanksName() {
	return noBlanks;
}

@Override
public int getNaturalOrderIndex() {
	return naturalOrder;
}

/**
 * With withMethod true the result is the orifice method's display string, then " - ", then the
 * localized parameter text; with false it is the localized text alone.
 */
@Override
public String getDisplayString(boolean withMethod) {
	String prepend = "";
	if(withMethod)
		prepend = method().getDisplayString() + " - ";
	
	return prepend.concat(Messages.getString(displayKey));
}

public static OrificeParameterType fromNoBlanksString(String noBlanks) {
	for(OrificeParameterType type : OrificeParameterType.values()) {
		if(type.noBlanksName().equalsIgnoreCase(noBlanks))
			return type;
	}
	return UNDEFINED;
}

@Override
public hms.model.ComputationMethod method() {
	return OutflowControlType.ORIFICE;
}
}
