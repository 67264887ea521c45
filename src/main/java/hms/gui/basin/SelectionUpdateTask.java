package hms.gui.basin;

import hms.Messages;

/**
 * Selects the downstream element in the panel's combo box.
 */
class SelectionUpdateTask implements Runnable
{
    final ElementEditorPanel panel;
    private final String selection;
    
    /**
     * Creates the task object. 
     * 
     * @param panel  the panel to be notified
     * @param selection  the selection to use
     */
    SelectionUpdateTask(ElementEditorPanel panel, String selection)
    {
        this.panel = panel;
        this.selection = selection;
    }

    /**
     * Updates the downstream field. 
     */
    @Override
    public void run()
    {
        // Skips the update when the panel was released after the task was queued.
        if (panel.closed) {
            return;
        }
        
        // convert an empty selection to the internal value
        if (selection.length() > 0) {
            panel.downstreamComboBox.setSelectedItem(selection);
            panel.downstreamComboBox.setInitialSelection(selection);
            // but fixup if the selection is not in the list
            if (panel.downstreamComboBox.getSelectedItem() == null) {
                panel.downstreamComboBox.setSelectedItem(Messages.getString("Element_No_Downstream_Name"));
                panel.downstreamComboBox.setInitialSelection(Messages.getString("Element_No_Downstream_Name"));
            }
        }
        else {
            panel.downstreamComboBox.setSelectedItem(Messages.getString("Element_No_Downstream_Name"));
            panel.downstreamComboBox.setInitialSelection(Messages.getString("Element_No_Downstream_Name"));
        }
    }   
}
