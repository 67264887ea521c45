/*
 * Sets the August field of a BaseflowInitPanel to text captured at construction when run on the
 * event thread, unless the panel is disposed.
 */
package hms.gui.basin;

/**
 *	Task for updating the August value
 */
class AugustTextTask implements Runnable
{
	final BaseflowInitPanel panel;
	private final String text;
	
	AugustTextTask( BaseflowInitPanel bip, String aug )
    {
		this.panel = bip;
		text = aug;
    }
    
    @Override
    public void run()
    {
        if ( panel.disposed )
		    return;

		panel.augustField.setInitialText( text );
    }
}
