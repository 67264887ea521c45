/*
 * Selects the given run in an AreaPanel's run combo and records it as the saved item; a null or
 * empty value selects and saves index 0 instead.
 */
package hms.gui.basin;

class SelectGradeCurveLater implements Runnable
{
	final AreaPanel panel;
    private final String value;

    SelectGradeCurveLater(AreaPanel panel, String value)
	{
		this.panel = panel;
		this.value = value;
	}
	public void run() {
        if (panel.closed)
            return;

        if (value != null && value.length() > 0) {
        	panel.runCombo.setSelectedItem(value);
            panel.runCombo.setSavedItem(value);
        }
        else {
        	panel.runCombo.setSelectedIndex(0);
        	panel.runCombo.setSavedItem(
        		(String)panel.runCombo.getSelectedItem());
        }
    }
}
