package hms.model.basin.waterquality;

import hms.ParameterValue;

/**
 * This class listens for ChemicalProperties events and forwards them to the
 * NsmQuality model which will in turn notify its listeners.
 */
class SedimentEventRelay extends ChemicalPropertiesListener
{
	/**
	 * The model is set once in the constructor and cleared by detach. The handlers use it
	 * unchecked, so they may only run while attached.
	 */
	private NsmQuality model;

	/**
	 * Class CTOR
	 *
	 * @param model NsmQuality
	 * @param props ChemicalProperties
	 */
	SedimentEventRelay(NsmQuality model, ChemicalProperties props)
	{
		// The base constructor gets props before model is assigned, so no event may arrive from
		// inside super.
		super(props);
		this.model = model;
	}

	/**
	 * Detaches from listening to the ChemicalProperties events. No more events
	 * will be processed.
	 */
	@Override
	public void detach()
	{
		// Cleared before the base detach, so a removed listener keeps no model reference.
		model = null;
		super.detach();
	}

	/**
	 * Handles the event sent when the 'NitriteTransfer' parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onNitriteTransferChanged(ParameterValue parm)
	{
		// Transfer and sorption events all end in the same chemical notification. Which parameter
		// changed and its value are not passed on.
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'NitrateTransfer' parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onNitrateTransferChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'AmmoniumTransfer' parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onAmmoniumTransferChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'OrganicNitrogenTransfer' parameter is
	 * changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onOrganicNitrogenTransferChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'DissolvedPhosphorusTransfer' parameter
	 * is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onDissolvedPhosphorusTransferChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'OrganicPhosphorusTransfer' parameter is
	 * changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onOrganicPhosphorusTransferChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'NitriteSorption' parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onNitriteSorptionChanged(ParameterValue parm)
	{
		// Sorption changes share the transfer handlers' single notification.
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'NitrateSorption' parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onNitrateSorptionChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'AmmoniumSorption' parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onAmmoniumSorptionChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'OrganicNitrogenSorption' parameter is
	 * changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onOrganicNitrogenSorptionChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'DissolvedPhosphorusSorption' parameter
	 * is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onDissolvedPhosphorusSorptionChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}

	/**
	 * Handles the event sent when the 'OrganicPhosphorusSorption' parameter is
	 * changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onOrganicPhosphorusSorptionChanged(ParameterValue parm)
	{
		model.notifyChemicalPropertiesChanged();
	}
}
