/*
 * Enumerates the ten editable piping breach parameters and an UNDEFINED fallback. Each constant
 * keeps a display name, a message key resolved through Messages, and its position in the natural
 * editing order. fromNoBlanksString resolves a stored key against the blank-free display names
 * with case ignored, and method ties every constant to the piping breach computation.
 */
package hms.model.basin.hydraulics;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

/**
 * Defines the parameters that can be edited for a piping breach
 */
public enum PipingBreachParameterType implements ParameterType {

    BOTTOM_ELEVATION("Breach Bottom Elevation", "PipingBreachBottomElevationKey", 1),
    BOTTOM_WIDTH("Breach Bottom Width", "PipingBreachBottomWidthKey", 2),
    /**
     * Beyond the eight names and indices shared with overtop breaches, PIPING_COEFF and
     * INITIAL_PIPING_ELEV take indices 8 and 9. The natural order therefore runs 0 to 9, while
     * declaration order stays alphabetical.
     */
    DEVELOPMENT_TIME("Development Time", "PipingBreachDevelopTimeKey", 7),
    INITIAL_PIPING_ELEV("Initial Piping Elevation", "PipingBreachInitialElevationKey", 9),
    LEFT_SIDE_SLOPE("Left Side Slope", "PipingBreachLeftSlopeKey", 3),
    PIPING_COEFF("Piping Coefficient", "PipingBreachCoefficientKey", 8),
    RIGHT_SIDE_SLOPE("Right Side Slope", "PipingBreachRightSlopeKey", 4),
    TOP_ELEVATION("Breach Top Elevation", "PipingBreachTopElevationKey", 0),
    TRIGGER_ELEVATION("Trigger Elevation", "PipingBreachTriggerElevationKey", 5),
    TRIGGER_DURATION("Trigger Duration", "PipingBreachTriggerDurationKey", 6),

    /**
     * The -1 index and empty key mark the constant returned when a name is not found.
     */
    UNDEFINED("Undefined", "", -1);    


    private String displayName;
    private String noBlanks;
    private String nameKey;
    private int naturalOrderIndex;

    private PipingBreachParameterType(
                String displayName,
                String nameKey,
                int naturalOrderIndex) {

        this.displayName = displayName;
        this.nameKey = nameKey;
        this.naturalOrderIndex = naturalOrderIndex;

        // Computed once here, so each lookup compares against a stored string instead of
        // rebuilding it.
        noBlanks = StringUtil.removeSpacesFromString(displayName);
        }

    // From ParameterType interface
    @Override
    public ComputationMethod method() {
        return OutflowControlType.PIPING_BREACH;
    }

    // Returns the enum's internal name
    @Override
    public String internalName() {
        return displayName;
    }

    // Returns the internal name with blanks removed
    public String noBlanksName() {
        return noBlanks;
    }

    @Override
    public int getNaturalOrderIndex() {
        return naturalOrderIndex;
    }

    @Override
    public String getDisplayString(boolean regional) {
        String prefix = "";
        // With regional set, the result reads as the method's display string, a dash, then the
        // localized parameter name.
        if (regional) {
            prefix = method().getDisplayString() + " - ";
        }
        return prefix.concat(Messages.getMessage(nameKey));
    }

    public static PipingBreachParameterType fromNoBlanksString(String name) {
        for (PipingBreachParameterType p : values())
        {
            if (p.noBlanksName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return UNDEFINED;
    }
}
