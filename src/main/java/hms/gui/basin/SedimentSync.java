/*
 * Forwards a source component's area and method changes to panel. An area change updates its
 * label, and a flow, sediment or quality method change resyncs that method with false. Each
 * callback swallows NullPointerException, so a null panel makes the event a no-op.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SourceSedimentMethod;

class SedimentSync extends hms.model.basin.SourceMethodListener
{
	/**
	 * Every callback goes to panel, while owner is only stored.
	 */
	protected ElementSourcePanel panel;
	final ElementSourcePanel owner;

	public SedimentSync(ElementSourcePanel outer, ElementSourcePanel panel, SourceComponent element)
	{
		super(element);
		owner = outer;
		this.panel = panel;
	}

	@Override
	public void onAreaChanged(ParameterValue parameter)
	{
		// If panel is null, the NullPointerException is caught and the area change is ignored.
		try
		{
			panel.updateAreaLabel();
		}
		catch (NullPointerException npe)
		{
		}
	}

	@Override
	public void onFlowMethodChanged(SourceFlowMethod flowMethod)
	{
		try
		{
			panel.syncFlowMethod(false);
		}
		catch (NullPointerException npe)
		{
		}
	}

	@Override
	public void onSedimentMethodChanged(SourceSedimentMethod sedimentMethod)
	{
		try
		{
			panel.syncSedimentMethod(false);
		}
		catch (NullPointerException npe)
		{
		}
	}

	@Override
	public void onQualityMethodChanged(SourceQualityMethod qualityMethod)
	{
		try
		{
			panel.syncQualityMethod(false);
		}
		catch (NullPointerException npe)
		{
		}
	}
}
