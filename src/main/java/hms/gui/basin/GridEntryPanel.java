/*
 * Edits one parameter grid's description, entry type, DSS file and DSS pathname, with a button
 * beside each editable field that opens a dialog, a file chooser or a path chooser. The widgets
 * are built once from the grid in layoutComponents. Later, refresh re-reads the grid and queues
 * small Runnable tasks on the Swing event thread, such as DssFileUpdate, which does nothing once
 * release has set closed. Choosing an entry type writes the new source type, a default file name
 * and a built pathname to the grid at once. applyChanges writes the description, type, file and
 * path together and reports false when setting the file and pathname fails. The scenario's save
 * permission decides which widgets are enabled.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.DssFileFilter;
import hms.gui.widgets.DssPathDialog;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataSource3;
import hms.model.data.DataSourceType;
import hms.model.data.DataTypes;
import hms.model.data.ModelVariant;
import hms.model.data.ModifiableDataSource;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class GridEntryPanel extends ElementPanel implements ActionListener, FocusListener {

	/**
	 * Scenario whose save permission decides which widgets are enabled; release sets it to null.
	 */
	protected DataSet scenario;
	/**
	 * Grid being edited: read while building and refreshing, written by applyChanges and by the
	 * entry type choice, and set to null by release.
	 */
	protected ParameterGrid grid;

	// data fields
	protected JLabel nameLabel;
	protected ValueField descriptionField;
	protected JButton descriptionButton;
	/**
	 * Offers the labels from entryTypeOptions; the selected label decides which source type is
	 * written to the grid.
	 */
	protected ChoiceBox entryTypeCombo;
	/**
	 * Named DSS_FILE_FIELD so focusLost can recognize it; its text decides whether the path
	 * chooser button is enabled.
	 */
	protected ValueField dssFileField;
	protected JButton dssFileButton;
	/**
	 * Handed to the path chooser dialog as the field it works with.
	 */
	protected ValueField dssPathField;
	protected JButton dssPathButton;
	/**
	 * At most one path chooser is kept; it is closed before it is replaced or dropped.
	 */
	private DssPathDialog pathChooser;
	/**
	 * Adapter bound to the grid and this panel; applyChanges releases it and makes a new one, and
	 * release drops it for good.
	 */
	private EntryEventAdapter updater;

	/**
	 * The grid and scenario are stored before layoutComponents runs, because it reads both.
	 */
	public GridEntryPanel(final ParameterGrid grid, final DataSet scenario) {
		this.scenario = scenario;
		this.grid = grid;
		this.updater = new EntryEventAdapter(this, this.grid, this);
		layoutComponents();
	}

	@Override
	public boolean accept(final ChangeFlags flags) {
		// Only an ENTRY change matters, and it is accepted only while one of the four editable
		// widgets reports a modification; the name label is never edited.
		if (flags.isSet(ChangeFlags.ENTRY)) {
			if (entryTypeCombo.isModified() || descriptionField.isModified() || dssFileField.isModified()
					|| dssPathField.isModified())
				return true;
		}
		return false;
	}

	@Override
	public void release() {
		if (updater != null) {
			updater.release();
			updater = null;
		}
		// After this the panel holds no grid or scenario.
		scenario = null;
		grid = null;
		if (pathChooser != null) {
			pathChooser.close();
			pathChooser = null;
		}
		// Setting closed makes queued DssFileUpdate tasks return without touching the fields.
		closed = true;
	}

	/**
	 * Closes and drops the cached path chooser so that a new one is created on next use.
	 */
	@Override
	public void onUpdate() {
		// The dialog is closed before it is forgotten, as release and the path chooser action do.
		if (pathChooser != null) {
			pathChooser.close();
			pathChooser = null;
		}
	}

	/**
	 * Builds five label, value and button groups from the grid's current state, then enables them
	 * according to the scenario.
	 */
	public void layoutComponents() {

		Font titleFont = this.getFont();
		// Bold copy of the panel's font, used for the grid name caption and the name itself.
		Font useFont = new Font(titleFont.getName(), Font.BOLD, titleFont.getSize());

		JLabel gridNameLabel = new JLabel(Messages.get("Grid_Name_L"));
		gridNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		gridNameLabel.setToolTipText(Messages.get("Grid_Name_TT"));
		gridNameLabel.setFont(useFont);

		// The grid's B part is shown as its name.
		nameLabel = new JLabel(grid.getBPart());
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(useFont);

		// An invisible button fills the third slot of the name group, so that every group has
		// three components.
		JButton spacer = new JButton();
		spacer.setVisible(false);

		JLabel descLabel = new JLabel(Messages.get("Grid_Desc_L"));
		descLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		descLabel.setToolTipText(Messages.get("Grid_Desc_TT"));

		if ((grid.getDescription() != null) && (grid.getDescription().length() > 0))
			descriptionField = new ValueField(grid.getDescription(), DataTypes.BLOCK_1024_B.getSize());
		else
			descriptionField = new ValueField("", DataTypes.BLOCK_1024_B.getSize());

		descriptionButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
		// The button is made square, with its side taken in turn from the field's maximum,
		// minimum, preferred and current heights.
		int size = (int) descriptionField.getMaximumSize().getHeight();
		Dimension dim = new Dimension(size, size);
		descriptionButton.setMaximumSize(dim);
		size = (int) descriptionField.getMinimumSize().getHeight();
		dim = new Dimension(size, size);
		descriptionButton.setMinimumSize(dim);
		size = (int) descriptionField.getPreferredSize().getHeight();
		dim = new Dimension(size, size);
		descriptionButton.setPreferredSize(dim);
		size = (int) descriptionField.getSize().getHeight();
		descriptionButton.setSize(size, size);
		descriptionButton.setToolTipText(Messages.get("Grid_Desc_Button_TT"));
		descriptionButton.setActionCommand("description");
		descriptionButton.addActionListener(this);

		JLabel entryTypeLabel = new JLabel(Messages.get("Grid_EntryType_L"));
		entryTypeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		entryTypeLabel.setToolTipText(Messages.get("Grid_EntryType_TT"));
		final Vector options = entryTypeOptions();

		entryTypeCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
		entryTypeCombo.setModel(new DefaultComboBoxModel(options));
		// The first selection is made before the action listener is added, so building the box
		// does not run the data_type branch of actionPerformed.
		selectEntryType(true);
		entryTypeCombo.setActionCommand("data_type");
		entryTypeCombo.addActionListener(this);

		JButton spacer1 = new JButton();
		spacer1.setVisible(false);

		ModelVariant v = null;
		// The file and path shown come from the data source's definition for an external DSS grid
		// and from its last variant for a modifiable one.
		if (grid.getSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
			v = ((DataSource3) grid.getDataSource()).getDefinition();
		} else if (grid.getSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
			v = ((ModifiableDataSource) grid.getDataSource()).getLastVariant();
		}

		FieldLabel dssFileLabel = new FieldLabel(Messages.get("Grid_DssFile_L"), true);
		dssFileLabel.setToolTipText(Messages.get("Grid_DssFile_TT"));
		final String dssfile = v.getDssFileName();
		if ((dssfile != null) && (dssfile.length() > 0))
			dssFileField = new ValueField(dssfile, DataTypes.BLOCK_256.getSize());
		else
			dssFileField = new ValueField("", DataTypes.BLOCK_256.getSize());

		dssFileButton = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
		// Squared to the file field's heights in the same way as the description button.
		size = (int) dssFileField.getMaximumSize().getHeight();
		dim = new Dimension(size, size);
		dssFileButton.setMaximumSize(dim);
		size = (int) dssFileField.getMinimumSize().getHeight();
		dim = new Dimension(size, size);
		dssFileButton.setMinimumSize(dim);
		size = (int) dssFileField.getPreferredSize().getHeight();
		dim = new Dimension(size, size);
		dssFileButton.setPreferredSize(dim);
		size = (int) dssFileField.getSize().getHeight();
		dssFileButton.setSize(size, size);
		dssFileButton.setToolTipText(Messages.get("Grid_DssFile_Button_TT"));
		dssFileButton.setActionCommand("dss_file_chooser");
		dssFileButton.addActionListener(this);
		dssFileField.setName("DSS_FILE_FIELD");

		dssFileField.addFocusListener(this);

		FieldLabel dssPathLabel = new FieldLabel(Messages.get("Grid_DssPath_L"), true);
		dssPathLabel.setToolTipText(Messages.get("Grid_DssPath_TT"));
		final String pathname = v.getDssPathnameString();
		if ((pathname != null) && (pathname.length() > 0))
			dssPathField = new ValueField(pathname, DataTypes.BLOCK_391.getSize());
		else
			dssPathField = new ValueField("", DataTypes.BLOCK_391.getSize());

		// Squared to the path field's heights in the same way; its enabled state depends on the
		// file field.
		dssPathButton = new JButton(DialogStrings.getIcon("DIALOG_OpenDss"));
		size = (int) dssPathField.getMaximumSize().getHeight();
		dim = new Dimension(size, size);
		dssPathButton.setMaximumSize(dim);
		size = (int) dssPathField.getMinimumSize().getHeight();
		dim = new Dimension(size, size);
		dssPathButton.setMinimumSize(dim);
		size = (int) dssPathField.getPreferredSize().getHeight();
		dim = new Dimension(size, size);
		dssPathButton.setPreferredSize(dim);
		size = (int) dssPathField.getSize().getHeight();
		dssPathButton.setSize(size, size);
		dssPathButton.setToolTipText(Messages.get("Grid_DssPathChooser_TT"));
		dssPathButton.setActionCommand("dss_path_chooser");
		dssPathButton.addActionListener(this);

		// Once the file field exists, the path button can be set: it is enabled only when saving
		// is permitted and a file name is present.
		updateDssPathButton();

		double weights[];
		TableLayout t = new TableLayout(5, 3, TableLayout.FILL, TableLayout.CENTER, 3, 0);
		weights = new double[3];
		weights[0] = 0.75;
		weights[1] = 0.5;
		weights[2] = 1.0;
		t.setColumnWeight(0, weights[0]);
		t.setColumnWeight(1, weights[1]);
		t.setColumnWeight(2, weights[2]);

		int aligns[] = new int[3];
		aligns[0] = TableLayout.LEFT;
		aligns[1] = TableLayout.RIGHT;
		aligns[2] = TableLayout.FILL;
		t.setRowAlignment(0, aligns[0]);
		t.setRowAlignment(1, aligns[1]);
		t.setRowAlignment(2, aligns[2]);

		aligns = new int[5];
		aligns[0] = TableLayout.CENTER;
		aligns[1] = TableLayout.CENTER;
		aligns[2] = TableLayout.CENTER;
		aligns[3] = TableLayout.CENTER;
		aligns[4] = TableLayout.CENTER;
		t.setColumnAlignment(0, aligns[0]);
		t.setColumnAlignment(1, aligns[1]);
		t.setColumnAlignment(2, aligns[2]);
		t.setColumnAlignment(3, aligns[3]);
		t.setColumnAlignment(4, aligns[4]);
		t.setMargins(12, 4, 4, 4);
		t.setHorizontalGap(2);
		t.setVerticalGap(4);
		t.setCellAlignment(0, 0, TableLayout.NONE);
		t.setCellAlignment(1, 0, TableLayout.NONE);
		t.setCellAlignment(2, 0, TableLayout.NONE);
		t.setCellAlignment(3, 0, TableLayout.NONE);
		t.setCellAlignment(4, 0, TableLayout.NONE);

		t.setCellFill(0, 0, TableLayout.NONE);
		t.setCellAlignment(0, 0, TableLayout.NONE);
		t.setRowWeight(0, 0.0);
		t.setRowWeight(1, 1.0);
		t.setRowWeight(2, 0.0);

		this.setLayout(t);

		// Components are added three per group (label, value, then button or spacer), in the order
		// name, description, entry type, DSS file and DSS path.
		this.add(gridNameLabel);
		this.add(nameLabel);
		this.add(spacer);
		this.add(descLabel);
		this.add(descriptionField);
		this.add(descriptionButton);
		this.add(entryTypeLabel);
		this.add(entryTypeCombo);
		this.add(spacer1);
		this.add(dssFileLabel);
		this.add(dssFileField);
		this.add(dssFileButton);
		this.add(dssPathLabel);
		this.add(dssPathField);
		this.add(dssPathButton);

		// Enabling is decided only after every widget exists, since it touches all of the editable
		// fields and buttons.
		updateFieldsEnabled();
	}

	/**
	 * External is always offered, and Multiple is added only for precipitation and temperature
	 * grids. A grid of any other type therefore gets a one-item list.
	 */
	private Vector entryTypeOptions() {
		final Vector options = new Vector();
		options.add(Messages.get("Grid_EntryType_External"));
		final ParameterGridType type = grid.getGridType();
		if (type.equals(ParameterGridType.PRECIPITATION) || type.equals(ParameterGridType.TEMPERATURE))
			options.add(Messages.get("Grid_EntryType_Multiple"));
		return options;
	}

	private void updateFieldsEnabled() {
		// Without save permission every editable widget and button is disabled. Otherwise all are
		// enabled except the path button, which updateDssPathButton sets from the file field.
		if (!scenario.savePermitted()) {
			// disable fields
			descriptionField.setEnabled(false);
			descriptionButton.setEnabled(false);
			entryTypeCombo.setEnabled(false);
			dssFileField.setEnabled(false);
			dssFileButton.setEnabled(false);
			dssPathField.setEnabled(false);
			dssPathButton.setEnabled(false);
		} else {
			descriptionField.setEnabled(true);
			descriptionButton.setEnabled(true);
			entryTypeCombo.setEnabled(true);
			dssFileField.setEnabled(true);
			dssFileButton.setEnabled(true);
			dssPathField.setEnabled(true);

			updateDssPathButton();
		}
	}

	@Override
	public boolean applyChanges() {
		// The updater is released before the grid is written, and a new one bound to the same grid
		// is made at the end.
		if (updater != null) {
			updater.release();
			updater = null;
		}

		boolean returnValue = true;
		int v;

		// The description is always written. The file and path are written only when the selected
		// label matches one of the two entry type labels.
		grid.setDescription(descriptionField.getText());

		String selected = (String) entryTypeCombo.getSelectedItem();
		if (selected.compareTo(Messages.get("Grid_EntryType_Multiple")) == 0) {
			grid.setSourceType(DataSourceType.MODIFIABLE_DSS);
			v = grid.setFileAndPathname(dssFileField.getText(), true, dssPathField.getText());
			// A non-zero result from setFileAndPathname makes the method report false; the
			// remaining steps still run.
			if (v != 0) {
				returnValue = false;
			}
		} else if (selected.compareTo(Messages.get("Grid_EntryType_External")) == 0) {
			grid.setSourceType(DataSourceType.EXTERNAL_DSS);
			v = grid.setFileAndPathname(dssFileField.getText(), true, dssPathField.getText());
			if (v != 0) {
				returnValue = false;
			}
		}

		updater = new EntryEventAdapter(this, grid, this);

		return returnValue;
	}

	@Override
	public void refresh() {
		// Each of the four updates is handed to SwingUtilities.invokeLater, so the widgets change
		// later on the event thread, in this order.
		final String descText = grid.getDescription();
		setDescriptionText(descText);
		selectEntryType(false);
		updateDssFileField();
		updateDssPathField();
	}

	/**
	 * Reads the file name from the grid now and queues a DssFileUpdate, which sets it as the
	 * field's initial text unless the panel has been closed by then.
	 */
	final void updateDssFileField() {
		ModelVariant v = null;
		if (grid.getSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
			v = ((DataSource3) grid.getDataSource()).getDefinition();
		} else if (grid.getSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
			v = ((ModifiableDataSource) grid.getDataSource()).getLastVariant();
		}
		final String filename = v.getDssFileName();
		SwingUtilities.invokeLater(new DssFileUpdate(this, filename));
	}

	/**
	 * Uses the same source choice as updateDssFileField, but queues the DSS pathname string
	 * through a SourceSelectionTask.
	 */
	final void updateDssPathField() {
		ModelVariant v = null;
		if (grid.getSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
			v = ((DataSource3) grid.getDataSource()).getDefinition();
		} else if (grid.getSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
			v = ((ModifiableDataSource) grid.getDataSource()).getLastVariant();
		}
		final String filename = v.getDssPathnameString();
		SwingUtilities.invokeLater(new SourceSelectionTask(this, filename));
	}

	/**
	 * Sets the description in the grid textfield.
	 * 
	 * @param newDescription
	 *            The description
	 */
	public void setDescriptionText(final String newDescription) {
		SwingUtilities.invokeLater(new DescriptionTask2(this, newDescription));
	}

	/**
	 * Sets the dss file text.
	 * 
	 * @param newFilename
	 *            The name of the dss file
	 */
	public void setDssFileText(final String newFilename) {
		SwingUtilities.invokeLater(new LabelTextTask2(this, newFilename));
	}

	/**
	 * With add true (used while building), the box is set at once to Multiple for a modifiable DSS
	 * source and to External otherwise, and that label is also stored as the saved item. With add
	 * false, the source type is read now and applied later by an EntryTypeTask.
	 */
	final void selectEntryType(boolean add) {
		if (add) {
			DataSourceType srctype = grid.getSourceType();
			if (srctype.equals(DataSourceType.MODIFIABLE_DSS)) {
				entryTypeCombo.setSelectedItem(Messages.get("Grid_EntryType_Multiple"));
				entryTypeCombo.setSavedItem(Messages.get("Grid_EntryType_Multiple"));
			} else {
				entryTypeCombo.setSelectedItem(Messages.get("Grid_EntryType_External"));
				entryTypeCombo.setSavedItem(Messages.get("Grid_EntryType_External"));
			}
		} else {
			// refresh entry type
			DataSourceType srctype = grid.getSourceType();
			SwingUtilities.invokeLater(new EntryTypeTask(this, srctype));
		}
	}

	/**
	 * If the dss file is empty, disable the path chooser button.
	 */
	protected void updateDssPathButton() {
		// Example: with saving permitted, null or empty file text disables the button, while any
		// non-empty text, even one character, enables it.
		if (!scenario.savePermitted()) {
			dssPathButton.setEnabled(false);
		} else {
			final String val = dssFileField.getText();
			if ((val == null) || (val.length() < 1))
				dssPathButton.setEnabled(false);
			else
				dssPathButton.setEnabled(true);
		}
	}

	@Override
	public void focusGained(FocusEvent focusEvent) {
	}

	@Override
	public void focusLost(FocusEvent focusEvent) {
		// Only the DSS file field registers this listener, so leaving that field after typing a
		// name is what re-checks the path button.
		String name = focusEvent.getComponent().getName();
		if (name.compareTo("DSS_FILE_FIELD") == 0) {
			updateDssPathButton();
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		final String command = actionEvent.getActionCommand();

		// Commands are the strings set on the buttons and the box in layoutComponents.
		if (command.compareTo("data_type") == 0) {
			final String selected = (String) entryTypeCombo.getSelectedItem();
			if (selected.compareTo(Messages.get("Grid_EntryType_Multiple")) == 0) {
				// The grid changes only when the chosen type differs from its current source type.
				// It then gets its default file name and a built pathname right away, before
				// applyChanges.
				if (!grid.getSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
					grid.setSourceType(DataSourceType.MODIFIABLE_DSS);
					final String filename = grid.getDefaultFileName();
					final String pathname = grid.buildPathname();
					grid.setFileAndPathname(filename, true, pathname);
				}
			} else if (selected.compareTo(Messages.get("Grid_EntryType_External")) == 0) {
				if (!grid.getSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
					grid.setSourceType(DataSourceType.EXTERNAL_DSS);
					final String filename = grid.getDefaultFileName();
					final String pathname = grid.buildPathname();
					grid.setFileAndPathname(filename, true, pathname);
				}
			}
		} else if (command.compareTo("description") == 0) {
			DescriptionDialog descriptionDialog = null;
			// The owner is found by walking four parents up. Inside an ExplorerPanel the main
			// application frame is used, and inside another JPanel the Frame three levels above
			// it. If neither matches, no dialog is made and the catch below drops the resulting
			// exception.
			Component p = getParent().getParent().getParent().getParent();
			if (p instanceof ExplorerPanel)
				descriptionDialog = new DescriptionDialog(Hms.hmsFrame(), descriptionField, nameLabel.getText(),
						Messages.get("Grid_Desc"));
			else if (p instanceof JPanel) {
				Frame container = (Frame) p.getParent().getParent().getParent();
				descriptionDialog = new DescriptionDialog(container, descriptionField, nameLabel.getText(),
						Messages.get("Grid_Desc"));
			}
			try {
				descriptionDialog.displayLater();
				descriptionDialog.setEditable(true);
			} catch (NullPointerException e) {
				;
			}
		} else if (command.compareTo("dss_file_chooser") == 0) {
			JFileChooser chooser = new JFileChooser();
			DssFileFilter filter = new DssFileFilter();
			filter.addExtension("dss");
			filter.setDescription(Messages.get("Grid_DssFileChooser_Extension") + " (*.dss)");
			chooser.addChoosableFileFilter(filter);
			chooser.setDialogTitle(Messages.get("Grid_DssFileChooser_Title"));
			// The chooser opens in the model's last directory only when that directory exists.
			String dirName = DataManager.getModel().getLastDirectory();
			File file = new File(dirName);
			if (file.exists())
				chooser.setCurrentDirectory(file);
			int result = chooser.showDialog(Hms.hmsFrame(), Messages.get("Grid_DssFileChooser_Select"));
			if (result == JFileChooser.APPROVE_OPTION) {
				// choose a file
				file = chooser.getSelectedFile();
				// On approval, the chosen file's directory becomes the projects home and its full
				// path goes into the field. The path button is re-checked because setting the text
				// does not go through focusLost.
				final String path = file.getParent(); // directory
				DataManager.getModel().setProjectsHome(path);
				dssFileField.setText(file.getPath());
				updateDssPathButton();
			}
		} else if (command.compareTo("dss_path_chooser") == 0) {
			final String filename = dssFileField.getText();
			String dirName = DataManager.getModel().getLastDirectory();
			// Any open path chooser is closed first, so only one exists at a time.
			if (pathChooser != null) {
				pathChooser.close();
				pathChooser = null;
			}
			// The dialog owner is found the same way as for the description dialog; if neither
			// case matches, no chooser is shown.
			Component p = getParent().getParent().getParent().getParent();
			if (p instanceof ExplorerPanel) {
				p = Hms.hmsFrame();
				pathChooser = new DssPathDialog(p, "", false);
			} else if (p instanceof JPanel) {
				p = p.getParent().getParent().getParent();
				pathChooser = new DssPathDialog(p, "", false);
			}
			if (pathChooser != null) {
				// The chooser starts in the last directory with the current file field text, and
				// gets the path field and this panel as its change listener.
				pathChooser.setDirectory(dirName);
				pathChooser.setDSSFilename(filename);
				pathChooser.setPathField(dssPathField);
				pathChooser.setChangeListener(this);
				pathChooser.setTitle(Messages.get("DSS_Path_Title"));
				pathChooser.setLocationRelativeTo(p);
				pathChooser.setVisible(true);
			}
		}
	}
}
