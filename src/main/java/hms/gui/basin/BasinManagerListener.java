package hms.gui.basin;

import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizerManagerListener;

/**
 * BasinManagerListener is the class that listens for changes to the BasinOptimizerManager. It keeps
 * an OptimizerPageListener and passes the changes on to it.
 */
public class BasinManagerListener extends OptimizerManagerListener {

	/**
	 * Set to null by release, after which incoming messages are dropped.
	 */
	protected OptimizerPageListener listener;
	
	/**
	 * Constructor attaches this listener to a basin optimizer manager
	 * @param manager		the basin optimizer manager
	 * @param pageListener	the listener that receives the changes
	 */
	public BasinManagerListener(BasinOptimizerManager manager, OptimizerPageListener pageListener) {
		super(manager);
		
		listener = pageListener;
	}
	
	// overrides
	
	@Override
	public void detach() {
		// The base class is released before the listener reference is cleared.
		super.detach();
		
		listener = null;
	}
	
	@Override
	public void onNamedMessage(String arg1, String arg2) {
		try {
			// The two message strings are passed through unchanged as key and value.
			listener.valueChanged(arg1, arg2);
		}
		catch(NullPointerException npe) {
			// ignore -- means the listener has been dropped already
		}
	}

}
