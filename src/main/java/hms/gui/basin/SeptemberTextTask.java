/*
 * Sets the September field of the panel to the text captured at construction when run, unless the
 * panel has been disposed.
 */
package hms.gui.basin;

/**
 *	Task for updating the September value
 */
class SeptemberTextTask implements Runnable
{
	final BaseflowInitPanel panel;
	private final String text;
	
    SeptemberTextTask( BaseflowInitPanel bip, String sep )
    {
		this.panel = bip;
		text = sep;
    }
    
    @Override
    public void run()
    {
        if ( panel.disposed )
		    return;

        panel.septemberField.setInitialText( text );
    }
}
