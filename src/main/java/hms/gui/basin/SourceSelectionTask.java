/*
 * Runnable that stores the source name as the DSS path field's saved text, unless the grid panel
 * is closed.
 */
package hms.gui.basin;

class SourceSelectionTask implements Runnable {
    
    final GridEntryPanel owner;
    
    private final String sourceName;
    
    SourceSelectionTask(GridEntryPanel p, String n) {
        owner = p;
        sourceName = n;
    }
    
    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.dssPathField.setSavedText(sourceName);
    }
}
