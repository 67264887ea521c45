package hms.model.basin.routing;

import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Circular buffer of values used to compute a time average centered on the table.
 */
public class CenterAverageTable
{
	private double[]	buffer;				// buffer of values
	private int			tableSize;			// number of values in the table
	private int			timeStep;			// time step
	private int			totalTime;			// total time
	/**
	 * Leftover time beyond whole steps in each half of the averaging window.
	 */
	private int			theAverageFix;		// needed to make correct average
											// within the table
	private double		fractionalAverageFix;
	private int			pointer1;			// pointer to first value in table
	private int			pointer2;			// pointer to second value in table
	private int			pointer3;			// pointer to third value in table
	private int			pointer4;			// pointer to last value in table
	private double[]	initialValues;		// initial values for table
	private int			initialCount;		// number of initial values
	/**
	 * Cleared by fillBuffer on a first run and set on a rerun; setBuffer pads the front half only
	 * when it is set.
	 */
	private boolean		fillFirstHalf;		// if true fill first half of the buffer
											// with the first data value

	public CenterAverageTable()
	{
		super();
		tableSize = 0; // default size
		timeStep = totalTime = 0;
		theAverageFix = 0;
		fractionalAverageFix = 0.;
		pointer1 = pointer2 = pointer3 = pointer4 = 0;
		fillFirstHalf = true;
		buffer = null;
		initialValues = null;
		initialCount = 0;
	} // end of constructor

	public CenterAverageTable(CenterAverageTable copy)
	{
		super();

		tableSize = copy.tableSize;
		timeStep = copy.timeStep;
		totalTime = copy.totalTime;
		theAverageFix = copy.theAverageFix;
		fractionalAverageFix = copy.fractionalAverageFix;

		pointer1 = copy.pointer1;
		pointer2 = copy.pointer2;
		pointer3 = copy.pointer3;
		pointer4 = copy.pointer4;
		fillFirstHalf = copy.fillFirstHalf;

		initialCount = copy.initialCount;

		// Copies are deep, so the two tables do not share storage afterwards.
		if(copy.buffer != null && tableSize > 0)
		{
			buffer = new double[tableSize];

			for(int i = 0; i < tableSize; i++)
			{
				buffer[i] = copy.buffer[i];
			}
		}
		else
		{
			buffer = null;
		}
		if(copy.initialValues != null && initialCount > 0)
		{
			initialValues = new double[initialCount];

			for(int i = 0; i < initialCount; ++i)
			{
				initialValues[i] = copy.initialValues[i];
			}
		}
		else
		{
			initialValues = null;
		}
	}

	/**
	 * release the buffers
	 */
	public void reset()
	{
		buffer = null; // release old buffer
		initialValues = null;
	}

	/**
	 * allocate the table, set the pointers, and fill the buffer with zero. Allocation includes the first and
	 * last beyond the center column.
	 * 
	 * @param totalT total time for simulation
	 * @param dt time step
	 */
	public void configure(int totalT, int dt)
	{
		timeStep = dt;
		totalTime = totalT;
		// Example: totalT 25 and dt 10 give fix 12 % 10 = 2, fraction 0.2, size 2*(2/2)+3 = 5.
		theAverageFix = (totalTime / 2) % timeStep;
		fractionalAverageFix = theAverageFix / (double) timeStep;
		// Size is always odd and at least 3, so there is a single center slot with one extra slot
		// at each end.
		tableSize = 2 * ((totalTime / timeStep) / 2) + 3;
		if(buffer != null)
		{
			buffer = null; // release old buffer
		}
		// make new buffer filled with zeros
		buffer = new double[tableSize];
		for(int i = 0; i < tableSize; i++)
		{
			buffer[i] = 0.;
		}
		// set pointers
		pointer1 = 0; // back in time
		pointer2 = 1;
		pointer3 = tableSize - 2;
		pointer4 = tableSize - 1; // new value
	}

	/**
	 * initialize the table
	 * 
	 * @param newRun is this the new run?
	 */
	public void fillBuffer(boolean newRun)
	{
		if(newRun == false) // this run not the new run
		{ // clear the buffer
			for(int i = 0; i < tableSize; i++)
			{
				buffer[i] = 0.;
			}
			fillFirstHalf = true;
		}
		else
		// this is the first run. fill the buffer
		// with whatever values are available
		{
			// A first run starts from stored initial values; a shorter list is padded with zeros
			// and a longer one is cut to the table size.
			if(initialCount <= tableSize)
			{ // copy initial values to table and fill rest with zeros
				int i;
				for(i = 0; i < initialCount; i++)
				{
					buffer[i] = initialValues[i];
				}
				// rest of buffer is to be filled with zeros
				for(; i < tableSize; i++)
				{
					buffer[i] = 0.;
				}
			}
			else
			{ // just copy what we can
				for(int i = 0; i < tableSize; i++)
				{
					buffer[i] = initialValues[i];
				}
			}
			fillFirstHalf = false;
		}
	}

