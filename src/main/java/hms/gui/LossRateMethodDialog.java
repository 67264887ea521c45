/*
 * Dialog that sets one loss-rate method on a group of sub-basins. The constructor resolves the
 * target sub-basins at once, from the diagram selection or from all sub-basins when nothing is
 * selected, and records which case applied in useSelection. showLater then builds and shows the
 * window through LossRateDialogInitializer, which reads those fields. applyChange maps the chosen
 * display name back to a LossRateMethod and passes it, with every other method kind left
 * unspecified, to BasinModel.countUsingMethods. It then hides and disposes the dialog and drops
 * its references.
 */
package hms.gui;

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
 * Sub-basin loss rate method change dialog
 */

public class LossRateMethodDialog extends JDialog
{
	/// Window controls
    //////////////////////

	/** Loss rate method combo box.
	 */
    protected hms.gui.widgets.ChoiceBox methodCombo;

	//// BUTTONS
	/** Apply Change Button.
      */
	protected JButton changeButton;

	//// Cancel operation button.
	protected JButton cancelButton;


	/**
	 * Sub-basin components targeted by the change; findSubBasins fills it in the constructor and
	 * clearReferences sets it to null.
	 */
	protected List subBasins = null;

    /**
     * Drainage basin model.
     */
    protected hms.model.basin.Basin2 basinModel;

	/**
	 * Content pane of the dialog.
	 */
	protected JPanel contentPanel;

	/**
	 * Becomes false when findSubBasins falls back to all sub-basins; the initializer uses it to
	 * choose the border title.
	 */
	boolean useSelection = true;


	/**
	 * Data constructor.
	 *
	 * @param mainFrame Main frame window.
	 *
	 * @param basinModel Basin model.
	 *
	 * @param selection - selected diagram items
	 */
    public LossRateMethodDialog(Frame mainFrame,
                         hms.model.basin.Basin2 basinModel,
                         List selection)
    {
    	super(mainFrame);

	    this.basinModel = basinModel;

	    // findSubBasins reads basinModel, so basinModel must be assigned before this call.
	    subBasins = findSubBasins(selection);
    }
    
    public void showLater()
    {
        SwingUtilities.invokeLater(new LossRateDialogInitializer(this));
    }

	// Handle button press events
	protected void applyChange(ActionEvent e)
    {
		// get method name
		String name = (String)methodCombo.getSelectedItem();

		// convert to method reference
		LossRateMethod lossRateMethodRef = LossRateMethod.UNSPECIFIED_LOSS_RATE;
		// Matches the selected text against the same message keys that fill the combo. For
		// example, the LSC_Name text yields SCS_LOSS, and text matching no key leaves
		// UNSPECIFIED_LOSS_RATE.
		if (name.compareTo(hms.Messages.getString("LIC_Name")) == 0)
			lossRateMethodRef = LossRateMethod.INITIAL_CONSTANT;
		else if (name.compareTo(hms.Messages.getString("LDC_Name")) == 0)
			lossRateMethodRef = LossRateMethod.DEFICIT_CONSTANT;
		else if (name.compareTo(hms.Messages.getString("LEX_Name")) == 0)
			lossRateMethodRef = LossRateMethod.EXPONENTIAL;
		else if (name.compareTo(hms.Messages.getString("LSC_Name")) == 0)
			lossRateMethodRef = LossRateMethod.SCS_LOSS;
		else if (name.compareTo(hms.Messages.getString("LSM_Name")) == 0)
			lossRateMethodRef = LossRateMethod.SOIL_MOISTURE_ACCOUNT;
		else if (name.compareTo(hms.Messages.getString("LAM_Name")) == 0)
			lossRateMethodRef = LossRateMethod.GREEN_AMPT;
		else if (name.compareTo(hms.Messages.getString("LGS_Name")) == 0)
			lossRateMethodRef = LossRateMethod.GRIDDED_SCS_LOSS;
		else if (name.compareTo(hms.Messages.getString("LGM_Name")) == 0)
			lossRateMethodRef = LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
		else if (name.compareTo(hms.Messages.getString("LGD_Name")) == 0)
			lossRateMethodRef = LossRateMethod.GRIDDED_DEFICIT_CONSTANT;
		else if (name.compareTo(hms.Messages.getString("SPG_Name")) == 0)
			lossRateMethodRef = LossRateMethod.SMITH_PARLANGE;
		else if (name.compareTo(hms.Messages.getString("LAA_Name")) == 0)
			lossRateMethodRef = LossRateMethod.GRIDDED_GREEN_AMPT;
		else if (name.compareTo(hms.Messages.getString("LNN_Name")) == 0)
			lossRateMethodRef = LossRateMethod.LOSS_RATE_NONE;

		// the other methods are left unspecified
        TransformMethod transformMethodRef = TransformMethod.UNSPECIFIED_TRANSFORM;
        // The other method kinds get their unspecified values, so only the loss rate is passed as
        // a real choice.
        BaseflowMethod baseflowMethodref = BaseflowMethod.UNSPECIFIED_BASEFLOW;
        CanopyMethod canopyMethodRef = CanopyMethod.UNSPECIFIED;
        SurfaceMethod surfaceMethodRef = SurfaceMethod.UNSPECIFIED;
        ErosionMethod erosionMethodRef = ErosionMethod.UNSPECIFIED;
		BasinModel.countUsingMethods(subBasins, lossRateMethodRef,
            transformMethodRef, baseflowMethodref, canopyMethodRef,
            surfaceMethodRef, erosionMethodRef);

        // The dialog is hidden and disposed after the call whether or not the name matched a
        // method.
        hideDialog(e);
	}

    /**
	 * Hide the dialog and perform the "close"
	 * process.
	 *
	 * @param e Action event.
	 */
    protected void hideDialog(ActionEvent e)
    {
        setVisible(false);

        // Runs after hiding and before dispose. Afterwards methodCombo and subBasins are null, so
        // applyChange cannot be run again on this instance.
        clearReferences();

		dispose();
    }

    protected void clearReferences()
    {
        // Drops the combo, the sub-basin list, the basin model and the panel; the two buttons keep
        // their values.
        methodCombo = null;
        subBasins = null;
        basinModel = null;
		contentPanel = null;
    }
    
	/**
	 * Find selected diagram sub-basins, or all sub-basins
	 * when nothing is selected.
	 */
	private List findSubBasins(List selection)
	{
		List ret = null;
		int i;
		BasinComponent el;

		BasinModel drainageBasinModelRef =
			basinModel.getModel();

		// Each selected item is treated as an element name and looked up in the basin model. Only
		// sub-basins are kept, so unknown names and other element kinds are skipped. For example,
		// a selection of a sub-basin and a reach yields just the sub-basin, and the result can be
		// empty while useSelection stays true.
		if ((selection != null) && (selection.size() >= 1))
		{
            ret = new ArrayList(selection.size());

			for (i=0; i < selection.size(); i++)
			{
				el = drainageBasinModelRef.findElement((String)selection.get(i));

                if ((el != null) &&
					el.getComponentType().equals(ComponentType.SUB_BASIN))
					ret.add(el);
			}
		}
		else
		{
            // A null or empty selection falls back to every sub-basin, and useSelection is cleared
            // to record that.
            ret = drainageBasinModelRef.getElementsOfType(ComponentType.SUB_BASIN);
            useSelection = false;
		}

		drainageBasinModelRef = null;

		// release is called once the model obtained from basinModel is no longer used here.
		basinModel.release();

        return ret;
	}
}
