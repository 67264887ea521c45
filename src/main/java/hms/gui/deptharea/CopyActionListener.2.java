package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Copy button press to the host dialog.
 */
class CopyActionListener implements ActionListener
{
    final ForecastListHost host;

    CopyActionListener(ForecastListHost host)
    {
        this.host = host;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        host.onCopyPressed();
    }
}
