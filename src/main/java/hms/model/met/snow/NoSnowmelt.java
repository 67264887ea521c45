/*
 * Snow model for runs without snow. It reports SnowMethod.NONE and inactive, ignores basin
 * processing, parameter sets and options, and returns an empty ParameterValue for any parameter.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;

import java.util.List;

public class NoSnowmelt extends SnowModel
{
	public NoSnowmelt(Meteorology newMetModel) {
        super(newMetModel); 
	}

	public NoSnowmelt(NoSnowmelt nsm, Meteorology newMetModel) {
        super(nsm,newMetModel); 
	}

	
	public SnowMethod getMethod() {
	    return SnowMethod.NONE;
	}

	
	
	public void process(List basinList) {
		return; // do nothing
	}

	public synchronized SnowComputation createBand(
			Subbasin subbasin) {
		// Each new band is a NoSnowComputation built from the current getBandCount().
		return new NoSnowComputation(getBandCount(),subbasin,this);
	}

	public synchronized SnowComputation createBandFrom(
			SnowComputation snowState, Subbasin subbasin) {
		// snowState must be a NoSnowComputation, or the cast throws ClassCastException.
		return new NoSnowComputation((NoSnowComputation)snowState,subbasin,this);
	}

	
	public boolean isActive() {
		return false;
	}

	
	public ParameterValue getValue(ModelParameter key) {
		// A new ParameterValue is built on each call.
		return new ParameterValue();		
	}

	
	public int setValue(ModelParameter key, HecDouble valueContainer) {
		return 0; // nothing to do
	}

	public int setParameter(Parameter2 key, String valueString) { 
		return 0; // nothing to do
	}

	
	public void applyOptions(DataCollection database) {
		// nothing to do
	}
	
}
