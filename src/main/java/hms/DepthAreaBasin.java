/*
 * Runnable that shows its stored message in a warning dialog with no parent window, titled by the
 * "ErrPr_Warn" message text.
 */
package hms;

import javax.swing.JOptionPane;

class DepthAreaBasin implements Runnable
{
	private final String message;

	
	DepthAreaBasin(String message)
	{
		this.message = message;
	}

	// Runnable method.
	public void run()
	{
		JOptionPane.showMessageDialog(	null, message,	Messages.get("ErrPr_Warn"), JOptionPane.WARNING_MESSAGE);
	}
}
