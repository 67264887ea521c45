/*
 * Base for water quality components attached to a reservoir element. It keeps two
 * DiversionWaterQualityControl objects that are created on first request: a main one given pool
 * types, and an auxiliary one given auxiliary types that exists only while the reservoir reports a
 * specified flow.
 */
package hms.model.basin.waterquality;

import hms.model.basin.ReservoirElement;

public abstract class ModelComponent extends WaterQualityBase
{
	/**
	 * Set back to null whenever getFlowControl runs without a specified flow, so any settings on
	 * it are lost and a new control is built later.
	 */
	private DiversionWaterQualityControl flowControl = null;
	private DiversionWaterQualityControl mainControl = null;

	public ModelComponent(ReservoirElement basin)
	{
		super(basin);
	}

	public ModelComponent(ModelComponent source,
		ReservoirElement basin)
	{
		super(source, basin);
	}

	public abstract WaterQualityMethod2 getModelType();

	public ReservoirElement getReservoir()
	{
		// The constructors only accept a ReservoirElement, so this cast holds for the basin passed
		// to WaterQualityBase.
		return (ReservoirElement) getBasin();
	}

	/**
	 * Returns the auxiliary control, created on demand. It is dropped and null
	 * is returned while the element has no auxiliary.
	 *
	 * @return DiversionWaterQualityControl
	 */
	public DiversionWaterQualityControl getFlowControl()
	{
		if (getReservoir().isFlowSpecified())
		{
			if (flowControl == null)
			{
				flowControl = new DiversionWaterQualityControl();
				flowControl.setAuxiliaryTypes();
			}
		}
		else
		{
			flowControl = null;
		}
		return flowControl;
	}

	public DiversionWaterQualityControl getMainControl()
	{
		if (mainControl == null)
		{
			mainControl = new DiversionWaterQualityControl();
			mainControl.setPoolTypes();
		}
		return mainControl;
	}
}
