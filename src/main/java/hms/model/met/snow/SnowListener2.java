package hms.model.met.snow;

import hms.ParameterValue;

import java.util.List;

/**
 * Supplies the snow bands and the index precipitation that scales them.
 */
public interface SnowListener2 {

	List getBands();

	ParameterValue getIndexPrecipitation();

}
