package hms.gui;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.basin.AreaPanel;
import hms.gui.basin.PointsPanel;
import hms.model.ProjectManager;
import hms.model.project.analysis.DepthAreaAnalysis;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * DepthAreaEditor creates an editor for altering
 * and maintaining the settings for a DepthAreaAnalysis
 * analysis.
 */
public class DepthAreaEditor extends BusyFrame
{
    /**
     * The Depth Area to be edited.
     */
    DepthAreaAnalysis project;

    /**
     * Released and set to null in release(), so a second release() skips the listeners that are
     * already gone.
     */
    private ComputeListener3 eventHandler;
    private ProjectChangeListener projectListener;
    private DepthAreaEditorProjectListener titleListener;

    JTabbedPane tabbedPane;

    AreaPanel areaPanel;
    PointsPanel pointsPanel;

    /**
     * DepthAreaEditor constructor.
     * @param project the project to be edited.
     * @param location where the dialog should appear
     */
    public DepthAreaEditor(DepthAreaAnalysis project, Point location)
    {
        this.project = project;
        ProjectManager model = Hms.hmsEngine();
        // The project listener is handed the editor twice, once as the editor and once as its
        // owner.
        projectListener = new ProjectChangeListener(this, this, model);
        eventHandler = new ComputeListener3(this, this);
        // Watches the edited analysis so that a rename can rebuild the dialog title.
        titleListener = new DepthAreaEditorProjectListener(this, this, this.project);

        // Lets processWindowEvent see window-closing events so they can route through close().
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        setTitle(buildTitle());
        setIconImage(DialogStrings.getIcon("PROG_16").getImage());

        // Base size before the main frame's sizes are added: 28 wide and 83 high.
        int width = 28;
        int height = 83;

        // With no main frame or split pane, the null pointer is caught and a fixed size is used:
        // 28+315 by 83+340, which is 343 by 423.
        try
        {
            height += Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
            width += Hms.hmsFrame().getExplorer().getWidth();
        }
        catch (NullPointerException nupe)
        {
            width += 315;
            height += 340;
        }

        setSize(new Dimension(width, height));
        setResizable(true);

        if (location != null)
        {
            setLocation(location);
        }
        else
        {
            MainFrame parent = Hms.hmsFrame();
            if(parent == null)
            {
                // Centering on a null parent puts the dialog mid-screen, and the next line sets
                // the same spot again from the screen's center point.
                setLocationRelativeTo(null);

                Point screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
                // Example: with a center point of (960, 540) and a size of 343 by 423, the corner
                // lands at (789, 329).
                setLocation(new Point(screen.x - getSize().width / 2, screen.y - getSize().height / 2));
            }
            else
            {
                setLocationRelativeTo(parent);
                location = Hms.hmsFrame().getLocation();
                // Places the dialog 310 right of and 150 below the main frame's corner, overriding
                // the relative placement above it.
                setLocation(new Point(location.x + 310, location.y + 150));
            }
        }
    }

    /**
     * Method to release the listeners and panels held
     * by this dialog instance.
     */
    public void release()
    {
        if (eventHandler != null)
        {
            eventHandler.unregister();
            eventHandler = null;
        }
        if (projectListener != null)
        {
            projectListener.detach();
            projectListener = null;
        }
        if (titleListener != null)
        {
            titleListener.detach();
            titleListener = null;
        }

        // The panels are only created by the initializer, so calling this before that task has run
        // throws a null pointer.
        areaPanel.release();
        pointsPanel.release();

        // Renames that arrive after this point find no owner and are ignored by the title
        // listener.
        project = null;
    }

    /**
     * Method to build the dialog's contents and show it.
     */
    public void initialize()
    {
        Runnable initializer = new DepthAreaEditorInitializer(this);
        SwingUtilities.invokeLater(initializer);
    }

    /**
     * Method to apply current changes.
     */
    public void apply()
    {
        areaPanel.validateInput();
        areaPanel.refresh();

        pointsPanel.validateInput();
        pointsPanel.refresh();
    }

    /**
     * Method to close the dialog.
     * @param prompt whether to prompt user to apply changes
     */
    public void close(boolean prompt)
    {
        if (prompt)
        {
            // Asks the user only when one of the panels reports pending changes.
            if (areaPanel.accept(ChangeFlags.PENDING)
                || pointsPanel.accept(ChangeFlags.PENDING))
            {
                int select = JOptionPane.showConfirmDialog(this,
                                              Messages.getString("DepthAreaEditor_Close_Warning"),
                                              project.getName(),
                                              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                if (select == JOptionPane.YES_OPTION)
                {
                    apply();
                }
            }
        }

        // Hides the dialog and unregisters it before release(), so the listeners and panels are
        // still valid while the hide and unregister steps run.
        setVisible(false);
        Hms.hmsDialogManager().removeDialog();
        release();
        dispose();
    }

    /** Method to update the dialog's title when the associated
     *  analysis is renamed.
     */
    protected void updateTitle()
    {
        String localTitle = buildTitle();
        SwingUtilities.invokeLater(new TitleUpdater(this, localTitle));
    }

    /**
     * Produces the localized title followed by " [name]"; this needs project to be non-null.
     */
    private String buildTitle()
    {
        return Messages.getString("DepthAreaEditor_Title").concat( //$NON-NLS-1$
                   new StringBuilder(" [") //$NON-NLS-1$
                   .append(project.getName()).append("]") //$NON-NLS-1$
                   .toString());
    }

    /**
     * Method to process window events.
     * Overrides java.awt.Window.
     * @param e - the window event.
     */
    @Override
    public void processWindowEvent(WindowEvent e)
    {

        // The window close button closes after asking about pending changes.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            close(true);
        }
        else
        {
            super.processWindowEvent(e);
        }
    }
}
