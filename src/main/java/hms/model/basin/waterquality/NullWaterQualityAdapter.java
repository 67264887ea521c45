/*
 * An observer of an NsmQuality in which every callback has an empty body, so any reset, property,
 * gage, name or parameter event sent to it is ignored. It can be used wherever an observer object
 * is required but no reaction is wanted.
 */
package hms.model.basin.waterquality;

import hms.ParameterValue;
import hms.model.basin.routing.DispersionCoefficientOption;

public class NullWaterQualityAdapter extends WaterQualityObserver
{
	/**
	 * The parent is handed to WaterQualityObserver, and no other state is kept here.
	 */
	public NullWaterQualityAdapter(NsmQuality parent)
	{
		super(parent);
	}

	public void onReset()
	{
	}

	public void onBasinAquaticChanged(boolean flag)
	{
	}

	public void onBasinChemicalChanged(boolean flag)
	{
	}

	public void onInflowConcentrationChanged(boolean flag)
	{
	}

	public void onAquaticProperties(AquaticProperties aquaticProperties)
	{
	}

	public void onChemicalProperties(ChemicalProperties chemicalProperties)
	{
	}

	public void onEventA(ParameterValue parm)
	{
	}

	public void onEventB(ParameterValue parm)
	{
	}

	public void onEventC(ParameterValue parm)
	{
	}

	public void onEventD(ParameterValue parm)
	{
	}

	public void onEventE(ParameterValue parm)
	{
	}

	public void onEventF(ParameterValue parm)
	{
	}

	public void onEventG2(ParameterValue parm)
	{
	}

	public void onEventH2(ParameterValue parm)
	{
	}

	public void onEventI2(ParameterValue parm)
	{
	}

	public void onEventJ2(ParameterValue parm)
	{
	}

	public void onUseAirTemperatureGage(boolean flag)
	{
	}

	public void onNameChanged(String name)
	{
	}

	public void onEventK2(ParameterValue parm)
	{
	}

	public void onUseWindSpeedGage(boolean flag)
	{
	}

	public void onGageNameChanged(String name)
	{
	}

	public void onEventL2(ParameterValue parm)
	{
	}

	public void onEventM2(ParameterValue parm)
	{
	}

	public void onEventN2(ParameterValue parm)
	{
	}

	/**
	 * Unlike NullWaterQualityModelAdapter, this adapter has a dispersion option callback and
	 * onEventN2, and no water temperature gage callbacks.
	 */
	public void onDispersionOptionChanged(DispersionCoefficientOption option)
	{
	}
}
