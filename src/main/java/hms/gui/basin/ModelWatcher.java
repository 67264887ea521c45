/*
 * Forwards basin model events to the basin editor panel, one panel call per event. The name and
 * description events pass on their new text, while each boolean event drops its value and calls a
 * panel method with false. Every call sits in a try that swallows NullPointerException, so events
 * that arrive after detach reach nothing.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

/**
 * Keeps the basin editor in step with its basin model: name, description and the compute
 * options. After detach the panel is null and late events are ignored.
 */
class ModelWatcher extends BasinListener {
	/**
	 * Cleared by detach. The callbacks read only this field, never owner.
	 */
	private BasinEditorPanel panel;
	final BasinEditorPanel owner;

	public ModelWatcher(BasinEditorPanel owner, BasinModel basin, BasinEditorPanel panel) {
		super(basin);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	@Override
	public void onNameChanged(String name) {
		try {
			panel.setNameText(name);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onDescriptionChanged(String description) {
		try {
			panel.setDescriptionText(description);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onComputeLocalFlowChanged(boolean value) {
		// The value argument is not forwarded; the panel gets false for every change, as in the
		// boolean callbacks below.
		try {
			panel.updateLocalFlow(false);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onFlowRatioChanged(boolean value) {
		try {
			panel.updateFlowRatio(false);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onMissingFlowChanged(boolean value) {
		try {
			panel.updateMissingData(false);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onEvapotranspirationChanged(boolean value) {
		try {
			panel.syncSediment(false);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onSnowMeltChanged(boolean value) {
		try {
			panel.syncWaterQuality(false);
		} catch (NullPointerException npe) {
		}
	}
}
