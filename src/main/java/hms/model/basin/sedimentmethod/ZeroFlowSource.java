/*
 * A flow method that contributes no flow: computeFlow returns 0.0 for any time, and
 * computeFlowSeries writes a series of zeros sized to the project's time steps plus one. It keeps
 * no state, so setInterval and reset have nothing to do.
 */
package hms.model.basin.sedimentmethod;

import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

public class ZeroFlowSource extends FlowMethod
{
	public ZeroFlowSource( SourceComponent basin )
	{
		super(basin);
	}

	public ZeroFlowSource(FlowMethod flowMethod, SourceComponent basin)
	{
		super(flowMethod, basin);
	}

	@Override
	public SourceFlowMethod getMethod()
	{
		return SourceFlowMethod.ZERO_FLOW;
	}

	@Override
	public void setInterval(int position)
	{
	}

	@Override
	public void reset()
	{
	}

	@Override
	public double getFlow(HecTime time) {
		return computeFlow(time);
	}

	
	public double computeFlow(HecTime time)
	{
		return 0.0;
	}

	@Override
	public int computeFlowSeries()
	{
		int errors = 0;

		//---set series parameters
		TimeSeriesData data = getComponent().getOutflowSeries();
		// One value for each time point with both ends included, so 96 steps give 97 zeros.
		int numValues = getProjectSettings().getTimeSteps() + 1;

		//---create the flow series
		double[] tempArray = new double[numValues];
		for(int i = 0; i < numValues; ++i) {
			tempArray[i] = 0.0;
		}

		//---write the output series
		data.setOutputUnits(getComponent().getUnitSystem());
		data.setValues(tempArray);
		data.writeBuffer();

		//---return the number of errors
		return errors;
	}


	@Override
	public void readProperties( List propertyList )
	{
		ParameterValue pValue = new ParameterValue();
		pValue.setParseMode(2);

		int listSize = propertyList.size();
		PropertyRecord property;

		// Only the end marker is consumed; it is marked used and ends the scan, and all other
		// records are left for other readers.
		for(int i = 0; i < listSize; ++i) {
			property = (PropertyRecord) propertyList.get(i);
			if(property.used == true) {
				//---don't process property
			} else if(property.key.equalsIgnoreCase("EndFlowMethod")) {
				property.used = true;
				break;
			}
		}
	}


	@Override
	public synchronized void writeProperties(PrintWriter stream)
	{
		// Only the end marker follows the base properties, since this method has no settings of
		// its own.
		super.writeProperties(stream);
		stream.println("     End Flow Method:");
	}
}
