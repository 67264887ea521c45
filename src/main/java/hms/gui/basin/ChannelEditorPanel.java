/*
 * Edits one reach of a channel element's Kinematic Wave transform in a Swing panel, with controls
 * for upstream flag, routing method, length, slope, subreach count, cross-section shape, Manning
 * and dimension values, and an eight-point cross-section table. Each refreshX method copies model
 * values into controls. It does so directly when passed true, or posts a Runnable to the Swing
 * event queue when passed false. actionPerformed rebuilds the method-dependent rows whenever the
 * method or shape choice changes. apply writes the controls back into the transform and its reach
 * and reports whether every setter succeeded. Three sync handlers tie the panel to element,
 * transform and paired-data changes until dispose releases them.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.KWShape;
import hms.model.basin.transform.ChannelTransform;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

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
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
  * This is the element editor for Kinematic Wave channels
  */
public class ChannelEditorPanel extends BasinElementPanel3
     implements ActionListener 
{
	//
	// Instance Data
	//

	/** The reference to the Kinematic Wave element */
	protected KinematicWaveTransform transform
		= (KinematicWaveTransform) element.getTransform();

	/** The index of the reach being edited */
	protected int reachIndex;

	/** The GUI components */
	protected JLabel elementNameLabel;

	/** The GUI components */
	protected ChoiceBox upstreamCombo;

	/** The GUI components */
	protected ChoiceBox methodCombo;

	/** The GUI components */
	protected ValueField lengthField;

	/** The GUI components */
	protected ValueField slopeField;

	/** The GUI components */
	protected FieldLabel reachesLabel;

	/** The GUI components */
	protected SpinnerField reachesSpinner;

	/** The GUI components */
	protected FieldLabel shapeLabel;

	/** The GUI components */
	protected ChoiceBox shapeCombo;

	/** The GUI components */
	protected FieldLabel manningLabel;

	/** The GUI components */
	protected ValueField dim0Field;

	/** The GUI components */
	protected FieldLabel dim0Label;

	/** The GUI components */
	protected ValueField dim1Field;

	/** The GUI components */
	protected FieldLabel dim1Label;

	/** The GUI components */
	protected ValueField dim2Field;

	/** The GUI components */
	protected FieldLabel xsectLabel;

	/** The GUI components */
	protected ChoiceBox xsectCombo;

	/** The GUI components */
	protected JButton xsectButton;

	//
	// Synchronizers
	//

	/** The reference to the object that listens for element changes */
	private ChannelSyncHandler channelSync;

	/** The reference to the object that listens for Kinematic Wave changes */
	private TransformSyncHandler transformSync;

	/** The reference to the object that listens for Paired Data changes */
	private DataSyncHandler dataSync;

	//
	// Constructor and Finalizer
	//

	/**
	  * Constructor
	  */
	public ChannelEditorPanel(BasinElement2 i_element, int i_reachIndex,
		BasinModel i_base)
	{
		//
		// Construct Parent
		//
		super(i_element, i_base);

		//
		// Set model values
		// 
		this.reachIndex = i_reachIndex;

		//
		// Set references to the synchronizers
		//
		
		this.channelSync = new ChannelSyncHandler(this, this, element);
		// The transform field comes from its initializer, which Java runs after super(...)
		// returns, so it already holds element.getTransform() cast to KinematicWaveTransform. That
		// cast throws ClassCastException for any other transform type, so this panel only suits
		// Kinematic Wave channel elements.
		this.transformSync = new TransformSyncHandler(this, this, transform);

		// Paired-data changes matter because the cross-section combo lists this manager's
		// distance-elevation tables.
		PairedDataManager tables = DataManager.getPairedDataManager();
		// buildComponents runs only after reachIndex and the synchronizers are set, because every
		// refresh it triggers reads transform.getReach(reachIndex).
		this.dataSync = new DataSyncHandler(this, this, tables);

		//
		// Set controller values
		//

		buildComponents();
	}

	/**
	  * Is the component dirty?
	  * @param i_flags flags which represent the components that have changed
	  * @return true if the component is dirty, false otherwise
	  */
	@Override
	public boolean isDirty(ChangeFlags i_flags)
	{
		// Only a DATA change can make this panel dirty; any other flag set alone returns false
		// whatever the controls hold.
		if(i_flags.contains(ChangeFlags.DATA))
		{
			// Dirty as soon as any one of these ten controls reports a change against its saved
			// value. For example, a new slope alone, with all nine others untouched, skips this
			// branch and returns true.
			if(		!lengthField.isModified()
				&&	!methodCombo.isModified()
				&&	!shapeCombo.isModified()
				&&	!slopeField.isModified()
				&&	!reachesSpinner.isModified()
				&&	!upstreamCombo.isModified()
				&&	!dim0Field.isModified()
				&&	!dim1Field.isModified()
				&&	!dim2Field.isModified()
				&&	!xsectCombo.isModified())
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	  * Release all resources used by this object.
	  */
	@Override
	public void dispose()
	{
		// The parent is released first, then each synchronizer. The null checks let dispose run
		// more than once without error.
		super.dispose();
		if(channelSync != null)
		{
			// The element handler is released with dispose, while the transform and data handlers
			// are released with detach.
			channelSync.dispose();
			channelSync = null;
		}
		if(transformSync != null)
		{
			transformSync.detach();
			transformSync = null;
		}
		if(dataSync != null)
		{
			dataSync.detach();
			dataSync = null;
		}

		// After this no refresh method or apply may run, since each one dereferences transform.
		transform = null;
		disposed = true;
	}

	//
	// Internal Functions
	//

	/**
	  * This method builds the GUI components of this panel
	  */
	@Override
	public void buildComponents()
	{
		//
		// Set GUI Values
		//
		super.buildComponents();

		//
		// Get more GUI Values
		//

		ChannelTransform reach = transform.getReach(reachIndex);

		// The bold font keeps the panel font's family and size and only changes the style.
		Font font = getFont();
		Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

		JLabel elementLabel = new JLabel(Messages.getString(
			"Element_Name_L"));
		elementLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		elementLabel.setToolTipText(Messages.getString(
			"Element_Name_TT"));
		elementLabel.setFont(boldFont);

		// The element name is shown as a plain label, so it cannot be edited from this panel.
		elementNameLabel = new JLabel(element.getName());
		elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		elementNameLabel.setFont(boldFont);

		FieldLabel upstreamLabel = new FieldLabel(Messages.getString(
			"TKW_Upstream_L"), false);
		upstreamLabel.setToolTipText(Messages.getString(
			"TKW_Upstream_TT"));

		// The upstream combo offers exactly two localized strings. refreshUpstreamChoice and apply
		// compare against the same keys, so the displayed text is also the stored selection value.
		Vector upstreamChoices = new Vector();
		upstreamChoices.add(Messages.getString(
			"TKW_Upstream_Y"));
		upstreamChoices.add(Messages.getString(
			"TKW_Upstream_N"));
		// Sorting by the name comparator means the order of the two choices depends on the
		// localized text, not on which was added first.
		Collections.sort(upstreamChoices, DataUtil.getNameComparator());

		upstreamCombo = new ChoiceBox(DataTypes.CHOICE.getId());
		upstreamCombo.setModel(new DefaultComboBoxModel(upstreamChoices));
		// The model must be installed before this call, because setSelectedItem looks for the
		// localized string among the combo's items.
		refreshUpstreamChoice(true);

		FieldLabel methodLabel = new FieldLabel(Messages.getString(
			"TKW_RMethod_L"), false);
		methodLabel.setToolTipText(Messages.getString(
			"TKW_RMethod_TT"));

		Vector methodChoices = new Vector();
		methodChoices.add(Messages.getString(
			"TKW_Kinematic_L"));
		methodChoices.add(Messages.getString(
			"TKW_Muskingum_L"));
		// The method order also follows the localized names, so code must match on text, never on
		// index.
		Collections.sort(methodChoices, DataUtil.getNameComparator());

		methodCombo = new ChoiceBox(DataTypes.CHOICE.getId());
		methodCombo.setModel(new DefaultComboBoxModel(methodChoices));
		// The initial selection is set before the listener is attached, so it does not reach
		// actionPerformed.
		refreshMethodChoice(true);
		// The "method" command routes this combo's events to the method branch of actionPerformed.
		methodCombo.setActionCommand("method");
		methodCombo.addActionListener(this);

		// The unit text comes from the reach length value, so the label matches the units of the
		// number shown in the field.
		String length_label_str = Messages.getString(
			"TKW_Channel_Length_L") + " (" + reach.getLength().getUnits() + ")";
		FieldLabel lengthLabel = new FieldLabel(length_label_str, true);
		lengthLabel.setToolTipText(Messages.getString(
			"TKW_Channel_Length_TT"));

		// An undefined length shows as an empty field rather than as the value's string form.
		if(reach.getLength().isDefined())
		{
			lengthField = new ValueField(reach.getLength().toString(),
				DataTypes.NUMBER.getId());
		}
		else
		{
			lengthField = new ValueField("", DataTypes.NUMBER.getId());
		}
			
		String slope_label_str = Messages.getString(
			"TKW_Channel_Slope_L") + " (" + reach.getSlope().getUnits() + ")";
		FieldLabel slopeLabel = new FieldLabel(slope_label_str, true);
		slopeLabel.setToolTipText(Messages.getString(
			"TKW_Channel_Slope_TT"));

		if(reach.getSlope().isDefined())
		{
			slopeField = new ValueField(reach.getSlope().toString(),
				DataTypes.NUMBER.getId());
		}
		else
		{
			slopeField = new ValueField("", DataTypes.NUMBER.getId());
		}

		// Reaches

		reachesLabel = new FieldLabel(Messages.getString(
			"TKW_Channel_Reaches_L"), false);
		reachesLabel.setToolTipText(Messages.getString(
			"TKW_Channel_Reaches_TT"));

		// The spinner starts at 5 and steps by 1 between 5 and 99.
		reachesSpinner = new SpinnerField(new SpinnerNumberModel(5, 5, 99, 1));
		// This must follow refreshMethodChoice, because the reach count is read from the model
		// only when the Kinematic method is selected.
		refreshReachCount(true);

		shapeLabel = new FieldLabel(Messages.getString(
			"TKW_Channel_Shape_L"), false);
		shapeLabel.setToolTipText(Messages.getString(
			"TKW_Channel_Shape_TT"));

		shapeCombo = new ChoiceBox(DataTypes.CHOICE.getId());
		// The choice list depends on the method selection, so it is built first. The model's shape
		// is then selected from that list.
		refreshShapeChoices(true);
		refreshShapeSelection(true);
		shapeCombo.setActionCommand("shape");
		// As with the method combo, the listener is attached after the initial selection so that
		// selection does not trigger a rebuild.
		shapeCombo.addActionListener(this);

		// These labels start without text; refreshLabels fills them in according to the method and
		// shape.
		manningLabel = new FieldLabel();
		manningLabel.setRequired(true);

		// The three value fields are shared by every shape; which reach values they hold is
		// decided in refreshFieldValues and apply.
		dim0Field = new ValueField(DataTypes.NUMBER.getId());

		dim0Label = new FieldLabel();
		dim0Label.setRequired(true);

		dim1Field = new ValueField(DataTypes.NUMBER.getId());

		dim1Label = new FieldLabel();
		dim1Label.setRequired(true);

		dim2Field = new ValueField(DataTypes.NUMBER.getId());

		// Eight point channels

		xsectLabel = new FieldLabel(Messages.getString(
			"TKW_Channel_Xsect_L"));
		xsectLabel.setRequired(true);
		xsectLabel.setToolTipText(Messages.getString(
			"TKW_Channel_Xsect_TT"));

		// The cross-section combo stays empty until refreshXsectChoices installs the table names.
		xsectCombo = new ChoiceBox(DataTypes.CHOICE.getId());

		xsectButton = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));
		// size the chooser button as a square matching the combo height
		int combo_height = (int) xsectCombo.getMaximumSize().getHeight();
		int min_height = (int) xsectCombo.getMinimumSize().getHeight();
		int pref_height = (int) xsectCombo.getPreferredSize().getHeight();
		xsectButton.setMaximumSize(new Dimension(combo_height, combo_height));
		xsectButton.setMinimumSize(new Dimension(min_height, min_height));
		xsectButton.setPreferredSize(new Dimension(pref_height, pref_height));
		int combo_height_rect = (int) xsectCombo.getSize().getHeight();
		xsectButton.setSize(combo_height_rect, combo_height_rect);
		xsectButton.setToolTipText(Messages.getString(
			"TKW_Xsect_Button_TT"));
		// The "xsect_chooser" command opens the paired-data chooser in actionPerformed.
		xsectButton.setActionCommand("xsect_chooser");
		xsectButton.addActionListener(this);

		// Choices come before selection, because the stored cross-section name can only be
		// selected once it is in the list.
		refreshXsectChoices(true);
		refreshXsectSelection(true);

		// Both refreshes read the shape combo's selection, so they must come after
		// refreshShapeSelection.
		refreshLabels(true);
		refreshFieldValues(true);

		//
		// Set default layout
		//

		TableLayout layout = new TableLayout(
			11, 3, TableLayout.MINIMUM, TableLayout.PREFERRED,
			3, 0);

		// The table has 11 rows of 3 columns: the header row, five fixed rows, and five
		// method-dependent rows. That is 33 components when full.
		layout.setColumnWidth(0, 0.75);
		layout.setColumnWidth(1, 0.5);
		layout.setColumnWidth(2, 1.0);

		layout.setColumnWidth(0, TableLayout.MAXIMUM);
		layout.setColumnWidth(1, TableLayout.FILL);
		layout.setColumnWidth(2, TableLayout.MINIMUM);

		// Every row is sized to its preferred height.
		layout.setRowHeight(0, TableLayout.PREFERRED);

		layout.setRowHeight(1, TableLayout.PREFERRED);
		layout.setRowHeight(2, TableLayout.PREFERRED);
		layout.setRowHeight(3, TableLayout.PREFERRED);
		layout.setRowHeight(4, TableLayout.PREFERRED);

		layout.setRowHeight(5, TableLayout.PREFERRED);
		layout.setRowHeight(6, TableLayout.PREFERRED);
		layout.setRowHeight(7, TableLayout.PREFERRED);
		layout.setRowHeight(8, TableLayout.PREFERRED);
		layout.setRowHeight(9, TableLayout.PREFERRED);
		layout.setRowHeight(10, TableLayout.PREFERRED);

		layout.setMargins(12, 4, 4, 4);

		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);

		//
		// Connect Parent Components to Layout
		//
		
		layout.setCellAlignment(0, 0, TableLayout.CENTER);
		// The first column of each of the 11 rows is centered.
		layout.setCellAlignment(1, 0, TableLayout.CENTER);
		layout.setCellAlignment(2, 0, TableLayout.CENTER);
		layout.setCellAlignment(3, 0, TableLayout.CENTER);
		layout.setCellAlignment(4, 0, TableLayout.CENTER);
		layout.setCellAlignment(5, 0, TableLayout.CENTER);
		layout.setCellAlignment(6, 0, TableLayout.CENTER);
		layout.setCellAlignment(7, 0, TableLayout.CENTER);
		layout.setCellAlignment(8, 0, TableLayout.CENTER);
		layout.setCellAlignment(9, 0, TableLayout.CENTER);
		layout.setCellAlignment(10, 0, TableLayout.CENTER);
		layout.setCellFill(0, 0, TableLayout.CENTER);

		layout.setCellAlignment(0, 0, TableLayout.CENTER);

		// Only the middle column, which holds the editors, takes extra width when the panel grows.
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setColumnWeight(2, 0.0);

		// Set the layout manager
		setLayout(layout);

		// Add items
		add(headerLabel);
		// The parent's three header components are added first, so they take component indexes 0
		// to 2.
		add(headerField);
		add(headerRight);

		// 0th row
		add(elementLabel);
		add(elementNameLabel);
		// Each row must add exactly three components to keep the table's cells aligned. An
		// invisible button fills the third column wherever there is no real button.
		JButton button = new JButton();
		button.setVisible(false);
		add(button);

		// 1st row
		add(upstreamLabel);
		add(upstreamCombo);
		button = new JButton();
		button.setVisible(false);
		add(button);

		// 2nd row
		add(methodLabel);
		add(methodCombo);
		button = new JButton();
		button.setVisible(false);
		add(button);

		// 3rd row
		add(lengthLabel);
		add(lengthField);
		button = new JButton();
		button.setVisible(false);
		add(button);

		// 4th row
		add(slopeLabel);
		add(slopeField);
		button = new JButton();
		button.setVisible(false);
		add(button);

		// Ready to refresh
		refreshComponents(true);
		// Visibility is set after the method rows have been added, since it hides or shows some of
		// those same components.
		refreshVisibility(true);

		// Enabled state comes last, because the chooser button's state depends on the
		// cross-section list built above.
		refreshEnabled(true);
	}

	/**
	  * This method refreshes which components are enabled
	  */
	public void refreshEnabled(boolean i_sync)
	{
		// Whether the model may be saved is read on the calling thread, before any task is posted.
		boolean savePermitted = model.savePermitted();
		if(i_sync)
		{
			if(savePermitted)
			{
				upstreamCombo.setEnabled(true);
				methodCombo.setEnabled(true);
				lengthField.setEnabled(true);
				slopeField.setEnabled(true);
				shapeCombo.setEnabled(true);
				reachesSpinner.setEnabled(true);
				dim0Field.setEnabled(true);
				dim1Field.setEnabled(true);
				dim2Field.setEnabled(true);
				xsectCombo.setEnabled(true);
				// Item 0 is always the "None" entry, so a size of 1 means there are no tables.
				// With zero tables the button is disabled; with two tables the size is 3 and it is
				// enabled.
				if(xsectCombo.getModel().getSize() > 1)
				{	// need something more besides the None choice
					xsectButton.setEnabled(true);
				}
				else
				{
					xsectButton.setEnabled(false);
				}
			}
			else
			{
				upstreamCombo.setEnabled(false);
				methodCombo.setEnabled(false);
				lengthField.setEnabled(false);
				slopeField.setEnabled(false);
				shapeCombo.setEnabled(false);
				reachesSpinner.setEnabled(false);
				dim0Field.setEnabled(false);
				dim1Field.setEnabled(false);
				dim2Field.setEnabled(false);
				xsectCombo.setEnabled(false);
				xsectButton.setEnabled(false);
			}
		}
		else
		{
			// When called off the event thread path, an EnableStateTask is queued to redo this
			// work with i_sync true.
			SwingUtilities.invokeLater(new EnableStateTask(this,
				savePermitted));
		}
	}

	/**
	  * This method refreshes the selection in the upstream choice
	  */
	final void refreshUpstreamChoice(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			// The saved item is set along with the selection, so the combo is not reported as
			// modified right after a refresh.
			if(transform.isUpstream())
			{
				upstreamCombo.setSelectedItem(Messages.getString(
					"TKW_Upstream_Y"));
				upstreamCombo.setSavedItem(Messages.getString(
					"TKW_Upstream_Y"));
			}
			else
			{
				upstreamCombo.setSelectedItem(Messages.getString(
					"TKW_Upstream_N"));
				upstreamCombo.setSavedItem(Messages.getString(
					"TKW_Upstream_N"));
			}
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			// The flag is read from the transform now, and the queued task applies it to the combo
			// later.
			boolean upstream = transform.isUpstream();
			SwingUtilities.invokeLater(new UpstreamChoiceTask(this,
				upstream));
		}
	}

	/**
	  * This method refreshes the selection in the method combo
	  */
	final void refreshMethodChoice(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			// A transform that is not Muskingum is shown as Kinematic; there is no third method.
			if(transform.isMuskingum())
			{
				methodCombo.setSelectedItem(Messages.getString(
					"TKW_Muskingum_L"));
				methodCombo.setSavedItem(Messages.getString(
					"TKW_Muskingum_L"));
			}
			else
			{
				methodCombo.setSelectedItem(Messages.getString(
					"TKW_Kinematic_L"));
				methodCombo.setSavedItem(Messages.getString(
					"TKW_Kinematic_L"));
			}
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			// The method is read from the model now and carried by the task to the event thread.
			boolean muskingum = transform.isMuskingum();
			SwingUtilities.invokeLater(new MethodChoiceTask(this,
				muskingum));
		}
	}

	/**
	  * This method refreshes the value in the reach count spinner
	  */
	final void refreshReachCount(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			// The subreach count is loaded from the reach only when the combo currently shows the
			// Kinematic method. Otherwise the spinner is reset to 5.
			if(((String) methodCombo.getSelectedItem()).compareTo(
					Messages.getString("TKW_Kinematic_L")) == 0)
			{
				int reach_count = transform.getReach(reachIndex).getSubreaches().getIntValue();
				Integer num_reach = new Integer(reach_count);

				try
				{
					// If the spinner rejects the model value with IllegalArgumentException, it
					// falls back to 5. A second rejection is ignored and the spinner keeps its
					// previous value.
					reachesSpinner.setValue(num_reach);
					reachesSpinner.setInitialValue(num_reach.intValue());
				}
				catch(IllegalArgumentException exception)
				{
					num_reach = new Integer(5);
					try
					{
						reachesSpinner.setValue(num_reach);
						reachesSpinner.setInitialValue(num_reach.intValue());
					}
					catch(IllegalArgumentException exception2)
					{
						// do nothing
					}
				}

			}
			else
			{
				// For Muskingum the spinner is not shown, but it is still reset to 5 and that
				// value marked as initial, so it does not count as modified.
				Integer num_reach = new Integer(5);
				try
				{
					reachesSpinner.setValue(num_reach);
					reachesSpinner.setInitialValue(num_reach.intValue());
				}
				catch(IllegalArgumentException exception)
				{
					// do nothing
				}
			}
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			// The branch is chosen from the method combo's selection at the moment of this call,
			// not when the queued task runs.
			if(((String) methodCombo.getSelectedItem()).compareTo(
					Messages.getString("TKW_Kinematic_L")) == 0)
			{
				int reach_count = transform.getReach(reachIndex).getSubreaches().getIntValue();
				Integer num_reach = new Integer(reach_count);
				SwingUtilities.invokeLater(new ReachCountTask(this, num_reach));
			}
			else
			{
				Integer num_reach = new Integer(5);
				SwingUtilities.invokeLater(new ReachCountDefaultTask(this, num_reach));
			}
		}
	}

	/**
	  * This method refreshes the list of choices in the shape combo
	  */
	final void refreshShapeChoices(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			// Both lists share circle, rectangle, trapezoid and triangle. Only Muskingum adds the
			// eight-point entry, and only Kinematic adds the deep entry.
			if(((String) methodCombo.getSelectedItem()).compareTo(
					Messages.getString("TKW_Muskingum_L")) == 0)
			{
				Vector shapesMus = new Vector();
				shapesMus.add(Messages.getString(
					"TKW_Channel_Circle_L"));
				shapesMus.add(Messages.getString(
					"TKW_Channel_Rect_L"));
				shapesMus.add(Messages.getString(
					"TKW_Channel_Trap_L"));
				shapesMus.add(Messages.getString(
					"TKW_Channel_Trian_L"));
				shapesMus.add(Messages.getString(
					"TKW_Channel_Eight_L"));
				Collections.sort(shapesMus, DataUtil.getNameComparator());

				// Installing a new model replaces the items, so refreshShapeSelection has to run
				// afterwards to select the model's shape again.
				shapeCombo.setModel(new DefaultComboBoxModel(shapesMus));
			}
			else
			{
				Vector shapesKin = new Vector();
				shapesKin.add(Messages.getString(
					"TKW_Channel_Circle_L"));
				shapesKin.add(Messages.getString(
					"TKW_Channel_Rect_L"));
				shapesKin.add(Messages.getString(
					"TKW_Channel_Trap_L"));
				shapesKin.add(Messages.getString(
					"TKW_Channel_Trian_L"));
				shapesKin.add(Messages.getString(
					"TKW_Channel_Deep_L"));
				Collections.sort(shapesKin, DataUtil.getNameComparator());

				shapeCombo.setModel(new DefaultComboBoxModel(shapesKin));
			}
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			// The method text is captured now and handed to the task that rebuilds the list later.
			String method = (String) methodCombo.getSelectedItem();
			SwingUtilities.invokeLater(new ShapeChoicesTask(this, method));
		}
	}

	/**
	  * This method refreshes the selection in the shape combo
	  */
	final void refreshShapeSelection(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			// Each KWShape maps to one localized label. DEEP appears only in the Kinematic list
			// and EIGHT_POINT only in the Muskingum list, so the label chosen here has to exist in
			// the list currently installed.
			KWShape shape = transform.getReach(reachIndex).getShape();
			if(shape.equals(KWShape.CIRCULAR))
			{
				shapeCombo.setSelectedItem(Messages.getString(
					"TKW_Channel_Circle_L"));
				shapeCombo.setSavedItem(Messages.getString(
					"TKW_Channel_Circle_L"));
			}
			else if(shape.equals(KWShape.DEEP))
			{
				shapeCombo.setSelectedItem(Messages.getString(
					"TKW_Channel_Deep_L"));
				shapeCombo.setSavedItem(Messages.getString(
					"TKW_Channel_Deep_L"));
			}
			else if(shape.equals(KWShape.EIGHT_POINT))
			{
				shapeCombo.setSelectedItem(Messages.getString(
					"TKW_Channel_Eight_L"));
				shapeCombo.setSavedItem(Messages.getString(
					"TKW_Channel_Eight_L"));
			}
			else if(shape.equals(KWShape.RECTANGLE))
			{
				shapeCombo.setSelectedItem(Messages.getString(
					"TKW_Channel_Rect_L"));
				shapeCombo.setSavedItem(Messages.getString(
					"TKW_Channel_Rect_L"));
			}
			else if(shape.equals(KWShape.TRAPEZOID))
			{
				shapeCombo.setSelectedItem(Messages.getString(
					"TKW_Channel_Trap_L"));
				shapeCombo.setSavedItem(Messages.getString(
					"TKW_Channel_Trap_L"));
			}
			else if(shape.equals(KWShape.TRIANGLE))
			{
				shapeCombo.setSelectedItem(Messages.getString(
					"TKW_Channel_Trian_L"));
				shapeCombo.setSavedItem(Messages.getString(
					"TKW_Channel_Trian_L"));
			}
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			// The shape is read from the reach now and passed to the task for the event thread.
			KWShape shape = transform.getReach(reachIndex).getShape();
			SwingUtilities.invokeLater(new ShapeSelectionTask(this, shape));
		}
	}

	/**
	  * This method refreshes the list of choices in the cross section combo
	  */
	protected void refreshXsectChoices(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			// The current selection and saved text are captured before the model is replaced, so
			// both can be restored once the new list is installed.
			String channelXsect = (String) xsectCombo.getSelectedItem();
			String tableXsect = xsectCombo.getSavedText();
			// The list holds every distance-elevation table the paired-data manager knows, by
			// name.
			List tables = DataManager.getPairedDataManager().getTables(PairedDataType.DISTANCE_ELEVATION_TABLE);
			Vector choices = new Vector();
			int num = tables.size();
			for(int i = 0; i < num; i++)
			{
				choices.add(((PairedDataTable) tables.get(i)).getName());
			}

			Collections.sort(choices, DataUtil.getNameComparator());
			// Add the "None" item
			choices.add(0, Messages.getString("TKW_Channel_Xsect_None"));
			xsectCombo.setModel(new DefaultComboBoxModel(choices));

			// The previous selection is kept if its table still exists. If the combo then has no
			// selection, it falls back to "None", which covers a table that has been deleted.
			if(channelXsect != null && channelXsect.length() > 0)
			{
				xsectCombo.setSelectedItem(channelXsect);
				if(xsectCombo.getSelectedItem() == null)	// deleted
				{
					xsectCombo.setSelectedItem(
						Messages.getString("TKW_Channel_Xsect_None"));
					xsectCombo.setSavedItem(
						Messages.getString("TKW_Channel_Xsect_None"));
				}
			}
			else
			{
				// An empty or null previous selection becomes "None", and that is also marked as
				// saved.
				xsectCombo.setSelectedItem(
					Messages.getString("TKW_Channel_Xsect_None"));
				xsectCombo.setSavedItem(
					Messages.getString("TKW_Channel_Xsect_None"));
			}
			// A non-empty saved text is restored after the rebuild, so modification tracking still
			// compares against the last value that was saved.
			if(tableXsect != null && tableXsect.length() > 0)
			{
				xsectCombo.setSavedItem(tableXsect);
			}

			// The chooser button's enabled state depends on how many tables are now listed, so it
			// is re-evaluated here.
			refreshEnabled(true);
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			SwingUtilities.invokeLater(new XsectChoicesTask(this));
		}
	}

	/**
	  * This method refreshes the selection in the cross section combo
	  */
	protected void refreshXsectSelection(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			// Only a Muskingum eight-point reach loads the stored cross-section name. A Muskingum
			// reach of any other shape leaves the combo as it is, and Kinematic resets it to
			// "None".
			if(transform.isMuskingum())
			{
				// Only cross-section if eight-point channel
				if(transform.getReach(reachIndex).getShape().equals(KWShape.EIGHT_POINT))
				{
					if(xsectCombo != null)
					{
						// An empty or null stored name shows as "None".
						String xsect = transform.getCrossSectionName();
						if(xsect != null && xsect.length() > 0)
						{
							xsectCombo.setSelectedItem(xsect);
							xsectCombo.setSavedItem(xsect);
							// A stored name that is not in the list leaves no selection, and the
							// combo then falls back to "None".
							if(xsectCombo.getSelectedItem() == null)	// was deleted
							{
								xsectCombo.setSelectedItem(
									Messages.getString("TKW_Channel_Xsect_None"));
								xsectCombo.setSavedItem(
									Messages.getString("TKW_Channel_Xsect_None"));
							}
						}
						else
						{
							xsectCombo.setSelectedItem(
								Messages.getString("TKW_Channel_Xsect_None"));
							xsectCombo.setSavedItem(
								Messages.getString("TKW_Channel_Xsect_None"));
						}
					}
				}
			}
			else
			{
				// The Kinematic method offers no eight-point shape, so its cross-section choice is
				// always "None".
				xsectCombo.setSelectedItem(
					Messages.getString("TKW_Channel_Xsect_None"));
				xsectCombo.setSavedItem(
					Messages.getString("TKW_Channel_Xsect_None"));
			}
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			// The method is captured now for the queued selection task.
			boolean muskingum = transform.isMuskingum();
			SwingUtilities.invokeLater(new XsectSelectionTask(this,
				muskingum));
		}
	}

	/**
	  * This method refreshes the labels next to the value fields
	  */
	final void refreshLabels(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			//
			// Gather Data From Reach
			//

			ChannelTransform reach = transform.getReach(reachIndex);

			//
			// Gather Data From Components
			//
			String method = (String) methodCombo.getSelectedItem();
			// The labels follow the combo selections, not the model, so they reflect choices the
			// user has not yet applied.
			String shape = (String) shapeCombo.getSelectedItem();

			// In the layout, manningLabel sits beside dim0Field, dim0Label beside dim1Field, and
			// dim1Label beside dim2Field. For a trapezoid that gives Manning, then bottom width,
			// then side slope.
			if(method.compareTo(Messages.getString(
				"TKW_Muskingum_L")) == 0)
			{
				if(shape.compareTo(Messages.getString(
						"TKW_Channel_Circle_L")) == 0)
				{
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Manning_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Manning_TT"));

					// The diameter label takes its units from the reach width, because a circle's
					// diameter is stored in the width value.
					String label = Messages.getString(
						"TKW_Channel_Diameter_L") + " (" + reach.getWidth().getUnits()
						+ ")";
					dim0Label.setLabelText(label);
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Diameter_TT"));
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Rect_L")) == 0)
				{
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Manning_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Manning_TT"));

					String label = Messages.getString(
						"TKW_Channel_Width_L") + " (" + reach.getWidth().getUnits()
						+ ")";
					dim0Label.setLabelText(label);
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Width_L"));
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Trap_L")) == 0)
				{
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Manning_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Manning_TT"));

					String label1 = Messages.getString(
						"TKW_Channel_Bwidth_L") + " (" + reach.getWidth().getUnits()
						+ ")";
					dim0Label.setLabelText(label1);
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Bwidth_TT"));

					// Only the trapezoid uses dim1Label; it labels dim2Field as the side slope.
					String label2 = Messages.getString(
						"TKW_Channel_Side_L") + " (" + reach.getSideSlope().getUnits()
						+ ")";
					dim1Label.setLabelText(label2);
					dim1Label.setToolTipText(Messages.getString(
						"TKW_Channel_Side_TT"));
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Trian_L")) == 0)
				{
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Manning_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Manning_TT"));

					// For a triangle, dim0Label labels dim1Field, which holds the side slope.
					String label = Messages.getString(
						"TKW_Channel_Side_L") + " (" + reach.getSideSlope().getUnits()
						+ ")";
					dim0Label.setLabelText(label);
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Side_TT"));
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Eight_L")) == 0)
				{
					// For eight-point channels the three rows are labeled left, center and right,
					// and their values live on the transform rather than on the reach.
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Left_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Left_TT"));

					dim0Label.setLabelText(Messages.getString(
						"TKW_Channel_Ctr_L"));
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Ctr_TT"));

					dim1Label.setLabelText(Messages.getString(
						"TKW_Channel_Right_L"));
					dim1Label.setToolTipText(Messages.getString(
						"TKW_Channel_Right_TT"));
				}
			}
			else
			{
				// The Kinematic branch repeats the shared shapes and adds the deep shape in place
				// of eight-point.
				if(shape.compareTo(Messages.getString(
						"TKW_Channel_Circle_L")) == 0)
				{
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Manning_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Manning_TT"));

					String label = Messages.getString(
						"TKW_Channel_Diameter_L") + " (" + reach.getWidth().getUnits()
						+ ")";
					dim0Label.setLabelText(label);
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Diameter_TT"));
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Rect_L")) == 0)
				{
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Manning_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Manning_TT"));

					String label = Messages.getString(
						"TKW_Channel_Width_L") + " (" + reach.getWidth().getUnits()
						+ ")";
					dim0Label.setLabelText(label);
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Width_L"));
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Trap_L")) == 0)
				{
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Manning_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Manning_TT"));

					String label1 = Messages.getString(
						"TKW_Channel_Bwidth_L") + " (" + reach.getWidth().getUnits()
						+ ")";
					dim0Label.setLabelText(label1);
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Bwidth_TT"));

					String label2 = Messages.getString(
						"TKW_Channel_Side_L") + " (" + reach.getSideSlope().getUnits()
						+ ")";
					dim1Label.setLabelText(label2);
					dim1Label.setToolTipText(Messages.getString(
						"TKW_Channel_Side_TT"));
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Trian_L")) == 0)
				{
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Manning_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Manning_TT"));

					String label = Messages.getString(
						"TKW_Channel_Side_L") + " (" + reach.getSideSlope().getUnits()
						+ ")";
					dim0Label.setLabelText(label);
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Side_TT"));
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Deep_L")) == 0)
				{
					manningLabel.setLabelText(Messages.getString(
						"TKW_Channel_Manning_L"));
					manningLabel.setToolTipText(Messages.getString(
						"TKW_Channel_Manning_TT"));

					// The deep shape is labeled with width, like the rectangle.
					String label = Messages.getString(
						"TKW_Channel_Width_L") + " (" + reach.getWidth().getUnits()
						+ ")";
					dim0Label.setLabelText(label);
					dim0Label.setToolTipText(Messages.getString(
						"TKW_Channel_Width_L"));
				}
			}

			// The container is laid out again because the label text widths may have changed.
			invalidate();
			validate();
			repaint();
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			// The queued updater redoes the labeling on the event thread.
			SwingUtilities.invokeLater(new ChannelLabelUpdater(this));
		}
	}

	/**
	  * This method refreshes the values in the dimension fields
	  */
	final void refreshFieldValues(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			//
			// Get More Values
			//
			String shape = (String) shapeCombo.getSelectedItem();

			// The shape combo's text decides which reach values fill dim0Field to dim2Field. These
			// slots must match the ones apply reads back, or the values would be saved to the
			// wrong property.
			ChannelTransform reach = transform.getReach(reachIndex);

			//
			// For Each Type Of Cross Section...
			//
			if(shape.compareTo(Messages.getString(
					"TKW_Channel_Circle_L")) == 0)
			{
				if(reach.getManning().isDefined())
				{
					// setInitialText also marks the value as unmodified, so reloading the values
					// does not make the panel dirty.
					dim0Field.setInitialText(reach.getManning().toString());
				}
				else
				{
					dim0Field.setInitialText("");
				}

				if(reach.getWidth().isDefined())
				{
					dim1Field.setInitialText(reach.getWidth().toString());
				}
				else
				{
					dim1Field.setInitialText("");
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Rect_L")) == 0)
			{
				if(reach.getManning().isDefined())
				{
					dim0Field.setInitialText(reach.getManning().toString());
				}
				else
				{
					dim0Field.setInitialText("");
				}

				if(reach.getWidth().isDefined())
				{
					dim1Field.setInitialText(reach.getWidth().toString());
				}
				else
				{
					dim1Field.setInitialText("");
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Trap_L")) == 0)
			{
				if(reach.getManning().isDefined())
				{
					dim0Field.setInitialText(reach.getManning().toString());
				}
				else
				{
					dim0Field.setInitialText("");
				}

				if(reach.getWidth().isDefined())
				{
					dim1Field.setInitialText(reach.getWidth().toString());
				}
				else
				{
					dim1Field.setInitialText("");
				}

				// Only the trapezoid fills dim2Field from the reach, with the side slope.
				if(reach.getSideSlope().isDefined())
				{
					dim2Field.setInitialText(reach.getSideSlope().toString());
				}
				else
				{
					dim2Field.setInitialText("");
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Trian_L")) == 0)
			{
				if(reach.getManning().isDefined())
				{
					dim0Field.setInitialText(reach.getManning().toString());
				}
				else
				{
					dim0Field.setInitialText("");
				}

				// For a triangle the side slope goes in dim1Field, not dim2Field.
				if(reach.getSideSlope().isDefined())
				{
					dim1Field.setInitialText(reach.getSideSlope().toString());
				}
				else
				{
					dim1Field.setInitialText("");
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Deep_L")) == 0)
			{
				if(reach.getManning().isDefined())
				{
					dim0Field.setInitialText(reach.getManning().toString());
				}
				else
				{
					dim0Field.setInitialText("");
				}

				if(reach.getWidth().isDefined())
				{
					dim1Field.setInitialText(reach.getWidth().toString());
				}
				else
				{
					dim1Field.setInitialText("");
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Eight_L")) == 0)
			{
				// Eight-point Manning values come from the transform, so they are shared by the
				// whole transform rather than stored per reach.
				if(transform.getLeftManning().isDefined())
				{
					dim0Field.setInitialText(transform.getLeftManning().toString());
				}
				else
				{
					dim0Field.setInitialText("");
				}

				if(transform.getCenterManning().isDefined())
				{
					dim1Field.setInitialText(transform.getCenterManning().toString());
				}
				else
				{
					dim1Field.setInitialText("");
				}

				if(transform.getRightManning().isDefined())
				{
					dim2Field.setInitialText(transform.getRightManning().toString());
				}
				else
				{
					dim2Field.setInitialText("");
				}
			}
		}

		//asynch
		else
		{
			// The queued updater reloads the field values on the event thread.
			SwingUtilities.invokeLater(new ChannelValueUpdater(this));
		}
	}

	/**
	  * This method rebuilds the method dependent rows of the panel
	  */
	final void refreshComponents(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			// remove extra items; the first 18 components are the fixed rows
			int current_size = getComponentCount();
			// The first 18 components are fixed: 3 header components plus 5 rows of 3. With all 11
			// rows present there are 33 components, and 15 are removed.
			if(current_size > 18)
			{
				for(int i = current_size; i > 18; i--)
				{
					// Index 18 is removed repeatedly because each removal shifts the later
					// components down one place.
					remove(18);
				}
			}

			// add necessary items
			if(((String) methodCombo.getSelectedItem()).compareTo(Messages.getString(
					"TKW_Muskingum_L")) == 0)
			{
				// The Muskingum rows are shape, three value rows, and the cross-section row: 5
				// rows, or 15 components.
				add(shapeLabel);

				add(shapeCombo);
				JButton button = new JButton();
				button.setVisible(false);
				add(button);

				add(manningLabel);
				add(dim0Field);
				button = new JButton();
				button.setVisible(false);
				add(button);

				add(dim0Label);
				add(dim1Field);
				button = new JButton();
				button.setVisible(false);
				add(button);

				add(dim1Label);
				add(dim2Field);
				button = new JButton();
				button.setVisible(false);
				add(button);

				add(xsectLabel);
				add(xsectCombo);
				// Only the cross-section row holds a real button in its third column.
				add(xsectButton);
			}
			else
			{
				// The Kinematic rows are reach count, shape, and three value rows. They fill the
				// same 5 rows, so the 11-row table holds either layout.
				add(reachesLabel);
				add(reachesSpinner);
				JButton button = new JButton();
				button.setVisible(false);
				add(button);

				add(shapeLabel);
				add(shapeCombo);
				button = new JButton();
				button.setVisible(false);
				add(button);

				add(manningLabel);
				add(dim0Field);
				button = new JButton();
				button.setVisible(false);
				add(button);

				add(dim0Label);
				add(dim1Field);
				button = new JButton();
				button.setVisible(false);
				add(button);

				add(dim1Label);
				add(dim2Field);
				button = new JButton();
				button.setVisible(false);
				add(button);
			}

			// Components were added and removed, so layout is redone at once.
			invalidate();
			validate();
			repaint();
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			// The queued updater rebuilds the rows on the event thread.
			SwingUtilities.invokeLater(new ChannelLayoutUpdater(this));
		}
	}

	/**
	  * This method refreshes which components are visible
	  */
	final void refreshVisibility(boolean i_sync)
	{
		//
		// Synchronize Thread State
		//
		if(i_sync)
		{
			// The Manning row and dim0Field/dim0Label/dim1Field are shown for every shape. Only
			// the third value row and the cross-section row depend on the shape.
			if(((String) methodCombo.getSelectedItem()).compareTo(Messages.getString(
					"TKW_Muskingum_L")) == 0)
			{
				String shape = (String) shapeCombo.getSelectedItem();

				if(shape.compareTo(Messages.getString(
						"TKW_Channel_Circle_L")) == 0)
				{
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					// Circle, rectangle, triangle and deep use two value rows, so dim1Label and
					// dim2Field are hidden.
					dim1Label.setVisible(false);
					dim2Field.setVisible(false);
					xsectLabel.setVisible(false);
					xsectCombo.setVisible(false);
					xsectButton.setVisible(false);
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Rect_L")) == 0)
				{
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					dim1Label.setVisible(false);
					dim2Field.setVisible(false);
					xsectLabel.setVisible(false);
					xsectCombo.setVisible(false);
					xsectButton.setVisible(false);
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Trap_L")) == 0)
				{
					// The trapezoid uses all three value rows but no cross-section row.
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					dim1Label.setVisible(true);
					dim2Field.setVisible(true);
					xsectLabel.setVisible(false);
					xsectCombo.setVisible(false);
					xsectButton.setVisible(false);
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Trian_L")) == 0)
				{
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					dim1Label.setVisible(false);
					dim2Field.setVisible(false);
					xsectLabel.setVisible(false);
					xsectCombo.setVisible(false);
					xsectButton.setVisible(false);
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Eight_L")) == 0)
				{
					// Eight-point is the only shape that shows the cross-section label, combo and
					// chooser button.
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					dim1Label.setVisible(true);
					dim2Field.setVisible(true);
					xsectLabel.setVisible(true);
					xsectCombo.setVisible(true);
					xsectButton.setVisible(true);
				}
			}
			else
			{
				String shape = (String) shapeCombo.getSelectedItem();

				if(shape.compareTo(Messages.getString(
						"TKW_Channel_Circle_L")) == 0)
				{
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					dim1Label.setVisible(false);
					dim2Field.setVisible(false);
					xsectLabel.setVisible(false);
					xsectCombo.setVisible(false);
					xsectButton.setVisible(false);
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Rect_L")) == 0)
				{
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					dim1Label.setVisible(false);
					dim2Field.setVisible(false);
					xsectLabel.setVisible(false);
					xsectCombo.setVisible(false);
					xsectButton.setVisible(false);
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Trap_L")) == 0)
				{
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					dim1Label.setVisible(true);
					dim2Field.setVisible(true);
					xsectLabel.setVisible(false);
					xsectCombo.setVisible(false);
					xsectButton.setVisible(false);
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Trian_L")) == 0)
				{
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					dim1Label.setVisible(false);
					dim2Field.setVisible(false);
					xsectLabel.setVisible(false);
					xsectCombo.setVisible(false);
					xsectButton.setVisible(false);
				}
				else if(shape.compareTo(Messages.getString(
						"TKW_Channel_Deep_L")) == 0)
				{
					// The deep shape shows the same rows as the rectangle.
					manningLabel.setVisible(true);
					dim0Field.setVisible(true);
					dim0Label.setVisible(true);
					dim1Field.setVisible(true);
					dim1Label.setVisible(false);
					dim2Field.setVisible(false);
					xsectLabel.setVisible(false);
					xsectCombo.setVisible(false);
					xsectButton.setVisible(false);
				}
			}

			// The component sizes change when rows are hidden or shown, so layout is redone.
			invalidate();
			validate();
			repaint();
		}

		//
		// Post Event To AWT Event Queue
		//
		else
		{
			// A different updater task is posted for each method, chosen from the combo selection
			// at the moment of this call.
			if(((String) methodCombo.getSelectedItem()).compareTo(Messages.getString(
					"TKW_Muskingum_L")) == 0)
			{
				SwingUtilities.invokeLater(new ChannelVisibilityUpdater(this));
			}
			else
			{
				SwingUtilities.invokeLater(new ChannelDeepVisibilityUpdater(this));
			}
		}
	}

	/**
	  * This is called when the cross section name has changed
	  * @param i_oldName cross section name
	  */
	@Override
	public void onXsectChanged(String i_oldName)
	{
		//
		// Post Event To AWT Event Queue
		//
		SwingUtilities.invokeLater(new XsectNameTask(this, i_oldName));
	}

	/**
	  * Reload data for this component after apply has been called
	  */
	@Override
	public void reload()
	{
		//
		// Synchronize Components With Model
		//
		refreshUpstreamChoice(false);
		// Every refresh here is queued with invokeLater, so the tasks run on the event thread in
		// this order. The model values, however, are read now.
		refreshMethodChoice(false);
		// Length and slope have no direct path; they always post a task.
		refreshLengthField();
		refreshSlopeField();
		// The method branch inside is chosen from the combo as it is now, before the queued method
		// task has run.
		refreshReachCount(false);
		refreshShapeChoices(false);
		refreshShapeSelection(false);
		// The cross-section list is not rebuilt here, only the selection; list changes arrive
		// through the paired-data synchronizer.
		refreshXsectSelection(false);
		refreshLabels(false);
		refreshFieldValues(false);
		// The rows are rebuilt after the labels and values are queued, and before visibility is
		// applied.
		refreshComponents(false);
		refreshVisibility(false);
	}

	/**
	  * This method refreshes the value in the length field
	  */
	final void refreshLengthField()
	{
		// The length is turned into text on the calling thread, so the queued task only sets a
		// string.
		ChannelTransform reach = transform.getReach(reachIndex);

		//
		// Gather Data From Reach
		//
		String length_str;
		// An undefined length is sent as an empty string.
		if(reach.getLength().isDefined())
		{
			length_str = reach.getLength().toString();
		}
		else
		{
			length_str = "";
		}

		//
		// Post Event To AWT Event Queue
		//
		SwingUtilities.invokeLater(new LengthFieldTask(this,
			length_str));
	}

	/**
	  * This method refreshes the value in the slope field
	  */
	final void refreshSlopeField()
	{
		// The slope follows the same path as the length: text is built now and set later.
		ChannelTransform reach = transform.getReach(reachIndex);

		//
		// Gather Data From Reach
		//
		String slope_str;
		if(reach.getSlope().isDefined())
		{
			slope_str = reach.getSlope().toString();
		}
		else
		{
			slope_str = "";
		}

		//
		// Post Event To AWT Event Queue
		//
		SwingUtilities.invokeLater(new SlopeFieldTask(this,
			slope_str));
	}

	/**
	  * This method applies the changes in this component back to the model.
	  * @return true if all values were applied, false if an error occurred
	  */
	@Override
	public boolean apply()
	{
		// The transform listener is detached while values are written, and a new one is attached
		// at the end. The writes below therefore happen with no transform handler from this panel
		// attached.
		if(transformSync != null)
		{
			transformSync.detach();
			transformSync = null;
		}

		//
		// Initialize Method
		//

		boolean success = true;

		//
		// Apply Upstream Flag
		//

		if(((String) upstreamCombo.getSelectedItem()).compareTo(Messages.getString(
				"TKW_Upstream_Y")) == 0)
		{
			// The upstream flag is true only when the combo shows the "TKW_Upstream_Y" text.
			transform.setUpstream(true);
		}
		else
		{
			transform.setUpstream(false);
		}

		//
		// Apply Routing Method
		//

		if(((String) methodCombo.getSelectedItem()).compareTo(Messages.getString(
				"TKW_Muskingum_L")) == 0)
		{
			// The method is written before the reach values, so the transform has its method set
			// when the shape and dimensions arrive.
			transform.setMuskingum(true);
		}
		else
		{
			transform.setMuskingum(false);
		}

		// The reach index picks which reach of the transform receives the length, slope, shape and
		// dimension values.
		ChannelTransform reach = transform.getReach(reachIndex);

		//
		// Apply Main Workload
		//

		int lengthError = reach.setLength(lengthField.getText());

		int slopeError = reach.setSlope(slopeField.getText());

		// The reach count is written only for the Kinematic method. For Muskingum its code stays
		// 0.
		int reachError = 0;
		String reachString = (String) methodCombo.getSelectedItem();
		if(reachString.compareTo(Messages.getString("TKW_Kinematic_L")) == 0)
		{
			// The spinner value is an Integer turned into a double for HecDouble; a count of 7
			// becomes 7.0.
			double num_reach = ((Integer) reachesSpinner.getValue()).doubleValue();
			HecDouble reach_count = new HecDouble(num_reach);
			reachError = reach.setSecond(reach_count);
		}

		int dim0Error = 0;
		int dim1Error = 0;
		int dim2Error = 0;
		
		// The shape is chosen by its localized text. The field-to-property mapping in each branch
		// must match refreshFieldValues.
		String shape = (String) shapeCombo.getSelectedItem();

		if(shape.compareTo(Messages.getString(
			"TKW_Channel_Circle_L")) == 0)
		{
			// Circle, rectangle and deep each read Manning from dim0Field and width from
			// dim1Field. The circle's diameter is stored as the width.
			reach.setShape(KWShape.CIRCULAR);
			dim0Error = reach.setManning(dim0Field.getText());
			dim1Error = reach.setWidth(dim1Field.getText());
		}
		else if(shape.compareTo(Messages.getString(
				"TKW_Channel_Rect_L")) == 0)
		{
			reach.setShape(KWShape.RECTANGLE);
			dim0Error = reach.setManning(dim0Field.getText());
			dim1Error = reach.setWidth(dim1Field.getText());
		}
		else if(shape.compareTo(Messages.getString(
				"TKW_Channel_Trap_L")) == 0)
		{
			reach.setShape(KWShape.TRAPEZOID);
			dim0Error = reach.setManning(dim0Field.getText());
			dim1Error = reach.setWidth(dim1Field.getText());
			dim2Error = reach.setSideSlope(dim2Field.getText());
		}
		else if(shape.compareTo(Messages.getString(
				"TKW_Channel_Trian_L")) == 0)
		{
			reach.setShape(KWShape.TRIANGLE);
			dim0Error = reach.setManning(dim0Field.getText());
			// For a triangle the side slope is taken from dim1Field, the field that
			// refreshFieldValues filled with it. Its error code is still recorded in dim2Error.
			dim2Error = reach.setSideSlope(dim1Field.getText());
		}
		else if(shape.compareTo(Messages.getString(
				"TKW_Channel_Deep_L")) == 0)
		{
			reach.setShape(KWShape.DEEP);
			dim0Error = reach.setManning(dim0Field.getText());
			dim1Error = reach.setWidth(dim1Field.getText());
		}
		else if(shape.compareTo(Messages.getString(
				"TKW_Channel_Eight_L")) == 0)
		{
			// For eight-point, the Manning values go to the transform's left, center and right
			// properties rather than to the reach.
			reach.setShape(KWShape.EIGHT_POINT);
			dim0Error = transform.setLeftManning(dim0Field.getText());
			dim1Error = transform.setCenterManning(dim1Field.getText());
			dim2Error = transform.setRightManning(dim2Field.getText());
			// Selecting "None" stores an empty cross-section name; any other entry stores its
			// table name.
			String name = (String) xsectCombo.getSelectedItem();
			if(name.compareTo(Messages.getString("TKW_Channel_Xsect_None")) != 0)
			{
				transform.setCrossSectionName(name);
			}
			else
			{
				transform.setCrossSectionName("");
			}

			// Any failed eight-point Manning value marks the apply as failed.
			if(dim0Error != 0 || dim1Error != 0 || dim2Error != 0)
			{
				success = false;
			}
		}

		// Determine whether the reach holds any entered data
		boolean dataRead = false;
		// The reach is enabled when it holds any data: a defined length or slope, or, when neither
		// is set, one of the values used by the chosen shape.
		if(reach.getLength().isDefined() || reach.getSlope().isDefined())
		{
			dataRead = true;
		}
		else
		{
			if(shape.compareTo(Messages.getString(
					"TKW_Channel_Circle_L")) == 0)
			{
				// For example, a circular reach with only Manning entered still counts as holding
				// data, so it is enabled.
				if(reach.getManning().isDefined() || reach.getWidth().isDefined())
				{
					dataRead = true;
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Rect_L")) == 0)
			{
				if(reach.getManning().isDefined() || reach.getWidth().isDefined())
				{
					dataRead = true;
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Trap_L")) == 0)
			{
				if(reach.getManning().isDefined() || reach.getWidth().isDefined()
					|| reach.getSideSlope().isDefined())
				{
					dataRead = true;
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Trian_L")) == 0)
			{
				if(reach.getManning().isDefined() || reach.getSideSlope().isDefined())
				{
					dataRead = true;
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Deep_L")) == 0)
			{
				if(reach.getManning().isDefined() || reach.getWidth().isDefined())
				{
					dataRead = true;
				}
			}
			else if(shape.compareTo(Messages.getString(
					"TKW_Channel_Eight_L")) == 0)
			{
				// An eight-point reach always counts as holding data, whatever its values are.
				dataRead = true;
			}
		}

		// The reach's enabled state is written whether or not the setters above succeeded.
		transform.setChannelEnabled(reachIndex, dataRead);

		//
		// Return Method Success
		//
		if(lengthError != 0 || slopeError != 0 || reachError != 0
			|| dim0Error != 0 || dim1Error != 0 || dim2Error != 0)
		{
			// Any non-zero error code makes apply report failure, even though the values that did
			// succeed have already been written.
			success = false;
		}
		// A new transform handler is attached once writing is done, so later model changes refresh
		// this panel again.
		transformSync = new TransformSyncHandler(this, this, transform);
		return success;
	}

//
// Implementation: ActionListener
//

	/**
	  * This is called when a button or choice is selected
	  * @param i_event component which originated event
	  */
	@Override
	public void actionPerformed(ActionEvent i_event)
	{
		//
		// Get type of event
		//
		String command = i_event.getActionCommand();

		//
		// Handle method choice
		//
		if(command.compareTo("method") == 0)
		{
			// A method change rebuilds the shape list first, because the labels, values and rows
			// that follow all read the shape combo's new selection.
			refreshShapeChoices(true);
			refreshShapeSelection(true);
			refreshXsectSelection(true);
			refreshLabels(true);
			refreshFieldValues(true);
			refreshComponents(true);
			refreshVisibility(true);
		}

		//
		// Handle shape choice
		//
		else if(command.compareTo("shape") == 0)
		{
			// A shape change keeps the method-dependent list, so only the selection-dependent
			// parts are refreshed.
			refreshXsectSelection(true);
			refreshLabels(true);
			refreshFieldValues(true);
			refreshComponents(true);
			refreshVisibility(true);
		}

		else if(command.compareTo("xsect_chooser") == 0)
		{
			// skip the "None" entry at index 0
			TreeMap tableMap = new TreeMap(DataUtil.getNameComparator());
			// Starting at index 1 skips the "None" entry. The map, sorted by the name comparator,
			// holds each table's name and description for the chooser.
			for(int i = 1; i < xsectCombo.getModel().getSize(); i++)
			{
				// Each listed name is looked up again as a distance-elevation table to get its
				// description.
				PairedData table = DataManager.findPairedData((String) xsectCombo.getModel().getElementAt(i),
					PairedDataType.DISTANCE_ELEVATION_TABLE);
				tableMap.put(table.getName(), table.getDescription());
			}

			PairedChooserDialog dialog = null;
			// The owner frame is found by walking four parents up. An ExplorerPanel there means
			// the main application frame is used.
			Component parent = getParent().getParent().getParent().getParent();
			if(parent instanceof ExplorerPanel)
			{
				dialog = new PairedChooserDialog(Hms.hmsFrame(),
					GridChooserDialog.PAIRED_DATA_MODE,
					xsectCombo, tableMap,
					PairedDataType.DISTANCE_ELEVATION_TABLE);
			}
			else if(parent instanceof JPanel)
			{
				// Under a plain JPanel, the frame is taken three more levels up and cast to Frame.
				Frame frame = (Frame) parent.getParent().getParent().getParent();
				dialog = new PairedChooserDialog(frame, GridChooserDialog.PAIRED_DATA_MODE,
					xsectCombo,
					tableMap,
					PairedDataType.DISTANCE_ELEVATION_TABLE);
			}
			if(dialog != null)
			{
				// The dialog receives xsectCombo itself, so the selection made in the chooser ends
				// up in that combo.
				dialog.open();
			}
			// If neither kind of parent is found, no dialog is created and the command ends here.
			return;
		}
	}

	/**
	 * Runnable posted by refreshEnabled(false). It re-evaluates the enabled state on the event
	 * thread unless its owner panel has been closed.
	 */
	static class EnableStateTask implements Runnable {
		private final ChannelEditorPanel owner;

		EnableStateTask(ChannelEditorPanel owner, boolean permitted) {
			this.owner = owner;
		}

		public void run() {
			// A panel that has closed before this task runs is left untouched.
			if (owner.closed) {
				return;
			}
			// The synchronous path reads savePermitted again, so it uses the model's state at the
			// time the task runs.
			owner.refreshEnabled(true);
		}
	}
}
