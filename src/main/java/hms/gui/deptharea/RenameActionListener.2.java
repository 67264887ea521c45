package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Rename button press to the host dialog.
 */
class RenameActionListener implements ActionListener
{
    final ForecastListHost host;

    RenameActionListener(ForecastListHost host)
    {
        this.host = host;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        host.onRenamePressed();
    }
}
