/*
 * Runnable that shows its stored message in a modal error dialog with no parent window, titled by
 * the "ErrPr_Error" message text.
 */
package hms;

import javax.swing.JOptionPane;

class ChildLink implements Runnable
{
	private final String message;

	
	ChildLink(String message)
	{
		this.message = message;
	}

	// Runnable method.
	public void run()
	{
		JOptionPane.showMessageDialog(	null, message,	Messages.get("ErrPr_Error"), JOptionPane.ERROR_MESSAGE);
	}
}
