/*
 * FlowRatioPanel.updateFieldsEnabled queues this on the event dispatch thread when no forced
 * update is asked; it enables or disables the flow rate and ratio fields together, per the flag
 * given at construction.
 */
package hms.gui.basin;

class EnableFieldsLater implements Runnable
{
	final FlowRatioPanel panel;
    private final boolean isFieldEnabled;

    EnableFieldsLater(FlowRatioPanel panel, boolean isFieldEnabled)
	{
		this.panel = panel;
		this.isFieldEnabled = isFieldEnabled;
	}
	public void run() {

            if (isFieldEnabled) {
                panel.flowRateField.setEnabled(true);
                panel.ratioField.setEnabled(true);
            }
            else {
                panel.flowRateField.setEnabled(false);
                panel.ratioField.setEnabled(false);
            }
        }
}
