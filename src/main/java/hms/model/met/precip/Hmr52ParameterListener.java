/*
 * Attaches to an HMR52 precipitation method as a child that receives run, step, error, value, name
 * and index events. Every handler is empty, so nothing happens on any event unless a subclass
 * overrides it.
 */
package hms.model.met.precip;

import hms.ParameterValue;

public class Hmr52ParameterListener extends PrecipChild
{
	public Hmr52ParameterListener(Hmr52PrecipMethod owner)
	{
		super(owner);
	}
	
	public void onBeforeRun(ParameterValue info){}
	public void onAfterRun(ParameterValue info){}
	public void onRunComplete(ParameterValue info){}
	public void onStepBegin(ParameterValue info){}
	public void onStepEnd(ParameterValue info){}
	public void onError(ParameterValue info){}
	public void onValueChanged(double difference, String dirty){}
	public void onNameChanged(String name){}
	public void onIndicesChanged(int[] indices){}
}
