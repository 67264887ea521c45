/*
 * Runnable that shows its stored message in an information dialog with no parent window, titled by
 * the "ErrPr_Note" message text.
 */
package hms;

import javax.swing.JOptionPane;

class NoteDialogTask implements Runnable
{
	private final String message;

	
	NoteDialogTask(String message)
	{
		this.message = message;
	}

	// Runnable method.
	public void run()
	{
		JOptionPane.showMessageDialog(	null, message,	Messages.get("ErrPr_Note"), JOptionPane.INFORMATION_MESSAGE);				
	}
}
