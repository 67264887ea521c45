/*
 * Close listener the calculation-named results frames register; it routes closing requests to
 * closeIfVisible.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ParamFrameCloseListener extends InternalFrameAdapter
{
	final ResultsFrame frame;
	ParamFrameCloseListener(ResultsFrame frame)
	{
		this.frame = frame;
	}
	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		frame.closeIfVisible();
	}
}
