package hms.model.met.snow;

import hms.ParameterValue;
import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;

/**
 * The parameters of one temperature-index elevation band: each value is the band's own when set,
 * otherwise its subbasin's.
 */
public interface ElevationBandInterface
{
	public ParameterValue getPrecipitationIndex();
	public ParameterValue getElevationValue();
	public ParameterValue getPercentValue();
	public ParameterValue getInterceptionValue();
	public ParameterValue getMeltRateValue();
	public ParameterValue getGroundmeltValue();
	public ParameterValue getColdContentValue();
	public ParameterValue getTreeLineValue();
	public ParameterValue getIndexValue();
	public ParameterValue getEvaporationValue();
	public int getIntervalCount();
	public ParameterValue getSnowValue();
	public PairedDataTable getEvaporationTable();
	public AnnualPattern getGroundmeltPattern();
	public AnnualPattern getInterceptionPattern();
	public AnnualPattern getEvaporationPattern();
	public AnnualPattern getPercentPattern();
	public PairedDataTable getColdRateTable();
	public PairedDataTable getMeltRateTable();
	public PairedDataTable getPrecipEvaporationTable();
	public PairedDataTable getTemperatureEvaporationTable();
}
