/*
 * Lists the parameters of the non-level dam top method. Each member holds an internal name, a
 * message key for its display text and a sort position. The name with its spaces removed is the
 * key for parsing, and text that matches no member parses to UNDEFINED.
 */
package hms.model.basin.hydraulics;

import hms.Messages;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum NonLevelDamTopParameterType implements ParameterType
{

	OVERFLOW_COEFFICIENT("Overflow Coefficient","NonLevelCoefficientKey",0),	
	UNDEFINED("Undefined","",-1);

private String displayName;
private String noBlanks;
private int naturalOrder;
private String displayKey;

NonLevelDamTopParameterType(String s,String key,int order) {
	displayName = s;
	displayKey = key;
	naturalOrder = order;
	// Computed once here so that fromNoBlanksString can compare against it directly without
	// reprocessing the name on each lookup.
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

@Override
public String getDisplayString(boolean withMethod) {
	String prepend = "";
	if(withMethod)
		prepend = method().getDisplayString() + " - ";
	
	return prepend.concat(Messages.getString(displayKey));
}

public static NonLevelDamTopParameterType fromNoBlanksString(String noBlanks) {
	for(NonLevelDamTopParameterType type : NonLevelDamTopParameterType.values()) {
		if(type.noBlanksName().equalsIgnoreCase(noBlanks))
			return type;
	}
	// Reached for null, because equalsIgnoreCase(null) is false, and for any text that matches no
	// member's stored form, ignoring case.
	return UNDEFINED;
}

@Override
public hms.model.ComputationMethod method() {
	return OutflowControlType.NON_LEVEL_DAM_TOP;
}
}
