package hms.model.basin.waterquality;

import hms.model.basin.Diversion;

import java.io.PrintWriter;
import java.util.List;

/**
 * This water-quality component passes the diversion's inflow quality through unchanged to both of
 * its outflows.
 */
public class ChemicalTransferComponent extends WaterQualityBase
{
/** 
 * This constructor creates a new object and initializes its fields with default values.
 * 
 * @param diversion	diversion to which the object belongs.
 */
public ChemicalTransferComponent(Diversion diversion)
{
	super(diversion);
}

/** 
 * This method allows the caller to set the precision for the data fields.
 * The precision is the number of digits after the decimal point.
 * @param newPrecision new precision value 
 */
@Override
public void setPrecision(int newPrecision) {}

/** 
 * This method validates this object.
 * @return 0 
 */
@Override
public int validate()
{
	// This component has no parameters to check, so validation always succeeds.
	return 0;
}

/** 
 * This method copies the inflow water quality control into the diverted 
 * and the diversion's own water quality controls, and writes both. 
 * @return 0 
 */
@Override
public int apply()
{
	// getBasin() must return a Diversion. Any other basin component causes a ClassCastException
	// here.
	Diversion div = (Diversion) getBasin();
	DiversionWaterQualityControl inflowControl = div.getInflowWaterQualityControl();
	DiversionWaterQualityControl divertedControl = div.getWaterQualityControl();
	// The diverted control and the diversion's own control both receive the inflow control's
	// contents.
	divertedControl.copyFrom(inflowControl);
	// The index is set after the copy, so the diversion's own index is what remains, not whatever
	// the copy brought in.
	divertedControl.setIntParam(div.getIndex());
	DiversionWaterQualityControl control = div.getWaterQualityParameters();
	// The same inflow contents are copied a second time, into the diversion's main control.
	control.copyFrom(inflowControl);
	control.setIntParam(div.getIndex());
	divertedControl.writeToDss(div.getIndex());
	control.writeToDss(div.getIndex());
	return 0;
}

/** 
 * This method reads in any records that are related to this object from the specified list of records.
 * @param resultsRecords list of records to read from 
 */
@Override
public void readRecords(List resultsRecords) {}

/** 
 * This method writes the results for this object to the 
 * specified print writer.
 * @param reportFile print writer to write to 
 */
@Override
public void printReport(PrintWriter reportFile) {}

}
