/*
 * Names the two constant-loss parameters plus an UNDEFINED fallback, each with a label, a message
 * key and a sort order, and maps property keys back to types.
 */
package hms.model.basin.gainloss;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum ConstantChannelLossParameterType implements ParameterType
{
	LOSS_FRACTION("Channel Loss Fraction", "ChannelLossFractionKey", 0),
	LOSS_RATE("Channel Loss Flow Rate", "ChannelLossFlowRateKey", 1),
	UNDEFINED("Undefined", "UndefinedParameterKey", -1); 
	
	private String label;
	private String displayKey;
	private String noBlanks;
	private int naturalOrder;

	private ConstantChannelLossParameterType( String name, String displayKey, int order )
	{
		label = name;
		this.displayKey = displayKey;
		naturalOrder = order;
		// Computed once from the label, and property keys are matched against this form.
		noBlanks = StringUtil.removeSpacesFromString(name);
	}
	
	public String internalName()
	{
		return label;
	}
	
	public String noBlanksName() { return noBlanks; }
	
	public int getNaturalOrderIndex() { return naturalOrder; }
	
	public String getDisplayString( boolean withMethodPrepend )
	{
		String result = "";
		// The prefix uses the same message key as the CONSTANT method's display name.
		if(withMethodPrepend )
			result = Messages.getString("HCC_Name") + " - ";
		result += Messages.getString(displayKey);
		return result;
	}
	
	public ComputationMethod method() { return ChannelLossMethod.CONSTANT; }
	
	/**
	 * Matches without case; unknown or null text gives UNDEFINED, which the property reader
	 * ignores.
	 */
	public static ConstantChannelLossParameterType fromNoBlanksString( String name )
	{
		ConstantChannelLossParameterType[] types = values();
		int len = types.length;
		
		for(int i = 0; i < len; ++i)
			if(types[i].noBlanksName().equalsIgnoreCase(name))
				return types[i];
		return UNDEFINED;
	}
}
