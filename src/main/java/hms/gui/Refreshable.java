package hms.gui;

 /**
  * @interface Refreshable
  * 
  * @brief For anything that can be refreshed.
  *
  */ 
public interface Refreshable
{
	/**
	 * Updates the display from the current state.
	 */
	public void refresh();
}
