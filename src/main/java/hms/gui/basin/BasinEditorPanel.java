/*
 * Swing form that shows one basin model's settings and writes edits back to it: the name, the
 * description, the grid cell file, five yes/no options and a unit system. Values go from model to
 * widgets through refresh and the update methods. Those methods either set the widgets directly or
 * read the model value now and post an updater task to the event thread. validateData copies the
 * widget values back into the basin. A ModelWatcher built from the panel and the basin is attached
 * while the panel is open and replaced around validateData's writes. release detaches it and sets
 * the closed flag, which queued updater tasks check before touching widgets.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Class <code>BasinEditorPanel</code> is the GUI for editing
 * Basin model data.
 *
 */
public class BasinEditorPanel 
	extends ElementPanel
	implements ActionListener {

	// instance fields
	protected BasinModel basin;
	
	protected JLabel nameLabel;
	protected ValueField description;
	protected JButton descriptionButton;
	protected ValueField gridFile;
	protected JButton gridFileButton;
	/**
	 * Each yes/no box lists the localized yes and no strings. validateData turns a selection into
	 * a boolean by exact comparison with the yes string, so any other value counts as no.
	 */
	protected ChoiceBox localFlow;
	protected ChoiceBox flowRatio;
	protected ChoiceBox missingData;
	protected ChoiceBox sediment;
	protected ChoiceBox waterQuality;
	/**
	 * Lists the English and metric strings; English maps to unit system 1 and every other
	 * selection to 2.
	 */
	protected ChoiceBox units;
	
	/**
	 * Set by the constructor, replaced in validateData and nulled by release; null means no
	 * watcher is attached.
	 */
	private ModelWatcher watcher;
		
	
	
	/**
	 * Constructs the Basin Editor Panel.
	 *
	 * Attaches a model watcher to the basin and builds the layout.
	 */
	public BasinEditorPanel(BasinModel basin) {
		super();
		this.basin = basin;
		watcher = new ModelWatcher(this, this.basin, this);
		// buildLayout fills every widget from the basin on the calling thread, passing true to the
		// update methods, so the values are present as soon as the panel is constructed.
		buildLayout();
	}
        
    /**
     * Reports a change only when the flags include MODIFIED and at least one of the eight editable
     * widgets reports itself modified. Any other flags, or MODIFIED with every widget unchanged,
     * give false. The name label is a plain label and is not checked.
     */
    @Override
    public boolean accept(ChangeFlags changeFlags) {
        if (changeFlags.contains(ChangeFlags.MODIFIED)) {
            if (description.isModified() || 
                waterQuality.isModified() || 
                sediment.isModified() || 
                flowRatio.isModified() ||
                gridFile.isModified() ||
                localFlow.isModified() ||
                missingData.isModified() ||
                units.isModified()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
        
	
    /**
     * Breaks the reference between the panel and the model element
     * when the panel gets closed: the ModelWatcher holds a reference to
     * the panel, and the panel holds a reference to the model element.
     */
    @Override
    public void release() {
        // The null guard lets release run more than once, or after the watcher was already
        // dropped, without detaching twice.
        if (watcher != null) {
            watcher.detach();
            watcher = null;
        }
        // After this, methods that read basin must not be called. The closed flag set next is what
        // updater tasks such as BasinNameTextUpdater check before touching widgets.
        this.basin = null;
        this.closed = true;
    }	
	
	/**
	 * Posting to the event thread lets this be called from any thread; if the panel closes before
	 * the task runs, the task does nothing.
	 */
	public void setNameText(String newText) {
		javax.swing.SwingUtilities.invokeLater(
			new BasinNameTextUpdater(this, newText));
	}
	
	public void setDescriptionText(String newText) {
		javax.swing.SwingUtilities.invokeLater(
			new DescriptionTextUpdater(this, newText));
	}
	
	/**
	 * A null or empty grid file shows as an empty field. The model value is read here, and only
	 * the resulting text is handed to the event-thread task.
	 */
	private void refreshGridFile() {
		String newText = "";
		if ((this.basin.getGridCellFile() != null) && (this.basin.getGridCellFile().length() > 0)) {
			newText = this.basin.getGridCellFile();
		}
		javax.swing.SwingUtilities.invokeLater(
			new GridFileTextUpdater(this, newText));
	}
	
	/**
	 * refresh
	  *
	 * Sets edit box fields with data from the <code>BasinModel</code>
	 * object.
	 *
	 * This method updates the GUI with data values. It is used
	 * whenever the underlying data is changed and an update is required.
	 */
	@Override
	public void refresh() {
		// Each step reads the basin on the calling thread and posts its widget update. invokeLater
		// runs tasks in posting order, so the widgets change in this order after refresh has
		// returned.
		setDescriptionText(basin.description());
		refreshGridFile();
		updateLocalFlow(false);
		updateFlowRatio(false);
		updateMissingData(false);
		updateSediment(false);
		updateWaterQuality(false);
		updateUnits(false);
	}

	/**
	 * validateData
	 *
	 * Writes the data in the edit box fields to the
	 * <code>BasinModel</code> object and returns <code>true</code>.
	 */
	@Override
	public boolean validateData() {
		
		//Detach the model watcher while the panel writes its values
		//to the basin
		if (watcher != null) {
			watcher.detach();
			watcher = null;
		}
		
		// The grid file text is passed exactly as the field holds it, so an empty field writes an
		// empty name.
		basin.setDescription(description.getText());
                basin.setGridCellFile(gridFile.getText(), true);
		
		// Each yes/no box is converted by exact string comparison with the localized yes string: a
		// match writes true and any other selection writes false.
		if 	(((String)localFlow.getSelectedItem()).compareTo(
			 Messages.getString("Basin_Yes")) == 0) {
			basin.setComputeLocalFlowAtJunctions(true);
		}
		else {
			basin.setComputeLocalFlowAtJunctions(false);
		}
		if 	(((String)flowRatio.getSelectedItem()).compareTo(
			 Messages.getString("Basin_Yes")) == 0) {
			basin.setEnableFlowRatio(true);
		}
		else {
			basin.setEnableFlowRatio(false);
		}
		if 	(((String)missingData.getSelectedItem()).compareTo(
			 Messages.getString("Basin_Yes")) == 0) {
			basin.setMissingFlowToZero(true);
		}
		else {
			basin.setMissingFlowToZero(false);
		}
		// The sediment box is stored in the basin's evapotranspiration flag and the water quality
		// box below in its snow melt flag. updateSediment and updateWaterQuality read the same
		// flags back, so a save followed by a refresh shows the same choices.
		if 	(((String)sediment.getSelectedItem()).compareTo(
			 Messages.getString("Basin_Yes")) == 0) {
			basin.setEvapotranspirationEnabled(true);
		}
		else {
			basin.setEvapotranspirationEnabled(false);
		}
		if 	(((String)waterQuality.getSelectedItem()).compareTo(
			 Messages.getString("Basin_Yes")) == 0) {
			basin.setSnowMeltEnabled(true);
		}
		else {
			basin.setSnowMeltEnabled(false);
		}
		// Example: selecting the English string writes unit system 1, and the metric string writes
		// 2. updateUnits reverses this and shows English only for 1.
		if 	(((String)units.getSelectedItem()).compareTo(
			 Messages.getString("Basin_English")) == 0) {
			basin.setUnitSystem(1);
		}
		else {
			basin.setUnitSystem(2);
		}
		
		//Created a new watcher for basin
		this.watcher = new ModelWatcher(this, basin, this);
		
		// Nothing here rejects a value, so the result is always true.
		return true;
	}

	/**
	 * buildLayout
	 *
	 * Compiles the screen layout for the Basin editor.
	 *
	 * Creates a dialog box layout using label and editbox
	 * components.
	 */
	public void buildLayout() {
		// Builds nine rows of three components each: a label, an editor, and a button or an
		// invisible placeholder.
		JLabel nameLabelLabel = new JLabel(Messages.getString("Basin_Name_L"));
		nameLabelLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		nameLabelLabel.setToolTipText(Messages.getString("Basin_Name_TT"));
		
		// The bold font keeps the panel font's name and size.
		Font font	= getFont();
		Font font2	= new Font(font.getName(), Font.BOLD, font.getSize());
		nameLabelLabel.setFont(font2);
		nameLabel = new JLabel(basin.name());
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(font2);
		// The invisible buttons fill the third column in rows with no real button, so every row
		// has exactly three components and the row-order adds below stay aligned.
		JButton dummyButtonForNameLabel = new JButton();
		dummyButtonForNameLabel.setVisible(false);
		
		JLabel descriptionLabel = new JLabel(Messages.getString("Basin_Desc_L"));
		descriptionLabel.setHorizontalTextPosition(
			SwingConstants.RIGHT);
		descriptionLabel.setToolTipText(Messages.getString("Basin_Desc_TT"));
		// A null or empty description starts the field empty.
		if ((basin.description() != null) && (basin.description().length() > 0))
			description = new ValueField(basin.description(),
					DataTypes.BLOCK_1024_B.getSize());
		else
			description = new ValueField("",
					DataTypes.BLOCK_1024_B.getSize());		
		descriptionButton =
                    new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
		// The button is made square, with each side equal to the field's maximum, minimum and
		// preferred height, so it matches the field in its row. For example, a field with a
		// preferred height of 22 pixels gets a 22 by 22 preferred button size.
		int h1 = (int) description.getMaximumSize().getHeight();
		int h2 = (int) description.getMinimumSize().getHeight();
		int h3 = (int) description.getPreferredSize().getHeight();
		descriptionButton.setMaximumSize(new Dimension(h1, h1));
		descriptionButton.setMinimumSize(new Dimension(h2, h2));
		descriptionButton.setPreferredSize(new Dimension(h3, h3));
		// getSize is the field's current size, which is zero for a component that has not yet been
		// laid out.
		h1 = (int) description.getSize().getHeight();
		descriptionButton.setSize(h1, h1);
		descriptionButton.setToolTipText(Messages.getString("Basin_Desc_Button_TT"));
		// This action command routes clicks to the description branch of actionPerformed.
		descriptionButton.setActionCommand("description");
		descriptionButton.addActionListener(this);
		
		JLabel gridFileLabel = new JLabel(Messages.getString("Basin_Grid_L"));
		gridFileLabel.setHorizontalTextPosition(
			SwingConstants.RIGHT);
		gridFileLabel.setToolTipText(Messages.getString("Basin_Grid_TT"));		
		// A null or empty grid file name starts the field empty.
		if ((basin.getGridCellFile() != null) && (basin.getGridCellFile().length() > 0))		
			gridFile = new ValueField(basin.getGridCellFile(),
				DataTypes.BLOCK_256.getSize());
		else
			gridFile = new ValueField("",
				DataTypes.BLOCK_256.getSize());		
		gridFileButton = 
                    new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
		h1 = (int) gridFile.getMaximumSize().getHeight();
		h2 = (int) gridFile.getMinimumSize().getHeight();
		h3 = (int) gridFile.getPreferredSize().getHeight();
		gridFileButton.setMaximumSize(new Dimension(h1, h1));
		gridFileButton.setMinimumSize(new Dimension(h2, h2));
		gridFileButton.setPreferredSize(new Dimension(h3, h3));
		h1 = (int) gridFile.getSize().getHeight();
		gridFileButton.setSize(h1, h1);
		gridFileButton.setToolTipText(Messages.getString("Basin_Grid_Button_TT"));
		// This action command routes clicks to the file chooser branch of actionPerformed.
		gridFileButton.setActionCommand("gridCellFile");
		gridFileButton.addActionListener(this);
			
		JLabel localFlowLabel = new JLabel(Messages.getString("Basin_LocalFlow_L"));
		localFlowLabel.setHorizontalTextPosition(
			SwingConstants.RIGHT);
		localFlowLabel.setToolTipText(Messages.getString("Basin_LocalFlow_TT"));
		// The same yes-then-no list is passed to the models of all five yes/no boxes.
		Vector localFlowChoices = new Vector();
		localFlowChoices.add(Messages.getString("Basin_Yes"));
		localFlowChoices.add(Messages.getString("Basin_No"));
		localFlow = new ChoiceBox(
			DataTypes.BLOCK_32.getSize());
		localFlow.setModel(new DefaultComboBoxModel(localFlowChoices));
		// Passing true selects the basin's value at once on this thread and records it as the
		// saved item.
		updateLocalFlow(true);
		JButton dummyButtonForLocalFlow = new JButton();
		dummyButtonForLocalFlow.setVisible(false);		

		JLabel flowRatioLabel = new JLabel(Messages.getString("Basin_FlowRatio_L"));
		flowRatioLabel.setHorizontalTextPosition(
			SwingConstants.RIGHT);
		flowRatioLabel.setToolTipText(Messages.getString("Basin_FlowRatio_TT"));		
		flowRatio = new ChoiceBox(
			DataTypes.BLOCK_32.getSize());
		flowRatio.setModel(new DefaultComboBoxModel(localFlowChoices));
		updateFlowRatio(true);
		JButton dummyButtonForFlowRatio = new JButton();
		dummyButtonForFlowRatio.setVisible(false);

		JLabel missingLabel = new JLabel(Messages.getString("Basin_Missing_L"));
		missingLabel.setHorizontalTextPosition(
			SwingConstants.RIGHT);
		missingLabel.setToolTipText(Messages.getString("Basin_Missing_TT"));		
		missingData = new ChoiceBox(
			DataTypes.BLOCK_32.getSize());
		missingData.setModel(new DefaultComboBoxModel(localFlowChoices));
		updateMissingData(true);
		JButton dummyButtonForMissingData = new JButton();
		dummyButtonForMissingData.setVisible(false);
					
		JLabel sedimentLabel = new JLabel(Messages.getString("Basin_Sediment_L"));
		sedimentLabel.setHorizontalTextPosition(
			SwingConstants.RIGHT);
		sedimentLabel.setToolTipText(Messages.getString("Basin_Sediment_TT"));		
		sediment = new ChoiceBox(
			DataTypes.BLOCK_32.getSize());
		sediment.setModel(new DefaultComboBoxModel(localFlowChoices));
		updateSediment(true);
		JButton dummyButtonForSediment = new JButton();
		dummyButtonForSediment.setVisible(false);

		// The listener is added after updateSediment has set the first selection, so that setup
		// does not reach actionPerformed. From here on, each selection change posts a
		// SedimentToggleTask.
		sediment.setActionCommand("enable_sediment");
		sediment.addActionListener(this);
				
		JLabel waterQualityLabel = new JLabel(
			Messages.getString("Basin_WaterQuality_L"));
		waterQualityLabel.setHorizontalTextPosition(
			SwingConstants.RIGHT);
		waterQualityLabel.setToolTipText(Messages.getString("Basin_WaterQuality_TT"));		
		waterQuality = new ChoiceBox(
			DataTypes.BLOCK_32.getSize());
		waterQuality.setModel(new DefaultComboBoxModel(localFlowChoices));
		updateWaterQuality(true);
		JButton dummyButtonForWaterQuality = new JButton();
		dummyButtonForWaterQuality.setVisible(false);

		// As with the sediment box, the listener is added only after the initial selection has
		// been set.
		waterQuality.setActionCommand("enable_quality");
		waterQuality.addActionListener(this);

		JLabel unitsLabel = new JLabel(
			Messages.getString("Basin_Units_L"));
		unitsLabel.setHorizontalTextPosition(
			SwingConstants.RIGHT);
		unitsLabel.setToolTipText(Messages.getString("Basin_Units_TT"));		
		Vector unitsChoices = new Vector();
		unitsChoices.add(Messages.getString("Basin_English"));
		unitsChoices.add(Messages.getString("Basin_Metric"));
		// The two unit strings are ordered by the name comparator, so their order in the box
		// follows that comparator, not the order in which they were added.
		Collections.sort(unitsChoices, DataUtil.getNameComparator());		
		units = new ChoiceBox(
			DataTypes.BLOCK_32.getSize());
		units.setModel(new DefaultComboBoxModel(unitsChoices));
		updateUnits(true);
		JButton dummyButtonForUnits = new JButton();
		dummyButtonForUnits.setVisible(false);

		
		// Nine rows by three columns matches the 27 components added at the end. Later calls set
		// the gaps to 2 and 4, after the constructor values given here.
		TableLayout layout = 
			new TableLayout(
				/* rows = */		9,
				/* columns = */		3,
				TableLayout.FILL,
				TableLayout.PREFERRED,
				/* horizontal gap = */	3,
				/* vertical gap = */	0);
		layout.setColumnWidth(
			/* column # */		0,
			/* layout metric = */	0.75);
		layout.setColumnWidth(
			/* column # */		1,
			/* layout metric = */	0.50);
		layout.setColumnWidth(
			/* column # */		2,
			/* layout metric = */	1.00);
		// Each column's width is set a second time, with a layout constant, after the numeric
		// metrics above.
		layout.setColumnWidth(
			/* column # */		0,
			TableLayout.MINIMUM);
		layout.setColumnWidth(
			/* column # */		1,
			TableLayout.FILL);
		layout.setColumnWidth(
			/* column # */		2,
			TableLayout.DEFAULT);
		layout.setRowHeight(
			/* row # */		0,
			/* layout priority = */	TableLayout.PREFERRED);
		layout.setRowHeight(
			/* row # */		1,
			/* layout priority = */	TableLayout.PREFERRED);
		layout.setRowHeight(
			/* row # */		2,
			/* layout priority = */	TableLayout.PREFERRED);
		layout.setRowHeight(
			/* row # */		3,
			/* layout priority = */	TableLayout.PREFERRED);
		layout.setRowHeight(
			/* row # */		4,
			/* layout priority = */	TableLayout.PREFERRED);
		layout.setRowHeight(
			/* row # */		5,
			/* layout priority = */	TableLayout.PREFERRED);
		layout.setRowHeight(
			/* row # */		6,
			/* layout priority = */	TableLayout.PREFERRED);
		layout.setRowHeight(
			/* row # */		7,
			/* layout priority = */	TableLayout.PREFERRED);
		layout.setRowHeight(
			/* row # */		8,
			/* layout priority = */	TableLayout.PREFERRED);

			layout.setMargins(
					/* top = */		12,
					/* left = */	4,
					/* bottom = */	4,
					/* right = */	4);

		layout.setHorizontalGap(
			/* horizontal gap = */	2);
		layout.setVerticalGap(
			/* vertical gap = */	4);
		layout.setCellAlignment(
			/* row # */		0,
			/* column # */	0,
			TableLayout.DEFAULT);
		layout.setCellAlignment(
			/* row # */		1,
			/* column # */	0,
			TableLayout.DEFAULT);
		layout.setCellAlignment(
			/* row # */		2,
			/* column # */	0,
			TableLayout.DEFAULT);
		layout.setCellAlignment(
			/* row # */		3,
			/* column # */	0,
			TableLayout.DEFAULT);
		layout.setCellAlignment(
			/* row # */		4,
			/* column # */	0,
			TableLayout.DEFAULT);
		layout.setCellAlignment(
			/* row # */		5,
			/* column # */	0,
			TableLayout.DEFAULT);
		layout.setCellAlignment(
			/* row # */		6,
			/* column # */	0,
			TableLayout.DEFAULT);
		layout.setCellAlignment(
			/* row # */		7,
			/* column # */	0,
			TableLayout.DEFAULT);
		layout.setCellAlignment(
			/* row # */		8,
			/* column # */	0,
			TableLayout.DEFAULT);
		layout.setColumnAlignment(
			/* column # */		0,
			TableLayout.DEFAULT);
		layout.setRowAlignment(
			/* row # */		0,
			TableLayout.DEFAULT);

		// Only column 1, which holds the editors, gets a nonzero stretch factor.
		layout.setColumnStretch(
			/* column # */		0,
			/* stretch factor = */	0.0);
		layout.setColumnStretch(
			/* column # */		1,
			/* stretch factor = */	1.0);
		layout.setColumnStretch(
			/* column # */		2,
			/* stretch factor = */	0.0);			
			
		// Components are added row by row. The units row goes in before the sediment and water
		// quality rows, although it is built after them.
		setLayout(layout);
		add(nameLabelLabel);
		add(nameLabel);
		add(dummyButtonForNameLabel);		
		add(descriptionLabel);
		add(description);
		add(descriptionButton);
		add(gridFileLabel);
		add(gridFile);
		add(gridFileButton);
		add(localFlowLabel);
		add(localFlow);
		add(dummyButtonForLocalFlow);
		add(flowRatioLabel);
		add(flowRatio);
		add(dummyButtonForFlowRatio);
		add(missingLabel);
		add(missingData);
		add(dummyButtonForMissingData);
		add(unitsLabel);
		add(units);
		add(dummyButtonForUnits);
		add(sedimentLabel);
		add(sediment);
		add(dummyButtonForSediment);
		add(waterQualityLabel);
		add(waterQuality);
		add(dummyButtonForWaterQuality);
		// Passing true applies the enabled state immediately on this thread, based on whether the
		// basin permits saving.
		setFieldsEnabled(true);
	}

	/**
	 * setFieldsEnabled
	 *
	 * Utility method to enable/disable data fields.
	 *
	 * Fields are enabled only if the basin permits saving. When called
	 * with <code>false</code>, the update is deferred to the event
	 * dispatch thread.
	 */
	public void setFieldsEnabled(boolean show) {
		// Permission is read from the basin on the calling thread even when the widget update is
		// deferred, so the posted task carries a fixed value.
		boolean dataEnabled = basin.savePermitted();
		// All ten editable widgets are switched together; the name label is never changed.
		if (show) {
			if (dataEnabled) {
				units.setEnabled(true);
				sediment.setEnabled(true);
				waterQuality.setEnabled(true);
				missingData.setEnabled(true);
				flowRatio.setEnabled(true);
				localFlow.setEnabled(true);
				gridFile.setEnabled(true);
				gridFileButton.setEnabled(true);
				description.setEnabled(true);
				descriptionButton.setEnabled(true);
			}
			else {
				units.setEnabled(false);
				sediment.setEnabled(false);
				waterQuality.setEnabled(false);
				missingData.setEnabled(false);
				flowRatio.setEnabled(false);
				localFlow.setEnabled(false);
				gridFile.setEnabled(false);
				gridFileButton.setEnabled(false);
				description.setEnabled(false);
				descriptionButton.setEnabled(false);
			}
		}
		else {
			// With show false, the same switch is posted to the event thread instead of being done
			// here.
			javax.swing.SwingUtilities.invokeLater(
				new FieldsEnabledUpdater(this, dataEnabled));
		}
	}

	/**
	 * With sameThread true, selects yes or no from the basin flag and stores the same string as
	 * the saved item. With false, it reads the flag now and posts a LocalFlowUpdater carrying that
	 * boolean, so the later task does not read the basin.
	 */
	final void updateLocalFlow(boolean sameThread) {
		if (sameThread) {
			if (basin.isComputeLocalFlowAtJunctions()) {
				localFlow.setSelectedItem(Messages.getString("Basin_Yes"));
				localFlow.setSavedItem(Messages.getString("Basin_Yes"));
			}
			else {
				localFlow.setSelectedItem(Messages.getString("Basin_No"));
				localFlow.setSavedItem(Messages.getString("Basin_No"));
			}
		} else {
			boolean b = basin.isComputeLocalFlowAtJunctions();
			javax.swing.SwingUtilities.invokeLater(
                            new LocalFlowUpdater(this, b));
		}
	}

	/**
	 * Same pattern as updateLocalFlow, using the flow ratio flag.
	 */
	final void updateFlowRatio(boolean sameThread) {
		if (sameThread) {
			if (basin.isEnableFlowRatio()) {
				flowRatio.setSelectedItem(Messages.getString("Basin_Yes"));
				flowRatio.setSavedItem(Messages.getString("Basin_Yes"));
			}
			else {
				flowRatio.setSelectedItem(Messages.getString("Basin_No"));
				flowRatio.setSavedItem(Messages.getString("Basin_No"));
			}
		}
		else {
			boolean b = basin.isEnableFlowRatio();
			javax.swing.SwingUtilities.invokeLater(
				new FlowRatioUpdater(this, b));
		}
	}

	/**
	 * Same pattern as updateLocalFlow, using the missing-flow-to-zero flag.
	 */
	final void updateMissingData(boolean sameThread) {
		if (sameThread) {
			if (basin.isMissingFlowToZero()) {
				missingData.setSelectedItem(Messages.getString("Basin_Yes"));
				missingData.setSavedItem(Messages.getString("Basin_Yes"));
			}
			else {
				missingData.setSelectedItem(Messages.getString("Basin_No"));
				missingData.setSavedItem(Messages.getString("Basin_No"));
			}
		}
		else {
			boolean b = basin.isMissingFlowToZero();
			javax.swing.SwingUtilities.invokeLater(
				new MissingDataUpdater(this, b));
		}
	}


	//Util method to use concurrency to update the dependencies on the
	//sediment selection within the Basin Editor
	private void updateSediment(boolean isRunning) {		
		
		// isRunning plays the role of sameThread: true updates the box directly. The selection
		// changes only when it differs from the basin flag, and the saved item is set either way.
		// Example: the flag is true and the box shows no, so the box switches to yes and yes
		// becomes the saved item.
		if (isRunning) {
			boolean basinSed = basin.isEvapotranspirationEnabled();  
			String compSed = (String)sediment.getSelectedItem();
	
			if (basinSed) {
				if 	(compSed.compareTo(
							Messages.getString("Basin_Yes")) != 0) {
					sediment.setSelectedItem(
						Messages.getString("Basin_Yes"));
				}
				sediment.setSavedItem(Messages.getString("Basin_Yes"));
			}
			else {
				if 	(compSed.compareTo(
							Messages.getString("Basin_No")) != 0) {
					sediment.setSelectedItem(
						Messages.getString("Basin_No"));
				}
				sediment.setSavedItem(Messages.getString("Basin_No"));
			}
		} else {
			boolean b = basin.isEvapotranspirationEnabled();
			javax.swing.SwingUtilities.invokeLater(
				new SedimentSelectionUpdater(this, b));
		}
	}

	/**
	 * Uses the same comparison as updateSediment but adjusts only the selection, never the saved
	 * item. With isRunning false, it reads the flag now and posts a SedimentSyncUpdater.
	 */
	final void syncSediment(boolean isRunning) {
		if (isRunning) {
			boolean basinSed = basin.isEvapotranspirationEnabled();  
			String compSed = (String)sediment.getSelectedItem();
	
			if (basinSed) {
				if 	(compSed.compareTo(
							Messages.getString("Basin_Yes")) != 0) {
					sediment.setSelectedItem(
						Messages.getString("Basin_Yes"));
				}
			}
			else {
				if 	(compSed.compareTo(
							Messages.getString("Basin_No")) != 0) {
					sediment.setSelectedItem(
						Messages.getString("Basin_No"));
				}
			}
		} else {
			boolean b = basin.isEvapotranspirationEnabled();
			javax.swing.SwingUtilities.invokeLater(
				new SedimentSyncUpdater(this, b));
		}
	}

	//Util method to use concurrency to update the dependencies on the
	//WaterQuality selection within the Basin Editor
	
	private void updateWaterQuality(boolean isRunning) {		
		
		if (isRunning) {
			// Reads the snow melt flag; it mirrors updateSediment, including setting the saved
			// item in both branches.
			boolean basinWQ = basin.isSnowMeltEnabled(); 
			String compWQ = (String)waterQuality.getSelectedItem();
			
			if (basinWQ) {
				if 	(compWQ.compareTo(
							Messages.getString("Basin_Yes")) != 0) {
					waterQuality.setSelectedItem(
						Messages.getString("Basin_Yes"));
				}
				waterQuality.setSavedItem(Messages.getString("Basin_Yes"));
			}
			else {
				if 	(compWQ.compareTo(
							Messages.getString("Basin_No")) != 0) {
					waterQuality.setSelectedItem(
						Messages.getString("Basin_No"));
				}
				waterQuality.setSavedItem(Messages.getString("Basin_No"));
			}
		} else {
			boolean b = basin.isSnowMeltEnabled();
			javax.swing.SwingUtilities.invokeLater(
				new WaterQualitySelectionUpdater(this, b));
		}
	}
	
	/**
	 * Mirrors syncSediment for the water quality box: the selection follows the snow melt flag and
	 * the saved item is left as it is.
	 */
	final void syncWaterQuality(boolean isRunning) {
		if (isRunning) {
			boolean basinWQ = basin.isSnowMeltEnabled();  
			String compWQ = (String)waterQuality.getSelectedItem();
	
			if (basinWQ) {
				if 	(compWQ.compareTo(
							Messages.getString("Basin_Yes")) != 0) {
					waterQuality.setSelectedItem(
						Messages.getString("Basin_Yes"));
				}
			}
			else {
				if 	(compWQ.compareTo(
							Messages.getString("Basin_No")) != 0) {
					waterQuality.setSelectedItem(
						Messages.getString("Basin_No"));
				}
			}
		} else {
			boolean b = basin.isSnowMeltEnabled();
			javax.swing.SwingUtilities.invokeLater(
				new WaterQualitySyncUpdater(this, b));
		}
	}


	/**
	 * Any unit system other than 1, such as 0 or 3, shows the metric string.
	 */
	private void updateUnits(boolean sameThread) {
		if (sameThread) {
			if (basin.getUnitSystem() == 1) {
				units.setSelectedItem(Messages.getString("Basin_English"));
				units.setSavedItem(Messages.getString("Basin_English"));
			}
			else {
				units.setSelectedItem(Messages.getString("Basin_Metric"));
				units.setSavedItem(Messages.getString("Basin_Metric"));
			}
		}
		else {
			int us = basin.getUnitSystem();
			javax.swing.SwingUtilities.invokeLater(
				new BasinUnitsUpdater(this, us));
		}
	}


	/**
	 * actionPerformed
	 *
	 * Processes action events from the screen controls by the user.
	 *
	 * Not all controls necessarily produce action events
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Clicks on the grid button open a file chooser. The choice changes only the text field
		// and reaches the basin when validateData runs.
		if (e.getActionCommand().equals("gridCellFile")) {

			JFileChooser		fc	= new JFileChooser();
			fc.setDialogTitle(Messages.getString("Basin_GridFileChooser_Title"));
			// The chooser starts in the last directory remembered by the data manager, but only if
			// that path exists; otherwise it keeps its default directory.
			String pathName	= DataManager.getModel().getLastDirectory();
			File file		= new File(pathName);
			if (file.exists())
				fc.setCurrentDirectory(file);
			int option =
				fc.showDialog(this,
					Messages.getString("Basin_GridFileChooser_Select"));
			if (option == JFileChooser.APPROVE_OPTION) {
				file	= fc.getSelectedFile();
				// The chosen file's parent becomes the remembered directory for later choosers.
				DataManager.getModel().setLastDirectory(file.getParent());
				gridFile.setText(file.getPath());
			}
		}
		else if (e.getActionCommand().equals("description")) {

			DescriptionDialog owner = null;

			// The dialog owner depends on the fourth ancestor. Inside an ExplorerPanel the main
			// frame is used; inside any other JPanel, the frame is taken three levels further up.
			// Changing how the panel is nested changes which branch runs.
			Component c	=
				getParent().getParent().getParent().getParent();
			if (c instanceof ExplorerPanel) {
				owner = new DescriptionDialog(Hms.hmsFrame(), description,
                                    nameLabel.getText(),
                                    Messages.getString("Basin_Desc"));
			}
			else if (c instanceof JPanel) {
				Frame frame =
					(Frame)(c.getParent().getParent().getParent());
				owner = new DescriptionDialog(frame, description,
                                    nameLabel.getText(),
                                    Messages.getString("Basin_Desc"));
			}
			try {
				owner.displayLater();
				owner.setEditable(true);
			}
			catch(NullPointerException ex) {
                // owner stays null when the panel is not hosted in a
                // known container
			}
		}
		else if (e.getActionCommand().equals("enable_sediment")) {

			// The toggle work is posted to the event thread instead of being done inside the
			// listener, so it runs after the current event has finished.
			SwingUtilities.invokeLater(new SedimentToggleTask(this, this));
		}
		else if (e.getActionCommand().equals("enable_quality")) {

			SwingUtilities.invokeLater(new WaterQualityToggleTask(this, this));
		}
	}// close actionPerformed()

}// close class BasinEditorPanel
