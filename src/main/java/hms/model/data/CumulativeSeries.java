package hms.model.data;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.util.Arrays;
import java.util.List;

import libHydro.Util;

/**
 * A non-recording gage whose interval depths come from a cumulative curve. Nearby recording gages
 * give the curve its shape, and it is then scaled so its end equals this gage's own total for the
 * window.
 */
public class CumulativeSeries extends SortableItem
{
	public CumulativeSeries(String aName, int anInterval, GageSet anOwner, double minLimit, double maxLimit, double someFirstCoord, double someSecondCoord)
	{   super(aName, anInterval, anOwner, minLimit, maxLimit, someFirstCoord, someSecondCoord);
	}

	public CumulativeSeries(String aName, int anInterval, GageSet anOwner)
	{
		// All limits and coordinates default to 0.0.
		this(aName, anInterval, anOwner, 0.0, 0.0, 0.0, 0.0);
	}

	public CumulativeSeries (CumulativeSeries copyMe, GageSet newOwner)
	{   super(copyMe, newOwner);
	}

	@Override
	public RecordingMode getGageType ()
	{
		// Always non-recording, so Case 3 in differenceSeries does not apply to this class.
		return RecordingMode.NON_RECORDING;
	}

	@Override
	public int loadRegularValues (int valueCount, HecTime startTime)
	{   int status = 0;

		//  Reload only when the requested count or start time changed
		if ((values == null) || (cachedStart == null) || (this.valueCount != valueCount) || (cachedStart.equalTo(startTime) == false) )
		{
			// Without a source, status is -1 and the existing values are kept.
			if (source == null)
			{   status = -1;
				Object[] args = new Object[1];
				args[0] = getName();
				ErrorProcessor.notifyError(10500,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			}
			else
			{   values = null;
				this.valueCount = valueCount;
				values = new double[valueCount];
				//  Extract cumulative timeseries rainfall depths data
				HecTime startSequenceTime;
				HecTime endSequenceTime;
				if (cachedStart == null)
				{   cachedStart = new HecTime(startTime);
				}
				else
				{   cachedStart.set(startTime);
				}
				startSequenceTime = new HecTime(startTime);
				endSequenceTime = new HecTime(startSequenceTime);
				// The window covers every interval. For example, 60-minute intervals and 24 values
				// give an end 1440 minutes after the start.
				endSequenceTime.addMinutes(getRunSettings().getTimeStep()*valueCount);

				doubleContainer lastDepth = new doubleContainer();
				// lastDepth receives the total depth over the whole window. The returned status is
				// not checked.
				source.readValue(startSequenceTime, endSequenceTime, 2, 2, lastDepth);
				// One extra point, because n+1 cumulative points difference into n increments.
				double[] cumulativeValues = new double[valueCount+1];
				// The curve is built and neighbour gages are loaded even when the total turns out
				// to be zero or missing.
				fillCumulative(cumulativeValues, valueCount+1, startTime);
				/**
				 * If the precip sum is zero, fill the integrated gages with zero and return.
				 */
				if (lastDepth.value == 0.0)
				{
					values = new double[valueCount];
					this.valueCount = valueCount;
					Arrays.fill(values, 0.0);
					Object[] args = new Object[1];
					args[0] = getName();
					ErrorProcessor.notifyError(10505, args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
				}
				/*
				 * If the precip sum is missing, fill the integrated gages with missing values and return
				 */
				else if (lastDepth.value == -3.4028234663852886E38)
				{
					values = new double[valueCount];
					this.valueCount = valueCount;
					Arrays.fill(values, -3.4028234663852886E38);
					Object[] args = new Object[1];
					args[0] = getName();
					ErrorProcessor.notifyError(10504, args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
				}
				else if (cumulativeValues[valueCount] == 0.0)
				{
					values = new double[valueCount];
					this.valueCount = valueCount;
					Arrays.fill(values, -3.4028234663852886E38);
				}
				else
				{   //  Scale the cumulative depths based on the delivered rainfall sum.
					// Scales the curve so its last point equals the source total. For example, a
					// curve ending at 2.0 with a total of 3.0 gives adjust 1.5.
					double adjust = lastDepth.value/cumulativeValues[valueCount];
					for (int i=0; i<cumulativeValues.length; ++i)
					{   cumulativeValues[i] *= adjust;
					}

					//  Generate the values, or note missing condition if not valid.
					values = new double[valueCount];
					this.valueCount = valueCount;
					differenceSeries (cumulativeValues, values, cumulativeValues.length);
				}
			}
		}
		// A zero or missing total still returns 0. Only a missing source gives -1.
		return status;
	}

	/**
	 *  Creates a set of cumulative depth values for the non-recording
	 *  timeseries min/max depths.
	 *
	 *  Implementation Note:
	 *     Scheme - Interpolate using Thiessen method (Create sort list of gages based on rank of Thiessen distance)
	 */
	 private void fillCumulative(double[] values, int valueCount, HecTime startTime)
	{
		//  Determine the value for each gage and it's position
		double nearestX = 0.0;
		double nearestY = 0.0;
		SortSlot[] gageListValues;
		int[] orderedGageList;

		int intervalMinutes = getRunSettings().getTimeStep();
		HecTime sequenceTime = null;
		doubleContainer sequenceDepth = null;
		int sourceValid;

		sequenceTime = new HecTime(startTime);
		sequenceTime.addMinutes(intervalMinutes);
		sequenceDepth = new doubleContainer();

		int lastGage = 0;
		int lastTemp;
		double lineDistance = 0.0;
		boolean found;
		GageSet ownerGageSet = getOwner();
		List gages = ownerGageSet.getGages();

		//  Build sorted list of records to process in priority order
		//  based on their distance from this gage.
		int gageCount = ownerGageSet.getGageCount();
		// One slot per gage in the set, but only recording gages fill slots. Slots past
		// lastPosition stay unused.
		gageListValues = new SortSlot[gageCount];
		for (int i=0; i<gageListValues.length; ++i)
		{   gageListValues[i] = new SortSlot(this);
		}
		orderedGageList = new int[gageCount];

		int lastPosition = -1;
		for (Object gageObject : gages)
		{
			SortableItem gage = (SortableItem)gageObject;

			//  Filter to recording gages...
			if (gage.getGageType().equals(RecordingMode.RECORDING))
			{   found = false;
				// The gage's min and max limit values, its latitude and longitude in radians, serve
				// as the point for the distance calculation.
				nearestX = gage.getMinLimitValue();
				nearestY = gage.getMaxLimitValue();
				double[] distances = new double[1];
				Util.computeDistance(getMinLimitValue(), getMaxLimitValue(), nearestX, nearestY, distances);
				lineDistance = distances[0];

				//  Position at the end
				lastPosition = lastPosition + 1;
				gageListValues[lastPosition].value = lineDistance;
				gageListValues[lastPosition].series = gage;
				// Loads valueCount-1 values starting one interval late, matching curve indices 1
				// to valueCount-1.
				gage.loadRegularValues(valueCount-1, sequenceTime);

				//  Place within existing records...
				int testPosition;
				for (testPosition = 0; testPosition <= lastPosition-1; ++testPosition)
				{   if (lineDistance < gageListValues[orderedGageList[testPosition]].value)
					{   for (int swap = lastPosition; swap > testPosition; --swap)
						{   orderedGageList[swap] = orderedGageList[swap - 1];
						}
						orderedGageList[testPosition] = lastPosition;
						found = true;
						break;
					}
				}
				// A gage farther than every earlier one keeps its own slot index at the end of the
				// order.
				if (found == false)
				{   orderedGageList[lastPosition] = lastPosition;
				}
			}
		}
		lastGage = lastPosition;

		// The first point starts as missing. It is replaced by the running sum once the first
		// valid value is found.
		values[0] = -3.4028234663852886E38;
		double sum = 0.0;
		HecTime testTime = new HecTime(startTime);

		HecTime nextTime = new HecTime();
		for (int i=1; i<valueCount; ++i)
		{
			testTime.addMinutes(intervalMinutes);

			//  Test all gage positions for valid data, from
			//  nearest to farthest...
			found = false;
			for (int j=0; j<=lastGage; ++j)
			{
				lastTemp = orderedGageList[j];
				double testTemp;
				// Interval i-1 takes its value from the nearest gage that has data for it.
				testTemp = gageListValues[lastTemp].series.notifyIndexChanged(i-1);

				//  Found non-missing value.  Use it.
				if (testTemp != -3.4028234663852886E38)
				{   if (values[i-1] == -3.4028234663852886E38)
					{   values[i-1] = sum;
					}
					sum += testTemp;
					values[i] = sum;
					found = true;
					break;
				}
			}

			//  No gage had a value: fall back to this gage's own source
			if (found == false)
			{
				nextTime.set(testTime);
				nextTime.subtractMinutes(intervalMinutes);

				//  Try to retrieve the "missing" value
				intContainer returned = new intContainer();
				// This gage's own source is read for the single interval ending at testTime.
				sourceValid = source.readValue(nextTime, testTime, 2, 2, sequenceDepth);
				returned.value = sourceValid;
				if (sourceValid == 0)
				{   if (values[i-1] == -3.4028234663852886E38)
					{   values[i-1] = sum;
					}
					sum = sum + sequenceDepth.value;
					values[i] = sum;
				}
				else
				{   //  Here the value was just maintained at the last good interval of depth.
					// When the source read fails, the curve stays flat and this interval adds no
					// depth.
					values[i] = sum;
				}
			}
		}
		sequenceDepth = null;
		testTime = null;
	}

	/**
	 * Converts cumulative depths into incremental depths. Missing entries and
	 * steps that cannot be taken from the last good value are set to UNDEFINED.
	 */
	private void differenceSeries(double[] series1, double[] series2, int length)
	{   double last = -3.4028234663852886E38;

		//  Find first non-missing value
		int i;
		// Leading missing points become missing increments. The first valid point becomes the
		// base.
		for (i=0; i<length; ++i)
		{   if (series1[i] != -3.4028234663852886E38)
			{   last = series1[i];
				break;
			}
			else if (i > 0)
			{   series2[i-1] = -3.4028234663852886E38;
			}
		}
		// If every point is missing, the sweep below does not run.
		int j;
		double depthT;
		double depthTm1 = last;

		//  Sweep through values until end
		for (j=i+1; j<length; ++j)
		{   depthT = series1[j];

			//  Case 1: Missing value...
			if (depthT == -3.4028234663852886E38) {
				series2[j - 1] = -3.4028234663852886E38;
			}
			//  Case 2: Non-decreasing sequence
			else if ((depthT >= depthTm1) && (depthTm1 >= last)) {
				series2[j - 1] = depthT - last;
				last = depthT;
			}
			//  Case 3: Recording gages accept any rise over the last good value
			else if ((getGageType().equals(RecordingMode.RECORDING)) && (depthT >= last)) {
				series2[j - 1] = depthT - last;
				last = depthT;
			}
			//  Case 4: Insert missing
			else {
				series2[j - 1] = -3.4028234663852886E38;
				// For example, the curve 1, 3, 2, 4 gives increments 2, missing, missing, and the
				// base moves to 4.
				if (depthT > last) {
					last = depthT;
				}
			}
			depthTm1 = depthT;
		}
	}

}
