/*
 * Queued by FlowRatioPanel.updateName to show a new element name on the label, unless the panel
 * has closed.
 */
package hms.gui.basin;

class SetElementNameLater implements Runnable
{
	final FlowRatioPanel panel;
    private final String name;

    SetElementNameLater(FlowRatioPanel panel, String name)
	{
		this.panel = panel;
		this.name = name;
	}
	public void run() {
        if (panel.closed)
            return;

        panel.elementNameLabel.setText(name);
    }
}
