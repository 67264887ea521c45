package hms.map;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class MaximizeListener implements PropertyChangeListener {
	final BasinMapFrame frame;


	/**
	 * Refits the map when the observed frame property changes.
	 */
	MaximizeListener(BasinMapFrame window){
		this.frame = window;
	}


	/**
	 * Refits on every property change, since the property name is never checked.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		frame.fitMap();
	}
}
