package hms.gui.basin;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.GridChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class ElementEditorPanel extends EditorPanel
                                         implements ActionListener
{
	/** Basin model element associated with this panel */
	protected BasinComponent element;

	/** Basin model network associated with this panel */
	protected BasinModel network;

	/** Label showing current basin name */
	protected JLabel basinNameValueLabel;

	/** Title label for current basin name */
	protected JLabel basinNameLabel;

	/** Hidden button beside current basin name */
	protected JButton basinNameButton;

	/** Label showing current element name */
	protected JLabel elementNameLabel;

	/** Title label for current element name */
	protected JLabel elementNameTitle;

	/** Hidden button beside current element name */
	protected JButton elementNameButton;

	/** Field for editing current element description */
	protected ValueField descriptionField;

	/** Label for editing current element description */
	protected JLabel descriptionLabel;

	/** Button for opening the description editor */
	protected JButton descriptionButton;

	/** Combo box for selecting downstream element */
	protected ChoiceBox downstreamComboBox;

	/** Label for selecting downstream element */
	protected JLabel downstreamLabel;

	/** Button for selecting downstream element */
	protected JButton downstreamButton;

	/**
	 * These listeners are created in the constructor and must be disposed in release so the model
	 * drops its references to this panel.
	 */
	private BasinStructureListener basinListener;
	private BasinElementListener downstreamListener;

	/**
   * @param element The basin model element to be edited by the panel
   * @param network The basin model network to be edited by the panel
	 */
	public ElementEditorPanel(BasinComponent element, BasinModel network)
	{
		super();
		this.element = element;
		this.network = network;

		// Listen for changes in the basin network and element
		basinListener = new BasinStructureListener(this, this, this.network);
		downstreamListener = new BasinElementListener(this, this, this.element);
	}

	/**
	 * Report a change only for MODIFIED flags with edited downstream or description fields, and
	 * buildFields must have run first.
	 */
	@Override
	public boolean accept(hms.ChangeFlags f)
	{
		boolean changed = false;
		if (f.isSet(hms.ChangeFlags.MODIFIED))
		{
			if (downstreamComboBox.isModified() || descriptionField.isModified())
				changed = true;
		}
		return changed;
	}

	/**
	 * Release disposes both listeners before clearing element and network, and any later call that
	 * uses them will throw NullPointerException.
	 */
	@Override
	public void release()
	{
		// The panel's own dispose (a reach's routing and sediment listeners) runs first
		super.release();
		// Stop listening to basin network
		if (basinListener != null)
		{
			basinListener.detach();
			basinListener = null;
		}
		if (downstreamListener != null)
		{
			downstreamListener.detach();
			downstreamListener = null;
		}
		closed = true;
		element = null;
		network = null;
	}

	/**
	 * Return the basin network associated with this panel.
	 * @return BasinModel
	 */
	public BasinModel getNetwork()
	{
		return network;
	}

	/**
	 * Return the basin element associated with this panel.
	 * @return BasinComponent
	 */
	public BasinComponent getElement()
	{
		return element;
	}

	/**
	 * Initialize the components for the basin element editor.
	 */
	public void buildFields()
	{
		buildFields(true);
	}

	/**
	 * Initialize the components for the basin element editor.
	 */
	public void buildFields(boolean use)
	{
		Font font = getFont();
		Font font1 = new Font(font.getName(), Font.BOLD, font.getSize());

		basinNameLabel = new JLabel(Messages.get("Element_BasinName_L"));
		basinNameLabel.setHorizontalTextPosition(JLabel.RIGHT);
		basinNameLabel.setToolTipText(Messages.get("Element_BasinName_TT"));
		basinNameLabel.setFont(font1);
		basinNameValueLabel = new JLabel(network.name());
		basinNameValueLabel.setHorizontalAlignment(JLabel.LEADING);
		basinNameValueLabel.setFont(font1);
		basinNameButton = new JButton();
		basinNameButton.setVisible(false);

		elementNameTitle = new JLabel(Messages.get("Element_Name_L"));
		elementNameTitle.setHorizontalTextPosition(JLabel.RIGHT);
		elementNameTitle.setToolTipText(Messages.get("Element_Name_TT"));
		elementNameTitle.setFont(font1);
		elementNameLabel = new JLabel(element.getName());
		elementNameLabel.setHorizontalAlignment(JLabel.LEADING);
		elementNameLabel.setFont(font1);
		elementNameButton = new JButton();
		elementNameButton.setVisible(false);

		descriptionLabel = new JLabel(Messages.get("Element_Description_L"));
		descriptionLabel.setHorizontalTextPosition(JLabel.RIGHT);
		descriptionLabel.setToolTipText(Messages.get("Element_Description_TT"));
		descriptionField = new ValueField(element.getDescription(),
						   DataTypes.DESCRIPTION.get());
		descriptionButton = new JButton(DialogStrings.get("DIALOG_OpenEditor"));
		// Size the description button as a square matched to the field height at its maximum,
		// minimum, preferred and current sizes.
		int height1 = (int)descriptionField.getMaximumSize().getHeight();
		int height2 = (int)descriptionField.getMinimumSize().getHeight();
		int height3 = (int)descriptionField.getPreferredSize().getHeight();
		descriptionButton.setMaximumSize(new Dimension(height1, height1));
		descriptionButton.setMinimumSize(new Dimension(height2, height2));
		descriptionButton.setPreferredSize(new Dimension(height3, height3));
		height1 = (int)descriptionField.getSize().getHeight();
		descriptionButton.setSize(height1, height1);
		descriptionButton.setToolTipText(Messages.get("Element_Desc_Button_TT"));
		descriptionButton.setActionCommand("description");
		descriptionButton.addActionListener(this);

		downstreamLabel = new JLabel(Messages.get("Element_Downstream_L"));
		downstreamLabel.setHorizontalTextPosition(JLabel.RIGHT);
		downstreamLabel.setToolTipText(Messages.get("Element_Downstream_TT"));
		downstreamComboBox =
			new ChoiceBox(DataTypes.ELEMENT.get());
		// The choices must be populated before selecting, so the current downstream name can be
		// found in the model.
		populateDownstreamChoices();
		selectDownstreamElement(true);
		downstreamButton = new JButton(DialogStrings.get("DIALOG_ElementChooser"));
		// Size the downstream button as a square matched to the combo box height.
		height1 = (int)downstreamComboBox.getMaximumSize().getHeight();
		height2 = (int)downstreamComboBox.getMinimumSize().getHeight();
		height3 = (int)downstreamComboBox.getPreferredSize().getHeight();
		downstreamButton.setMaximumSize(new Dimension(height1, height1));
		downstreamButton.setMinimumSize(new Dimension(height2, height2));
		downstreamButton.setPreferredSize(new Dimension(height3, height3));
		height1 = (int)downstreamComboBox.getSize().getHeight();
		downstreamButton.setSize(height1, height1);
		downstreamButton.setToolTipText(Messages.get("Element_Downstream_Button_TT"));
		downstreamButton.setActionCommand("downstream_element");
		downstreamButton.addActionListener(this);

		if (use)
			updateControlsEnabled(true);
	}


	/**
	 * Save the values entered in the editor.
	 * @return boolean True if all user entries are valid, false otherwise.
	 */
	@Override
	public boolean validateFields()
	{
		return saveElement(true);
	}


	/**
	 * Save the element description and downstream connection.
	 */
	public boolean saveElement(boolean use)
	{
		// Stop listening during the save so that this panel's own model changes do not call back
		// into saveElement.
		if (downstreamListener != null)
		{
			downstreamListener.detach();
			downstreamListener = null;
		}
		int error = 0;
		boolean valid = true;

		// Always save the description
		String desc = descriptionField.getText();
		element.setDescription(desc);

		// There are three scenarios involved in downstream connections:
		// 1. Currently connected to an element and still connected to that
		//    element, no action
		// 2. Currently connected to an element and switched to a different
		//    connection, need to disconnect first
		// 3. Not connected to an element and need to establish a new connection
		String name = (String)downstreamComboBox.getSelectedItem();
		// A downstream component without a name is treated as no connection, through the empty
		// curName.
		BasinComponent current = element.getDownstreamComponent();
		String curName;
		if (current != null)
		{
			curName = element.getDownstreamComponent().getName();
			if (curName == null)
			{
				curName = new String();
			}
		}
		else
			curName = new String();

		// Choosing the "no downstream" entry removes the existing link, and nothing happens when
		// there was none.
		if (name.compareTo(Messages.get("Element_No_Downstream_Name")) == 0)
		{
			// Downstream element removed
			if (curName.length() > 0)
			{
				error = element.removeComponent(current);
			}
		}
		else if (DataUtil.getNameComparator().compare(name, curName) != 0)
		{
			// Disconnecting old downstream link if exists
			if (curName.length() > 0)
			{
				element.removeComponent(current);
			}

			// Connecting the new downstream element
			BasinComponent downstream = network.findElement(name);
			// The name comes from the combo box choices, which are built from network elements, so
			// findElement is expected to find it.
			error = element.connectDownstream(downstream, true);
		}
		if (error != 0)
		{
			valid = false;
		}
		if (use)
			refresh();
		// Listening resumes after the save and is tied to the current element.
		downstreamListener = new BasinElementListener(this, this, this.element);

		return valid;
	}

	/**
	 * Update the controls based on the state of the basin model.
	 */
	public void updateControlsEnabled(boolean use)
	{
		// Only allow editing when the basin may be saved
		boolean edit = network.savePermitted();

		if (use)
		{
			if (edit)
			{
				descriptionField.setEnabled(true);
				descriptionButton.setEnabled(true);
				if (element.getComponentType().equals(ComponentType.SINK))
				{
					downstreamComboBox.setEnabled(false);
					downstreamButton.setEnabled(false);
				}
				else
				{
					// A size of one means only the "no downstream" entry is present, so there is
					// nothing to choose and the chooser is disabled.
					if (downstreamComboBox.getModel().getSize() > 1)
					{
						downstreamComboBox.setEnabled(true);
						downstreamButton.setEnabled(true);
					}
					else
					{
						downstreamComboBox.setEnabled(false);
						downstreamButton.setEnabled(false);
					}
				}
			}
			else
			{
				descriptionField.setEnabled(false);
				descriptionButton.setEnabled(false);
				downstreamComboBox.setEnabled(false);
				downstreamButton.setEnabled(false);
			}
		}
		else
			SwingUtilities.invokeLater(new EnableStateUpdater(this, edit));
	}

	/**
	 * Refresh resets the values for the components in the GUI.
	 */
	@Override
	public void refresh()
	{
		// Update any controls with current values
		setDescriptionText(element.getDescription());
		selectDownstreamElement(false);
	}

	protected void setBasinNameText(String name)
	{
		SwingUtilities.invokeLater(new BasinNameLabelUpdater(this, name));
	}

	protected void setElementNameText(String name)
	{
		SwingUtilities.invokeLater(new NameLabelUpdater(this, name));
	}

	protected void setDescriptionText(String description)
	{
		SwingUtilities.invokeLater(new StatusUpdateTask(this, description));
	}

	/**
	 * This does nothing before buildFields creates the combo box. Sinks only get the "no
	 * downstream" entry.
	 */
	protected void populateDownstreamChoices()
	{
		if (downstreamComboBox != null)
		{
			if (!element.getComponentType().equals(ComponentType.SINK))
			{
				List allElements = network.getElementsOfType(ComponentType.UNSPECIFIED);
				Vector available = new Vector();

				// Limit usable elements by type
				for (BasinComponent elementI : (List<BasinComponent>) allElements) 
				{
					// Elements already linked to this one are left out, which keeps the same
					// connection from being offered twice.
					boolean connected = element.hasComponentNamed(elementI.getName());
					// Connect any element except sources and elements already connected
					if (!connected && !elementI.getComponentType().equals(ComponentType.SOURCE))
					{
						if (elementI.getComponentType().equals(ComponentType.SUB_BASIN))
						{
							BasinElement2 sub = (BasinElement2)elementI;

							// Subbasins are only available with a kinematic wave transform whose main channel takes inflow
							TransformMethod type = sub.getTransformMethod();
							// A subbasin whose transform is not kinematic wave, or not adaptive,
							// is never offered.
							if (type.equals(TransformMethod.KINEMATIC_WAVE))
							{
								KinematicWaveTransform transform =
									(KinematicWaveTransform)sub.getTransform();
								if (transform.isConnectable())
								{
									available.add(elementI.getName());
								}
							}
						}
						else
						{
							available.add(elementI.getName());
						}
					}
				}

				// Sort element names
				Collections.sort(available, DataUtil.getNameComparator());

				// Add no downstream option
				available.add(0, Messages.get("Element_No_Downstream_Name"));

				// Update gui
				downstreamComboBox.setModel(
					new DefaultComboBoxModel(available));
			}
			else
			{
				// Update gui
				Vector available = new Vector();
				available.add(Messages.get("Element_No_Downstream_Name"));
				downstreamComboBox.setModel(
					new DefaultComboBoxModel(available));
			}
		}
	}

	/**
	 * When use is false, the selection is queued on the event thread through SelectionUpdateTask.
	 */
	protected void selectDownstreamElement(boolean use)
	{
		// Highlight the name of the downstream element
		BasinElement downstream = element.getDownstreamLink();
		String current;
		if (downstream != null)
		{
			current = downstream.getDownstreamName();
		}
		else
			current = new String();

		if (use)
		{
			// An empty name means there is no downstream link, so the "no downstream" entry is
			// selected.
			if (current.length() > 0)
			{
				downstreamComboBox.setSelectedItem(current);
				downstreamComboBox.setSavedItem(current);
				// Fall back to no downstream element when nothing got selected
				if (downstreamComboBox.getSelectedItem() == null)
				{
					downstreamComboBox.setSelectedItem(
						Messages.get("Element_No_Downstream_Name"));
					downstreamComboBox.setSavedItem(
						Messages.get("Element_No_Downstream_Name"));
				}
			}
			else
			{
				downstreamComboBox.setSelectedItem(
					Messages.get("Element_No_Downstream_Name"));
				downstreamComboBox.setSavedItem(
					Messages.get("Element_No_Downstream_Name"));
			}
		}
		else
			SwingUtilities.invokeLater(new SelectionUpdateTask(this, current));
	}

	protected void refreshDescriptionLater()
	{
		SwingUtilities.invokeLater(new PopulateDownstreamTask(this));
	}

	/**
	 * Action performed handles the opening of the description editor and the
	 * downstream element chooser.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if (command.compareTo("description") == 0)
		{
			DescriptionDialog dialog = null;
			// The frame is found by walking a fixed number of parents, and if the ancestor is
			// neither type no dialog is created.
			Component c = getParent().getParent().getParent().getParent();
			if (c instanceof ExplorerPanel)
			{
				dialog = new DescriptionDialog(Hms.hmsFrame(), descriptionField,
										elementNameLabel.getText(),
										Messages.get("Element_Desc"));
			}
			else if (c instanceof JPanel)
			{
				Frame frame = (Frame)c.getParent().getParent().getParent();
				dialog = new DescriptionDialog(frame, descriptionField,
										elementNameLabel.getText(),
										Messages.get("Element_Desc"));
			}

			// The dialog stays null when neither ancestor type matched, and that case is absorbed
			// by the catch.
			try
			{
				dialog.displayLater();
				dialog.setEditable(network.savePermitted());
			}
			catch(NullPointerException exen)	// dialog may not exist
			{
			}
		}
		else if (command.compareTo("downstream_element") == 0)
		{
			// Build available downstream names and descriptions
			TreeMap names = new TreeMap(DataUtil.getNameComparator());
			// Start at index 1 to skip the "no downstream" entry, which has no matching element.
			for (int i=1;i<downstreamComboBox.getModel().getSize();i++)
			{
				String name = (String)downstreamComboBox.getModel().getElementAt(i);
				BasinComponent element = network.findElement(name);
				String description = element.getDescription();
				names.put(element.getName(), description);
			}
			GridChooserDialog dialog = null;
			Component c = getParent().getParent().getParent().getParent();
			if (c instanceof ExplorerPanel)
			{
				dialog = new GridChooserDialog(Hms.hmsFrame(),
										GridChooserDialog.ELEMENT_CHOOSER,
										downstreamComboBox, names);
			}
			else if (c instanceof JPanel)
			{
				Frame frame = (Frame)c.getParent().getParent().getParent();
				dialog = new GridChooserDialog(frame,
										GridChooserDialog.ELEMENT_CHOOSER,
										downstreamComboBox, names);
			}

			if (dialog != null)
				dialog.display();
			return;
		}
	}
}
