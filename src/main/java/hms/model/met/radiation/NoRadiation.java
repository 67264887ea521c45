/*
 * Supplies the radiation controller for the NONE method: it gathers no data, applies nothing to
 * basins and writes no parameters, and from a parsed file it consumes only its own records. Each
 * subbasin still gets a NoneRadiationState, created or copied under the subbasin's name, so
 * callers can handle this method like any other.
 */
package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

public class NoRadiation extends RadiationController {

	public NoRadiation(Meteorology parent, RadiationType type) {
		super(parent, type);
	
	}

	public NoRadiation(NoRadiation controller, Meteorology parent) {
		super(controller, parent);

	}

	@Override
	public RadiationMethod getMethod() {
		return RadiationMethod.NONE;
	}

	@Override
	public void collectData(DataCollection collection) {
		
		
	}

	/**
	 * Leaves every basin untouched and returns 0 whatever the interval, time or bracket.
	 */
	@Override
	public int applyToBasins(List basins, int interval, HecTime current,
			int bracket) {
		
		
		return 0;
	}

	@Override
	public void setTimeStep(int interval) {

		
	}

	
	
	 /**
	  * Walks the records in order and skips any already used. It marks the long-wave and
	  * short-wave method keys and their end keys used without reading their values, and returns at
	  * the first unused EndRadiation or End after marking it used. Other keys stay unused for
	  * another reader: for records Long-WaveMethod, Foo, End, the first and last become used and
	  * Foo does not.
	  */
	 @Override
    public void readRecords(List textElements){
        int length = textElements.size();
        PropertyRecord record;
        for (int i = 0; i < length; i++) {
            record = (PropertyRecord) textElements.get(i);

            if (record.used){
                continue;
            }

            if (record.key.equalsIgnoreCase("EndRadiation")){
                record.used = true;
                return;
            }
            
            if (record.key.equalsIgnoreCase("End")){
               
                record.used = true;
                return;
            }
            
            if (record.key.equalsIgnoreCase("Long-WaveMethod")){
                record.used = true;
               
                continue;
            }

            if (record.key.equalsIgnoreCase("EndLong-WaveMethod")){
                record.used = true;
              
                continue;
            }
            
            if (record.key.equalsIgnoreCase("Short-WaveMethod")){
                record.used = true;
               
                continue;
            }
            
            if (record.key.equalsIgnoreCase("EndShort-WaveMethod")){
                record.used = true;
              
                continue;
            }
        }
    }

	
	@Override
	public int writeParams(PrintWriter outWriter) {
		return 0;
	}

	
	/**
	 * state must be a NoneRadiationState, or the cast throws ClassCastException; the copy takes
	 * the new parent's name.
	 */
	@Override
	public RadiationBase copyState(RadiationBase state, Subbasin parent) {
		NoneRadiationState copy = 
			new NoneRadiationState((NoneRadiationState) state, parent);
	
		copy.setName(parent.getName());
		return copy;
	}

	@Override
	public RadiationBase createState(Subbasin basin) {
		NoneRadiationState copy = 
			new NoneRadiationState(basin, getCount(), getType());
		copy.setName(basin.getName());
		return copy;
	}
	

}
