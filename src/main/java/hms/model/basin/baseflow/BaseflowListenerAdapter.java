/*
 * Supplies empty handlers for layer value, clear and count events, which a subclass can override
 * one by one; the SMA groundwater baseflow's notify methods skip listeners not of this type.
 */
package hms.model.basin.baseflow;

import hms.ParameterValue;

public class BaseflowListenerAdapter extends BaseflowListener
{
	public BaseflowListenerAdapter(SmaGroundwaterBaseflow parent)
	{
		super(parent);
	}
	
	/**
	 * Called with the one-based layer number and that layer's flow ratio.
	 */
	public void onFirstValueChanged(int layerNo, ParameterValue value)
 	{
 	
 	}
 	public void onSecondValueChanged(int layerNo, ParameterValue value)
 	{
 	
 	}
 	public void onThirdValueChanged(int layerNo, ParameterValue value)
 	{
 	
 	}
 	public void onFourthValueChanged(int layerNo, ParameterValue value)
 	{
 	
 	}
 	public void onCleared()
 	{
 		
 	}
 	public void onCountChanged(int count)
 	{
 		
 	}
 	
}
