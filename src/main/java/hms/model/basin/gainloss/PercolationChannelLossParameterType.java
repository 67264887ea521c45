/*
 * Names the percolation loss parameter plus an UNDEFINED fallback, each with a label, a message
 * key and a sort order, and maps a no-blank key back to a type.
 */
package hms.model.basin.gainloss;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum PercolationChannelLossParameterType implements ParameterType
{
	PERC_RATE("Channel Loss Percolation Rate", "ChannelLossPercRateKey", 0), 
	UNDEFINED("Undefined", "UndefinedParameterKey", -1);
	
	private String label;
	private String displayKey;
	private String noBlanks;
	private int naturalOrder;
	
	private PercolationChannelLossParameterType( String name, String key, int order )
	{
		label = name;
		displayKey = key;
		naturalOrder = order;
		// Computed once from the label, and lookups by key compare against it.
		noBlanks = StringUtil.removeSpacesFromString(label);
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
		// The prefix uses the same message key as the PERCOLATION method's display name.
		if(withMethodPrepend )
			result = Messages.getString("HPL_Name") + " - ";
		result += Messages.getString(displayKey);
		return result;
	}
	
	public ComputationMethod method() { return ChannelLossMethod.PERCOLATION; }
	
	/**
	 * Matches without case; unknown or null text gives UNDEFINED.
	 */
	public static PercolationChannelLossParameterType fromNoBlanksString( String name )
	{
		PercolationChannelLossParameterType[] types = values();
		int len = types.length;
		for(int i = 0; i < len; ++i)
			if(types[i].noBlanksName().equalsIgnoreCase(name))
				return types[i];
		return UNDEFINED;
	}

}
