/*
 * Collects a name and description for a new basin element placed between two map points, then
 * submits a CreateElementTask with that data. The dialog is built non-modal and empty. showLater
 * queues a ComponentPlacementDialogInitializer on the Swing event thread, which builds the
 * widgets, fills the protected fields and wires the buttons back to onCreate, onCancel and
 * onEditDescription. Those fields stay null until that initializer runs, so the handlers and
 * keyTyped depend on it having run first.
 */
package hms.map;

import hec.map.WorldPt;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.util.EngineExecutors;
import hms.util.task.CreateElementTask;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class ComponentPlacementDialog extends JDialog implements KeyListener
{
	/**
	 * Created and assigned by ComponentPlacementDialogInitializer, not by this class.
	 */
	protected ValueField nameField;
	protected ValueField descriptionField;
	protected JButton editorButton;
	protected JButton createButton;
	protected JButton cancelButton;

	private BasinModel model;
	private ComponentType componentType;
	/**
	 * Map coordinates of the placement; onCreate passes their e and n parts to the new element
	 * task.
	 */
	private WorldPt startPoint;
        private WorldPt endPoint;
	public ComponentPlacementDialog(Frame parent, BasinModel model, ComponentType componentType, WorldPt startPoint, WorldPt endPoint)
	{
		super(parent, false);
		this.model = model;
		this.componentType = componentType;
                this.startPoint = startPoint;
                this.endPoint = endPoint;
	}

	/**
	 * Hides first, lets subclasses react through onClose, then disposes, so onClose runs while the
	 * dialog still exists.
	 */
	protected void close()
	{
		setVisible(false);
		onClose();
		dispose();
	}

	protected void onClose()
	{
	}

	protected void showLater()
	{
		// The same instance is passed as the dialog and as the key listener.
		SwingUtilities.invokeLater(new ComponentPlacementDialogInitializer(this, this));
	}

	//---------------------------------------ACTION LISTENERS-----------------------

	protected void onCancel(ActionEvent e)
	{
		close();
	}

	protected void onCreate(ActionEvent e)
	{
		String name = nameField.getText();
		String desc = descriptionField.getText();
		// An empty name leaves the dialog open and posts a warning instead of creating anything.
		if (name.length() > 0)
		{
			CreateElementTask cet = new CreateElementTask(name, componentType, startPoint.e, startPoint.n, endPoint.e, endPoint.n);
			cet.setLabel(desc);
			// Field values are read before close disposes the dialog, and the task is handed off
			// rather than awaited.
			EngineExecutors.submitParallel(cet);

			close();
		}
		else
		{
			ErrorProcessor.notifyError(Messages.getString("NewElement_Message"), ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
	}

	protected void onEditDescription(ActionEvent e)
	{
		DescriptionDialog descriptionDialog = null;
		descriptionDialog = new DescriptionDialog(this, descriptionField, nameField.getText(), Messages.getString("NewElement_CompDesc"));
		try
		{
			descriptionDialog.displayLater();
			descriptionDialog.setEditable(true);
		}
		catch (NullPointerException e1) {}
	}
	
	//---------------------------------------CONVENIENCE METHODS-------------------

	final String getDialogTitle()
	{
		String title = "";
		// Each supported component type maps to its own message key; any other type falls back to
		// an empty title.
		if (componentType.equals(ComponentType.SUB_BASIN))
		{
			title = Messages.getString("NewElement_Title_Subbasin");
		}
		else if (componentType.equals(ComponentType.REACH))
		{
			title = Messages.getString("NewElement_Title_Reach");
		}
		else if (componentType.equals(ComponentType.RESERVOIR))
		{
			title = Messages.getString("NewElement_Title_Reservoir");
		}
		else if (componentType.equals(ComponentType.JUNCTION))
		{
			title = Messages.getString("NewElement_Title_Junction");
		}
		else if (componentType.equals(ComponentType.DIVERSION))
		{
			title = Messages.getString("NewElement_Title_Diversion");
		}
		else if (componentType.equals(ComponentType.SOURCE))
		{
			title = Messages.getString("NewElement_Title_Source");
		}
		else if (componentType.equals(ComponentType.SINK))
		{
			title = Messages.getString("NewElement_Title_Sink");
		}
		return title;
	}

	final String getDefaultName()
	{
		// The model proposes the name, and the initializer shows it preselected in the name field.
		return model.generateElementName(componentType);
	}

	//--------------------------------KeyListener Implementation-------------------

	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	/**
	 * Activates or deactivates the button that initiates the element creation.
	 */
	@Override
	public void keyTyped(KeyEvent e)
	{
		// Keeps the Create button, which is also the default button, disabled while the name field
		// holds no text.
		if (nameField.getText().length() < 1)
		{
			createButton.setEnabled(false);
		}
		else
		{
			createButton.setEnabled(true);
		}
	}
}
