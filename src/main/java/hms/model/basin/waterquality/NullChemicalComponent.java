package hms.model.basin.waterquality;

import hms.model.basin.BasinComponent;

import java.io.PrintWriter;
import java.util.List;

/**
 * This is the water-quality component to use when a basin component has no chemical processing.
 * Every operation does nothing.
 */
public class NullChemicalComponent extends WaterQualityBase
{
/** 
 * This constructor creates a new object and initializes its fields with default values.
 * 
 * @param basin	basin component to which the object belongs.
 */
public NullChemicalComponent(BasinComponent basin)
{
	super(basin);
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
	// There are no parameters to check, so validation always reports 0 errors.
	return 0;
}

/** 
 * This method applies the simulation properties of the object; 
 * there is nothing to apply here. 
 * @return 0 
 */
@Override
public int apply()
{
	// There is nothing to apply, so this method always returns 0.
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
