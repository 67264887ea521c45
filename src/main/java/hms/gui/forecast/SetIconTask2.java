/*
 * Sets the given icon on the frame's icon button; ForecastParamFrame.setIcon posts this task to
 * the Swing event thread.
 */
package hms.gui.forecast;

import javax.swing.Icon;

class SetIconTask2 implements Runnable {
	
	SetIconTask2(final ForecastParamFrame owner, final Icon icon)
	{
		this.owner = owner;
		this.icon = icon;
	}

	final ForecastParamFrame owner;
	
	private final javax.swing.Icon icon;

	@Override
	public final void run()
	{
		owner.iconButton.setIcon(icon);
	}
}
