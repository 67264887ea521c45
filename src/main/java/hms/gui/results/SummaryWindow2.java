/*
 * A top-level window counterpart of SummaryFrame. It stores the analysis and element, builds its
 * SampleResultsPanel later through SummaryWindowSetup, and serves as the panel's Refreshable
 * owner. refresh hides and disposes the window without releasing the panel, while closeWindow
 * releases the panel's listeners first.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.ModelContext;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SummaryWindow2 extends JFrame implements Refreshable, Closeable
{
	protected SampleResultsPanel resultsPanel;
	protected MonteCarloAnalysis analysis;
	protected ModelContext element;

	public SummaryWindow2(MonteCarloAnalysis a, ModelContext elem)
	{
		super();
		setIconImage(DialogStrings.getIcon("EX_SummaryTable").getImage());
		setResizable(true);
		// Window events are enabled so processWindowEvent sees closing requests; with
		// DO_NOTHING_ON_CLOSE, closeWindow does the hiding.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		analysis = a;
		element = elem;
	}

	@Override
	public void processWindowEvent(WindowEvent e)
	{
		// Closing is handled here and not passed to the superclass; all other window events go
		// through as usual.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			closeWindow();
		}
		else
		{
			super.processWindowEvent(e);
		}
	}

	/** 
	 *  See also {@link Refreshable}.
	 */
	@Override
	public void refresh()
	{
		setVisible(false);
		resultsPanel = null;
		analysis = null;
		element = null;
		Hms.hmsDialogManager().unregister((Closeable) this);
		dispose();
	}

	public void closeWindow()
	{
		// Only a visible window is released, so repeating the close does nothing.
		if (isVisible())
		{
			setVisible(false);
			resultsPanel.releasePanel();
			resultsPanel = null;
			Hms.hmsDialogManager().unregister((Closeable) this);
			dispose();
		}
	}

	public String getAnalysisName()
	{
		return analysis.getName();
	}

	public String getElementName()
	{
		return element.getTargetName();
	}

	public String getParameterName()
	{
		return element.getParameter().getDisplayString2(true);
	}

	public void showWindow()
	{
		SwingUtilities.invokeLater(new SummaryWindowSetup(this, this));
	}
}
