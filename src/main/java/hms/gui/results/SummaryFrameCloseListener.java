/*
 * Turns a close request on a SummaryFrame into closeWindow, which does the release and disposal
 * that the frame's close setting leaves undone.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class SummaryFrameCloseListener extends InternalFrameAdapter
{
	final SummaryFrame frame;

	SummaryFrameCloseListener(SummaryFrame n)
	{
		super();
		frame = n;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		frame.closeWindow();
	}

}
