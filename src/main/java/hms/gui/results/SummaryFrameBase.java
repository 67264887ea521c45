package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Base frame for summary tables of one element. Subclasses put their summary
 * panel into the frame in buildSummary.
 */
public abstract class SummaryFrameBase extends JFrame implements Refreshable, Closeable {
    protected AbstractSnapshot project;
    protected String forecastName;
    protected String depthAreaName;
    protected String title;
    protected SummaryPanel2 view;

    public SummaryFrameBase(AbstractSnapshot snapshot, String windowTitle) {
        super();
        setIconImage(DialogStrings.getIcon("EX_SummaryTable").getImage());
        setResizable(true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        project = snapshot;
        forecastName = "";
        depthAreaName = "";
        title = windowTitle;
    }

    /**
     * The name is stored as the depth-area name or the forecast name, according to the snapshot's
     * compute type.
     */
    public SummaryFrameBase(AbstractSnapshot snapshot, String name, String windowTitle) {
        this(snapshot, windowTitle);
        if (snapshot.getComputeType().equals(ComputeType.DEPTH_AREA)) {
            depthAreaName = name;
        } else if (snapshot.getComputeType().equals(ComputeType.FORECAST)) {
            forecastName = name;
        }
    }

    /**
     * Builds the summary contents; run on the event thread.
     */
    public abstract void buildSummary();

    /**
     * Sizes the frame to its contents once the summary panel is in place.
     */
    protected void completeFrame() {
        pack();
        validate();
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Drops the frame when its results go away.
     */
    @Override
    public void refresh() {
        setVisible(false);
        if (view != null) {
            view.dispose();
            view = null;
        }
        project = null;
        Hms.hmsDialogManager().removeDialog((Closeable) this);
        dispose();
    }

    public void close() {
        setVisible(false);
        if (view != null) {
            view.dispose();
            view = null;
        }
        Hms.hmsDialogManager().removeDialog((Closeable) this);
        dispose();
    }

    public String getDepthAreaName() {
        return depthAreaName;
    }

    public String getProjectName() {
        return project.getName();
    }

    public ComputeType getComputeType() {
        return project.getComputeType();
    }
}
