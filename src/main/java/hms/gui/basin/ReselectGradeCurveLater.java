/*
 * Repopulates an AreaPanel's run combo while trying to keep the selected run; if that run is gone,
 * the first entry is selected and saved instead, and the enabled states are then updated.
 */
package hms.gui.basin;

class ReselectGradeCurveLater implements Runnable
{
	final AreaPanel panel;

    ReselectGradeCurveLater(AreaPanel panel)
	{
		this.panel = panel;
	}
	public void run() {
        if (panel.closed)
            return;

        if (panel.runCombo != null) {
            String item = (String)panel.runCombo.getSelectedItem();
            panel.populateRunList();
            panel.runCombo.setSelectedItem(item);
            if (panel.runCombo.getSelectedItem() != null)
            	panel.runCombo.setSavedItem(item);
            else {
            	panel.runCombo.setSelectedIndex(0);
            	panel.runCombo.setSavedItem(
            		(String)panel.runCombo.getSelectedItem());
            }
            panel.updateEnabled();
        }
    }
}
