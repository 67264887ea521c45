package hms.gui;
import hec.appInterface.ApplicationFrame;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.DialogStrings;
import hms.Messages;
import hms.model.ProjectManager;
import java.awt.Dimension;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Main application frame. It serves as its own action, property-change, internal-frame and
 * tree-selection listener, and as clipboard owner. initToolBar uses every toolbar field and both
 * button groups without null checks, so all of them must be constructed before it runs.
 */
public class MainFrame extends BusyFrame implements ApplicationFrame,
		MapApplicationFrame, UserInterface, ClipboardOwner, ActionListener,
		PropertyChangeListener, InternalFrameListener, TreeSelectionListener {

	ProjectManager projectManager;

	// ================= Menu And Window Component Declarations ================//

	private JMenuItem newMenuItem;

	private JMenuItem openMenuItem;

	JMenu editMenu;

	private JMenuItem copyItem3;

	JMenuItem cascadeItem2;

	JCheckBoxMenuItem arrowToolItem;

	JCheckBoxMenuItem panMenuItem;

	JCheckBoxMenuItem selectAllCheckItem;

	JCheckBoxMenuItem clearCheckItem;

	JCheckBoxMenuItem deleteCheckItem;

	JCheckBoxMenuItem renameCheckItem;

	JCheckBoxMenuItem duplicateCheckItem;

	JCheckBoxMenuItem moveCheckItem;

	JCheckBoxMenuItem copyCheckItem;

	JCheckBoxMenuItem pasteCheckItem;

	JCheckBoxMenuItem alignBottomCheck;

	JMenuItem buildWashErosionMenuItem;

	JMenuItem globalSummaryMenuItem;

	JMenu channelSedimentMenu;

	JMenuItem closeProjectMenuItem;

	/**
	 * <p>
	 * Toolbar button for creating a new project.
	 */
	private JButton newButton;

	/**
	 * <p>
	 * Toolbar button for opening a project.
	 */
	private JButton openButton;

	/**
	 * <p>
	 * Toolbar button for saving the project.
	 */
	private JButton saveButton;

	/**
	 * <p>
	 * Toolbar button for printing.
	 */
	private JButton runButton;

	/**
	 * <p>
	 * Button Group managing the toolbar tool toggles.
	 */
	private ButtonGroup viewButtonGroup;

	/**
	 * <p>
	 * Button Group managing the tool menu check items.
	 */
	private ButtonGroup toolButtonGroup;

	/**
	 * <p>
	 * JToggleButton to select the Arrow tool.
	 */
	JToggleButton mapViewToggle;

	/**
	 * <p>
	 * JToggleButton to select panning operations.
	 */
	JToggleButton panButton;

	/**
	 * <p>
	 * Zoom tool
	 */
	JToggleButton graphViewToggle;

	/**
	 * <p>
	 * Subbasin tool
	 */
	JToggleButton drawToggle;
	
	/**
	 * <p>
	 * Reach tool
	 */
	JToggleButton editToggle;

	/**
	 * <p>
	 * Reservoir tool
	 */
	JToggleButton measureToggle;

	/**
	 * <p>
	 * Junction tool
	 */
	JToggleButton identifyToggle;

	/**
	 * <p>
	 * Diversion tool
	 */
	JToggleButton detailViewToggle;

	/**
	 * <p>
	 * Source tool
	 */
	JToggleButton compareViewToggle;

	/**
	 * <p>
	 * Sink tool
	 */
	JToggleButton printViewToggle;
	
	/**
	 * <p>
	 * ComboBox for the current zone configuration.
	 */
	JComboBox elementComboBox;

	/**
	 * <p>
	 * ComboBox that holds compute options.
	 */
	JComboBox computeCombo;
	
	/**
	 * <p>
	 * Run button
	 */
	JButton computeRunButton;

	/**
	 * <p>
	 * Global summary button
	 */
	JButton computeTrialButton;

	/**
	 * <p>
	 * Graph button
	 */
	JButton computeForecastButton;

	/**
	 * <p>
	 * Summary table button
	 */
	JButton computeDepthButton;

	/**
	 * <p>
	 * Time series table button
	 */
	JButton computeUncertaintyButton;

	/**
	 * Package-private, like most of the fields above, so other classes in hms.gui can reach it
	 * directly.
	 */
	ForecastRunListener forecastView;

	/**
	 * <p>
	 * Initializes the toolbar components of the main frame. <hr>
	 */
	protected void initToolBar() {

		// =============== Initialize Toolbar Components =============//
		// Initialize the new button on the toolbar
		newButton.setIcon(DialogStrings.getIcon("TOOLBAR_NewProject_Default"));
		newButton
				.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_NewProject_Mouse"));
		newButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_NewProject_Pressed"));
		// With no border, focus ring or filled background, only the icon is painted. The rollover,
		// pressed and selected icons are therefore the only visual feedback.
		newButton.setBorderPainted(false);
		newButton.setFocusPainted(false);
		newButton.setContentAreaFilled(false);
		// Equal minimum, maximum and preferred sizes pin the button at 26 by 26 pixels, so a
		// layout that honours min and max can neither stretch nor shrink it. Every toolbar button
		// and toggle below uses the same size.
		newButton.setMinimumSize(new Dimension(26, 26));
		newButton.setMaximumSize(new Dimension(26, 26));
		newButton.setPreferredSize(new Dimension(26, 26));
		newButton.setToolTipText(Messages.getString("MainFrame_NewProj_TT"));
		newButton.addActionListener(new NewProjectListener(this));
		// Initialize the open button on the toolbar
		openButton.setIcon(DialogStrings.getIcon("TOOLBAR_Open_Default"));
		openButton
				.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Open_Mouse"));
		openButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Open_Pressed"));
		openButton.setBorderPainted(false);
		openButton.setFocusPainted(false);
		openButton.setContentAreaFilled(false);
		openButton.setMinimumSize(new Dimension(26, 26));
		openButton.setMaximumSize(new Dimension(26, 26));
		openButton.setPreferredSize(new Dimension(26, 26));
		openButton.setToolTipText(Messages.getString("MainFrame_OpenProj_TT"));
		openButton.addActionListener(new ConditionalAction(this));
		// Initialize the save button on the toolbar
		saveButton.setIcon(DialogStrings.getIcon("TOOLBAR_Save_Default"));
		saveButton
				.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Save_Mouse"));
		saveButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Save_Pressed"));
		saveButton.setBorderPainted(false);
		saveButton.setFocusPainted(false);
		saveButton.setContentAreaFilled(false);
		saveButton.setMinimumSize(new Dimension(26, 26));
		saveButton.setMaximumSize(new Dimension(26, 26));
		saveButton.setPreferredSize(new Dimension(26, 26));
		saveButton.setToolTipText(Messages.getString("MainFrame_SaveProj_TT"));
		saveButton.addActionListener(new EnableStateAction(this));
		// Initialize the print button on the toolbar
		runButton.setIcon(DialogStrings.getIcon("TOOLBAR_Print_Default"));
		runButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Print_Mouse"));
		runButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Print_Pressed"));
		runButton.setBorderPainted(false);
		runButton.setFocusPainted(false);
		runButton.setContentAreaFilled(false);
		runButton.setMinimumSize(new Dimension(26, 26));
		runButton.setMaximumSize(new Dimension(26, 26));
		runButton.setPreferredSize(new Dimension(26, 26));
		runButton.setToolTipText(Messages.getString("MainFrame_Print_TT"));
		// Starts disabled, as does every control set up after it. Of the toolbar controls, only
		// the new, open and save buttons are left enabled by the lines of this method.
		runButton.setEnabled(false);
		runButton.addActionListener(new DelegateActionListener2(this));
		
		// Initialize the arrow toggle on the toolbar
			mapViewToggle.setIcon(DialogStrings
				.getIcon("TOOLBAR_Pointer_Default"));
		mapViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Pointer_MouseOver"));
		mapViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Pointer_Selected"));
		// The selected icon is the same image as the pressed one, so a toggle left selected keeps
		// looking held down.
		mapViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Pointer_Selected"));
		mapViewToggle.setBorderPainted(false);
		mapViewToggle.setFocusPainted(false);
		mapViewToggle.setContentAreaFilled(false);
		mapViewToggle.setMinimumSize(new Dimension(26, 26));
		mapViewToggle.setMaximumSize(new Dimension(26, 26));
		mapViewToggle.setPreferredSize(new Dimension(26, 26));
		mapViewToggle.setToolTipText(Messages.getString("MainFrame_Arrow_TT"));
		mapViewToggle.setEnabled(false);
		mapViewToggle.addActionListener(new OnRunButtonClicked(this));
		// Initialize the pan toggle on the toolbar
		panButton.setIcon(DialogStrings.getIcon("TOOLBAR_Pan_Default"));
		panButton
				.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Pan_MouseOver"));
		panButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Pan_Selected"));
		panButton.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Pan_Selected"));
		panButton.setBorderPainted(false);
		panButton.setFocusPainted(false);
		panButton.setContentAreaFilled(false);
		panButton.setMinimumSize(new Dimension(26, 26));
		panButton.setMaximumSize(new Dimension(26, 26));
		panButton.setPreferredSize(new Dimension(26, 26));
		panButton.setToolTipText(Messages.getString("MainFrame_Move_TT"));
		panButton.setEnabled(false);
		panButton.addActionListener(new PanToolListener(this));
		// Initialize the zoom toggle on the toolbar
		graphViewToggle.setIcon(DialogStrings.getIcon("TOOLBAR_Zoom_Default"));
		graphViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Zoom_MouseOver"));
		graphViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Zoom_Selected"));
		graphViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Zoom_Selected"));
		graphViewToggle.setBorderPainted(false);
		graphViewToggle.setFocusPainted(false);
		graphViewToggle.setContentAreaFilled(false);
		graphViewToggle.setMinimumSize(new Dimension(26, 26));
		graphViewToggle.setMaximumSize(new Dimension(26, 26));
		graphViewToggle.setPreferredSize(new Dimension(26, 26));
		graphViewToggle.setToolTipText(Messages.getString("MainFrame_Zoom_TT"));
		graphViewToggle.setEnabled(false);
		graphViewToggle.addActionListener(new Mode2ActionListener(this));
		// Initialize the toggle to draw subbasins on the toolbar
		drawToggle.setIcon(DialogStrings.getIcon("TOOLBAR_Subbasin_Default"));
		drawToggle
				.setRolloverIcon(DialogStrings
						.getIcon("TOOLBAR_Subbasin_MouseOver"));
		drawToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Subbasin_Selected"));
		drawToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Subbasin_Selected"));
		drawToggle.setBorderPainted(false);
		drawToggle.setFocusPainted(false);
		drawToggle.setContentAreaFilled(false);
		drawToggle.setMinimumSize(new Dimension(26, 26));
		drawToggle.setMaximumSize(new Dimension(26, 26));
		drawToggle.setPreferredSize(new Dimension(26, 26));
		drawToggle.setToolTipText(Messages.getString("MainFrame_Subbasin_TT"));
		drawToggle.setEnabled(false);
		drawToggle.addActionListener(new Mode3ActionListener(this));
		// Initialize the toggle to draw reaches on the toolbar
		editToggle.setIcon(DialogStrings.getIcon("TOOLBAR_Reach_Default"));
		editToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Reach_MouseOver"));
		editToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Reach_Selected"));
		editToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Reach_Selected"));
		editToggle.setBorderPainted(false);
		editToggle.setFocusPainted(false);
		editToggle.setContentAreaFilled(false);
		editToggle.setMinimumSize(new Dimension(26, 26));
		editToggle.setMaximumSize(new Dimension(26, 26));
		editToggle.setPreferredSize(new Dimension(26, 26));
		editToggle.setToolTipText(Messages.getString("MainFrame_Reach_TT"));
		editToggle.setEnabled(false);
		editToggle.addActionListener(new Step4ActionListener(this));
		// Initialize the reservoir toggle on the toolbar
		measureToggle.setIcon(DialogStrings
				.getIcon("TOOLBAR_Reservoir_Default"));
		measureToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Reservoir_MouseOver"));
		measureToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Reservoir_Selected"));
		measureToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Reservoir_Selected"));
		measureToggle.setBorderPainted(false);
		measureToggle.setFocusPainted(false);
		measureToggle.setContentAreaFilled(false);
		measureToggle.setMinimumSize(new Dimension(26, 26));
		measureToggle.setMaximumSize(new Dimension(26, 26));
		measureToggle.setPreferredSize(new Dimension(26, 26));
		measureToggle.setToolTipText(Messages.getString("MainFrame_Reservoir_TT"));
		measureToggle.setEnabled(false);
		measureToggle.addActionListener(new Step5ActionListener(this));
		// Initialize the junction toggle on the toolbar
		identifyToggle
				.setIcon(DialogStrings.getIcon("TOOLBAR_Junction_Default"));
		identifyToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Junction_MouseOver"));
		identifyToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Junction_Selected"));
		identifyToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Junction_Selected"));
		identifyToggle.setBorderPainted(false);
		identifyToggle.setFocusPainted(false);
		identifyToggle.setContentAreaFilled(false);
		identifyToggle.setMinimumSize(new Dimension(26, 26));
		identifyToggle.setMaximumSize(new Dimension(26, 26));
		identifyToggle.setPreferredSize(new Dimension(26, 26));
		identifyToggle.setToolTipText(Messages.getString("MainFrame_Junction_TT"));
		identifyToggle.setEnabled(false);
		identifyToggle.addActionListener(new Mode6ActionListener(this));
		// Initialize the diversion toggle on the toolbar
		detailViewToggle.setIcon(DialogStrings
				.getIcon("TOOLBAR_Diversion_Default"));
		detailViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Diversion_MouseOver"));
		detailViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Diversion_Selected"));
		detailViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Diversion_Selected"));
		detailViewToggle.setBorderPainted(false);
		detailViewToggle.setFocusPainted(false);
		detailViewToggle.setContentAreaFilled(false);
		detailViewToggle.setMinimumSize(new Dimension(26, 26));
		detailViewToggle.setMaximumSize(new Dimension(26, 26));
		detailViewToggle.setPreferredSize(new Dimension(26, 26));
		detailViewToggle.setToolTipText(Messages.getString("MainFrame_Diversion_TT"));
		detailViewToggle.setEnabled(false);
		detailViewToggle
				.addActionListener(new ConditionalModelActionListener(this));
		// Initialize the source toggle on the toolbar
		compareViewToggle.setIcon(DialogStrings
				.getIcon("TOOLBAR_Source_Default"));
		compareViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Source_MouseOver"));
		compareViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Source_Selected"));
		compareViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Source_Selected"));
		compareViewToggle.setBorderPainted(false);
		compareViewToggle.setFocusPainted(false);
		compareViewToggle.setContentAreaFilled(false);
		compareViewToggle.setMinimumSize(new Dimension(26, 26));
		compareViewToggle.setMaximumSize(new Dimension(26, 26));
		compareViewToggle.setPreferredSize(new Dimension(26, 26));
		compareViewToggle.setToolTipText(Messages.getString("MainFrame_Source_TT"));
		compareViewToggle.setEnabled(false);
		compareViewToggle
				.addActionListener(new ConditionalModelActionListener2(this));
		// Initialize the sink toggle on the toolbar
		printViewToggle.setIcon(DialogStrings.getIcon("TOOLBAR_Sink_Default"));
		printViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Sink_MouseOver"));
		printViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Sink_Selected"));
		printViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Sink_Selected"));
		printViewToggle.setBorderPainted(false);
		printViewToggle.setFocusPainted(false);
		printViewToggle.setContentAreaFilled(false);
		printViewToggle.setMinimumSize(new Dimension(26, 26));
		printViewToggle.setMaximumSize(new Dimension(26, 26));
		printViewToggle.setPreferredSize(new Dimension(26, 26));
		printViewToggle.setToolTipText(Messages.getString("MainFrame_Sink_TT"));
		printViewToggle.setEnabled(false);
		printViewToggle.addActionListener(new ModeNineListener(this));

		// Shows up to eight entries before the drop-down list scrolls.
		elementComboBox.setMaximumRowCount(8);
		// Pinned at 120 by 20 pixels in the same way as the 26 by 26 buttons.
		elementComboBox.setMinimumSize(new Dimension(120, 20));
		elementComboBox.setMaximumSize(new Dimension(120, 20));
		elementComboBox.setPreferredSize(new Dimension(120, 20));
		elementComboBox.setToolTipText(Messages.getString("MainFrame_CurrentZoneConfig_TT"));

		// Disabled before its listener is attached. No items are added to this combo here, so
		// setup fires no selection events on it.
		elementComboBox.setEnabled(false);
		elementComboBox.addActionListener(new ZoneConfigListener(this));

		// =============== Set Up Button Groups =================//
		// Build the tool button group
		toolButtonGroup.add(arrowToolItem);
		toolButtonGroup.add(panMenuItem);
		toolButtonGroup.add(selectAllCheckItem);
		toolButtonGroup.add(clearCheckItem);
		toolButtonGroup.add(deleteCheckItem);
		toolButtonGroup.add(renameCheckItem);
		toolButtonGroup.add(duplicateCheckItem);
		toolButtonGroup.add(copyCheckItem);
		toolButtonGroup.add(moveCheckItem);
		toolButtonGroup.add(pasteCheckItem);
		// Build the view button group
		viewButtonGroup.add(mapViewToggle);
		viewButtonGroup.add(panButton);
		viewButtonGroup.add(graphViewToggle);
		viewButtonGroup.add(drawToggle);
		viewButtonGroup.add(editToggle);
		viewButtonGroup.add(measureToggle);
		viewButtonGroup.add(identifyToggle);
		viewButtonGroup.add(detailViewToggle);
		viewButtonGroup.add(compareViewToggle);
		viewButtonGroup.add(printViewToggle);

		// Called only after both groups are filled, so any selection it makes is kept exclusive by
		// its group from the start.
		selectDefaultView();

		// Shows up to twelve entries before the drop-down list scrolls.
		computeCombo.setMaximumRowCount(12);
		// This frame is itself the combo's listener. This command string is what marks an event in
		// actionPerformed as a compute selection.
		computeCombo.setActionCommand("compute_select");
		// Pinned at 215 by 20 pixels, wider than the element combo.
		computeCombo.setMinimumSize(new Dimension(215, 20));
		computeCombo.setMaximumSize(new Dimension(215, 20));
		computeCombo.setPreferredSize(new Dimension(215, 20));
		computeCombo.setToolTipText(Messages.getString("MainFrame_CurrentCompute_TT"));
		// The list is filled before this frame is registered as its listener two lines down.
		// Adding the first item to an empty DefaultComboBoxModel selects it and fires an action
		// event. Filling after registration would push those startup selections into
		// actionPerformed.
		populateComputeCombo();
		computeCombo.setEnabled(false);
		// Compute selections are handled by this frame's own actionPerformed. Every button above
		// instead gets a separate listener object that is given this frame.
		computeCombo.addActionListener(this);

		// Initialize the run button on the toolbar
		computeRunButton.setIcon(DialogStrings.getIcon("TOOLBAR_Run_Default"));
		computeRunButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Run_Mouse"));
		computeRunButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Run_Pressed"));
		computeRunButton.setBorderPainted(false);
		computeRunButton.setFocusPainted(false);
		computeRunButton.setContentAreaFilled(false);
		computeRunButton.setMinimumSize(new Dimension(26, 26));
		computeRunButton.setMaximumSize(new Dimension(26, 26));
		computeRunButton.setPreferredSize(new Dimension(26, 26));
		computeRunButton.setToolTipText(Messages.getString("MainFrame_ComputeNone_TT"));
		// Disabled at setup, like the other compute buttons that follow.
		computeRunButton.setEnabled(false);
		computeRunButton.addActionListener(new OnComputeAction(this));
		// Initialize the Global Summary button on the toolbar
		computeTrialButton.setIcon(DialogStrings
				.getIcon("TOOLBAR_Global_Default"));
		computeTrialButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Global_Mouse"));
		computeTrialButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Global_Pressed"));
		computeTrialButton.setBorderPainted(false);
		computeTrialButton.setFocusPainted(false);
		computeTrialButton.setContentAreaFilled(false);
		computeTrialButton.setMinimumSize(new Dimension(26, 26));
		computeTrialButton.setMaximumSize(new Dimension(26, 26));
		computeTrialButton.setPreferredSize(new Dimension(26, 26));
		computeTrialButton.setToolTipText(Messages
				.getString("MainFrame_GlobalSummary_TT"));
		computeTrialButton.setEnabled(false);
		computeTrialButton.addActionListener(new TrialDialogActionG(this));
		// Initialize the graph button on the toolbar
		computeForecastButton.setIcon(DialogStrings
				.getIcon("TOOLBAR_Graph_Default"));
		computeForecastButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Graph_Mouse"));
		computeForecastButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Graph_Pressed"));
		computeForecastButton.setBorderPainted(false);
		computeForecastButton.setFocusPainted(false);
		computeForecastButton.setContentAreaFilled(false);
		computeForecastButton.setMinimumSize(new Dimension(26, 26));
		computeForecastButton.setMaximumSize(new Dimension(26, 26));
		computeForecastButton.setPreferredSize(new Dimension(26, 26));
		computeForecastButton.setToolTipText(Messages.getString("MainFrame_Graph_TT"));
		computeForecastButton.setEnabled(false);
		computeForecastButton.addActionListener(new ExplorerViewListener(this));
		// Initialize the summary table button on the toolbar
		computeDepthButton.setIcon(DialogStrings
				.getIcon("TOOLBAR_Summary_Default"));
		computeDepthButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Summary_Mouse"));
		computeDepthButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Summary_Pressed"));
		computeDepthButton.setBorderPainted(false);
		computeDepthButton.setFocusPainted(false);
		computeDepthButton.setContentAreaFilled(false);
		computeDepthButton.setMinimumSize(new Dimension(26, 26));
		computeDepthButton.setMaximumSize(new Dimension(26, 26));
		computeDepthButton.setPreferredSize(new Dimension(26, 26));
		computeDepthButton.setToolTipText(Messages.getString("MainFrame_Summary_TT"));
		computeDepthButton.setEnabled(false);
		computeDepthButton.addActionListener(new SeriesViewListener(this));

		// Initialize the time series table button on the toolbar
		computeUncertaintyButton.setIcon(DialogStrings
				.getIcon("TOOLBAR_TimeSeries_Default"));
		computeUncertaintyButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_TimeSeries_Mouse"));
		computeUncertaintyButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_TimeSeries_Pressed"));
		computeUncertaintyButton.setBorderPainted(false);
		computeUncertaintyButton.setFocusPainted(false);
		computeUncertaintyButton.setContentAreaFilled(false);
		computeUncertaintyButton.setMinimumSize(new Dimension(26, 26));
		computeUncertaintyButton.setMaximumSize(new Dimension(26, 26));
		computeUncertaintyButton.setPreferredSize(new Dimension(26, 26));
		computeUncertaintyButton.setToolTipText(Messages
				.getString("MainFrame_TimeSeries_TT"));
		computeUncertaintyButton.setEnabled(false);
		computeUncertaintyButton.addActionListener(new ExplorerCompareListener(this));
		// The replay runs only when a map frame exists and is selected; otherwise it is skipped
		// and the controls keep the state set above. The calls follow a fixed order: the closed
		// and deselected updates come before the activated, opened and selected ones, so the
		// selected-frame updates are applied last. Keep that order when adding steps.
		if (hasMapFrame() && isMapFrameSelected()) {
			// Bring the frame-dependent state up to date with the shown map frame.
			updateForClosedFrame(getMapFrame());
			updateForMapFrame(getMapFrame());
			updateForDeselectedFrame(getMapFrame());
			updateForMinimizedFrame(getMapFrame());
			updateForActivatedFrame(getMapFrame());
			updateForOpenedFrame(getMapFrame());
			updateForSelectedFrame(getMapFrame());
			updateForSaveState(getMapFrame());
		}
		// Runs whether or not the map-frame replay above ran.
		updateMonteCarloLater();

	}

}
