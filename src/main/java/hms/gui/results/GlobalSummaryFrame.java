package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.Run;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 *  Used to generate summary results
 */
public class GlobalSummaryFrame extends JFrame
    implements Refreshable, Closeable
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
    public GlobalSummaryFrame(Run project, List items) 
    {
        super();
        setIconImage(DialogStrings.getIcon("EX_GlobalSummaryTable").getImage());
        setResizable(true);
        // Window events are enabled so processWindowEvent receives WINDOW_CLOSING, which works
        // together with DO_NOTHING_ON_CLOSE to route closing through closeIfVisible.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        this.project = project;
        this.items = items;
    }

    @Override
    public void processWindowEvent(WindowEvent e) 
    {
        // Closing is handled here rather than passed to the superclass, so the panel is released
        // and the frame unregistered before it is disposed.
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
            closeIfVisible();
        else
            super.processWindowEvent(e);
    }

    @Override
    public void refresh() 
    {
        // Unlike closeIfVisible, this drops the panel without calling release and also clears
        // project, so getProjectName cannot be used afterwards.
        setVisible(false);
        summaryPanel = null;
        project = null;
        Hms.hmsDialogManager().unregister((Closeable) this);        
        dispose();
    }

    public void closeIfVisible() 
    {
        // Closing an already hidden frame does nothing, so release and unregister run at most once
        // per visible period.
        if(isVisible()) 
        {
            setVisible(false);
            summaryPanel.dispose();
            summaryPanel = null;
            Hms.hmsDialogManager().unregister((Closeable) this);
            dispose();
        }	
    }

    public String getProjectName() 
    {
        return project.getName();
    }

    public void refreshDisplay() 
    {
        SwingUtilities.invokeLater(new GlobalSummaryFrameInit(this, this));
    }
}
