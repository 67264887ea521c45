/*
 * A loss method that removes nothing: it has no parameters, produces no output series, ignores
 * writes to the loss series and passes validation with 0 errors.
 */
package hms.model.basin.gainloss;

import hms.model.ModelParameter;
import hms.model.basin.Reach;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class NoChannelLoss extends ChannelLoss
{
	public NoChannelLoss( Reach b )
	{
		super( b );
	}
	
	public NoChannelLoss( NoChannelLoss cls, Reach b )
	{
		super(cls, b);
	}

    @Override
    public ChannelLossMethod getChannelLossMethod()
    {
    	return ChannelLossMethod.NONE;
    }

    protected void onParameterChanged(ModelParameter param) { }

	/**
	 * Leaves the flows untouched and returns 0.
	 */
	public int applyLoss( int numSteps, double[] flows )
	{
		return 0;
	}

	public void copyFrom( ChannelLoss cl ) {}

	public int validate()
	{
		return 0;
	}

	public void setPrecision( int precision ) {}

    public List getOutputSeries()
    {
    	return new ArrayList();
    }
	public void readProperties( List opProperties ) {}
    
    @Override
    public void writeReport( PrintWriter output )
    {
    	super.writeReport(output);
    }

	/**
	 * Like ConstantChannelLoss, this returns the amount lost, so with no loss it is 0.0 for any
	 * input.
	 */
	public double adjustFlow( double flowVal )
	{
		return 0.0; 
	}
	/**
	 * Returns 0 lost for any pair, matching adjustFlow.
	 */
	public double adjustMean( double start, double end )
	{
		return 0.0;
	}
	
	@Override
	public void syncSeries()
	{
		super.syncSeries();
	}
	
	/**
	 * Skips the base flush; with addValue and setValue ignored, nothing here writes values to the
	 * series.
	 */
	public int calculate()
	{
		return 0;
	}
	
	public void addValue( int pos, double val ) {}
	
	public void setValue( int pos, double val ) {}
	

    public List getParameters()
    {
        return new ArrayList();
    }
    
    public List getAllParameters()
    {
        return new ArrayList();
    }

}
