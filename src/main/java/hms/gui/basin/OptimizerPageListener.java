/*
 * Callback that receives a changed key and its new value.
 */
package hms.gui.basin;

public interface OptimizerPageListener {

	public void valueChanged(String key, String value);
}
