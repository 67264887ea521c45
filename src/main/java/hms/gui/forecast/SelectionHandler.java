package hms.gui.forecast;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Told when the override table changes its cells; repaints it so the
 * enabled state of the rows shows.
 */
class SelectionHandler implements ChangeListener
{
    final ForeParamEditorPanel panel;

    SelectionHandler( ForeParamEditorPanel panel )
    {
        this.panel = panel;
    }

    public void stateChanged( ChangeEvent e )
    {
        panel.lowerTable.repaint();
    }
}
