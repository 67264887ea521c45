/*
 * Base listener for a temperature index parameter group, whose notification methods are all empty,
 * so a subclass overrides only the callbacks it needs.
 */
package hms.model.met.snow;

import hms.ParameterValue;

/**
 * ParameterListener is a listener of temperature index parameters;
 * all callbacks do nothing by default.
 */
public class ParameterListener 
{
	private TemperatureIndexParameters owner;
	
	public void detach()
	{
		// With a null owner, the removeListener call throws a NullPointerException that is caught,
		// so detach does nothing on a listener that was never attached or is already detached.
		// Owner is cleared only after removal returns.
		try
		{
			owner.removeListener(this);
			owner = null;
		}
		catch (NullPointerException e) {}
	}
	
    public void onStart(ParameterValue value) {}
    public void onStop(ParameterValue value) {}
    public void onPause(ParameterValue value) {}
    public void onResume(ParameterValue value) {}
    public void onIndexChange(int value) {}
    public void onFlow(ParameterValue value) {}
    public void onRefresh(ParameterValue value) {}
    
    public void onUpdate(ParameterValue value) {}
    public void onReset(ParameterValue value) {}
    public void onCommit(ParameterValue value) {}
    public void onCancel(ParameterValue value) {}
    public void onFinish(ParameterValue value) {}
    
    public void onNameChange(String value) {}
    public void onUnitChange(String value) {}
    public void onLabelChange(String value) {}
    public void onPathChange(String value) {}
    public void onTypeChange(String value) {}
    public void onKeyChange(String value) {}
    public void onTitleChange(String value) {}
    public void onCommentChange(String value) {}
    public void onSourceChange(String value) {}
}
