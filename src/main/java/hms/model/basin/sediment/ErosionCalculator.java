/*
 * Keeps a running sum of the precipitation depth read from element values. Both accumulate and
 * accumulateValue add to the same total, and reset sets it back to zero.
 */
package hms.model.basin.sediment;

import hms.model.basin.ElementValues;

public class ErosionCalculator 
{
	final ErosionParams owner;	
	double total;

	public ErosionCalculator( ErosionParams owner )
	{
		this.owner = owner;
	}
	
	protected void accumulate( ElementValues values )
	{
		double precip = values.getPrecipDepth();
		total += precip;		
	}

	protected void endAccumulation()
	{
	}
	
	protected void reset ()  
	{
		total = 0.0;
	}

	protected void accumulateValue( ElementValues values )
	{
		double precip = values.getPrecipDepth();
		total += precip;		
	}

	protected void setAccumulatorIndex (int index ) 
	{
	}
}
