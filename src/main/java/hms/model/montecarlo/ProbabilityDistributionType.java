/*
 * Names the probability distributions available for sampling, each with a fixed name used for
 * parsing and a message key for display text. fromString matches the fixed name and
 * fromDisplayString matches the looked-up text; both ignore case and fall back to UNDEFINED.
 * getDisplayStrings builds a sorted list of display texts without UNDEFINED.
 */
package hms.model.montecarlo;

import hms.Messages;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

public enum ProbabilityDistributionType
{		
	BETA("Beta", "BetaDistributionKey"),
	EMPIRICAL("Empirical", "EmpiricalDistributionKey"),
	EXPONENTIAL("Exponential", "ExponentialDistributionKey"),
	GAMMA("Gamma", "GammaDistributionKey"),
	LOG_NORMAL("Log Normal", "LogNormalDistributionKey"),
    NORMAL("Normal", "NormalDistributionKey"),
    TRIANGULAR("Triangular", "TriangularDistributionKey"),
    UNIFORM("Uniform", "UniformDistributionKey"),
	WEIBULL("Weibull", "WeibullDistributionKey"),
    UNDEFINED("Undefined", "UndefinedKey");

    ProbabilityDistributionType(String displayName, String dKey)
    {
        this.displayName = displayName;
        distributionKey = dKey;
    }
     
    private String displayName;
    private String distributionKey;
     
    /**
     * Returns the fixed name that fromString reverses; for example, "log normal" parses back to
     * LOG_NORMAL.
     */
    public String toString()
    {
        return displayName;
    }

    /**
     * Null or unknown text yields UNDEFINED, because equalsIgnoreCase returns false for null.
     */
    public static ProbabilityDistributionType fromString(String s)
    {
        ProbabilityDistributionType[] types = ProbabilityDistributionType.values();
        int i = 0;
        ProbabilityDistributionType result = UNDEFINED;
        while ( i < types.length )
        {
            if ( types[i].toString().equalsIgnoreCase(s) )
            {
            	result = types[i];
            	break;
            }
            i++;
        }
        return result;
    }
    
    /**
     * Looks up text through Messages with the constant's key, so the result can differ from
     * toString.
     */
    public String getDisplayString()
    {
        return Messages.getString(distributionKey);
    }
    
    /**
     * Capacity counts every constant even though UNDEFINED is left out. Sorting with the name
     * comparator orders the list by display text, not by declaration order.
     */
    public static Vector getDisplayStrings()
    {
        Vector strings = new Vector(ProbabilityDistributionType.values().length);
        Iterator it = EnumSet.complementOf(EnumSet.of(UNDEFINED)).iterator();
        while ( it.hasNext() )
        {
            ProbabilityDistributionType type = 
                (ProbabilityDistributionType)it.next();
            strings.add(type.getDisplayString());
        }
        Collections.sort(strings, DataUtil.getNameComparator());
        return strings;
    }
    
    /**
     * Compares against each constant's looked-up display text, so this reverses getDisplayString,
     * not toString; unmatched or null text yields UNDEFINED.
     */
    public static ProbabilityDistributionType fromDisplayString(String text)
    {
        ProbabilityDistributionType[] types = ProbabilityDistributionType.values();
        int i = 0;
        ProbabilityDistributionType result = UNDEFINED;
        while ( i < types.length )
        {
            if ( types[i].getDisplayString().equalsIgnoreCase(text) )
            {
                result = types[i];
                break;
            }
            i++;
        }
        return result;
    }
}