	/**
	 * set up the table from data
	 * 
	 * @param data an array of values to be placed in the table
	 */
	public void setBuffer(double[] data)
	{
		int i;
		int half;

		if(data != null) // need to look at data
		{
			// The second half reads data from index 0 through size-half-1, so data must hold at
			// least that many values.
			half = tableSize / 2;
			if(fillFirstHalf) // fill first half of buffer with first value
			{
				for(i = 0; i < half; i++)
				{
					buffer[i] = data[0];
				}
			}
			/* copy second half of data into buffer */
			for(i = half; i < tableSize; i++)
			{
				buffer[i] = data[i - half];
			}
		}
		/* set up the pointers */
		pointer1 = 0;
		pointer2 = 1;
		pointer3 = tableSize - 2;
		pointer4 = tableSize - 1;
	}// end of setBuffer

	/**
	 * @return index of the center of the table.
	 */
	public int getCenterIndex()
	{
		return tableSize / 2;
	}

	/**
	 * move the pointers back by one time step
	 */
	public void retreat()
	{
		pointer1--;
		pointer2--;
		pointer3--;
		pointer4--;
		/*
		 * roll the pointers around
		 */
		if(pointer4 < 0)
		{
			pointer4 = tableSize - 1;
		}
		if(pointer3 < 0)
		{
			pointer3 = tableSize - 1;
		}
		if(pointer2 < 0)
		{
			pointer2 = tableSize - 1;
		}
		if(pointer1 < 0)
		{
			pointer1 = tableSize - 1;
		}
	} // end of retreat

	/**
	 * move the buffer by one time step and store the new value
	 * 
	 * @param theValue the new value
	 */
	public void advance(double theValue)
	{
		pointer1++;
		pointer2++;
		pointer3++;
		pointer4++;
		/*
		 * roll the pointers around
		 */
		if(pointer4 > tableSize - 1)
		{
			pointer4 = 0;
		}
		if(pointer3 > tableSize - 1)
		{
			pointer3 = 0;
		}
		if(pointer2 > tableSize - 1)
		{
			pointer2 = 0;
		}
		if(pointer1 > tableSize - 1)
		{
			pointer1 = 0;
		}
		/*
		 * Add the new value into the buffer
		 */
		buffer[pointer4] = theValue;
	}

	/**
	 * return the time average of the buffer
	 * 
	 * @return average value
	 */
	public double getAverage()
	{
		double result = 0.;
		/*
		 * do the first partial interval
		 */
		double stuff = (buffer[pointer1] - buffer[pointer2]) * fractionalAverageFix / 2.
			+ buffer[pointer2];
		stuff *= theAverageFix;
		result += stuff; // add in first
		/*
		 * do in-between terms
		 */
		int next;
		// Trapezoid areas of whole steps from pointer2 to pointer3, following the wrap.
		for(int i = pointer2; i != pointer3; i = next)
		{
			next = i + 1;
			if(next > tableSize - 1)
			{
				next = 0;
			}
			result += 0.5 * (buffer[i] + buffer[next]) * timeStep;
		}
		/*
		 * do the last partial interval
		 */
		stuff = (buffer[pointer4] - buffer[pointer3]) * fractionalAverageFix / 2. + buffer[pointer3];
		stuff *= theAverageFix;
		result += stuff;
		// Divides the integral by the whole window; a total time of zero gives an infinite or NaN
		// result.
		result /= totalTime;
		return result;
	}

	/**
	 * write out all the table values
	 * 
	 * @param writeTo the destination for the output data.
	 * @return error value
	 */
	public int writeTable(PrintWriter writeTo)
	{
		// Writes oldest to newest so that reading back restores the time order.
		int idx = pointer1; // start at the oldest value

		writeTo.println("    Center Average Table Number Values: " + tableSize);

		for(int i = 0; i < tableSize; i++)
		{
			writeTo.println("      Center Average Table Value: " + buffer[idx]);
			idx++;
			if(idx > tableSize - 1) idx = 0;
		}
		writeTo.println("    End Center Average Table:");
		return 0;
	}

	/**
	 * read the initial table values
	 * 
	 * @param props the properties to read from
	 * @return error value
	 */
	public int readTable(List props)
	{
		int numProps = props.size();
		PropertyRecord property;
		int tableIndex = 0;
		for(int propIndex = 0; propIndex < numProps; ++propIndex)
		{
			property = (PropertyRecord) props.get(propIndex);
			if(property.used) continue;

			if(property.key.compareToIgnoreCase("CenterAverageTableNumberValues") == 0)
			{
				initialCount = Integer.parseInt(property.value);
				property.used = true;

				// A count of zero or less allocates nothing, so any value record after it returns
				// -1.
				if(initialCount > 0)
				{
					initialValues = new double[initialCount];
					tableIndex = 0;
				}
			}
			else if(property.key.compareToIgnoreCase("CenterAverageTableValue") == 0)
			{
				// More values than declared stops the read with -1; fewer are accepted.
				if(tableIndex >= initialCount)
				{
					// too many table values
					return -1;
				}
				initialValues[tableIndex] = Double.parseDouble(property.value);
				tableIndex++;
				property.used = true;
			}
			else if(property.key.compareToIgnoreCase("EndCenterAverageTable") == 0)
			{
				property.used = true;
				break;
			}
		}
		return 0;
	}
}
