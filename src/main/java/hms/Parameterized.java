/*
 * Reads a HecDouble value, and an alternate value, for a given ParameterValue.
 */
package hms;

import hec.heclib.util.HecDouble;

public interface Parameterized {

    public HecDouble readValue(ParameterValue parameter);

    public HecDouble readAlternateValue(ParameterValue parameter);
}
