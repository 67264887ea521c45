package hms.gui.basin;

import hms.ChangeFlags;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.ComputationMethodCategory;
import hms.model.Project;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.OptimizerParameter;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel to show parameter settings for a basin.
 */

public class OptimizerParameterPanel extends EditorPanel
	implements OptimizerPageListener,
			   ActionListener
{
//
// Class Variables
//

	/**
	 * Project to which the optimization data belongs.
	 */

	protected Project project;

	/**
	 * OptimizerTrial being edited.
	 */

	protected OptimizerTrial optimizerManager;

	/**
	 * int representing the index of the optimized parameter to be edited.
	 */

	protected int index;

	/**
	 * OptimizedParameter instance that contains the settings edited on this page.
	 */

	protected OptimizerParameter selectedOptimizer;

	/**
	 * JLabel showing the name of the optimizer trial.
	 */

	protected JLabel elementLabel;

	/**
	 * JComboBox representing the element to be associated with the optimized parameter.
	 */

	protected ChoiceBox elementCombo;

	/**
	 * JComboBox representing the simulation parameter to be optimized.
	 */

	protected ChoiceBox parameterCombo;

	/**
	 * JLabel displaying the text "Initial:" with the user's preferred units in parenthesis.
	 */

	protected JLabel initialLabel;

	/**
	 * ValueField indicating the initial value for the parameter being optimized.
	 */

	protected ValueField initialField;

	/**
	 * JComboBox specifying whether the parameter is locked with its initial value or allowed to vary.
	 */

	protected ChoiceBox lockCombo;

	/**
	 * JLabel displaying the text "Min:" with the user's preferred units in parenthesis.
	 */

	protected JLabel minLabel;

	/**
	 * ValueField indicating the minimum allowable value for the parameter being optimized.
	 */

	protected ValueField minField;

	/**
	 * JLabel displaying the text "Max:" with the user's preferred units in parenthesis.
	 */

	protected JLabel maxLabel;

	/**
	 * ValueField indicating the maximum allowable value for the parameter being optimized.
	 */

	protected ValueField maxField;

	/**
	 * BasinManagerListener instance listening for changes at the basinManager level.	
	 */

	private BasinManagerListener managerListener;

//
// Public Constructors
//

	/**
	 * Constructs an OptimizerParameterPanel from a Project, an OptimizerTrial,
	 * and an integer specifying an index.
	 *
	 * @param manager OptimizerTrial being edited.
	 * @param project Project to which the optimization data belongs.
	 * @param index Index of the optimized parameter to be edited.
	 */

	public OptimizerParameterPanel(OptimizerTrial manager,
								   Project project,
								   int index)
	{
		//
		// Save the parameters.
		//

		this.project = project;
		this.optimizerManager = manager;
		this.index = index;

		//
		// Retrieve the optimized parameter at the indicated index.
		//

		OptimizationRun2 simulation = optimizerManager.getSimulation(true);
		// With no simulation the page edits nothing; fields start empty and units show as "()".
		if (simulation != null) selectedOptimizer = simulation.getParameter(index);
		else
			selectedOptimizer = null;

		// The manager listener is released in release, which must be called to detach it.
		managerListener = new BasinManagerListener(
				this.project.basinOptimizerManager(), this);
				
		//
		// Set up the user interface for this page.
		//

		buildUi();
	}

//
// Other Public Methods
//

	/**
	 * Returns whether any field on the page has been modified, when the
	 * flags ask for it.
	 */
	
	@Override
	public boolean accept(ChangeFlags flags)
	{
		// Only the MODIFIED flag is answered; any other flags give false.
		if (flags.contains(ChangeFlags.MODIFIED))
		{
			if (!elementCombo.isModified() &&
				!initialField.isModified() &&
				!lockCombo.isModified() &&
				!maxField.isModified() &&
				!minField.isModified() &&
				!parameterCombo.isModified())
			{
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Releases resources used by the receiver.
	 */
	
	@Override
	public void release()
	{
		// Guarded so a second call does not release the listener twice.
		if (managerListener != null)
		{
			managerListener.detach();
			managerListener = null;
		}
		
		project = null;
		optimizerManager = null;
		selectedOptimizer = null;
		
		// Pending Runnables check this flag and skip their updates.
		closed = true;
	}
	
	/**
	 * Creates and lays out the GUI elements of the OptimizerParameterPanel.
	 */

	public void buildUi()
	{
		String labelText = null;

		//
		// A temporary font used to generate other fonts during initialization.
		//

		Font baseFont = getFont();

		//
		// Define a new font with bold style for section titles, descriptions, etc.
		//

		Font emphasisFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());

		//
		// Name of the optimizer
		//

		JLabel nameTitle = new JLabel(hms.Messages.getString("OPT_Name_L"));
		nameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
		nameTitle.setFont(emphasisFont);
		nameTitle.setToolTipText(hms.Messages.getString("OPT_Name_TT"));

		elementLabel = new JLabel(optimizerManager.getTrialName());
		elementLabel.setHorizontalAlignment(SwingConstants.LEADING);
		elementLabel.setFont(emphasisFont);

		//
		// Name of the element associated with the optimized parameter.
		//

		JLabel elementTitle = new JLabel(hms.Messages.getString("OptParm_Element_L"));
		elementTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
		elementTitle.setToolTipText(hms.Messages.getString("OptParm_Element_TT"));

		// Elements are filled and selected before the listener is added, so building the page does
		// not fire actionPerformed.
		elementCombo = new ChoiceBox(DataTypes.TEXT.value());
		populateElements();
		updateElement(true);
		elementCombo.setActionCommand("opt_element");
		elementCombo.addActionListener(this);

		//
		// Parameter to be optimized.
		//

		JLabel parameterTitle = new JLabel(hms.Messages.getString("OptParm_Parameter_L"));
		parameterTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
		parameterTitle.setToolTipText(hms.Messages.getString("OptParm_Parameter_TT"));

		// Parameters depend on the selected element, so this must follow the element setup.
		parameterCombo = new ChoiceBox(DataTypes.TEXT.value());
		populateParameters();
		updateParameter(true);
		parameterCombo.setActionCommand("opt_parameter");
		parameterCombo.addActionListener(this);

		//
		// ENTRY: Initial value.
		//

		labelText = hms.Messages.getString("OptParm_Initial_L");
		// Units are shown only for a defined category; otherwise the label ends in " ()".
		if ((selectedOptimizer == null) ||
			selectedOptimizer.getCategory().equals(ComputationMethodCategory.UNDEFINED))
		{
			labelText = labelText.concat(" ()");
		}
		else
			labelText = labelText.concat(" (" + selectedOptimizer.getValue().getUnits() + ")");

		initialLabel = new JLabel(labelText);
		initialLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		initialLabel.setToolTipText(hms.Messages.getString("OptParm_Initial_TT"));

		if ((selectedOptimizer != null) && selectedOptimizer.getValue().isDefined())
		{
			initialField = new ValueField(selectedOptimizer.getValue().toString(), DataTypes.NUMBER.value());
		}
		else
			initialField = new ValueField("", DataTypes.NUMBER.value());

		//
		// ENTRY: Lock flag.
		//

		JLabel lockTitle = new JLabel(hms.Messages.getString("OptParm_Lock_L"));
		lockTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
		lockTitle.setToolTipText(hms.Messages.getString("OptParm_Lock_TT"));

		// Lock options are filled before updateLock selects one of them.
		lockCombo = new ChoiceBox(DataTypes.TEXT.value());
		populateLockOptions();
		updateLock(true);
		lockCombo.setActionCommand("opt_locked");
		lockCombo.addActionListener(this);

		//
		// ENTRY: Minimum value.
		//

		labelText = hms.Messages.getString("OptParm_Min_L");

		if ((selectedOptimizer == null) ||
			selectedOptimizer.getCategory().equals(ComputationMethodCategory.UNDEFINED))
		{
			labelText = labelText.concat(" ()");
		}
		else
			labelText = labelText.concat(" (" + selectedOptimizer.getValue().getUnits() + ")");

		minLabel = new JLabel(labelText);
		minLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		minLabel.setToolTipText(hms.Messages.getString("OptParm_Min_TT"));

		if ((selectedOptimizer != null) && selectedOptimizer.getMinimum().isDefined())
		{
			minField = new ValueField(selectedOptimizer.getMinimum().toString(), DataTypes.NUMBER.value());
		}
		else
			minField = new ValueField("", DataTypes.NUMBER.value());

		//
		// ENTRY: Maximum value.
		//

		labelText = hms.Messages.getString("OptParm_Max_L");

		if ((selectedOptimizer == null) ||
			selectedOptimizer.getCategory().equals(ComputationMethodCategory.UNDEFINED))
		{
			labelText = labelText.concat(" ()");
		}
		else
			labelText = labelText.concat(" (" + selectedOptimizer.getValue().getUnits() + ")");

		maxLabel = new JLabel(labelText);
		maxLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		maxLabel.setToolTipText(hms.Messages.getString("OptParm_Max_TT"));

		if ((selectedOptimizer != null) && selectedOptimizer.getMaximum().isDefined())
		{
			maxField = new ValueField(selectedOptimizer.getMaximum().toString(), DataTypes.NUMBER.value());
		}
		else
			maxField = new ValueField("", DataTypes.NUMBER.value());

		//
		// Set up the layout
		//

		TableLayout layout = new TableLayout(7, 2, TableLayout.LEFT, TableLayout.CENTER, 3, 0);
		layout.setColumnWidth(0, 0.75);
		layout.setColumnWidth(1, 0.50);
		layout.setColumnAlignment(0, TableLayout.RIGHT);
		layout.setColumnAlignment(1, TableLayout.FILL);

		layout.setRowAlignment(0, TableLayout.CENTER);
		layout.setRowAlignment(1, TableLayout.CENTER);
		layout.setRowAlignment(2, TableLayout.CENTER);
		layout.setRowAlignment(3, TableLayout.CENTER);
		layout.setRowAlignment(4, TableLayout.CENTER);
		layout.setRowAlignment(5, TableLayout.CENTER);
		layout.setRowAlignment(6, TableLayout.CENTER);

		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);

		layout.setCellAlignment(0, 0, TableLayout.TOP);
		layout.setCellAlignment(1, 0, TableLayout.TOP);
		layout.setCellAlignment(2, 0, TableLayout.TOP);
		layout.setCellAlignment(3, 0, TableLayout.TOP);
		layout.setCellAlignment(4, 0, TableLayout.TOP);
		layout.setCellAlignment(5, 0, TableLayout.TOP);
		layout.setCellAlignment(6, 0, TableLayout.TOP);

		// Only the entry column grows when the panel widens.
		layout.setColumnWeight(0, 0.00);
		layout.setColumnWeight(1, 1.00);

		setLayout(layout);

		//
		// Add to the panel.
		//

		add(nameTitle);
		add(elementLabel);
		add(elementTitle);
		add(elementCombo);
		add(parameterTitle);
		add(parameterCombo);
		add(initialLabel);
		add(initialField);
		add(lockTitle);
		add(lockCombo);
		add(minLabel);
		add(minField);
		add(maxLabel);
		add(maxField);

		//
		// Enable certain components based upon application settings.
		//

		updateEnabledState(true);
	}
	
	@Override
	public void valueChanged(String oldName, String newName)
	{
		// Deferred to the event dispatch thread; the label is changed only if it still shows
		// oldName.
		SwingUtilities.invokeLater(new ElementLabelUpdater(this, oldName, newName));
	}

	/**
	 * Populates the element combo box with the list of elements that have been
	 * selected on the run procedure page of the optimization.
	 */

	protected void populateElements()
	{
		//
		// Retrieve the list of elements.
		//

		Vector list;
		try
		{
			// A null simulation raises NullPointerException, handled below like an empty list.
			list = optimizerManager.getSimulation(true).getSelectableNames();
			if ((list != null) && (list.size() > 0))
			{
				Collections.sort(list, DataUtil.getNameComparator());
			}
			else
				list = new Vector();

			// The "no element" entry is always at index 0, which updateElement selects when no
			// element is set.
			list.add(0, hms.Messages.getString("OptParm_NoElement"));
			elementCombo.setModel(new DefaultComboBoxModel(list));
		}
		catch (NullPointerException e)
		{
			//
			// If the simulation has not been initialized yet, then
			// only the "no element" entry is shown.
			//

			list = new Vector();
			list.add(0, hms.Messages.getString("OptParm_NoElement"));
			elementCombo.setModel(new DefaultComboBoxModel(list));
		}
	}

	/**
	 * Updates the element combo box to display the element associated with the
	 * current optimized parameter.
	 *
	 * @param setData Indicates whether the combo box is updated at once (if set to true)
	 * 		or later on the event dispatch thread (if set to false).
	 */

	protected void updateElement(boolean setData)
	{
		//
		// Retrieve the element associated with the optimized parameter.
		//

		String element = null;
		// A null selectedOptimizer leaves element null, which selects the "no element" entry.
		try
		{
			element = selectedOptimizer.getBasinName();
		}
		catch (NullPointerException e)
		{
		}

		//
		// Either set the element combo data now, or schedule the
		// update on the event dispatch thread.
		//

		if (setData)
		{
			// An empty element name is treated like null.
			if ((element != null) && (element.length() > 0))
			{
				String item = (String)elementCombo.getSelectedItem();

				// Avoids selecting again, which would fire an action event when unchanged.
				if (DataUtil.getNameComparator().compare(item, element) != 0)
				{
					//
					// Only set the element if it differs from the current selection.
					//

					elementCombo.setSelectedItem(element);
				}

				//
				// In any case, record the element as the base value.
				//

				elementCombo.setSavedItem(element);
			}
			else
			{
				elementCombo.setSelectedIndex(0);
				elementCombo.setSavedItem((String)elementCombo.getSelectedItem());
			}
		}
		else
		{
			SwingUtilities.invokeLater(new ElementSelectionUpdater(this, element));
		}
	}

	/**
	 * Populates the parameter combo box with the list of parameters that
	 * can be optimized for the selected element.
	 */

	protected void populateParameters()
	{
		//
		// Retrieve the list of parameters for the defined element.
		//

		Vector list;
		// Element name may be the "no element" entry; the simulation decides what list that gives.
		try
		{
			String elementName = (String)elementCombo.getSelectedItem();

			list = optimizerManager.getSimulation(true).getParameterOptions(elementName);
			if ((list != null) && (list.size() > 0))
			{
				Collections.sort(list, DataUtil.getNameComparator());
			}
			else
				list = new Vector();

			// Index 0 is always the "no parameter" entry, which updateEnabledState checks for.
			list.add(0, hms.Messages.getString("OptParm_NoParameter"));
			parameterCombo.setModel(new DefaultComboBoxModel(list));
		}
		catch (NullPointerException e)
		{
			//
			// The simulation has not been defined yet, so the
			// parameter list will be empty.
			//

			list = new Vector();
			list.add(0, hms.Messages.getString("OptParm_NoParameter"));
			parameterCombo.setModel(new DefaultComboBoxModel(list));
		}
	}

	/**
	 * Updates the parameter combo box to display the parameter associated with the
	 * current optimized parameter.
	 *
	 * @param setData Indicates whether the combo box is updated at once (if set to true)
	 * 		or later on the event dispatch thread (if set to false).
	 */

	protected void updateParameter(boolean setData)
	{
		//
		// Retrieve the parameter associated with the optimized parameter.
		//

		String parameter = null;
		// A null selectedOptimizer leaves parameter null, which selects the "no parameter" entry.
		try
		{
			parameter = selectedOptimizer.getDisplayNameWithCategory();
		}
		catch (NullPointerException e)
		{
		}

		//
		// Either set the parameter combo data now, or schedule the
		// update on the event dispatch thread.
		//

		if (setData)
		{
			if ((parameter != null) && (parameter.length() > 0))
			{
				String item = (String)parameterCombo.getSelectedItem();

				// Skips reselecting an unchanged item, which would fire opt_parameter again.
				if (DataUtil.getNameComparator().compare(item, parameter) != 0)
				{
					//
					// Only set the parameter if it differs from the current selection.
					//

					parameterCombo.setSelectedItem(parameter);
				}

				//
				// In any case, record the parameter as the base value.
				//

				parameterCombo.setSavedItem(parameter);
			}
			else
			{
				parameterCombo.setSelectedIndex(0);
				parameterCombo.setSavedItem((String)parameterCombo.getSelectedItem());
			}
		}
		else
		{
			SwingUtilities.invokeLater(new ParameterSelectionUpdater(this, parameter));
		}
	}

	/**
	 * Populates the lock combo box with the two options "Yes", indicating the
	 * element is locked, and "No", indicating that the parameter can vary.
	 */

	protected void populateLockOptions()
	{
		//
		// Declare and populate the list of lock options.
		//

		try
		{
			// Yes and No are sorted by the string comparator, so their order follows the localized
			// text.
			Vector list = new Vector();
			list.add(hms.Messages.getString("OptParm_Lock_Yes"));
			list.add(hms.Messages.getString("OptParm_Lock_No"));

			Collections.sort(list, DataUtil.getNameComparator());

			lockCombo.setModel(new DefaultComboBoxModel(list));
		}
		catch (NullPointerException e)
		{
		}
	}

	/**
	 * Updates the lock combo box to display the appropriate lock status associated
	 * with the current optimized parameter.
	 *
	 * @param setData Indicates whether the combo box is updated at once (if set to true)
	 * 		or later on the event dispatch thread (if set to false).
	 */

	protected void updateLock(boolean setData)
	{
		//
		// Retrieve the lock value associated with the optimized parameter.
		//

		boolean lock = false;
		// With no optimized parameter the lock shows as No.
		try
		{
			lock = selectedOptimizer.isLocked();
		}
		catch (NullPointerException e) {}

		//
		// Either set the lock combo data now, or schedule the
		// update on the event dispatch thread.
		//

		if (setData)
		{
			if (lock)
			{
				lockCombo.setSelectedItem(hms.Messages.getString("OptParm_Lock_Yes"));
				lockCombo.setSavedItem(hms.Messages.getString("OptParm_Lock_Yes"));
			}
			else
			{
				lockCombo.setSelectedItem(hms.Messages.getString("OptParm_Lock_No"));
				lockCombo.setSavedItem(hms.Messages.getString("OptParm_Lock_No"));
			}
		}
		else
			SwingUtilities.invokeLater(new LockSelectionUpdater(this, lock));
	}

	/**
	 * Refreshes the enabled states of all components based upon whether
	 * saving of data is permitted.  In addition, fields are disabled when
	 * no parameter is selected or the parameter is locked.
	 * @param setData	indicates whether the components are updated at once (if set to true),
	 *					or later on the event dispatch thread (if set to false).
	 */

	protected void updateEnabledState(boolean setData)
	{
		//
		// Set the enabled states at once, based on the current
		// selections in the user interface.
		//

		if (setData)
		{
			if (project.basinOptimizerManager().savePermitted())
			{
				elementCombo.setEnabled(true);
				parameterCombo.setEnabled(true);

				String parameter = (String)parameterCombo.getSelectedItem();
				// With no parameter chosen, lock, initial, min and max cannot be edited.
				if (parameter.compareTo(hms.Messages.getString("OptParm_NoParameter")) == 0)
				{
					lockCombo.setEnabled(false);
					initialField.setEnabled(false);
					minField.setEnabled(false);
					maxField.setEnabled(false);
				}
				else
				{
					lockCombo.setEnabled(true);
					initialField.setEnabled(true);

					String locked = (String)lockCombo.getSelectedItem();
					// A locked parameter keeps its initial value, so min and max are disabled.
					if (locked.compareTo(hms.Messages.getString("OptParm_Lock_Yes")) == 0)
					{
						minField.setEnabled(false);
						maxField.setEnabled(false);
					}
					else
					{
						minField.setEnabled(true);
						maxField.setEnabled(true);
					}
				}
			}
			else
			{
				elementCombo.setEnabled(false);
				parameterCombo.setEnabled(false);
				lockCombo.setEnabled(false);
				initialField.setEnabled(false);
				minField.setEnabled(false);
				maxField.setEnabled(false);
			}
		}

		//
		// Otherwise, execute the update within the
		// SwingUtilities.invokeLater() method.
		//

		else
		{
			// Save permission is read now; the enabled states are applied later on the event
			// dispatch thread.
			SwingUtilities.invokeLater(new ParameterStateUpdater(this));
		}
	}

	/**
	 * Commits the element, parameter and, when the optimized parameter is
	 * complete, its initial value, lock, minimum and maximum.
	 *
	 * @return boolean indicating whether the page can be accepted; always true.
	 */

	@Override
	public boolean isPageValid()
	{
		//
		// Commit the element and parameter being edited.
		//

		String element = (String)elementCombo.getSelectedItem();
		// The placeholder entries are stored as empty strings, not as their display text.
		if (element.compareTo(hms.Messages.getString("OptParm_NoElement")) == 0)
		{
			element = "";
		}
		
		String parameter = (String)parameterCombo.getSelectedItem();
		if (parameter.compareTo(hms.Messages.getString("OptParm_NoParameter")) == 0)
		{
			parameter = "";
		}

		//
		// Set the element and parameter values.
		//

		OptimizationRun2 simulation = optimizerManager.getSimulation(true);
		if (simulation != null)
			simulation.updateParameter(selectedOptimizer, element, parameter, true);

		//
		// If the element and parameter are valid, also set values for initial,
		// lock, min, and max.
		//

		if (selectedOptimizer != null && selectedOptimizer.isDefined())
		{
			//
			// Determine the value for the initial value and set it.
			//

			String value = initialField.getText();
			selectedOptimizer.parseValue(value);

			//
			// Determine whether the parameter is locked to the initial value.
			//

			String locked = (String)lockCombo.getSelectedItem();
			if (locked.compareTo(hms.Messages.getString("OptParm_Lock_Yes")) == 0)
			{
				selectedOptimizer.setLocked(true);
			}
			else
				selectedOptimizer.setLocked(false);

			//
			// Retrieve the value for the minimum and set it in the optimized parameter.
			//

			value = minField.getText();
			selectedOptimizer.parseMinimum(value);

			//
			// Retrieve the value for the maximum and set it in the optimized parameter.
			//

			value = maxField.getText();
			selectedOptimizer.parseMaximum(value);
		}

		// Always true; field text is passed on as typed, with no check here.
		return true;
	}

	/**
	 * Used to refresh the page based upon new data.
	 */

	@Override
	public void refresh()
	{
		// Each step with false is deferred, so the updates run on the event dispatch thread in
		// this order.
		updateElement(false);
		updateParameter(false);
		updateInitialValue();
		updateLock(false);
		updateMinValue();
		updateMaxValue();
		updateEnabledState(false);
	}

	/**
	 * Updates the initial value field based upon the most-recently
	 * selected items and the values of this field as defined in the
	 * corresponding simulation element and parameter.
	 */

	protected void updateInitialValue()
	{
		//
		// Set the units string based on the unit class of the data
		// associated with the currently-selected optimized parameter.
		//

		String labelText = hms.Messages.getString("OptParm_Initial_L");
		String value = "";

		if ((selectedOptimizer == null) ||
			selectedOptimizer.getCategory().equals(ComputationMethodCategory.UNDEFINED))
		{
			labelText = labelText.concat(" ()");
		}
		else
		{
			labelText = labelText.concat(" (" + selectedOptimizer.getValue().getUnits() + ")");
			// With no defined category the value stays empty and the field is cleared.
			value = selectedOptimizer.getValue().toString();
		}

		SwingUtilities.invokeLater(new InitialEntryUpdater(this, labelText, value));
	}

	/**
	 * Updates the minimum value field based upon the most-recently
	 * selected items and the values of this field as defined in the
	 * corresponding simulation element and parameter.
	 */

	protected void updateMinValue()
	{
		//
		// Set the units string based on the unit class of the data
		// associated with the currently-selected optimized parameter.
		//
		
		String labelText = hms.Messages.getString("OptParm_Min_L");
		String value = "";

		if ((selectedOptimizer == null) ||
			selectedOptimizer.getCategory().equals(ComputationMethodCategory.UNDEFINED))
		{
			labelText = labelText.concat(" ()");
		}
		else
		{
			labelText = labelText.concat(" (" + selectedOptimizer.getValue().getUnits() + ")");
			value = selectedOptimizer.getMinimum().toString();
		}
		
		SwingUtilities.invokeLater(new MinimumEntryUpdater(this, labelText, value));
	}

	/**
	 * Updates the maximum value field based upon the most-recently
	 * selected items and the values of this field as defined in the
	 * corresponding simulation element and parameter.
	 */

	protected void updateMaxValue()
	{
		//
		// Set the units string based on the unit class of the data
		// associated with the currently-selected optimized parameter.
		//
		
		String labelText = hms.Messages.getString("OptParm_Max_L");
		String value = "";

		if ((selectedOptimizer == null) ||
			selectedOptimizer.getCategory().equals(ComputationMethodCategory.UNDEFINED))
		{
			labelText = labelText.concat(" ()");
		}
		else
		{
			labelText = labelText.concat(" (" + selectedOptimizer.getValue().getUnits() + ")");
			value = selectedOptimizer.getMaximum().toString();
		}

		SwingUtilities.invokeLater(new MaximumEntryUpdater(this, labelText, value));
	}

	/**
	 * Implementation of the ActionListener interface, which is used to handle
	 * events from the various graphical components displayed on the page.
	 */

	@Override
	public void actionPerformed(ActionEvent event)
	{
		String actionCommand = event.getActionCommand();

		// Commands are the ones set on the boxes in buildUi.
		if (actionCommand.compareTo("opt_element") == 0)
		{
			//
			// Set the element to be modified to the currently-selected element.
			//

			String element = (String)elementCombo.getSelectedItem();

			//
			// Set the element.
			//

			optimizerManager.getSimulation(true).updateParameter(
				selectedOptimizer, element, null, true);

			//
			// Now, populate the list of parameters that can be optimized based
			// upon the element selected.
			//

			populateParameters();
			// Parameters are reloaded for the new element and the stored parameter, if any, is
			// selected.
			updateParameter(true);
		}
		else
		if (actionCommand.compareTo("opt_parameter") == 0)
		{
			//
			// Set the element and parameter to be modified to the
			// currently-selected element and parameter.
			//

			String element = (String)elementCombo.getSelectedItem();
			String parameter = (String)parameterCombo.getSelectedItem();
			if (parameter.compareTo(hms.Messages.getString("OptParm_NoParameter")) == 0)
			{
				// Here the placeholder becomes null, whereas isPageValid uses an empty string.
				parameter = null;
			}
			
			//
			// Set the element and parameter.
			//

			optimizerManager.getSimulation(true).updateParameter(
				selectedOptimizer, element, parameter, true);

			//
			// Update all the fields affected by this change.
			//

			updateInitialValue();
			updateLock(true);
			updateMinValue();
			updateMaxValue();
			updateEnabledState(true);
		}
		else
		if (actionCommand.compareTo("opt_locked") == 0)
		{
			updateEnabledState(true);
		}
	}
}
