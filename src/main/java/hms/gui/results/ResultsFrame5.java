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

/**
 * Closing is routed through processWindowEvent to closeWindow, which disposes the presenter and
 * removes this frame from the dialog manager.
 */
@SuppressWarnings("serial")
/**
 * Base class for all frames displaying simulation results.
 */
public abstract class ResultsFrame5 extends JFrame implements Refreshable, Closeable {

    // -----------------------------------------------------------------
    // Attributes
    //
    /** The project behind this frame. */
    protected AbstractSnapshot project;
    /** The forecast title is added when it's not just the depth result. */
    protected String forecastTitle;
    /** The depth title when it's not just a forecast result. */
    protected String depthTitle;
    /** Frame title without details. */
    protected String title;
    /** Actual frame contents can be printed, themed, etc independently. */
    protected SummaryPanel2 presenter;

    // -----------------------------------------------------------------
    // Operations
    //
    
    /**
     * Set up frame without a subtitle.
     * @param ti Snapshot whose results are shown.
     */
    public ResultsFrame5( AbstractSnapshot ti, String title ) {
        this.setIconImage( DialogStrings.getIcon("EX_SummaryTable").getImage() );
        this.setResizable(true);
        // enableEvents lets processWindowEvent receive window events even when no WindowListener
        // is registered.
        this.enableEvents( AWTEvent.WINDOW_EVENT_MASK );
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.project = ti;
        this.forecastTitle = "";
        this.depthTitle = "";
        this.title = title;
    }
    
    /**
     * Set up frame for depth or forecast result.
     * @param ti Snapshot whose results are shown.
     */
    public ResultsFrame5( AbstractSnapshot ti, String subtitle, String title ) {
        this.setIconImage( DialogStrings.getIcon("EX_SummaryTable").getImage() );
        this.setResizable(true);
        this.enableEvents( AWTEvent.WINDOW_EVENT_MASK );
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.project = ti;
        // The snapshot must be non-null here. For compute types other than DEPTH_AREA and
        // FORECAST, the subtitle is dropped and both titles stay null rather than empty.
        if( ti.getComputeType().equals( ComputeType.DEPTH_AREA ) ) {
            // Depth result: Store the title of this depth.
            this.depthTitle = subtitle;
            this.forecastTitle = "";
        } else if( ti.getComputeType().equals( ComputeType.FORECAST ) ) {
            // Forecast result: Store the title of this forecast.
            this.forecastTitle = subtitle;
            this.depthTitle = "";
        }
        this.title = title;
    }

    /**
     * Override default processing of windows events to first
     * give the frame the chance to clean up.
     * @param evt The event in question.
     */
    @Override
    public void processWindowEvent(WindowEvent evt) {
        // WINDOW_CLOSING is never passed to super, so registered WindowListeners do not see it.
        if( evt.getID() == WindowEvent.WINDOW_CLOSING ) {
            // Event is window close: Let dialog close itself.
            this.closeWindow();
        } else {
            // Event some other sort (iconified, hidden,
            // deactivated) - use default behavior.
            super.processWindowEvent(evt);
        }
    }
    
    /**
     * Hides and disposes this frame, dropping the presenter and project.
     */
    @Override
    public void refresh() {
	// Unlike closeWindow, this drops the presenter without disposing it and also clears the
	// project, so getProjectName and getComputeType throw afterwards.
	this.setVisible(false);
        this.presenter = null;
	this.project = null;
	Hms.hmsDialogManager().unregister((Closeable)this);
	this.dispose();
    }

    /**
     * Hides the frame, disposes the presenter and disposes the frame.
     */
    public void closeWindow() {
        // The presenter must be non-null. Nothing guards a second call, which finds the presenter
        // already null and throws.
        this.setVisible(false);
        this.presenter.dispose();
        this.presenter = null;
        Hms.hmsDialogManager().unregister((Closeable)this);
        this.dispose();
    }

    // -----------------------------------------------------------------
    // Abstract methods
    //
    
    /**
     * Subclass must implement this method such that it builds GUI
     * components suitable for displaying of results.
     */
    public abstract void build();
    
    /**
     * Packs the frame and widens it to a minimum width.
     */
    protected void sizeToFit() {
        // For example, a packed width of 400 becomes 550 with the height kept, while a packed
        // width of 700 stays 700.
        int minw = 550;
	
	this.pack();
	if( this.getWidth() < minw ) this.setSize(minw, this.getHeight());
    }

    // -----------------------------------------------------------------
    // Attribute accessors
    //

    /** @return Window title without subtitle. */
    public String getBaseTitle() { return this.title; }
    /** @return Window title of this depth. */
    public String getDepthTitle() { return this.depthTitle; }
    /** @return Second line of window's title. */
    public String getSubtitle() {
        return "";
    }
    
    /** @return Name of the project behind this window. */
    public String getProjectName() {
        // This throws NullPointerException after refresh has cleared the project.
        return this.project.getName();
    }

    /** @return Type of computed result in this project. */
    public ComputeType getComputeType() {
        return this.project.getComputeType();
    }
    
}
