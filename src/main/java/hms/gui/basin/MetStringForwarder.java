package hms.gui.basin;

import hms.model.met.Meteorology;
import hms.model.met.MeteorologyListener;

/**
 * Forward meteorology name changes to a StringCallback.
 *
 */
public class MetStringForwarder extends MeteorologyListener {
	
	/**
	 * The callback to invoke when the model changes. Argument is the new name.
	 */
	private StringCallback listener;
	
	public MetStringForwarder(StringCallback newListener, Meteorology meteorology) {
		super(meteorology);
		listener = newListener;
	}
	
	/**
	 * Free memory
	 */
	@Override
	public void detach() {
		super.detach();
		// Once cleared, onNameChanged hits the null listener and the catch below drops the event.
		listener = null;
	}
	
	@Override
	public void onNameChanged(String name) {
		
		//Should only be the case if the panel is closed; just
		//ignore and let this forwarder close
		try {
			listener.accept(name);
		} catch(NullPointerException e) {}
	}
}
