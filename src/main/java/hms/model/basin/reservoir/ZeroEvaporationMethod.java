package hms.model.basin.reservoir;

import hec.heclib.util.HecTime;

import hms.model.basin.ReservoirElement;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Zero Evaporation method of ReservoirEvaporationBase.
 */

public class ZeroEvaporationMethod extends ReservoirEvaporationBase {

	/**
	 * Constructs a ZeroEvaporationMethod.
	 * @param reservoir The reservoir parent
	 */
	public ZeroEvaporationMethod(ReservoirElement reservoir) {
		super(reservoir);
	}

	/**
	 * Copy constructor.
	 * @param source The evaporation method to copy
	 * @param reservoir The reservoir to parent
	 */
	public ZeroEvaporationMethod(ZeroEvaporationMethod source,
			                     ReservoirElement reservoir) {
		super(source, reservoir);
	}

	/**
	 * Returns ReservoirLossMethod.ZERO_EVAPORATION. Overrides
	 * {@link ReservoirEvaporationBase#getLossMethod()}.
	 * @return ReservoirLossMethod.ZERO_EVAPORATION
	 */
	@Override
	public ReservoirLossMethod getLossMethod() {
		return ReservoirLossMethod.ZERO_EVAPORATION;
	}

	/**
	 * Returns the number of evaporation values, which is 0 because zero
	 * evaporation requires no data.
	 * @return 0
	 */
	@Override
	public int getSize() {
		// Zero evaporation stores no values, so the setters below ignore their input.
		return 0;
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void setIndex(int anInteger) {}

	/**
	 * Does nothing.
	 */
	@Override
	public void setEvaporation(int anInteger, double aNumber) {}
	
	/**
	 * Does nothing.
	 */
	@Override
	public void setTimeSeriesIdentifier(String fileName, String pathName,
			                            String pathDataSource) {}
	
	/**
	 * Does nothing.
	 */
	@Override
	public void setTimeWindow (HecTime startTime, HecTime endTime, int numberValues){}

	/**
	 * Returns an empty List.
	 * @return ArrayList with no elements.
	 */
	@Override
	public List getTimeSeries() {
		// A new list is returned on each call, so changes made by a caller never persist.
		return new ArrayList();
	}
	
	/**
	 * Returns 0.0, because zero evaporation doesn't require interpolation.
	 * @param unused1 unused value
	 * @param unused2 unused value
	 * @return interpolated value, which in this case is 0.0
	 */
	@Override
	public double interpolate(double unused1, double unused2) {
		return 0.0;
	}

	/**
	 * Does nothing, because there is no data to load for zero evaporation.
	 * @param owner parent containing data needed by child
	 */
	@Override
	public void attach(ReservoirBase owner) {
	}
	
	/**
	 * If it exists, marks the first unhandled record with project file
	 * mnemonic "EndEvaporation" as handled. Overrides
	 * {@link ReservoirEvaporationBase#setTables(List)}
	 * @param propertyRecords records to scan for keywords
	 */
	@Override
	public void setTables(List propertyRecords) {
		// Only the first unhandled end marker is consumed, which leaves later methods' markers for
		// their own readers.
		int numberRecords = propertyRecords.size();
		for (int j = 0; j < numberRecords; j++) {
			PropertyRecord propertyRecord = 
				(PropertyRecord) propertyRecords.get(j);
			if (!propertyRecord.used) {
				if (propertyRecord.key.equalsIgnoreCase ("EndEvaporation")) {
					propertyRecord.used = true;
					break;
				}
			} // propertyRecord not handled
		} // next propertyRecord
	}

	/**
	 * Writes end of evaporation outflow loss method details.
	 * Overrides {@link ReservoirEvaporationBase#writeEvaporation(PrintWriter)}
	 * @param printWriter PrintWriter opened to the HMS project file
	 */
	@Override
	public void writeEvaporation(PrintWriter printWriter) {
		// The base output is written before the end marker so the block is closed after its
		// contents.
		super.writeEvaporation (printWriter); // ensure EvaporationBase write
		printWriter.println ("     End Evaporation:");
	}

}
