/*
 * Applies MetPanel's longitude visibility on the Swing event thread when setFieldsVisible(false)
 * posts it, using the same rules as setFieldsVisible(true). Mode 0 shows all three label and field
 * pairs, mode 1 shows only the degree pair, and any other mode leaves visibility as it is. The
 * mode is read when the task runs, and a closed panel is left untouched.
 */
package hms.gui.basin;

class VisibilityTask implements Runnable
{
    final MetPanel panel;
    
    VisibilityTask(MetPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public void run()
    {
        if (panel.closed) {
            return;
        }
        
        if (panel.mode == 0) {
            panel.lonDegLabel.setVisible(true);
            panel.lonDegField.setVisible(true);

            panel.lonMinLabel.setVisible(true);
            panel.lonMinField.setVisible(true);
            
            panel.lonSecLabel.setVisible(true);
            panel.lonSecField.setVisible(true);
        }
        else if (panel.mode == 1) {
            panel.lonDegLabel.setVisible(true);
            panel.lonDegField.setVisible(true);

            panel.lonMinLabel.setVisible(false);
            panel.lonMinField.setVisible(false);
            
            panel.lonSecLabel.setVisible(false);
            panel.lonSecField.setVisible(false);
        }
    }

}
