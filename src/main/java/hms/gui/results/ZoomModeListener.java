/*
 * Action listener that, when fired, switches the owning results frame's view to mouse zoom.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the graph to zoom mode.
 */
class ZoomModeListener
    implements ActionListener
{
    final ResultsFrame2 owner;

    ZoomModeListener(ResultsFrame2 owner)
    {
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Reads the owner's view when the action fires, so the view must be set by then.
        owner.view.enableZoomMouse();
    }
}
