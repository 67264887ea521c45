package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.sediment.DepositionLimit;
import hms.model.basin.sediment.ErosionLimit;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.SedimentObserver;

/**
 * Listens for sediment changes within the model.
 */
class SedimentEventListener extends SedimentObserver {
	/**
	 * Maps model callbacks to panel refreshes; the callback names do not match the fields they
	 * refresh.
	 */
	public SedimentEventListener(final SedimentElementPanel owner, final SedimentElementPanel basinPanel,
			final SedimentModel model) {
		super(model);
		this.owner = owner;
		panel = basinPanel;
	}

	@Override
	public void release() {
		// This base class uses release instead of detach; the panel is cleared the same way.
		super.release();
		panel = null;
	}

	@Override
	public void onFlowRateChanged(final ParameterValue flowRate) {
		try {
			panel.refreshBedDepth();
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	@Override
	public void onErodibilityChanged(final ParameterValue erodibilityFactor) {
		try {
			panel.refreshBedWidth();
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	@Override
	public void onLengthSlopeChanged(final ParameterValue lengthSlope) {
		try {
			panel.refreshActiveFactor();
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	@Override
	public void onCoverChanged(final ParameterValue coverFactor) {
		try {
			panel.refreshAvgTemp();
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	@Override
	public void onEnabledChanged(final boolean sedimentEnabled) {
		try {
			// Enabling or disabling sediment changes the temperature method and the layout, both
			// applied later.
			panel.updateTempMethod(false);
			panel.updateLayout(false);
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the name of a temp gage changes.
	 */
	@Override
	public void onNameChanged(final String temperatureGage) {
		try {
			panel.updateTempGage(false);
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the deposition limit changes.
	 */
	@Override
	public void onRecordChanged(final DepositionLimit deposition) {
		try {
			panel.updateDepositionLimit(false);
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the erosion limit changes.
	 */
	@Override
	public void onModelChanged(final ErosionLimit erosionLimit) {
		try {
			panel.updateErosionLimit(false);
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	private SedimentElementPanel panel;
	final SedimentElementPanel owner;
}
