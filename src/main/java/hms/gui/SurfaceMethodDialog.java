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

/**
 * Dialog for changing the surface method of a group of sub basins or of all sub basins in the
 * basin.
 */
public class SurfaceMethodDialog extends JDialog
{

	protected ChoiceBox methodBox;
	
	protected JButton applyButton;
	protected JButton cancelButton;
	
	protected List subBasins = null;
	protected Basin2 basin;
	
	protected JPanel contentPanel;
	/**
	 * Set to false by collectSubBasins when no elements were given, so the builder can pick the
	 * border text for the whole basin.
	 */
	boolean hasSelection = true;

	public SurfaceMethodDialog(Frame owner, Basin2 basin,
			List elements)
	{
		super(owner);
		this.basin = basin;
		// Sub basins are collected at construction time, before the dialog is built or shown.
		subBasins = collectSubBasins(elements);
	}
	
	public void showDialog()
	{
		// The dialog is built and shown later on the event dispatch thread, so this call returns
		// before the user chooses.
		SwingUtilities.invokeLater(new SurfaceDialogBuilder(this));
	}

	

	/**
	 * Maps the selected display name back to a method by comparing localized strings, so it must
	 * match the names the builder put in the box.
	 */
	protected void applyChanges(ActionEvent ae)
	{
		String methodName = (String)methodBox.getSelectedItem();
		// A name matching none of the known entries leaves the method unspecified.
		SurfaceMethod surfMethod = SurfaceMethod.UNSPECIFIED;
		
		if (methodName.compareTo(Messages.get("USM_Name")) == 0)
		{
			surfMethod = SurfaceMethod.SIMPLE;
		}
		else if (methodName.compareTo(Messages.get("USG_Name")) == 0)
		{
			surfMethod = SurfaceMethod.GRIDDED_SIMPLE;
		}
		else if (methodName.compareTo(Messages.get("UNN_Name")) == 0)
		{
			surfMethod = SurfaceMethod.NONE;
		}
		
		// Only the surface method is set; every other method stays unspecified in the call below.
		TransformMethod transMethod = TransformMethod.UNSPECIFIED_TRANSFORM;
		BaseflowMethod baseMethod = BaseflowMethod.UNSPECIFIED_BASEFLOW;
		LossRateMethod lossMethod = LossRateMethod.UNSPECIFIED_LOSS_RATE;
		CanopyMethod canopyMethod = CanopyMethod.UNSPECIFIED;
		ErosionMethod erosMethod = ErosionMethod.UNSPECIFIED;
		
		BasinModel.countUsingMethods(subBasins, 
				lossMethod, transMethod, baseMethod, canopyMethod, surfMethod, erosMethod);
		
		// Closing clears references, so nothing in this dialog may be used after this call.
		closeDialog(ae);
	}

	protected void closeDialog(ActionEvent ae)
	{
		this.setVisible(false);
		// Clearing before dispose means any later applyChanges call would fail on the null method
		// box.
		clearReferences();
		dispose();
	}

	protected void clearReferences()
	{
		methodBox = null;
		
		subBasins = null;
		
		basin = null;
		
		contentPanel = null;
	}
	
	/**
	 * This method gets all of the sub basins within the desired set of
	 * components as specified in the list passed in.  The list is assumed
	 * to be a list of strings corresponding to node names.  If the list
	 * is a null or zero-length list, then *all* of the subbasins in the
	 * basin are gotten.
	 * 
	 * @param elements The list of the elements 
	 * @return The sub basins
	 */
	private List collectSubBasins(List elements)
	{
		// Reads the element list from the basin model and releases the basin when done, on both
		// paths.
		BasinModel basinModel = null;
		List subs = null;

		basinModel = basin.getModel();

		// this method has no current elements list, so this 
		// is the case where we want *all* subbasins
		if (elements == null || elements.size() < 1)
		{
			// A null or empty list selects every sub basin in the model.
			subs = basinModel.getElementsOfType(ComponentType.SUB_BASIN);
			hasSelection = false;
		}
		else
		{
			// There is an elements list, so get corresponding
			// subbasins
			subs = new ArrayList(elements.size());
			for (int ix = 0; ix < elements.size(); ++ix)
			{
				BasinComponent bc = basinModel.findElement(
						(String)elements.get(ix));
        // Names not found in the model, or naming components other than sub basins, are skipped,
        // so the result can be shorter than the input or empty.
        if (bc != null && bc.getComponentType().equals(ComponentType.SUB_BASIN))
        {
  				subs.add(bc);
        }
			}
		}
		
		basinModel = null;
		// The basin is released here, after its model has been read.
		basin.release();
	
		return subs;
	}


}
