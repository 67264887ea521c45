/*
 * Holds one HecDouble tagged with a dimension and an integer unit system, where 1 is English, 2 is
 * SI and 0 is skipped by getValueInSystem. getValueInSystem does the conversions, and setSystem,
 * getSiValue and getEnglishValue reuse it, while setValueFromString repeats the same rules for
 * parsed text. Scaling dimensions multiply by getConversionFactor toward SI and divide toward
 * English, shifting the decimal precision to match. Temperature uses the Fahrenheit-Celsius
 * formulas. Several getters return the stored field itself, not a new object.
 */
package hms;

import hec.heclib.util.HecDouble;

// A value with a dimension and a unit system
public class ParameterValue2 {
    /**
     * Never reassigned; every update goes through set on this one object.
     */
    protected HecDouble value = new HecDouble();
    protected DimensionType dimension;
    /**
     * 1 is English and 2 is SI, as toString and getSiValue read it; while it is 0,
     * getValueInSystem returns the value unconverted.
     */
    protected int system;
    /**
     * Shared by all instances and read only when the first two constructors run, so a change
     * affects only objects made afterwards.
     */
    protected static int defaultSystem = 0;
    private static final UnitConversion[] conversionTable
                                  = {  // English-to-SI factors per dimension
                                      new UnitConversion(DimensionType.UNDEFINED_DIMENSION, 0),
                                      new UnitConversion(DimensionType.NON_DIMENSIONAL, 1),
                                      new UnitConversion(DimensionType.LENGTH_SHORT, 25.4),
                                      new UnitConversion(DimensionType.LENGTH_MEDIUM, 0.3048),
                                      new UnitConversion(DimensionType.LENGTH_LONG, 1.609344),
                                      new UnitConversion(DimensionType.AREA_SMALL, 0.09290304),
                                      new UnitConversion(DimensionType.AREA_MEDIUM, 4.04685642),
                                      new UnitConversion(DimensionType.AREA_LARGE, 2.589988),
                                      new UnitConversion(DimensionType.VOLUME_SMALL, 0.028316847),
                                      new UnitConversion(DimensionType.VOLUME_LARGE, 1.2335),
                                      new UnitConversion(DimensionType.VOLUME_PER_AREA, 0.010933196)
                                  };

    // Contructors
    public ParameterValue2() {
        dimension = DimensionType.UNDEFINED_DIMENSION;
        system = defaultSystem;
    }

    public ParameterValue2(DimensionType dimension) {
        this.dimension = dimension;
        system = defaultSystem;
    }

    /**
     * copyFrom sets dimension and system again and copies the value into this object's own
     * HecDouble instead of sharing the source's.
     */
    public ParameterValue2(ParameterValue2 hpb) {
        dimension = hpb.getDimension();
        system = hpb.getSystem();
        copyFrom(hpb);
    }

    //==== Below are generic functions available to any parameter
    //=======================================================================
    public boolean equals(Object object) {
        // A null argument casts to null and then throws NullPointerException on hpb.system, giving
        // false. A non-ParameterValue2 falls back to identity, also false. 1.0 English and 1.0 SI
        // are unequal.
        try {
            ParameterValue2 hpb;
            hpb = (ParameterValue2) object;   // cast the Object parameter to ParameterValue2
            // then work on value, dimension and system
            if (this.system != hpb.system
                    || !this.dimension.equals(hpb.dimension)
                    || !this.value.equals(hpb.value)) {
                return false;
            }
        } catch (NullPointerException e) {
            return false;
        } catch (ClassCastException e) {
            // default to use Object.equals()
            return super.equals(object);
        }
        return true;
    }

    public String toString() {
        String sys;
        // Any system other than 1, including the default 0, prints as SI Units.
        if (system == 1) {
            sys = "English Units";
        } else {
            sys = "SI Units";
        }
        return value.toString() + ", " + sys + ", " + dimension.toString();
    }

    public boolean isDefined() {
        return value.isDefined();
    }

    public DimensionType getDimension() {
        return dimension;
    }

    public HecDouble getValue() {
        return value;
    }

