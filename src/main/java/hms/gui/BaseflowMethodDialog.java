package hms.gui;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.model.basin.BasinComponent;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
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
 * Dialog that sets one baseflow method for a chosen set of sub basins. The targets are resolved
 * once, in the constructor.
 */
public class BaseflowMethodDialog extends JDialog {
    protected ChoiceBox methodCombo;
    protected JButton changeButton;
    protected JButton cancelButton;
    protected List subBasins = null; // sub basins to perform method change
    protected Basin2 project;
    protected JPanel panel;
    /**
     * False when the caller passed no names and every sub basin in the model was taken instead.
     */
    boolean listProvided = true; // if the list was provided, then sub basins
                                 // were selected if not, all were chosen

    public BaseflowMethodDialog(Frame parent, Basin2 project,
                                List subBasinObjects) {
        super(parent);

        // set project access
        this.project = project;

        // get a list of sub basins being used
        subBasins = selectSubBasins(subBasinObjects);
    }

    /**
     * The UI is built later, on the event dispatch thread. The constructor only resolves the
     * targets.
     */
    public void showDialog() {
        SwingUtilities.invokeLater(new BaseflowDialogInit(this));
    }

    /**
     * Performs the action when the OK button is clicked.  It switches the
     * method from the previous one specified to the method currently selected.
     *
     * @param event ActionEvent object.
     */
    protected void applySelection(ActionEvent event) {
        // The selected item is a localized display string, so each branch below must use the same
        // Messages keys that BaseflowDialogInit used to fill the combo.
        String selection = (String) methodCombo.getSelectedItem();
        // If the text matches no known name, UNSPECIFIED_BASEFLOW is passed on.
        BaseflowMethod baseflowMethod = hms.model.basin.baseflow.BaseflowMethod.UNSPECIFIED_BASEFLOW;

        if (selection.compareTo(Messages.getString("BBO_Name")) == 0) {

            // set the selected method
            baseflowMethod = hms.model.basin.baseflow.BaseflowMethod.BOUNDED_RECESSION;

        } else if (selection.compareTo(Messages.getString("BLR_Name")) == 0) {

            // set the selected method
            baseflowMethod = hms.model.basin.baseflow.BaseflowMethod.SMA_GROUNDWATER;
        } else if (selection.compareTo(Messages.getString("BRE_Name")) == 0) {
            // set the selected method
            baseflowMethod = BaseflowMethod.RECESSION;
        } else if (selection.compareTo(Messages.getString("BCM_Name")) == 0) {
            // set the selected method
            baseflowMethod = BaseflowMethod.MONTHLY_CONSTANT;
        } else if (selection.compareTo(Messages.getString("BLB_Name")) == 0) {
            // set the selected method
            baseflowMethod = BaseflowMethod.NL_BOUSSINESQ;
        } else if (selection.compareTo(Messages.getString("BNN_Name")) == 0) {
            // set the selected method
            baseflowMethod = BaseflowMethod.BASEFLOW_NONE;
        }
       
        // Every other method category is passed as unspecified, so only the baseflow choice
        // differs from the defaults.
        LossRateMethod loss = LossRateMethod.UNSPECIFIED_LOSS_RATE;
        TransformMethod trans = TransformMethod.UNSPECIFIED_TRANSFORM;
        CanopyMethod canopy = CanopyMethod.UNSPECIFIED;
        SurfaceMethod surface = SurfaceMethod.UNSPECIFIED;
        ErosionMethod erosion = ErosionMethod.UNSPECIFIED;
        
        BasinModel.countUsingMethods(subBasins, loss, trans, baseflowMethod, canopy, 
                                    surface, erosion);
        
        // The dialog closes after the call to countUsingMethods; no result from that call is
        // checked here.
        closeDialog(event);
    }

    /**
     * Closes the dialog and clears variable access.
     *
     * @param event ActionEvent object.
     */
    protected void closeDialog(ActionEvent event) {
        // Hiding first ends the modal block. clearState then nulls the combo, so applySelection
        // cannot be run again on this instance.
        setVisible(false);
        clearState();
        dispose();
    }

    /**
     * Clears this object's state upon dialog close.
     */
    protected void clearState() {
        methodCombo = null;
        subBasins = null;
        project = null;
        panel = null;
    }

    /**
     * Selects all sub basins if none are provided, otherwise keeps the
     * provided names that refer to sub basins.
     *
     * @param subBasinObjects List of sub basins to use.
     *
     * @return List
     */
    private List selectSubBasins(List subBasinObjects) {

        // get basin model
        List list = null;
        // Each getBasinModel call here is paired with releaseBasinModel below, on both branches.
        BasinModel basinModel = project.getModel();

        // take all sub basins if none were selected
        if ((subBasinObjects == null) || (subBasinObjects.size() < 1)) {
            list = basinModel.getComponents(
                             ComponentType.SUB_BASIN);
            listProvided = false;
        } else {
            list = new ArrayList(subBasinObjects.size());

            // go through and validate that sub basins are sub basins
            for (int i = 0; i < subBasinObjects.size(); i++) {
                // Names that resolve to nothing, or to a component that is not a sub basin, are
                // dropped silently. The result may therefore be empty even though listProvided
                // stays true.
                BasinComponent component = basinModel.getComponent((String)subBasinObjects.get(i));
                if (component != null) {
                    if(component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                        list.add(component);
                    }
                }
            }
        }

        basinModel = null;

        project.release();

        return list;
    }
}
