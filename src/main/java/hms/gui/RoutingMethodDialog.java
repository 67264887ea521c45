package hms.gui;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.project.ComponentType;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *  Set the routing method for all selected reaches, entire basin, or for a
 *  single selected reach.
 *  See also ChannelLossMethodDialog and SedimentMethodDialog.
 *  The dialog is built and displayed later on the event dispatch thread.
 *
 */
public class RoutingMethodDialog extends JDialog {
    protected ChoiceBox methodCombo;
    protected JButton changeButton;
    protected JButton cancelButton;
    protected List reaches = null;
    protected Basin2 basin;
    protected JPanel panel;
    /**
     * collectReaches sets this to false when no names were given. The initializer uses it with the
     * reach count to pick the border title.
     */
    boolean selectedOnly = true; //false if we are operating on the entire basin

    /**
     *  Change the routing method for the named reaches, or for all of
     *  the basin's reaches if no names are given.
     * @param tmpParent parent frame
     * @param tmpBasin basin holding the reaches
     * @param tmpNames names of the selected reaches
     */
    public RoutingMethodDialog(Frame tmpParent, Basin2 tmpBasin, List tmpNames) {
        super(tmpParent);
        basin = tmpBasin;
        // This must follow the basin assignment because collectReaches reads basin. It runs in the
        // constructor, so reaches and selectedOnly are ready before display queues the
        // initializer.
        reaches = collectReaches(tmpNames);
    }

    public void display() {
        // The widgets are built later on the event dispatch thread. Until that runs, methodCombo
        // and both buttons are null.
        SwingUtilities.invokeLater(new RoutingDialogInitializer(this));
    }

    /** Respond to Apply; read dialog elements and apply the method to the reaches */
    protected void applyMethod(ActionEvent e) {
        String tmpMethodName = (String) methodCombo.getSelectedItem();
        RouteMethod tmpRoute = RouteMethod.UNSPECIFIED_ROUTE;
        // Matches the selection against the same Messages strings the initializer put in the
        // combo. An unmatched string leaves UNSPECIFIED_ROUTE, while the none string maps to
        // ROUTE_NONE.
        if (tmpMethodName.compareTo(Messages.get("HLG_Name")) == 0) {
            tmpRoute = RouteMethod.LAG;
        } else if (tmpMethodName.compareTo(Messages.get("HSS_Name")) == 0) {
            tmpRoute = RouteMethod.STRADDLE_STAGGER;
        } else if (tmpMethodName.compareTo(Messages.get("HKW_Name")) == 0) {
            tmpRoute = RouteMethod.KINEMATIC_WAVE_ROUTE;
        } else if (tmpMethodName.compareTo(Messages.get("HMU_Name")) == 0) {
            tmpRoute = RouteMethod.MUSKINGUM;
        } else if (tmpMethodName.compareTo(Messages.get("HMC_Name")) == 0) {
            tmpRoute = RouteMethod.MUSKINGUM_CUNGE;
        } else if (tmpMethodName.compareTo(Messages.get("HMP_Name")) == 0) {
            tmpRoute = RouteMethod.MODIFIED_PULS;
        } else if (tmpMethodName.compareTo(Messages.get("HNN_Name")) == 0) {
            tmpRoute = RouteMethod.ROUTE_NONE;
        }

        ChannelLossMethod tmpLossMethod = ChannelLossMethod.UNSPECIFIED;
        SedimentRouteMethod tmpSediment = SedimentRouteMethod.UNSPECIFIED;
        // Only the route carries a choice here. Loss and sediment are passed as unspecified.
        BasinModel.countRouteMethodUsage(reaches, tmpRoute, tmpLossMethod, tmpSediment);

        closeDialog(e);

    }

    /** Close and dispose of the dialog */
    protected void closeDialog(ActionEvent e) {
        // clearFields nulls methodCombo and reaches. Any call to applyMethod after closing would
        // fail with a NullPointerException.
        setVisible(false);
        clearFields();
        dispose();
    }

    protected void clearFields() {
        methodCombo = null;
        reaches = null;
        basin = null;
        panel = null;
    }

    /** Use all reaches on the map if none have been selected. */
    private List collectReaches(List tmpNames) {
        Object model = null;
        BasinModel basinModel = basin.getModel();
        List result = null;
        // A null or empty name list means every reach in the basin. Only this branch clears
        // selectedOnly.
        if (tmpNames == null || tmpNames.size() < 1) {
            //change routing method for entire basin
            result = basinModel.getElementsOfType(ComponentType.REACH);
            //we are operating on the entire basin, not selected components
            selectedOnly = false;
        } else {
            //change routing method for selected reaches
            result = new ArrayList(tmpNames.size());
            for (int n = 0; n < tmpNames.size(); n++) {
                BasinComponent bp = basinModel.findElement((String) tmpNames.get(n));
                // Unknown names and non-reach components are skipped without notice, so the list
                // can be empty even with names given. Duplicate names are not filtered.
                if (bp != null && bp.getComponentType().equals(ComponentType.REACH)) {
                    result.add(bp);
                }
            }
        }
        model = null;
        //release model
        basin.release();
        return result;
    }
}
