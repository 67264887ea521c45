/*
 * Sets the December field of the panel to the text captured at construction when run, doing
 * nothing once the panel is disposed.
 */
package hms.gui.basin;

/**
 *	Task for updating the December value
 */
class DecemberTextTask implements Runnable
{
	final BaseflowInitPanel panel;
	private final String text;
	
    DecemberTextTask( BaseflowInitPanel bip, String dec )
    {
		this.panel = bip;
		text = dec;
    }
    
    @Override
    public void run()
    {
        if ( panel.disposed )
		    return;

        panel.decemberField.setInitialText( text );
    }
}
