package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the New button press to the host dialog.
 */
class NewActionListener implements ActionListener
{
    final ForecastListHost host;

    NewActionListener(ForecastListHost host)
    {
        this.host = host;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        host.onNewPressed();
    }
}
