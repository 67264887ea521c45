package hms.model;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ParameterValue;
import hms.Parameterized;

import java.io.PrintWriter;

public class ModelParameter extends Parameter2 {
    private ParameterValue value;

    private boolean rawFormat;

    /** Value at the start of the current time window; resetTimeStep returns to it. */
    private ParameterValue windowValue;

    /**
     * One instance shared by every parseNumber call: range ±10,000,000, 4 digits, parse mode 2.
     * Each parse changes its state, so parseNumber parses and reads it back under one lock.
     */
    private static ParameterValue defaultValue;

    static {
        defaultValue = new ParameterValue(-10000000., 10000000., // range
                4, DimensionType.NON_DIMENSIONAL,
                "", "");
        defaultValue.setParseMode(2);
    }

    public ModelParameter(ParameterType type, ParameterValue value) {
        super(type);
        // Copied so the caller's value is never shared, then bound to this parameter's type.
        this.value = new ParameterValue(value);
        this.value.setModel(type);
        rawFormat = false;
    }

    public ModelParameter(ParameterType type, ParameterValue value,
            boolean rawFormat) {
        this(type, value);
        this.rawFormat = rawFormat;
    }

    public ModelParameter(ModelParameter src) {
        super(src);
        value = new ParameterValue(src.getValue());
        rawFormat = src.isRawFormat();
    }

    /** A copy whose value is held in the given unit system, that of the owning element. */
    public ModelParameter(ModelParameter src, int unitSystem) {
        this(src);
        setUnitSystem(unitSystem);
    }

    /**
     * Compares type, string form and dimension type. Units count only as far as toString shows
     * them.
     */
    public boolean isSameAs(ModelParameter sigma) {
      boolean result;

      // assume
      result = true;

      // does this match one another?
      if (!getType().equals(sigma.getType())) {
        result = false;

        // does this match one another?
      } else if (!getValue().toString().equals(sigma.getValue().toString())) {
        result = false;

        // does this match one another?
      } else if (!getValue().getDimension().equals(sigma.getValue().getDimension())) {
        result = false;
      }

      return result;
    }
    
    public ParameterValue getValue() {
        return value;
    }
    
    public void setValue(ParameterValue newValue) {
        // Copies into the existing instance, so references obtained from getValue stay current.
        value.copyFrom(newValue);
    }
    
    public int assignFromDouble(HecDouble d) {
        return value.setHecValue(d);
    }
    
    public String getText() {
        return getValue().getUnits();
    }

    /** The value's text, as the parameter editors show it. */
    @Override
    public String toString() {
        return getValue().toString();
    }
    
    public void setUnit(Parameterized model) {
        getValue().setConverter(model);
    }
    
    public void setPrecision(int digits) {
        getValue().setPrecision(digits);
    }

    /** The value is entered and held in the unit system of the owning element. */
    public void setUnitSystem(int unitSystem) {
        value.setSystem(unitSystem);
    }

    /** The same as setUnitSystem. */
    public void setTimeStep(int unitSystem) {
        setUnitSystem(unitSystem);
    }

    /**
     * Starts a new time window: the current value is kept as the one to return to.
     */
    public void advanceTimeStep(int clockTime) {
        windowValue = new ParameterValue(value);
    }

    /**
     * Returns the value to what it was at the start of the current time window.
     */
    public void resetTimeStep(int clockTime) {
        if (windowValue != null) {
            value.copyFrom(windowValue);
        }
    }

    public boolean isRawFormat() {
        return rawFormat;
    }
    
    public int writeValue(PrintWriter out) {
        int lineCount = 0;

        ParameterValue value = getValue();
        if ( value.isDefined() ) {
            // Raw format writes the integer value, otherwise format(2). An undefined value writes
            // nothing and returns 0.
            if ( isRawFormat()) {
                out.println("     " +
                            getType().internalName() + ": " +
                            value.getIntValue());
                lineCount += 1;
            }
            else {
                out.println("     " +
                            getType().internalName() + ": " +
                            value.format(2));
                lineCount += 1;
            }
        }
        return lineCount;
    }
    
    
    
    public boolean setFromString(String s) {
        boolean changed;

        // assume
        changed = true;

        // this value already set to that requested?
        if (value.toString().equalsIgnoreCase(s)) {
          changed = false;

          // value not already set?
        } else {
          // is this value valid?
          if (value.parseValue(s) == -3) {
            throw new NumberFormatException(s);
          }
        }

        return changed;
      }
    
    
    /**
     * Convenience method to handle parsing string containing single number
     */
    public static synchronized HecDouble parseNumber(String numberString) {
        ParameterValue value = getDefaultValue();
        value.setDisplayMode(2);
        
        // Any result below -1 gives an empty HecDouble.
        if ( value.parseValue(numberString) < -1 ) {
            return new HecDouble();
        }
        return new HecDouble(value.getValue2());
    }        

    // shared instance used for parsing numbers
    private static ParameterValue getDefaultValue() {
        return defaultValue;
    }
}
