/*
 * Queued task that puts the given text into the LossRateGridPanel's second name label, skipping a
 * closed panel.
 */
package hms.gui.basin;

class NameUpdater implements Runnable
{	
	final LossRateGridPanel panel;
	private final String text;
	
	NameUpdater ( LossRateGridPanel panel, String text )
	{
		this.panel = panel;
		this.text = text;
	}
	
	public void run()
	{
		if ( panel.closed == true )
			return;
		
		// set the name label text
		panel.nameLabel2.setText ( text );		
	}
}
