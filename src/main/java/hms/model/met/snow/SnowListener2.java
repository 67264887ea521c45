package hms.model.met.snow;

import hms.ParameterValue;

import java.util.List;

/**
 * Supplies the precipitation series list and the state-source parameter.
 */
public interface SnowListener2 {

	List getPrecipSeriesList();

	ParameterValue getStateSource();

}
