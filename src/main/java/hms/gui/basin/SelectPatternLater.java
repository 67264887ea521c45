/*
 * Selects a named pattern in a PercentPatternPanel's combo and marks it saved, or selects the none
 * entry when the name is null or empty.
 */
package hms.gui.basin;

import hms.Messages;

class SelectPatternLater implements Runnable
{
	final PercentPatternPanel panel;
    private final String patternName;

    SelectPatternLater(PercentPatternPanel panel, String patternName)
	{
		this.panel = panel;
		this.patternName = patternName;
	}
	public void run() {
        if (panel.closed)
            return;

        if (patternName != null && patternName.length() > 0) {
        	panel.patternCombo.setSelectedItem(patternName);
            panel.patternCombo.setSavedItem(patternName);
            // A null read-back means the name is not in the list; the selection and the saved item
            // then reset to none, overwriting the save just made.
            if (panel.patternCombo.getSelectedItem() == null) {
            	panel.patternCombo.setSelectedItem(Messages.getString("SFC_Pattern_None"));
                panel.patternCombo.setSavedItem(Messages.getString("SFC_Pattern_None"));
            }
        }
        else {
        	panel.patternCombo.setSelectedItem(Messages.getString("SFC_Pattern_None"));
        	panel.patternCombo.setSavedItem(Messages.getString("SFC_Pattern_None"));
        }
    }
}
