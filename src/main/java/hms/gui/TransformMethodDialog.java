package hms.gui;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.SnyderMethodType;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSource;
import hms.model.project.ComponentType;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * @class 	TransformMethodDialog
 * @brief	This class implements a dialog that allows the user to change
 * 		transform methods for a group of like elements or for a single
 * 		element.  This dialog performs the method change itself.
 * 
 */

public class TransformMethodDialog extends JDialog
{
	protected ChoiceBox methodBox;
	
	protected JButton applyButton;
	protected JButton cancelButton;
	
	protected List subBasins = null;
	protected Basin2 basin;
	
	protected JPanel contentPanel;
	boolean hasSelection = true;

	/**
	 * Instantiates a new transform method dialog.
	 *
	 * @param owner the frame that is the owner of this dialog
	 * @param basin the basin in which method selection is to occur
	 * @param elements the elements of which the methods are to be changed
	 */
	public TransformMethodDialog(Frame owner, Basin2 basin,
			List elements)
	{
		super(owner);
		this.basin = basin;
		subBasins = collectSubBasins(elements);
	}
	
	/**
	 * Shows the transform method selection dialog.
	 *
	 */
	public void showDialog()
	{
		SwingUtilities.invokeLater(new TransformDialogBuilder(this));
	}

	
	/**
	 * Applies the user's selected transform method to the collected
	 * sub basins and closes the dialog.
	 *
	 * @param ae the user's action triggering the change
	 */
	protected void applyChanges(ActionEvent ae)
	{
		String methodName = (String)methodBox.getSelectedItem();
		TransformMethod transMethod = TransformMethod.UNSPECIFIED_TRANSFORM;
		
		// Names are compared with localized strings, so they must match those the builder puts
		// into the box.
		if (methodName.compareTo(Messages.get("TCL_Name")) == 0)
		{
			transMethod = TransformMethod.CLARK;
		}
		else if (methodName.compareTo(Messages.get("TSC_Name")) == 0)
		{
			transMethod = TransformMethod.SCS_TRANSFORM;
		}
		else if (methodName.compareTo(Messages.get("TUH_Name")) == 0)
		{
			transMethod = TransformMethod.TABULAR_TRANSFORM;
		}
		else if (methodName.compareTo(Messages.get("TSG_Name")) == 0)
		{
			transMethod = TransformMethod.S_GRAPH_TRANSFORM;
		}
		else if (methodName.compareTo(Messages.get("TKW_Name")) == 0)
		{
			transMethod = TransformMethod.KINEMATIC_WAVE;
		}
		else if (methodName.compareTo(Messages.get("TMO_Name")) == 0)
		{
			transMethod = TransformMethod.MOD_CLARK;
		}
		else if (methodName.compareTo(Messages.get("TNN_Name")) == 0)
		{
			transMethod = TransformMethod.TRANSFORM_NONE;
		}
		else if (methodName.startsWith(Messages.get("TSN_Name")))
		{
		  transMethod = TransformMethod.SNYDER;
		}
						
		BaseflowMethod baseMethod = BaseflowMethod.UNSPECIFIED_BASEFLOW;
		LossRateMethod lossMethod = LossRateMethod.UNSPECIFIED_LOSS_RATE;
		CanopyMethod canopyMethod = CanopyMethod.UNSPECIFIED;
		SurfaceMethod surfMethod = SurfaceMethod.UNSPECIFIED;
		ErosionMethod erosMethod = ErosionMethod.UNSPECIFIED;
		
		BasinModel.countUsingMethods(
				subBasins, 
				lossMethod, 
				transMethod, 
				baseMethod, 
				canopyMethod, 
				surfMethod, 
				erosMethod);
		
		// After the method change, each Snyder sub basin also gets its method type from the suffix
		// of the selected entry.
		if (methodName.startsWith(Messages.get("TSN_Name")))
		{
		  Iterator iter = subBasins.iterator();
		  // A position above zero means the type name follows the Snyder prefix, as in the
		  // builder's combined entries.
		  if (methodName.indexOf(Messages.get("TSN_Method_Standard")) > 0)
		  {
		    while (iter.hasNext())
		    {
		      BasinElement2 element = (BasinElement2)iter.next();
		      // Elements whose transform source is not a TransformSource are skipped through the
		      // caught cast failure.
		      try
		      {
	          TransformSource ts = (TransformSource)element.getTransform();
	          ts.setMethodType(SnyderMethodType.STANDARD);
		      }
		      catch (ClassCastException cce)
		      {
		        // Do nothing, this element's transform source does not
		        // take a Snyder method type
		      }
		    }
		  }
      else if (methodName.indexOf(Messages.get("TSN_Method_Tulsa")) > 0)
      {
        while (iter.hasNext())
        {
          BasinElement2 element = (BasinElement2)iter.next();
          try
          {
            TransformSource ts = (TransformSource)element.getTransform();
            ts.setMethodType(SnyderMethodType.TULSA);
          }
          catch (ClassCastException cce)
          {
            // Do nothing, this element's transform source does not
            // take a Snyder method type
          }
        }
      }
      else if (methodName.indexOf(Messages.get("TSN_Method_FtWorth")) > 0)
      {
        while (iter.hasNext())
        {
          BasinElement2 element = (BasinElement2)iter.next();
          try
          {
            TransformSource ts = (TransformSource)element.getTransform();
            ts.setMethodType(SnyderMethodType.FT_WORTH);
          }
          catch (ClassCastException cce)
          {
            // Do nothing, this element's transform source does not
            // take a Snyder method type
          }
        }
      }		  
		}
		
		// References are cleared on close, so the dialog cannot be reused.
		closeDialog(ae);
	}

	/**
	 * This method does any final clean up as needed for the dialog, and 
	 * closes the dialog.
	 *
	 * @param ae the triggering action
	 */
	protected void closeDialog(ActionEvent ae)
	{
		this.setVisible(false);
		clearReferences();
		dispose();
	}

	/**
	 * This method clears all references to objects held by this dialog,
	 * to aid in garbage collection.  This dialog must not be used once
	 * this method is called.
	 */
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
		BasinModel basinModel = null;
		List subs = null;

		// The basin is released after reading, so its model is used only within this method.
		basinModel = basin.getModel();

		// this method has no current elements list, so this 
		// is the case where we want *all* subbasins
		if (elements == null || elements.size() < 1)
		{
			// A null or empty list selects every sub basin and marks the dialog as having no
			// selection.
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
	      // Missing names and components that are not sub basins are skipped.
	      if (bc != null && bc.getComponentType().equals(ComponentType.SUB_BASIN))
	      {
	        subs.add(bc);
	      }
			}
		}

		basinModel = null;
		basin.release();
	
		return subs;
	}
}
