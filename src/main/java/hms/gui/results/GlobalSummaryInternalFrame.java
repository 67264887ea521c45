package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.ManagedFrame;
import hms.gui.Refreshable;
import hms.model.project.Run;
import hms.util.PrintUtil;

import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 *  Used to generate summary results
 */
public class GlobalSummaryInternalFrame extends JInternalFrame
    implements Refreshable, ManagedFrame, Closeable
{
    /** The associated project */
    protected Run project;
    /** Object list to be used in producing the summary panel. */
    protected List items;
    /** Result summary panel associated with the project */
    protected GlobalSummaryPanel summaryPanel;

    /**
     *  @param project The associated project
     *  @param items   Object list to be used in producing the summary panel.
     */
    public GlobalSummaryInternalFrame(Run project, List items)
    {
        super();
        setFrameIcon(DialogStrings.getIcon("EX_GlobalSummaryTable"));
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        // The application frame is attached as a listener, and a second listener routes the
        // closing request into closeIfVisible, because the default close operation does nothing.
        addInternalFrameListener(Hms.hmsFrame());
        addInternalFrameListener(new GlobalSummaryFrameListener(this));
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);


        this.project = project;

        this.items = items;
    }

    @Override
    public void refresh()
    {
        // Called on the thread of a model event, such as a rename's task, while closing the basin
        // map closes this frame through closeIfVisible on the Swing thread; queued onto that
        // thread, so the two never interleave.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(this::refresh);
            return;
        }
        // This drops the panel without calling release and also clears project, so getProjectName
        // cannot be used afterwards.
        setVisible(false);
        summaryPanel = null;
        project = null;
        Hms.hmsDialogManager().unregister(this);
        dispose();
    }
    /**
	 *  Closes the frame if it is visible and releases the summary panel.
	 */
	public void closeIfVisible() 
	{
		// Only a visible frame is torn down, so a repeated closing event does not release a
		// summary panel that is already null.
		if(isVisible()) 
		{
			setVisible(false);
			summaryPanel.dispose();
			summaryPanel = null;
			Hms.hmsDialogManager().unregister(this);
			dispose();
		}	
	}
    /**
     * Prints the summary panel.
     */
    @Override
    public void printContents() {
      // Printing here sends the summary panel to the print utility with the flag true.
      PrintUtil.print(summaryPanel, true);
    }


    public String getProjectName()
    {
        return project.getName();
    }
    /**
     *  Refreshes the dialog content.
     */
    public void refreshDisplay()
    {
        // The title and the summary panel are rebuilt on the event thread.
        SwingUtilities.invokeLater(new TitleUpdater(this, this));
    }


}
