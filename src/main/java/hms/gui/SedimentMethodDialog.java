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
 *  Set the sediment computation method for all selected reaches, entire basin, or for a
 *  single selected reach.
 *  See also RoutingMethodDialog and ChannelLossMethodDialog.
 *  The dialog is built and displayed later on the event dispatch thread.
 *
 */
public class SedimentMethodDialog extends JDialog {
    protected ChoiceBox methodCombo;
    protected JButton changeButton;
    protected JButton cancelButton;
    protected List reaches = null;
    protected Basin2 basin;
    protected JPanel panel;
    /**
     * collectReaches sets this to false when no names were given.
     */
    boolean selectedOnly = true; //false if we are operating on the entire basin

    /**
     *  Change the sediment method for the named reaches, or for all of
     *  the basin's reaches if no names are given.
     * @param tmpParent parent frame
     * @param tmpBasin basin holding the reaches
     * @param tmpNames names of the selected reaches
     */
    public SedimentMethodDialog(Frame tmpParent, Basin2 tmpBasin, List tmpNames) {
        super(tmpParent);
        basin = tmpBasin;
        // This must follow the basin assignment because collectReaches reads basin. The reach list
        // is ready before display queues the builder.
        reaches = collectReaches(tmpNames);
    }

    public void display() {
        // SedimentMethodDialogInit runs later on the event dispatch thread. Until then,
        // methodCombo and both buttons are null.
        SwingUtilities.invokeLater(new SedimentMethodDialogInit(this));
    }

    /** Respond to Apply; read dialog elements and apply the method to the reaches */
    protected void applyMethod(ActionEvent e) {
        String tmpMethodName = (String) methodCombo.getSelectedItem();
        SedimentRouteMethod tmpSediment = SedimentRouteMethod.UNSPECIFIED;
        // The none string maps to UNSPECIFIED, the same as an unmatched string. The HUE_Name
        // string is the one that maps to NONE.
        if (tmpMethodName.compareTo(Messages.get("HFD_Name")) == 0) {
            tmpSediment = SedimentRouteMethod.FISCHER;
        } else if (tmpMethodName.compareTo(Messages.get("HLR_Name")) == 0) {
            tmpSediment = SedimentRouteMethod.LINEAR_RESERVOIR;
        } else if (tmpMethodName.compareTo(Messages.get("HVR_Name")) == 0) {
            tmpSediment = SedimentRouteMethod.SWAT;
        } else if (tmpMethodName.compareTo(Messages.get("HUE_Name")) == 0) {
            tmpSediment = SedimentRouteMethod.NONE;
        } else if (tmpMethodName.compareTo(Messages.get("HNN_Name")) == 0) {
            tmpSediment = SedimentRouteMethod.UNSPECIFIED;
        }
        ChannelLossMethod tmpLossMethod = ChannelLossMethod.UNSPECIFIED;
        RouteMethod tmpRoute = RouteMethod.UNSPECIFIED_ROUTE;
        // Only the sediment method carries a choice here. Route and loss are passed as
        // unspecified.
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
            //change sediment method for entire basin
            result = basinModel.getElementsOfType(ComponentType.REACH);
            //we are operating on the entire basin, not selected components
            selectedOnly = false;
        } else {
            //change sediment method for selected reaches
            result = new ArrayList(tmpNames.size());
            for (int n = 0; n < tmpNames.size(); n++) {
                //see if names are reaches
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
