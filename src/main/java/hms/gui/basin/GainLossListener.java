package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.basin.gainloss.ConstantChannelLossListener;

/**
 * Refreshes the flow rate and ratio fields when the constant channel loss changes. After detach
 * late callbacks do nothing.
 */
class GainLossListener extends ConstantChannelLossListener {

	final FlowRatioPanel owner;
	private FlowRatioPanel panel;

	GainLossListener(FlowRatioPanel owner, FlowRatioPanel panel, ConstantChannelLoss loss) {
		super(loss);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	@Override
	public void onLossRateChanged(ParameterValue info) {
		FlowRatioPanel p = panel;
		if (p != null) {
			p.updateFlowRateText();
		}
	}

	@Override
	public void onLossFractionChanged(ParameterValue info) {
		FlowRatioPanel p = panel;
		if (p != null) {
			p.updateRatioText();
		}
	}
}
