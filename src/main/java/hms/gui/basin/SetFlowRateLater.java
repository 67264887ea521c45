/*
 * Queued by FlowRatioPanel.updateFlowRateText to set the flow rate field's initial text, empty
 * when undefined, unless the panel closed.
 */
package hms.gui.basin;

class SetFlowRateLater implements Runnable
{
	final FlowRatioPanel panel;
    private final String newFlowRate;

    SetFlowRateLater(FlowRatioPanel panel, String newFlowRate)
	{
		this.panel = panel;
		this.newFlowRate = newFlowRate;
	}
	public void run() {
        if (panel.closed)
            return;

        panel.flowRateField.setInitialText(newFlowRate);
    }
}
