package hms.model.basin.diversion;

import hms.model.basin.Diversion;
import hms.model.basin.sediment.SedimentState;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
	Zero sediment method for diversions.
*/
public class ZeroSedimentMethod extends DiversionBase {
	
	public ZeroSedimentMethod(Diversion parent) {
		super(parent);
	}

	public ZeroSedimentMethod(DiversionBase source, Diversion parent) {
		super(source, parent);
	}
	
	@Override
	public DiversionSedimentMethod getSedimentMethod() {
		return DiversionSedimentMethod.ZERO;
	}
	
	@Override
	public void setTimeStep(int minutes) {
	}

	@Override
	public int countErrors() {
		return 0;
	}

	/**
	 * The whole inflow load (the stage state) passes on in the tailwater state, which starts at
	 * zero, and the diverted state holds zero; the inflow values are then released.
	 */
	@Override
	public int computeFlow() {
		SedimentState dSiso = getStageRating();
		SedimentState dScume = getTailwaterRating();
		SedimentState dSTbase = getCapacityRating();

		dSiso.loadValues();
		dScume.allocate(dSiso.getStoredCount());
		dScume.zeroValues();
		dScume.addValues(dSiso);
		dSiso.discardValues();

		dSTbase.allocate(dScume.getStoredCount());
		dSTbase.zeroValues();
		
		return 0;
	}

	@Override
	public void copyFrom(DiversionBase source) {
	}

	/**
	 * Only the EndSedimentMethod record is claimed, and the scan stops there; later records are
	 * left for other parsers.
	 */
	@Override
	public void parseProperties(List props) {
		int count = props.size();
		for(int i = 0; i < count; i++)
		{
			PropertyRecord record = (PropertyRecord)props.get(i);
			
			if(record.used)
	        {
				continue;
			}
			
			if(record.key.equalsIgnoreCase("EndSedimentMethod")) {
				record.used = true;
				break;
			}
		}
	}
	
	@Override
	public void printSummary(PrintWriter out) {
		super.printSummary(out);
		out.println("     End Sediment Method: ");
	}
}
