/*
 * Lists the channel loss methods, each with a stable name, a message key for display text and a
 * number, and maps names or display text back to a method. It builds sorted choice lists that
 * always start with NONE and leave out UNSPECIFIED. It also hands out parameter definitions for
 * the methods that have them.
 */
package hms.model.basin.gainloss;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public enum ChannelLossMethod implements ComputationMethod
{
	CONSTANT("Constant", "HCC_Name", 2), 
	NONE("None", "HCN_Name", 1), 
	PERCOLATION("Percolation", "HPL_Name", 3), 
	UNSPECIFIED("Unspecified", "UnspecifiedChannelLossKey", 0);
	
	private String name;
	private String displayKey;
	private int number;
	
	private ChannelLossMethod( String name, String displayKey, int number )
	{
		this.name = name;
		this.displayKey = displayKey;
		this.number = number;
	}
	
	public int methodNumber() { return number; }

	public String toString() { return name; }
	
	/**
	 * Matches the name without case; unknown text or null falls back to UNSPECIFIED, because
	 * equalsIgnoreCase(null) is false.
	 */
	public static ChannelLossMethod fromString( String s )
	{
		ChannelLossMethod [] types = ChannelLossMethod.values();
		for(int i = 0; i < types.length; ++i)
			if(types[i].toString().equalsIgnoreCase(s))
				return types[i];
		return UNSPECIFIED;
	}
	
	public static ChannelLossMethod fromDisplayString( String s )
	{
		ChannelLossMethod [] types = ChannelLossMethod.values();
		for(int i = 0; i < types.length; ++i)
			if(types[i].getDisplayString().equalsIgnoreCase(s))
				return types[i];
		return UNSPECIFIED;
	}
	
	public String getDisplayString() { return Messages.getString(displayKey); }
	
	/**
	 * Every element must be a ChannelLossMethod. NONE and UNSPECIFIED are dropped and the rest are
	 * sorted by name, then NONE goes first. A null list yields only NONE.
	 */
	public static Vector getDisplayStrings( List directMethods )
	{
		Vector results = new Vector();
		
		if( directMethods != null )
		{
			Iterator iter = directMethods.iterator();
			while(iter.hasNext())
			{
				ChannelLossMethod method = (ChannelLossMethod)iter.next();
				if( !method.equals(NONE) && !method.equals(UNSPECIFIED) )
					results.add(method.getDisplayString());
			}
			
			Collections.sort(results, DataUtil.getNameComparator());
		}
		
		results.add(0, NONE.getDisplayString());
		return results;
	}
	
	public static Vector getDisplayStrings()
	{
		Vector results = new Vector(ChannelLossMethod.values().length);
		// The complement leaves CONSTANT and PERCOLATION, which are sorted before NONE is put in
		// front.
		EnumSet set = EnumSet.complementOf(EnumSet.of(NONE, UNSPECIFIED));		
		Iterator iter = set.iterator();
		while(iter.hasNext())
		{
			ChannelLossMethod method = (ChannelLossMethod)iter.next();
			results.add(method.getDisplayString());
		}
		
		Collections.sort(results, DataUtil.getNameComparator());
		results.add(0, NONE.getDisplayString());		
		return results;
	}


    public ComputationMethodCategory category()
    {
        return ComputationMethodCategory.CHANNEL_LOSS_GAIN;
    }

	public static Parameter2 getMethodParameter( ChannelLossMethod method, String paramName, int precision )
	{
	    Parameter2 parameter = null;
	    // NONE has no parameters and returns null; UNSPECIFIED throws.
	    switch(method)
	    {
	        case CONSTANT:
	            parameter = ConstantChannelLoss.createParameter(paramName, precision);
	            break;
            case PERCOLATION:
                parameter = PercolationLoss.createParameter(paramName, precision);
                break;
            case NONE:
                break;
            default:
                throw new IllegalArgumentException("method = " + method.toString());
	    }
	    
	    return parameter;
	}
}
