/*
 * Sets the October field of the panel to text stored at construction when run, unless the panel is
 * disposed.
 */
package hms.gui.basin;

/**
 *	Task for updating the October value
 */
class OctoberTextTask implements Runnable
{
	final BaseflowInitPanel panel;
	private final String text;
	
    OctoberTextTask( BaseflowInitPanel bip, String oct )
    {
		this.panel = bip;
		text = oct;
    }
    
    @Override
    public void run()
    {
        if ( panel.disposed )
		    return;

        panel.octoberField.setInitialText( text );
    }
}
