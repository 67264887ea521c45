package hms.model.met.snow;

import hms.ParameterValue;

/**
 * The lapse rate and index precipitation of one subbasin's snow meteorology, which the subbasin's
 * snow editor shows and sets.
 */
public interface SnowMetParams {

	String getSubbasinName();

	ParameterValue getLapseRate();

	ParameterValue getIndexPrecipitation();

	int setLapseRate(String value);

	int setIndexPrecipitation(String value);
}
