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
 * Dialog that sets one canopy method for a chosen set of sub basins. The targets are resolved
 * once, in the constructor.
 */
public class CanopyMethodDialog extends JDialog {
    protected ChoiceBox methodCombo;
    protected JButton changeButton;
    protected JButton cancelButton;
    protected List subBasins = null; // sub basins to perform method change
    protected Basin2 project;
    protected JPanel panel;
    /**
     * False when no names were passed and all sub basins in the model were taken.
     */
    boolean listProvided = true; // if the list was provided, then sub basins
                                 // were selected if not, all were chosen

    public CanopyMethodDialog(Frame parent, Basin2 project,
                              List subBasinObjects) {
        super(parent);

        // set project access
        this.project = project;

        // get a list of sub basins being used
        subBasins = selectSubBasins(subBasinObjects);
    }

    public void showDialog() {
        // The UI is built later, on the event dispatch thread.
        SwingUtilities.invokeLater(new CanopyDialogInit(this));
    }

    /**
         * Performs the action when the OK button is clicked.  It switches the
         * method from the previous one specified to the method currently selected.
         *
         * @param event ActionEvent object.
         */
        protected void applySelection(ActionEvent event) {
            // The selection is localized text, matched against the same Messages keys
            // CanopyDialogInit used to fill the combo.
            String selection = (String) methodCombo.getSelectedItem();
            // If the text matches no known name, UNSPECIFIED is passed on.
            CanopyMethod canopyMethod = CanopyMethod.UNSPECIFIED;
            
            if (selection.compareTo(Messages.getString("CSM_Name")) == 0) {
    
                // set the selected method
                canopyMethod = CanopyMethod.SIMPLE;
                
            } else if (selection.compareTo(Messages.getString("CSG_Name")) == 0) {
    
                // set the selected method
                canopyMethod = CanopyMethod.GRIDDED_SIMPLE;
            }
            else if (selection.compareTo(Messages.getString("CDY_Name")) == 0) {
                // set the selected method
                canopyMethod = CanopyMethod.DYNAMIC;
            }
            else if (selection.compareTo(Messages.getString("CNN_Name")) == 0) {
                // set the selected method
                canopyMethod = CanopyMethod.NONE;
            } 
           
            // All categories except canopy are passed as unspecified.
            TransformMethod trans = TransformMethod.UNSPECIFIED_TRANSFORM;
            BaseflowMethod baseflow = BaseflowMethod.UNSPECIFIED_BASEFLOW;
            LossRateMethod loss = LossRateMethod.UNSPECIFIED_LOSS_RATE;
            SurfaceMethod surface = SurfaceMethod.UNSPECIFIED;
            ErosionMethod erosion = ErosionMethod.UNSPECIFIED;
            
            BasinModel.countUsingMethods(
                                         subBasins, loss, trans, baseflow, canopyMethod, surface, erosion);
        
        // The dialog closes once countUsingMethods returns; no result is checked here.
        closeDialog(event);
        }

        /**
         * Closes the dialog and clears variable access.
         *
         * @param event ActionEvent object.
         */
        protected void closeDialog(ActionEvent event) {
            // Hiding first ends the modal block. clearState then drops the combo, the targets and
            // the project.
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
            // This getBasinModel call is matched by releaseBasinModel before returning, on both
            // branches.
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
                    // Unknown names and components that are not sub basins are skipped silently,
                    // so the result can be empty while listProvided stays true.
                    BasinComponent component =
                        basinModel.getComponent((String)subBasinObjects.get(i));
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
