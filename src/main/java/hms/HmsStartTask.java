/*
 * Runnable that shows the terms dialog for the application instance it was given as its second
 * argument.
 */
package hms;

class HmsStartTask implements Runnable
{
	final Hms hmsEngine;
	private final Hms hmsApp;

	
	HmsStartTask(Hms engine, Hms app)
	{
		this.hmsEngine = engine;
		this.hmsApp = app;
	}

	// Runnable method.
	public void run()
	{
		TermsPanel.showDialog(hmsApp);
	}
}
