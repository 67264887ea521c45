package hms.model.met.radiation;

import hms.ParameterValue;

/**
 * The Satterlund long-wave radiation of one subbasin, as its editor sees it: the emissivity and
 * temperature coefficients of the Satterlund formula.
 */
public interface SatterlundLongwave
{
	public ParameterValue getEmissivityCoefficient();
	public int setEmissivityCoefficient(String value);
	public ParameterValue getTemperatureCoefficient();
	public int setTemperatureCoefficient(String value);
	/** The name of the subbasin the radiation is computed for. */
	public String getSubbasinName();
}
