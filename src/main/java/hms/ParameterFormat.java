package hms;

import hec.heclib.util.HecDouble;

/*
 * Class to contain two ParameterValue objects.
 */
public class ParameterFormat
{
    private ParameterValue first;
    private ParameterValue second;
    
    /**
     * Standard constructor
     */
    public ParameterFormat(ParameterValue pv)
    {
        // Keeps the objects returned by pv rather than building new ones. pv must be non-null, and
        // every later setter acts on whatever these two calls returned.
        first = pv.withMinimum();
        second = pv.withMaximum();
    }
    
    /**
     * A format for the named parameter whose values are not known: both are generic and unset.
     */
    public ParameterFormat(String parameterName)
    {
        this(new ParameterValue());
    }
    
    /**
     * change position of both ParameterValue objects
     */
    public void setPosition(int newPosition)
    {
        // After this call both values always share one position.
        first.setSystem(newPosition);
        second.setSystem(newPosition);
    }

    /*************************************************************
     * getter methods
     *************************************************************/
    
    /**
     * Return the first parameter.
     * @return the first parameter
     */
    public ParameterValue getFirst()
    {
        // Returns the held object itself, so changes made through it show up here too.
        return first;
    }
    /**
     * Return the second parameter.
     * @return the second parameter
     */
    public ParameterValue getSecond()
    {
        return second;
    }

    /*************************************************************
     * first parameter methods
     *************************************************************/
    
    /**
     * Copy pv to our first parameter.
     * @param pv
     */
    public void setFirst(ParameterValue pv)
    {
        // Copies into the existing first object instead of replacing the reference, so references
        // obtained earlier from getFirst stay current.
        first.copyFrom(pv);
    }
    /**
     * Set our first parameter's value, with precision to use.
     * @param d
     * @param precision
     */
    public void setFirstValue(double d, int precision)
    {
        first.setValueWithPrecision(d, precision);
    }
    /**
     * Set our first parameter's value.
     * @param d
     */
    public void setFirstDouble(HecDouble d)
    {
        first.setHecValue(d);
    }
    /**
     * Parse s with our first parameter and return the result.
     * @param s
     * @return the result of parsing s
     */
    public int getFirstIndex(String s)
    {
        // The result comes straight from first.parseValue, with no check made here.
        return first.parseValue(s);
    }

    /*************************************************************
     * second parameter methods
     *************************************************************/
    
    /**
     * Copy pv to our second parameter.
     * @param pv
     */
    public void setSecond(ParameterValue pv)
    {
        // Same in-place copy as setFirst.
        second.copyFrom(pv);
    }
    /**
     * Set our second parameter's value, with precision to use.
     * @param d
     * @param precision
     */
    public void setSecondValue(double d, int precision)
    {
        second.setValueWithPrecision(d, precision);
    }
    /**
     * Set our second parameter's value.
     * @param d
     */
    public void setSecondDouble(HecDouble d)
    {
        second.setHecValue(d);
    }
    /**
     * Parse s with our second parameter and return the result.
     * @param s
     * @return the result of parsing s
     */
    public int getSecondIndex(String s)
    {
        return second.parseValue(s);
    }

    
}
