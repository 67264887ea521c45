/*
 * Prints the frame's view on each action; the field is read per click, so a rebuilt view gets
 * printed.
 */
package hms.gui.results;

import hms.util.PrintUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the panel that displays result curves.
 */
class ResultsActionListener implements ActionListener
{
	final ResultsFrame2 frame;
	
	ResultsActionListener(ResultsFrame2 o) { frame = o; }
	
	@Override
	public void actionPerformed(ActionEvent e) { PrintUtil.print(frame.view, true); }	
}
