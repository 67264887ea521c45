/*
 * Shows a SampleResultsPanel in an internal window. The constructor only stores the analysis and
 * element; showFrame queues SummaryFrameSetup, which builds the panel with this frame as its
 * Refreshable owner. Closing goes through closeWindow, which releases the panel's listeners.
 * refresh is the owner callback that the panel's closeAndNotify uses, and it hides and disposes
 * the frame without touching the panel.
 */
package hms.gui.results;

import hms.Hms;
import hms.gui.Closeable;
import hms.gui.ManagedFrame;
import hms.gui.Refreshable;
import hms.DialogStrings;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.ModelContext;
import hms.util.PrintUtil;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class SummaryFrame extends JInternalFrame implements Refreshable, ManagedFrame, Closeable
{
	protected SampleResultsPanel resultsPanel;
	protected MonteCarloAnalysis analysis;
	protected ModelContext element;

	public SummaryFrame(MonteCarloAnalysis a, ModelContext elem)
	{
		super();
		setFrameIcon(DialogStrings.getIcon("EX_SummaryTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new SummaryFrameCloseListener(this));
		// Swing does not hide the frame itself; SummaryFrameCloseListener routes the closing
		// request to closeWindow.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		analysis = a;
		element = elem;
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
		Hms.hmsDialogManager().unregister(this);
		dispose();
	}

	public void closeWindow()
	{
		// Because of the visibility check, a second close, or a close before setup has shown the
		// frame, does nothing.
		if (isVisible())
		{
			setVisible(false);
			resultsPanel.releasePanel();
			resultsPanel = null;
			Hms.hmsDialogManager().unregister(this);
			dispose();
		}
	}

	/** 
	 *  See also {@link ManagedFrame}.
	 */
	@Override
	public void printContents()
	{
		PrintUtil.print(resultsPanel, true);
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

	public void showFrame()
	{
		SwingUtilities.invokeLater(new SummaryFrameSetup(this, this));
	}
}
