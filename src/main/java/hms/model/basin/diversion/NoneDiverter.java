package hms.model.basin.diversion;

import hec.heclib.util.HecTime;

import hms.model.basin.Diversion;

import java.io.PrintWriter;
import java.util.List;

/**
 * The diverter for the NONE method. All inflow passes through and nothing is diverted.
 */
public class NoneDiverter
	extends Diverter
{
	public NoneDiverter(Diversion basin)
	{
		super(basin);
	}
	
	public NoneDiverter(Diverter other, Diversion basin)
	{
		// Only the base maximum flow and volume records are copied.
		super(other, basin);
	}

	/**
	 * @see Diverter#getMethod()
	 */
	@Override
	public DiversionMethod getMethod()
	{
		return DiversionMethod.NONE;
	}
	
	/**
	 * @see Diverter#setPrecision(int)
	 */
	@Override
	public void setPrecision(int prec)
	{
		super.setPrecision(prec);
	}
	
	/*
	Checks all properties for consistent data.
	@return number of errors found
	*/
	@Override
	public int validate()
	{
		return super.validate();
	}

	/**
	 * @see Diverter#computeDiversion(int, double[], double[], double[])
	 */
	@Override
	public int computeDiversion(int interval, double[] inflow, double[] outflow, double[] diverted)
	{
		// None is a null operator as far as flow goes...
		System.arraycopy(inflow, 0, outflow, 0, inflow.length);
		
		// The diversion is always 0 also...
		for (int i = 0; i < diverted.length; ++i)
			diverted[i] = 0.0;
			
		// outflow must be at least as long as inflow, or arraycopy throws.
		return 0;
	}
	
	/**
	 * Nothing is copied, not even the base maximum flow and volume.
	 */
	@Override
	public void copyFrom(Diverter other)
	{	
	}
	
	/**
	 * @see Diverter#initialize()
	 */
	@Override
	public void initialize() {
		super.initialize();
	}

	/**
	 * @see Diverter#initializeTime(HecTime, boolean)
	 */
	@Override
	public void initializeTime(HecTime hTime, boolean warmup) {
	}

	/**
	 * @see Diverter#writeProperties(List)
	 */
	@Override
	public int writeProperties(List props)
	{
		return 0;
	}
	
	@Override
	public void update(int index, HecTime runTime) {
		// The time series value at the index is stored as the flow and the volume is set to zero.
		setDivertedFlow(getTimeSeries().getValue(index));
		setDivertedVolume(0.0);
	}

	/**
	 * @see Diverter#writeData(PrintWriter)
	 */
	@Override
	public int writeData(PrintWriter writer)
	{
		return 0;
	}
	
	@Override
	public void printDetails(PrintWriter writer)
	{
		super.printDetails(writer);
		// This marker ends the diverter block, as it does for ConstantDiverter.
		writer.println("     End Diverter:");
	}
}
