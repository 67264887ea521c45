/*
 * Puts a stored string into the panel's value field as its initial text, unless the panel has
 * closed meanwhile.
 */
package hms.gui.basin;

class ApplyStringLater implements Runnable
{
	final PercentPatternPanel panel;
    private final String value;

    ApplyStringLater(PercentPatternPanel panel, String value)
	{
		this.panel = panel;
		this.value = value;
	}
	public void run() {
        if (panel.closed)
            return;

        panel.valueField.setInitialText(value);
    }
}
