package hms.model.basin.waterquality;

import hms.ParameterValue;

/**
 * This class listens for AquaticProperties events and forwards the call to the
 * NsmQuality model
 */
class ProjectNotifier extends ParameterListener
{
	/**
	 * The model is set once in the constructor and cleared by detach. Every handler below uses it
	 * unchecked, so handlers may only run while attached.
	 */
	private NsmQuality model;

	/**
	 * Class CTOR
	 *
	 * @param model NsmQuality
	 * @param props AquaticProperties
	 */
	ProjectNotifier(NsmQuality model, AquaticProperties props)
	{
		// The base constructor gets props before model is assigned, so no event may be delivered
		// from inside super while model is still null.
		super(props);
		this.model = model;
	}

	/**
	 * Detaches from listening to the AquaticProperties events. No more events
	 * will be processed.
	 */
	@Override
	public void detach()
	{
		// Cleared before the base detach runs, so this listener holds no model reference once it
		// is removed.
		model = null;
		super.detach();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onEventA(ParameterValue parm)
	{
		// Ignores parm and sends one notification per event.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onEventB(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onEventC(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */
	@Override
	public void onEventY(ParameterValue parm)
	{
		// Ignores parm; needs a live model.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventZ(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventAA(ParameterValue parm)
	{
		// Ignores parm and sends one notification per event.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventBB(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventG(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventH(ParameterValue parm)
	{
		// Ignores parm; needs a live model.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventI(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventM(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventJ(ParameterValue parm)
	{
		// Ignores parm and sends one notification per event.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventK(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventL(ParameterValue parm)
	{
		// Ignores parm; needs a live model.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventN(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventQ(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventU(ParameterValue parm)
	{
		// Ignores parm and sends one notification per event.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventR(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventV(ParameterValue parm)
	{
		// Ignores parm; needs a live model.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventS(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventW(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventT(ParameterValue parm)
	{
		// Ignores parm and sends one notification per event.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventX(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventD(ParameterValue parm)
	{
		// Ignores parm; needs a live model.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventE(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventF(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventG2(ParameterValue parm)
	{
		// Ignores parm and sends one notification per event.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventH2(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventO(ParameterValue parm)
	{
		// Ignores parm; needs a live model.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventCC(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventD2(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventP(ParameterValue parm)
	{
		// Ignores parm and sends one notification per event.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventI2(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventQ2(ParameterValue parm)
	{
		// Ignores parm; needs a live model.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventE2(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventF2(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventR2(ParameterValue parm)
	{
		// Ignores parm and sends one notification per event.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventJ2(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventK2(ParameterValue parm)
	{
		// Ignores parm; needs a live model.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventL2(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventM2(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventN2(ParameterValue parm)
	{
		// Ignores parm and sends one notification per event.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventO2(ParameterValue parm)
	{
		// Same single notification as the other events.
		model.notifyAquaticPropertiesChanged();
	}

	/**
	 * Handles the event sent when an aquatic parameter is changed
	 *
	 * @param parm ParameterValue
	 */

	@Override
	public void onEventP2(ParameterValue parm)
	{
		// parm unused; valid only while attached.
		model.notifyAquaticPropertiesChanged();
	}
}
