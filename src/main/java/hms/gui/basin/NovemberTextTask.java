/*
 * Holds the November text captured by the panel and, when run on the event thread, sets it on the
 * November field unless the panel is disposed.
 */
package hms.gui.basin;

/**
 *	Task for updating the November value
 */
class NovemberTextTask implements Runnable
{
	final BaseflowInitPanel panel;
	private final String text;
	
    NovemberTextTask( BaseflowInitPanel bip, String nov )
    {
		this.panel = bip;
		text = nov;
    }
    
    @Override
    public void run()
    {
        if ( panel.disposed )
		    return;

        panel.novemberField.setInitialText( text );
    }
}
