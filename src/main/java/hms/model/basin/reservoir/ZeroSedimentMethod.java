package hms.model.basin.reservoir;

import hms.model.basin.ReservoirElement;
import hms.model.basin.sediment.ElementVector;
import hms.model.basin.sediment.SedimentState;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * ZeroSedimentMethod is the reservoir sediment method where all sediment is
 * trapped.
 */

public class ZeroSedimentMethod extends ReservoirSediment {

    /**
     * Creates a new ZeroSedimentMethod instance.
     * @param reservoirElement The reservoir element.
     */
    public ZeroSedimentMethod(ReservoirElement reservoirElement) {
		super(reservoirElement);
    }

    /**
     * Creates a new ZeroSedimentMethod instance from existing instance
     * using copy constructor pattern.
     * @param sourceZero the ReservoirSediment instance to copy.
     * @param modelReservoir the ReservoirElement to parent.
     */
    public ZeroSedimentMethod(ReservoirSediment sourceZero,
                              ReservoirElement modelReservoir) {
		super(sourceZero, modelReservoir /* parent */);
    }

    /**
     * Returns sediment method ZERO.
     * @return  ReservoirSedimentMethod of the sediment method of this reservoir.
     */
    @Override
    public ReservoirSedimentMethod getSedimentMethod() {
		return ReservoirSedimentMethod.ZERO;
    }

    /**
     * Does nothing.
     * @param unitSystem number of parameters
     */
    @Override
    public void setUnitSystem(int unitSystem){
	}

    /**
     * Returns number of parameters containing information about inflow
     * sediment, which is 0 (parameters not needed by this method).
     * @return Returns number of parameters, which is 0.
     */
    @Override
    public int validate() {
		return 0;
	}

    /**
     * Computes sediment states from inflow sediment.
     * The inflow states are accumulated block by block into the sediment
     * states, starting from an empty state; the transport and trap outflow
     * states are cleared.
     * @return zero
     */
    @Override
    public int compute() {
		SedimentState inflow = getSedimentInflowSeries();
		SedimentState transportOutflow = getSedimentOutflowSeries();

		SedimentState trapOutflow = getAuxiliarySeries();

		SedimentState sedimentOutflow = getBottomTimeSeries();
		
		// The inflow is reset before being read block by block and is closed when done.
		inflow.loadValues();
		transportOutflow.zeroValues();

		int tseries = inflow.getValueCount(); //  number of sediment blocks
		// The running total starts empty at the start time, so entry 0 of the sediment states is
		// zero and entry k+1 holds the sum of blocks 0 through k. For example, with 3 blocks there
		// are 4 entries.
		ElementVector state = new ElementVector(getSedimentParameters());
		state.clear();
		sedimentOutflow.setDistribution(0, state); // create first sediment state
		for (int k = 0; k < tseries; k++) {
			// accumulate the inflow sediment of each block
			state.add(inflow.getDistribution(k));
			sedimentOutflow.setDistribution(k + 1, state);
		} // next block
		// Nothing leaves the reservoir because all sediment is trapped; the trap states may be
		// null and are cleared only if they are present.
		if (trapOutflow != null) {
			trapOutflow.zeroValues();
		}
		inflow.release();

		return 0;
	} // computeSediment()

	/**
	 * Does nothing
	 * @param initializer The ReservoirSediment from which to initialize this
	 * zero method's trap information
	 */
    @Override
    public void copyFrom(ReservoirSediment initializer) {
		// do nothing
	}

	/**
	 * Marks the first unhandled record with keyword "EndSedimentMethod" as
	 * handled.
	 * @param records records to search for keywords
	 */
    @Override
    public void readProperties(List records) {
		// scan list to read sediment method data
		int numberRecords = records.size();
		// The loop stops at the first unhandled end marker so that markers of following sections
		// stay unhandled.
		for (int j = 0; j < numberRecords; j++) {
			PropertyRecord propertyRecord = 
				(PropertyRecord) records.get(j);
			if (!propertyRecord.used) {
				if (propertyRecord.key.equalsIgnoreCase ("EndSedimentMethod")) {
					propertyRecord.used = true;
					break;
                }
			}
		}
	}

	/**
	 * Writes information about this method to the given PrintWriter for
	 * detailed output
	 * @param pw The PrintWriter to write to
	 */
    @Override
    public void writeHeader (PrintWriter pw) {
    	super.writeHeader (pw);
		pw.println("     End Sediment Method: ");
    }

	/**
	 * Zero Sediment method has no sediment trap.
	 * Overrides {@link ReservoirSediment#readTrapRecords(List)}
	 * @param records records to search for sediment parameter keywords
	 * @return number of records identified with keywords used by this method,
	 * i.e. 0
	 */	
	@Override
	public int readState(List records) {
		return 0;
	}

	/**
	 * Zero Sediment method has no sediment trap.
	 * Overrides {@link ReservoirSediment#getTrapEfficiency(boolean)}
	 * @param baseMethod if true, check method's base trap efficiency;
	 * if false, check method's current trap efficiency
	 * @return 0
	 */	
	@Override
	public int prepare(boolean baseMethod) {
		return 0;
	}

	/**
	 * Zero Sediment method has no sediment trap; writes only the end line.
	 * Overrides {@link ReservoirSediment#writeTrapDetails(PrintWriter)}
	 * @param pw Output PrintWriter for writing the trap data
	 * @return 0
	 */	
	@Override
	public int writeReport(PrintWriter pw) {
		super.writeReport(pw);
		pw.println("  End Sediment:");
		return 0;
	}

}
