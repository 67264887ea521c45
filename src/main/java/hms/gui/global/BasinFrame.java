package hms.gui.global;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.BusyFrame;
import hms.gui.Refreshable;
import hms.model.basin.Basin2;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * <p>Title: BasinFrame</p>
 * <p>Description: Frame dialog that displays a basin element editor.</p>
 * <p>Purpose: Shows the editor, keeps the title in step with the basin
 * name and saves the edits when the window is closed.</p>
 */
public class BasinFrame extends BusyFrame
implements Refreshable {

    /**
     * Null once refresh or closeWithSave has run. Each method getter below then returns its
     * UNSPECIFIED value, since instanceof is false for null.
     */
    protected BasinElementEditor basin;

    /**
     * Keeps the title in step with the basin name. It is detached and cleared on either kind of
     * close, so the model stops calling back into this frame.
     */
    private BasinFrameListener listener;


    public BasinFrame(BasinElementEditor basin) {
	super();
	// set the icon for this frame
	setIconImage(DialogStrings.getIcon("EX_Basin").getImage());
	setResizable(true);
	// Without this mask, processWindowEvent would not receive the window events it intercepts.
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	// pressing the X button should only call closeWithSave-
	// not destroy the dialog for a simple window button press
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	// get global parameters
	this.basin = basin;
	// listen for changes to the model of the basinEditor
	listener = new BasinFrameListener(this,this,basin.getBasinComponent());
    }

    /**
     * Overrides Window.processWindowEvent by intercepting WINDOW_CLOSING
     * events and calling {@code closeWithSave}.
     * @param evt an event that represents an effect on the state of this
     * window.
     */
    public void processWindowEvent(WindowEvent evt) {
	// The close button never disposes the frame directly; it always goes through closeWithSave, so
	// edits are written back first.
	if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
	    closeWithSave();
	} else {
	    super.processWindowEvent(evt);
	}
    }

    protected void refreshTitle() {
        // The description is read now, but the title is set later on the event thread.
        String title = basin.getDescription();
        SwingUtilities.invokeLater(new SetTitleTask(this,title));
    }

    /**
     * Displays the frame dialog window.
     */
    public void showLater() {
	SwingUtilities.invokeLater(new ShowFrameTask(this));
    }

    /**
     * <p>Closes the frame dialog without saving.</p>
     */
    public void refresh() {
        // The visibility check makes a second call a no-op, because the first call hides the
        // frame.
        if (isVisible()) { // if did not cancel
            // close this frame without save
            setVisible(false);
            // remove reference to basin editor on this frame
            this.basin = null;
	    if (listener != null) {
		listener.detach();
		listener = null;
	    }
	    // unregister the frame with the Dialog Manager
	    Hms.hmsDialogManager().unregister(this);
            // destroy this frame to free up memory
            dispose();
        }
    }

    /**
     * <p>Saves the edits on the parameter table and closes the frame
     * dialog.</p>
     */
    public void closeWithSave() {
        // requestClose must run before basin is set to null, because it uses the editor to move
        // table data to the model.
        if (isVisible()) { // if did not cancel
            // transfer data from table to model
            basin.requestClose();
            // close this frame
            setVisible(false);
            // remove reference to basin editor on this frame
            this.basin = null;
	    // Same teardown order as refresh: hide, drop the editor, detach the listener, unregister,
	    // dispose.
	    if (listener != null) {
		listener.detach();
		listener = null;
	    }
	    // unregister the frame with the Dialog Manager
	    Hms.hmsDialogManager().unregister(this);
            // destroy this frame to free up memory
            dispose();
        }
    }

    /**
     * Determine whether the panel contained in the frame is the
     * route basin panel.
     * @return boolean
     */
    public boolean isRouteBasin() {
        // Also false after a close, when basin is null.
        boolean rtn = false;
        // if the basinEditor is the global method table, indicate that
        // the basinEditor is a route basin
        if (basin instanceof GlobalMethodTable) rtn = true;
        // return indicator
        return rtn;
    }

    /**
     * <p>Get routing method selection from the editor, or
     * UNSPECIFIED_ROUTE if the editor has none.</p>
     * @return RouteMethod
     */
    public RouteMethod getRouteMethod() {
        RouteMethod route = RouteMethod.UNSPECIFIED_ROUTE;
        if (basin instanceof GlobalTablePanel2) {
            // retrieve the RouteMethod from the editor
            route = ((GlobalTablePanel2) basin).getRouteMethod();
        }
        return route;
    }

    /**
     * <p>Get channel loss method selection from the editor, or
     * UNSPECIFIED if the editor has none.</p>
     * @return ChannelLossMethod
     */
    public ChannelLossMethod getChannelLossMethod() {
        ChannelLossMethod lm = ChannelLossMethod.UNSPECIFIED;
        if (basin instanceof ChannelLossEditor) {
            // retrieve the ChannelLossMethod from the editor
            lm = ((ChannelLossEditor) basin).getLossMethod();
        }
        return lm;
    }

    /**
     * <p>Gets sediment routing method selection from the editor, or
     * UNSPECIFIED if the editor has none.</p>
     * @return SedimentRouteMethod
     */
    public SedimentRouteMethod getSedimentRouteMethod() {
        SedimentRouteMethod route = SedimentRouteMethod.UNSPECIFIED;
        if (basin instanceof AbstractReachEditor) {
            // retrieve the SedimentRouteMethod from the editor
            route = ((AbstractReachEditor) basin).getSedimentRouteMethod();
        }
        return route;
    }

    /**
     * <p>Get canopy method selection from the editor, or
     * UNSPECIFIED if the editor has none.</p>
     * @return CanopyMethod
     */
    public CanopyMethod getCanopyMethod() {
        CanopyMethod cm = CanopyMethod.UNSPECIFIED;
        if (basin instanceof BaseflowTablePanel) {
            // retrieve the CanopyMethod from the editor
            cm = ((BaseflowTablePanel) basin).getCanopyMethod();
        }
        return cm;
    }

    /**
     * <p>Get surface method selection from the editor, or
     * UNSPECIFIED if the editor has none.</p>
     * @return SurfaceMethod
     */
    public SurfaceMethod getSurfaceMethod() {
        SurfaceMethod cm = SurfaceMethod.UNSPECIFIED;
        if (basin instanceof BaseflowTablePanel) {
            // retrieve the SurfaceMethod from the editor
            cm = ((BaseflowTablePanel) basin).getSurfaceMethod();
        }
        return cm;
    }

    /**
     * <p>Get loss rate method selection from the editor, or
     * UNSPECIFIED_LOSS_RATE if the editor has none.</p>
     * @return LossRateMethod
     */
    public LossRateMethod getLossRateMethod() {
        LossRateMethod lrm = LossRateMethod.UNSPECIFIED_LOSS_RATE;
        if (basin instanceof BaseflowTablePanel) {
            // retrieve the LossRateMethod from the editor
            lrm = ((BaseflowTablePanel) basin).
                    getLossRateMethod();
        }
        return lrm;
    }

    /**
     * Get transform method selection from the editor, or
     * UNSPECIFIED_TRANSFORM if the editor has none.
     * Order of evaluation:
     * <ol>
     * <li>BaseflowTablePanel directly specifies TransformMethod</li>
     * <li>GlobalTransformPanel editors are KINEMATIC-WAVE specific</li>
     * </ol>
     * @return TransformMethod
     */
    public TransformMethod getTransformMethod() {
        // BaseflowTablePanel is tested first, so an editor that is also a GlobalTransformPanel
        // reports its own choice and not KINEMATIC_WAVE.
        TransformMethod tm = TransformMethod.UNSPECIFIED_TRANSFORM;
        if (basin instanceof BaseflowTablePanel) {
            // retrieve the TransformMethod from the editor
            tm = ((BaseflowTablePanel) basin).getTransformMethod();
        } else if (basin instanceof GlobalTransformPanel) {
            // case: Kinematic-wave specific editors
            tm = TransformMethod.KINEMATIC_WAVE;
        }
        return tm;
    }

    /**
     * Get baseflow method selection from the editor, or
     * UNSPECIFIED_BASEFLOW if the editor has none.
     * @return BaseflowMethod
     */
    public BaseflowMethod getBaseflowMethod() {
        BaseflowMethod bm = BaseflowMethod.UNSPECIFIED_BASEFLOW;
        if (basin instanceof BaseflowTablePanel) {
            // retrieve the BaseflowMethod from the editor
            bm = ((BaseflowTablePanel) basin).getBaseflowMethod();
        }
        return bm;
    }

    /**
     * Get erosion method selection from the editor, or
     * UNSPECIFIED if the editor has none.
     * @return ErosionMethod
     */
    public ErosionMethod getErosionMethod() {
        ErosionMethod em = ErosionMethod.UNSPECIFIED;
        if (basin instanceof BaseflowTablePanel) {
            // retrieve the ErosionMethod from the editor
            em = ((BaseflowTablePanel) basin).getErosionMethod();
        }
        return em;
    }

    /**
     * <p>Returns the Basin2 of the displayed editor.</p>
     * @return Basin2
     */
    public Basin2 getBasinModel() {
        // basin is dereferenced with no null check, so this is only valid while the frame is open.
        return basin.getBasin();
    }
}
