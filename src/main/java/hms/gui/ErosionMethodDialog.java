/*
 * A dialog for choosing one erosion method for a set of sub-basins. The constructor resolves the
 * sub-basin list. showDialog builds and shows the widgets later, on the event thread, through
 * ErosionMethodDialogBuilder. The Change action maps the chosen name to an ErosionMethod and
 * passes it to BasinModel.countUsingMethods with every other method kind unspecified. It then
 * hides the dialog, clears its references and disposes it.
 */
package hms.gui;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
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

public class ErosionMethodDialog extends JDialog {
    protected ChoiceBox comboBox;
    
	protected JButton okButton;
    protected JButton cancelButton;
	protected List subBasins = null;
    protected Basin2 basinModel; 
    
    protected JPanel contentPanel;
    /**
     * False when no sub-basin names were given and every sub-basin in the model was taken. The
     * builder uses it to pick the border title.
     */
    boolean allBasinsSelected = true; 
    
    public ErosionMethodDialog(Frame parentFrame, Basin2 basinModel, List subBasins) {
        super(parentFrame);        
	    // Must be assigned before selectSubBasins, which reads basinModel. The allBasinsSelected
	    // initializer has already run by this point.
	    this.basinModel = basinModel;
        this.subBasins = selectSubBasins(subBasins);          
    }
    
    public void showDialog() {
		SwingUtilities.invokeLater(new ErosionMethodDialogBuilder(this));
    }
    
    protected void applyMethods(ActionEvent e) {             
        
        String methodName = (String)comboBox.getSelectedItem();      
        
        ErosionMethod erosionMethod = ErosionMethod.UNSPECIFIED;
        
        // Compares against the localized names the builder placed in the list. A name matching
        // none of them leaves the method UNSPECIFIED. The selected item must be a non-null String.
        if (methodName.compareTo(Messages.getMessage("EMU_Name")) == 0) {
            erosionMethod = ErosionMethod.MUSLE;                                    
        } else if (methodName.compareTo(Messages.getMessage("EBW_Name")) == 0) {
            erosionMethod = ErosionMethod.BUILD_UP_WASH_OFF;                       
        } else if (methodName.compareTo(Messages.getMessage("ENN_Name")) == 0) {
            erosionMethod = ErosionMethod.NONE;                                              
        }

        LossRateMethod lossMethod = LossRateMethod.UNSPECIFIED_LOSS_RATE;

        TransformMethod transformMethod = TransformMethod.UNSPECIFIED_TRANSFORM;

        BaseflowMethod baseflowMethod = BaseflowMethod.UNSPECIFIED_BASEFLOW;

        CanopyMethod canopyMethod = CanopyMethod.UNSPECIFIED;

        SurfaceMethod surfaceMethod = SurfaceMethod.UNSPECIFIED;

        // Only the erosion method carries a choice; the other five stay unspecified.
        BasinModel.countUsingMethods(subBasins, lossMethod, transformMethod, baseflowMethod, canopyMethod, surfaceMethod, erosionMethod);
        closeDialog(e);    
    }
    
    protected void closeDialog(ActionEvent e) {
       this.setVisible(false);        
       clearReferences();
       this.dispose();
    }
    
    protected void clearReferences() {        
        comboBox = null;
        subBasins = null;
        basinModel = null;
        contentPanel = null;
    }   
    
    private List selectSubBasins(List subBasins) {       
        List<BasinComponent> elements = null;
	    BasinModel model = null;
	    model = basinModel.getModel();	
	    List<BasinComponent> elements2;
	    
	    // A null or empty list takes every sub-basin in the model and sets the flag to false.
	    if(subBasins == null || subBasins.size() < 1){
	        elements2 = model.getElementsOfType(ComponentType.SUB_BASIN);		//select all the subbasins
		    allBasinsSelected = false;
        } else {           
            elements2 = new ArrayList<>(subBasins.size());
            for (int i=0; i<subBasins.size(); i++) {
                // Entries must be element names, since each is cast to String. Names that are not
                // found, or that belong to another component type, are dropped: ["A","R1"] with R1
                // a reach gives just A.
                BasinComponent element = model.findElement((String)subBasins.get(i));
                if (element != null && element.getComponentType().equals(ComponentType.SUB_BASIN)) {				
				    elements2.add(element);
				}
            }
        }       
        
        elements = null;
	    // The basin model is released only after every lookup is done and the list is built.
	    basinModel.release();	    
        return elements2;
    }
}
