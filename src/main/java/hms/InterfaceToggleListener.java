/*
 * Button listener that toggles the interface on and off. The button's current label picks the
 * action, and the label is switched to the opposite one before the interface is started or
 * stopped.
 */
package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class InterfaceToggleListener implements ActionListener
{
    public void  actionPerformed(ActionEvent e)
    {
		JButton buttonPressed = (JButton) e.getSource();
		
		// A label matching neither text does nothing. The event source must be a JButton, or the
		// cast above fails.
		if (buttonPressed.getText().compareTo("Start Interface") == 0)
		{
			buttonPressed.setText("Stop Interface");
			Hms.launchInterface(false);
			
		}
		else if (buttonPressed.getText().compareTo("Stop Interface") == 0)
		{
			buttonPressed.setText("Start Interface");
			Hms.shutdownInterface();
		}			
		

	}
}
