/*
 * Event-thread task that selects a shortwave radiation grid name in the panel's combo and passes
 * it to setSavedItem too. A null or empty name, or a name the combo did not end up selecting, is
 * replaced by the none entry for both; a NullPointerException from any step ends the task with no
 * change after that point.
 */
package hms.gui.basin;

class ShortwaveSelectionUpdater implements Runnable {
    private final String text;
/** Controlling parent */
final GriddedShortwavePanel panel;
    
    ShortwaveSelectionUpdater(GriddedShortwavePanel thePanel, String theText) {
	panel = thePanel;
	text = theText;
    }

    @Override
    public void run() {
	try {
            if (text != null && text.length() > 0) {
                panel.gridCombo.setSelectedItem(text);
                panel.gridCombo.setSavedItem(text);
                if (!text.equals(panel.gridCombo.getSelectedItem())) {
                    panel.gridCombo.setSelectedItem(hms.Messages.getString("GridShortwave_DataNoName"));
                    panel.gridCombo.setSavedItem(hms.Messages.getString("GridShortwave_DataNoName"));
                }
            } else {
                panel.gridCombo.setSelectedItem(hms.Messages.getString("GridShortwave_DataNoName"));
                panel.gridCombo.setSavedItem(hms.Messages.getString("GridShortwave_DataNoName"));
            }
        } catch(NullPointerException e){}
    }

}
