package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.ClipboardTarget;
import hms.gui.Closeable;
import hms.gui.ManagedFrame;
import hms.gui.Refreshable;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;
import hms.util.PrintUtil;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Base for results windows. Subclasses build their content in layoutContent and are expected to
 * set view, which most methods here call without a null check; the mouse modes the main window
 * sets later on a frame it selected skip one that has since closed and let go of its view.
 */
public abstract class ResultsFrameBase extends JInternalFrame implements ClipboardTarget, Refreshable, ManagedFrame,
                                                                         Closeable {
    protected AbstractSnapshot  project;
    protected String            forecastLabel;
    protected String            depthAreaLabel;

    protected String            title;
    protected GraphPanelBase    view;

    public ResultsFrameBase(AbstractSnapshot project, String title) {
        super();
        setFrameIcon(DialogStrings.getIcon("EX_Graph"));
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        addInternalFrameListener(Hms.hmsFrame());
        addInternalFrameListener(new ResultsDialogCloseListener(this));
        // Closing is left to the close listener added above, so a frame is never hidden or
        // disposed without passing through this class's teardown.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.project = project;
        forecastLabel = "";
        depthAreaLabel = "";
        this.title = title;
    }

    public ResultsFrameBase(AbstractSnapshot project, String label, String title) {
        super();
        setFrameIcon(DialogStrings.getIcon("EX_Graph"));
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        addInternalFrameListener(Hms.hmsFrame());
        addInternalFrameListener(new ResultsWindowCloseListener(this));
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.project = project;
        // For any other compute type both labels stay null, whereas the two-argument constructor
        // always sets them to empty strings.
        if (project.getComputeType().equals(ComputeType.DEPTH_AREA)) {
            depthAreaLabel = label;
            forecastLabel = "";
        } else if (project.getComputeType().equals(ComputeType.FORECAST)) {
            forecastLabel = label;
            depthAreaLabel = "";
        }
        this.title = title;
    }

    public abstract void layoutContent();

    /**
     * Try to size window to 65% of the parent's width.
     */
    protected void sizeToParent() {
        int width = 600, height;

        // getParent() is null until the frame is added to a container, so the width then stays
        // 600.
        try {
            width = (int)(0.65 * getParent().getWidth());
        } catch (NullPointerException e) {
        }

        // Values are truncated: a parent 1000 wide gives 650 x 541.
        height = (int)(0.8333 * width);
        setSize(width, height);      // height about 5/6 of the width
    }

    public void refreshView2() {
        if (view != null) view.enableZoomMouse();
    }

    public void printView() {
        if (view != null) view.enablePointerMouse();
    }

    public void exportView() {
        view.showPlotProperties();
    }

    public String getResultTitle() {
        return title;
    }

    public String getDepthAreaLabel() {
        return depthAreaLabel;
    }

    public String getExtraLabel() {
        return "";
    }

    public String getProjectName() {
        return project.getName();
    }

    public ComputeType getComputeType() {
        return project.getComputeType();
    }

    @Override
    public void printContents() {
        PrintUtil.print(view, true);
    }

    @Override
    public void refresh() {
        // Called on the thread of a model event, such as a rename's task, while closing the basin
        // map closes this frame through closeIfVisible on the Swing thread; queued onto that
        // thread, so the two never interleave.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::refresh);
            return;
        }
        // This teardown runs whether or not the frame is visible and drops view without calling
        // releaseResources, unlike closeIfVisible.
        setVisible(false);

        view = null;
        project = null;

        Hms.hmsDialogManager().unregister(this);

        dispose();
    }

    public void closeIfVisible() {
        // Acts only while visible, so a second call after dispose does nothing. view must be
        // non-null at this point.
        if (isVisible()) {
            setVisible(false);

            // Resources are released before the reference is dropped, since nothing else here
            // keeps a handle to them.
            view.releaseResources();
            view = null;

            Hms.hmsDialogManager().unregister(this);

            dispose();
        }
    }

    @Override
    public boolean canCopy() {
        return true;
    }

    @Override
    public void copyTo(Clipboard clipboard) {
        view.copyToClipboard(clipboard);
    }

    @Override
    public boolean canCut() {
        return false;
    }

    @Override
    public void cutTo(Clipboard clipboard) {
    }

    @Override
    public boolean importData(Transferable data) {
        // Cannot copy into these Frames
        return false;
    }

    @Override
    public boolean canPaste() {
        return false;
    }

    @Override
    public void pasteFrom(Clipboard clipboard) {
    }

    @Override
    public void exportData(Transferable data) {
    }
}