    /**
     * Only system 1 is converted; for systems 2 and 0 the stored field is returned as is.
     */
    public HecDouble getSiValue() {
        if (system == 1) {
            return this.getValueInSystem(2);
        } else {
            return value;
        }
    }

    /**
     * Only system 2 is converted; for systems 1 and 0 the stored field is returned as is.
     */
    public HecDouble getEnglishValue() {
        if (system == 2) {
            return this.getValueInSystem(1);
        } else {
            return value;
        }
    }

    /**
     * System and dimension are untouched, so v is taken to be in the current system.
     */
    public void setValue(HecDouble v) {
        value.set(v);
    }

    protected void setDimension(DimensionType dt) {
        dimension = dt;
    }

    protected void copyFrom(ParameterValue2 hpb) {
        value.set(hpb.value);
        dimension = hpb.getDimension();
        system = hpb.getSystem();
    }

    /**
     * Stores val, then, if sys differs from the current system, relabels it as sys and converts to
     * the other of 1 and 2 through setSystem. So it ends opposite to sys: from system 0,
     * setValueInSystem(5, 2) ends in English with system 1. If sys equals the system, or is
     * neither 1 nor 2, val stays as given.
     */
    public void setValueInSystem(double val, int sys) {

        value.set(val);
        if (sys != system) {
            if (sys == 1) {
                system = sys;
                setSystem(2);  // value given in English, convert to SI
            } else if (sys == 2) {
                system = sys;
                setSystem(1); // value given in SI, convert to English
            }
        }

    }

    /**
     * Parsing through HecDouble yields both the number and its entered decimal precision, and a
     * nonzero status leaves the object untouched. When the systems differ, the number is converted
     * into the current system, which itself stays unchanged. Unlike getValueInSystem, system 0 or
     * NON_DIMENSIONAL does not skip conversion.
     */
    public void setValueFromString(String valueString, int inputSystem) {
        HecDouble hd = new HecDouble();
        int stat = hd.set(valueString);
        if (stat != 0) {
            return;  // no number found, no change
        }

        double inputValue = hd.value();
        int inputPrecision = hd.precision();

        if (inputSystem != system) {

            // Compute new conversion factor
            if (dimension.equals(DimensionType.TEMPERATURE)) {
                // Convert between Fahrenheit and Celsius independent of scaling factor
                if (inputSystem == 1) {   // convert from Fahrenheit to Celsius
                    // Any inputSystem other than 1, including 0, takes the Celsius-to-Fahrenheit
                    // branch; 212 from system 1 becomes 100.
                    inputValue = (inputValue - 32.) * 5. / 9.;
                } else {  // convert from Celsius to Fahrenheit
                    inputValue = inputValue * 9. / 5. + 32.;
                }
            } else {    // Convert using scaling factor
                // Reports and throws IllegalArgumentException for OTHER_DIMENSION and for unlisted
                // dimensions such as UNDEFINED_DIMENSION.
                double conversionFactor = getConversionFactor();
                if (conversionFactor != 0.) {
                    if (inputSystem == 1) {   // input value was English, convert to SI
                        inputValue *= conversionFactor;
                        // Each threshold the factor crosses moves precision by one: factor 25.4
                        // turns precision 2 into 1, and 0.028316847 turns 1 into 3. A negative
                        // precision stays as it is.
                        if (inputPrecision < 0) {
                            ;  // don't increase precision for missing precision
                        } else {
                            if (conversionFactor >= 10) {
                                inputPrecision--;   // to go from 3 to SI, lose 1 decimal even if user entered 3.0
                            }
                            if (conversionFactor >= 100) {
                                inputPrecision--;   // to go from 1000 to SI
                            }
                            if (conversionFactor <= .5) {
                                inputPrecision++;   // 16" = .40 m
                            }
                            if (conversionFactor <= .05) {
                                inputPrecision++;   // .01 ac = .000405 ha
                            }
                            if (conversionFactor <= .005) {
                                inputPrecision++;   // .0014 kft = .00043 km
                            }
                            if (inputPrecision < 0) {
                                inputPrecision = 0; // don't allow negative precision
                            }
                        }
                    } else {    // input value was SI, convert to English
                        // Mirrors the thresholds with opposite signs, so factor 25.4 turns
                        // precision 1 into 2; this block and its twin in getValueInSystem must
                        // change together.
                        inputValue /= conversionFactor;
                        if (inputPrecision < 0) {
                            ;  // don't increase precision for missing precision
                        } else {
                            if (conversionFactor >= 10) {
                                inputPrecision++;   // to go from 3 m to English, gain a decimal
                            }
                            if (conversionFactor >= 100) {
                                inputPrecision++;   // to go from 1000 km to English
                            }
                            if (conversionFactor <= .5) {
                                inputPrecision--;   // .1 ha = .25 ac
                            }
                            if (conversionFactor <= .05) {
                                inputPrecision--;   // .0001 km = .025 ft
                            }
                            if (conversionFactor <= .005) {
                                inputPrecision--;   // .0001 m = .0003 ft
                            }
                            if (inputPrecision < 0) {
                                inputPrecision = 0; // don't allow negative precision
                            }

                        }
                    }
                } else {  // zero conversion factor
                    // A zero factor stores -Float.MAX_VALUE, keeping the parsed precision, rather
                    // than throwing.
                    inputValue = -Float.MAX_VALUE;
                }
            }
        }

        this.value.set(inputValue, inputPrecision);
    }

