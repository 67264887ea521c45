/*
 * Receives typed callbacks from ConstantChannelLoss when the rate or fraction changes; both do
 * nothing unless overridden.
 */
package hms.model.basin.gainloss;

import hms.ParameterValue;

public class ConstantChannelLossListener extends ChannelLossListener
{
	
	public ConstantChannelLossListener( ConstantChannelLoss param )
	{
		super(param);
	}
	
	public void onLossRateChanged( ParameterValue info ) {}
	public void onLossFractionChanged( ParameterValue info ) {}
}
