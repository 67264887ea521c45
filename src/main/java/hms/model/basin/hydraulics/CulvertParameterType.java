/*
 * Enumerates the culvert outflow control parameters, each with a label, a message key for its
 * display text and an ordering index. Stored property keys are turned back into constants by
 * fromNoBlanksString, and getDisplayString builds user-facing text, optionally prefixed by the
 * culvert method's name. Every real constant reports CULVERT as its method.
 */
package hms.model.basin.hydraulics;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum CulvertParameterType implements ParameterType
{
    /**
     * Constants are declared alphabetically, but the third argument sets the order used by
     * getNaturalOrderIndex, so declaration order and display order differ.
     */
    BOTTOM_DEPTH("Bottom Depth","CulvertBottomDepthKey",12),
    BOTTOM_MANNINGS_N("Bottom Manning's n","CulvertBottomManningsNKey",11),
    CHART_NUMBER("Chart Number","CulvertChartKey",0),
    DIAMETER("Diameter","CulvertDiameterKey",3),
    ENTRANCE_LOSS_COEFF("Entrance Loss Coefficient","CulvertEntranceCoefficientKey",7),
    EXIT_LOSS_COEFF("Exit Loss Coefficient","CulvertExitCoefficientKey",9),
    FILL_DEPTH("Fill Depth","CulvertFillDepthKey",13),
    INLET_INVERT_ELEV("Inlet Invert Elevation","CulvertInletElevationKey",6),
    LENGTH("Culvert Length","CulvertLengthKey",2),
    MANNINGS_N("Top Manning's n","CulvertManningsNKey",10),
    NUMBER_BARRELS("Number Barrels","CulvertBarrelsKey",3),
    OUTLET_INVERT_ELEV("Outlet Invert Elevation","CulvertOutletElevationKey",8),
    RISE("Rise","CulvertRiseKey",4),
    SCALE_NUMBER("Scale Number","CulvetScaleKey",1),
    SPAN("Span","CulvertSpanKey",5),
   
    /**
     * Fallback for unrecognised names; its message key is empty and its order is -1, below every
     * real parameter.
     */
    UNDEFINED("Undefined","",-1);

    private String label;
    private String noBlanks;
    private String displayKey;
    private int naturalOrder;
    
    private CulvertParameterType(String label, String displayKey, int naturalOrder)
    {
        this.label = label;
        this.displayKey = displayKey;
        this.naturalOrder = naturalOrder;
        // The no-blanks form is derived from the label at construction and is the only name
        // fromNoBlanksString matches.
        noBlanks = StringUtil.removeSpacesFromString(label);
    }

    public String internalName()
    {
        return label;
    }

    public String noBlanksName()
    {
        return noBlanks;
    }

    public int getNaturalOrderIndex()
    {
        return naturalOrder;
    }

    public String getDisplayString(boolean verbose)
    {
        String retval = "";

        if (verbose == true)
        {
            // Only the verbose form carries the method prefix, so short and long texts differ just
            // by that leading part.
            retval = method().getDisplayString() + " - ";
        }
        retval += Messages.getString(displayKey);

        return retval;
    }

    public static CulvertParameterType fromNoBlanksString(String nbString)
    {
        for (CulvertParameterType value : values())
        {
            // Case-insensitive scan over every constant, UNDEFINED included, whose no-blanks name
            // is "Undefined".
            if (value.noBlanksName().equalsIgnoreCase(nbString))
            {
                return value;
            }
        }
        return UNDEFINED;
    }

    public ComputationMethod method()
    {
        return OutflowControlType.CULVERT;
    }
}