    /**
     * An undefined value only gets a new system tag. From system 0, getValueInSystem returns the
     * number unconverted, so 5 in system 0 just becomes 5 in system 2.
     */
    public void setSystem(int sys) {
        if (system != sys) {
            if (value.isDefined()) {
                HecDouble convValue = getValueInSystem(sys);
                value.set(convValue);
            }
            system = sys;
        }
    }

    public int getSystem() {
        return system;
    }

    /**
     * The early return hands back the stored field itself for the same system, an undefined value,
     * system 0 or NON_DIMENSIONAL. Every other path builds a new HecDouble and leaves this object
     * unchanged.
     */
    public HecDouble getValueInSystem(int sys) {
        if (system == sys
                || !value.isDefined()
                || system == 0					// system is hms units
                || dimension.equals(DimensionType.NON_DIMENSIONAL)) {
            return value;
        }
        // Reports OTHER_DIMENSION and returns a freshly constructed HecDouble instead of throwing
        // as getConversionFactor does.
        if (dimension.equals(DimensionType.OTHER_DIMENSION)) {
            ErrorProcessor.notifyError("Programmer error: HmsParamBase cannot convert OTHER_DIMENSION. "
                                       + "Conversion should be done in method calling HmsParamBase.convert()",
                                       ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            HecDouble convValue = new HecDouble();
            return convValue;
        }

        HecDouble convValue = new HecDouble();
        double inputValue = value.value();
        int inputPrecision = value.precision();
        double outputValue;


        if (dimension.equals(DimensionType.TEMPERATURE)) {
            // Convert
            if (sys == 2) {  // convert to SI (assume starts at English)
                // Only sys 2 counts as SI here; any other target, including 0, gets
                // Celsius-to-Fahrenheit. 50 from English becomes 10.
                outputValue = (inputValue - 32.) * 5. / 9.;
            } else {
                outputValue = inputValue * 9. / 5. + 32.;
            }

        } else {    // Convert using scaling factor
            // Throws for dimensions missing from getConversionFactor's list, such as
            // UNDEFINED_DIMENSION.
            double conversionFactor = getConversionFactor();
            if (conversionFactor == 0.) { // zero conversion factor
                outputValue = -Float.MAX_VALUE;
            } else if (sys == 2) {  // convert to SI (assume starts at English)
                // With factor 0.3048, 10 at precision 1 becomes 3.048 at precision 2, because
                // 0.3048 is at most .5 but above .05.
                outputValue = inputValue * conversionFactor;
                if (inputPrecision < 0) {
                    ;  // don't increase precision if precision not set
                } else {
                    if (conversionFactor >= 10) {
                        inputPrecision--;   // to go from 3 to SI, lose 1 decimal even if user entered 3.0
                    }
                    if (conversionFactor >= 100) {
                        inputPrecision--;   // to go from 1000 to SI
                    }
                    if (conversionFactor <= .5) {
                        inputPrecision++;   // 16" = .40 m
                    }
                    if (conversionFactor <= .05) {
                        inputPrecision++;   // .01 ac = .000405 ha
                    }
                    if (conversionFactor <= .005) {
                        inputPrecision++;   // .0014 kft = .00043 km
                    }
                    if (inputPrecision < 0) {
                        inputPrecision = 0; // don't allow negative precision
                    }
                }
            } else {
                // Any sys other than 2 lands here; with factor 0.3048, 3.048 at precision 2 gives
                // 10 at precision 1.
                outputValue = inputValue / conversionFactor;
                if (inputPrecision < 0) {
                    ;  // don't increase precision if precision not set
                } else {
                    if (conversionFactor >= 10) {
                        inputPrecision++;   // to go from 3 m to English, gain a decimal
                    }
                    if (conversionFactor >= 100) {
                        inputPrecision++;   // to go from 1000 km to English
                    }
                    if (conversionFactor <= .5) {
                        inputPrecision--;   // .1 ha = .25 ac
                    }
                    if (conversionFactor <= .05) {
                        inputPrecision--;   // .0001 km = .025 ft
                    }
                    if (conversionFactor <= .005) {
                        inputPrecision--;   // .0001 m = .0003 ft
                    }
                    if (inputPrecision < 0) {
                        inputPrecision = 0; // don't allow negative precision
                    }

                }
            }
        }
        // The adjusted precision keeps the output's decimal places in step with the unit change.
        convValue.set(outputValue, inputPrecision);

        return convValue;
    }

    /**
     * Returns the dimension's own factor() for the listed scaling dimensions. TEMPERATURE,
     * OTHER_DIMENSION and any unlisted dimension are reported to the display list and then throw
     * IllegalArgumentException, so callers must handle those first.
     */
    protected double getConversionFactor() {
        double factor = 0;
        switch (dimension) {
            case TEMPERATURE:
            case OTHER_DIMENSION:
                ErrorProcessor.notifyError("Programmer Error: DimensionType: " + dimension
                                           + " uses complex conversion that should be done in "
                                           + " the method that is calling HmsParamBase.getConversionFactor().",
                                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                throw new IllegalArgumentException("dimension type = " + dimension);
            case NON_DIMENSIONAL:
            case LENGTH_SHORT:
            case LENGTH_MEDIUM:
            case LENGTH_LONG:
            case AREA_SMALL:
            case AREA_MEDIUM:
            case AREA_LARGE:
            case VOLUME_SMALL:
            case VOLUME_LARGE:
            case VOLUME_PER_AREA:
            case TEMPERATURE_RANGE:
                return getDimension().factor();
            default:
                ErrorProcessor.notifyError("Programmer Error: DimensionType: " + dimension
                                           + " is not defined in HmsParamBase.getConversionFactor().",
                                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                throw new IllegalArgumentException("dimension type = " + dimension);
        }
    }

    // HEC double value access methods
    public boolean isGreaterThan(ParameterValue2 hpb) {
        // Comparisons use only the raw HecDouble values and ignore system and dimension, so 1
        // English and 1 SI are isEqualTo though equals says false.
        return (this.value.greaterThan(hpb.value));
    }

    public boolean isLessThan(ParameterValue2 hpb) {
        return (this.value.lessThan(hpb.value));
    }

    public boolean isGreaterOrEqual(ParameterValue2 hpb) {
        return (this.value.greaterThanEqual(hpb.value));
    }

    public boolean isEqualTo(ParameterValue2 hpb) {
        return (this.value.equals(hpb.value));
    }

    public boolean isGreaterThanNumber(double val) {
        // Wraps the number in a new HecDouble and compares it with the raw stored value, with no
        // unit conversion.
        HecDouble hd = new HecDouble(val);
        return (this.value.greaterThan(hd));
    }

    public boolean isLessThanNumber(double val) {
        HecDouble hd = new HecDouble(val);
        return (this.value.lessThan(hd));
    }

    public boolean isEqualToNumber(double val) {
        HecDouble hd = new HecDouble(val);
        return (this.value.equals(hd));
    }
}
