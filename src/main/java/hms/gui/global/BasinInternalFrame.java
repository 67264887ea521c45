package hms.gui.global;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Refreshable;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.util.PrintUtil;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * <p>Title: BasinInternalFrame</p>
 * <p>Description: This class allows the basinEditor widget to be displayed in
 * an internal frame that resides in an HmsFrame parent container.</p>
 * <p>Purpose: Requesting to close this internal frame saves data back to the
 * backing model.</p>
 */
public class BasinInternalFrame extends JInternalFrame
implements Refreshable {

    /**
     * Null once refresh or closeWithSave has run. Each method getter below then returns its
     * UNSPECIFIED value, since instanceof is false for null.
     */
    protected BasinElementEditor basin;


    public BasinInternalFrame(BasinElementEditor basin) {
        setFrameIcon(DialogStrings.getIcon("EX_Basin"));
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        // The main application frame is notified of this frame's internal frame events.
        addInternalFrameListener(Hms.hmsFrame());
        // Together with DO_NOTHING_ON_CLOSE below, this sends the close button through
        // closeWithSave, so edits are saved before the frame goes away.
        addInternalFrameListener(new InternalFrameClosingListener(this));
        // pressing the X button should only call closeWithSave-
        // not destroy the dialog for a simple window button press
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // get global parameters
        this.basin = basin;
    }

    /**
     * <p>Method to show the frame at a later time in case the
     * frame is not created in the event thread.</p>
     */
    public void showLater() {
        SwingUtilities.invokeLater(new ShowInternalFrameTask(this));
    }

    /**
     * <p>Closes the frame dialog without saving.</p>
     */
    public void refresh() {
        // The visibility check makes a repeat call a no-op, because the first call hides the
        // frame.
        if (isVisible()) { // if did not cancel
            // close this internal frame without save
            setVisible(false);
            // remove reference to basin editor on this frame
            this.basin = null;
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
            // close this internal frame
            setVisible(false);
            // remove reference to basin editor on this frame
            this.basin = null;
            // destroy this frame to free up memory
            dispose();
        }
    }

    /**
     * Passes the contained editor to {@link PrintUtil#print}.
     */
    public void printContents() {
        // The true flag is passed to PrintUtil.print unchanged.
        PrintUtil.print(this.basin, true);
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
     * <p>Get transform method selection from the editor, or
     * UNSPECIFIED_TRANSFORM if the editor has none.</p>
     * <p>Order of evaluation:
     * <ol>
     * <li>BaseflowTablePanel directly specifies TransformMethod</li>
     * <li>GlobalTransformPanel editors are KINEMATIC-WAVE specific</li>
     * </ol></p>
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
     * <p>Get baseflow method selection from the editor, or
     * UNSPECIFIED_BASEFLOW if the editor has none.</p>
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
     * <p>Get erosion method selection from the editor, or
     * UNSPECIFIED if the editor has none.</p>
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
}
