/*
 * Error observer bound to the display list. It routes each note, warning and error message to the
 * plugin's matching print method.
 */
package hms;

class RunLink extends ErrorObserver{
	
	private CwmsPlugin plugin;
	
	
	public RunLink(CwmsPlugin p){
		super(ErrorDestination.DISPLAYLIST);
		plugin = p;
		
	}
	
	@Override
	public void releaseReferences() {
		super.releaseReferences();
		// The plugin is cleared on release, so no messages may be observed after this call.
		plugin = null;
		
	}
	
	@Override
	public void observeNote(String message){
		plugin.printMessage(message);
	}
	
	@Override
	public void observeWarning(String message){
		plugin.printWarningMessage(message);
	}
	
	@Override
	public void observeError(String message){
		plugin.printErrorMessage(message);
	}
	
	
}
