/*
 * Puts a status string into an ElementEditorPanel's description field as its initial text on the
 * event thread, and does nothing if the panel is already closed.
 */
package hms.gui.basin;

class StatusUpdateTask implements Runnable
{
    final ElementEditorPanel panel;
    private final String status;
    
    StatusUpdateTask(ElementEditorPanel panel, String status)
    {
        this.panel = panel;
        this.status = status;
    }
    
    @Override
    public void run()
    {
        if (panel.closed) {
            return;
        }
        
        panel.descriptionField.setInitialText(status);
    }
}
