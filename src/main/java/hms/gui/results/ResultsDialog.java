package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.ManagedFrame;
import hms.gui.Refreshable;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;
import hms.util.PrintUtil;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Closing goes through the registered close listener to closeWindow, not through the default close
 * operation.
 */
@SuppressWarnings("serial")
/**
 * Base class for managing frames showing results for a
 * particular project.
 *
 */
public abstract class ResultsDialog extends JInternalFrame implements Refreshable, ManagedFrame, Closeable {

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
    public ResultsDialog( AbstractSnapshot ti, String title ) {
        this.setFrameIcon( DialogStrings.getIcon("EX_SummaryTable") );
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setResizable(true);
        this.addInternalFrameListener( Hms.hmsFrame() );
        // The two constructors register different close listener classes, and both forward
        // internalFrameClosing to closeWindow.
        this.addInternalFrameListener( new ResultsInternalFrameCloseListener(this) );
        // With DO_NOTHING_ON_CLOSE, the close button only fires internalFrameClosing, and
        // closeWindow decides whether the frame goes away.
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
    public ResultsDialog( AbstractSnapshot ti, String subtitle, String title ) {
        this.setFrameIcon( DialogStrings.getIcon("EX_SummaryTable") );
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setResizable(true);
        this.addInternalFrameListener( Hms.hmsFrame() );
        this.addInternalFrameListener( new ResultsInternalFrameCloseAdapter(this) );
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
     * Prints the presenter.
     */
    @Override
    public void printContents() { PrintUtil.print(this.presenter, true); }

    /**
     * Hides and disposes this frame, dropping the presenter and project.
     */
    @Override
    public void refresh() {
	// The panel's listeners call this on the thread of a model event, such as a rename's task,
	// while closing the basin map closes this frame through closeWindow on the Swing thread; the
	// teardown is queued onto that thread, so the two never interleave.
	if( !SwingUtilities.isEventDispatchThread() ) {
	    SwingUtilities.invokeLater( this::refresh );
	    return;
	}
	// Unlike closeWindow, the presenter is dropped without being disposed and the project is
	// cleared, so getProjectName and getComputeType throw afterwards.
	this.setVisible(false);
        this.presenter = null;
	this.project = null;
	Hms.hmsDialogManager().unregister(this);
	this.dispose();
    }

    /**
     * If visible, hides the frame, disposes the presenter and
     * disposes the frame.
     */
    public void closeWindow() {
        // After the first close the frame is hidden, so repeated calls never touch the null
        // presenter. A frame that was never shown is neither disposed nor removed.
        if( this.isVisible() ) {
	    this.setVisible(false);
            this.presenter.dispose();
            this.presenter = null;
	    Hms.hmsDialogManager().unregister(this);
	    this.dispose();
	}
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
     * Packs the frame and sets its width to a minimum width, or
     * 90% of a narrower parent.
     */
    protected void sizeToFit() {
        // For example, a parent 800 wide keeps 550, while a parent 400 wide gives 360. With no
        // parent, the exception is ignored and 550 is used.
        int minw = 550;
        try {
            int frameWidth = this.getParent().getWidth();
            if( frameWidth < minw ) minw = (int)( 0.9 * frameWidth );
        } catch(NullPointerException e) { }
        this.pack();
        // The width is always set, unlike in ResultsFrame5, so content that packs wider than minw
        // is narrowed to it.
        this.setSize(minw, this.getHeight());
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
