package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.surface.GriddedSimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The ElementPanel used to view and edit the parameters of a
 * GriddedSimpleSurface element.
 */
public class SurfaceGridPanel extends BasinElementPanel2
		implements java.awt.event.ActionListener {

	/**
	 * The surface for which this panel is responsible.
	 */
	private GriddedSimpleSurface surface;

	/**
	 * This listener object receives notifications whenever details of the
	 * associated data change.
	 */
	private BasinChangeAdapter elementListener;
	/**
	 * Listens to the surface; applyChanges detaches and re-creates it around its own edits.
	 */
	private SurfaceListener surfaceListener;
	/**
	 * Listens to the data set's grids so the combo list follows added, removed and renamed storage
	 * capacity grids.
	 */
	private StorageGridListener storageListener;

	/**
	 * Shows the element name; ElementNameUpdater sets it later on the Swing thread.
	 */
	protected JLabel valueLabel;

	/**
	 * Editable field holding the surface name.
	 */
	protected ValueField nameField;

	/**
	 * A combo box with a grid we want for our max surface storage
	 */
	protected ChoiceBox gridCombo;

	/**
	 * A button that launches the grid chooser dialog for the combo box.
	 */
	protected JButton chooserButton;


	/**
	 * The type argument is not used here. The basin's surface must be a GriddedSimpleSurface or
	 * the cast fails.
	 */
	public SurfaceGridPanel (BasinElement2 basin, int type, BasinModel model) {
		super(basin, model);
		surface = (GriddedSimpleSurface) this.basin.getSurface();
		elementListener = new BasinChangeAdapter(this, this, this.basin);
		surfaceListener = new SurfaceListener(this, this, surface);
		DataSet ds = DataManager.getParameterGridManager();
		// Listeners are attached before buildComponents, so a change event can queue a Swing task
		// before the fields exist; those tasks check closed but not for null fields.
		storageListener = new StorageGridListener(this,this,ds);
		buildComponents();
	}


	/**
	 * Release any resources that are being hung onto by this element.
	 *
	 * This method removes the ElementPanel as a listener from the
	 * hms.model.basin elements and component it is displaying.
	 */
	@Override
	public void release() {
		// Each listener is detached and nulled once, so calling release twice does no harm.
		super.release();
		if (elementListener != null) {
			elementListener.detach();
			elementListener = null;
		}
		if (surfaceListener != null) {
			surfaceListener.detach();
			surfaceListener = null;
		}
		if (storageListener != null) {
			storageListener.detach();
			storageListener = null;
		}
		surface = null;
		// Queued Swing tasks check closed and return, so none touch the panel after release.
		closed = true;
	}

	@Override
	public SurfaceMethod getSurfaceMethod() {
		return SurfaceMethod.GRIDDED_SIMPLE;
	}


	/**
	 * Does nothing for this panel.
	 */
	@Override
	protected void applyBasin(BasinElement2 basin) {}


	/**
	 * Returns whether the name field or the grid selection has been
	 * modified, when the given flags ask for that.
	 */
	@Override
	public boolean accept(ChangeFlags flags) {
		if(flags.includes(ChangeFlags.DATA)) {
			// Only DATA changes count; any other flag set reports no change even if the fields
			// were edited.
			return nameField.isModified() || gridCombo.isModified()? true :false;
		}
		else {
			return false;
		}
	} // accept


	/**
	 * Creates all of the graphical components used to render this panel.
	 */
	@Override
	public void buildComponents() {
		super.buildComponents();

		// Create some bold font we can use to emphasize the field labels
		Font f = this.getFont();
		Font bold = new Font(f.getName(), Font.BOLD, f.getSize());

		// Element Name Label Field
		JLabel nameLabel = new JLabel(Messages.getString("Element_Name_L"));
		nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		nameLabel.setToolTipText(Messages.getString("Element_Name_TT"));
		nameLabel.setFont(bold);

		valueLabel = new JLabel(basin.getName());
		valueLabel.setHorizontalAlignment(SwingConstants.LEADING);
		valueLabel.setFont(bold);

		JButton hiddenButton = new JButton();
		hiddenButton.setVisible(false);

		// Basin Grid Surface Name field
		String title = Messages.getString("USG_Surface_L");
		StringBuffer nameBuf = new StringBuffer(title);
		nameBuf.append(" (");
		// Each call to refresh() on the surface is made again rather than kept in a variable.
		nameBuf.append(surface.getCurrentValue().getUnits());
		nameBuf.append(')');
		FieldLabel surfaceLabel = new FieldLabel(nameBuf.toString(),true);
		surfaceLabel.setToolTipText(Messages.getString("USG_Surface_TT"));
		if(surface.getCurrentValue().isDefined())
			nameField = new ValueField(surface.getCurrentValue().toString(),
					DataTypes.NAME.getId());
		else
			nameField = new ValueField("",DataTypes.NAME.getId());

		// Combo box that allows the user to choose a grid to use for
		// Maximum Surface Storage
		JButton hiddenButton2 = new JButton();
		hiddenButton2.setVisible(false);

		FieldLabel maxSurfaceLabel = new FieldLabel(
			Messages.getString("USG_MaxSurface_L"),true);
		maxSurfaceLabel.setToolTipText(Messages.getString("USG_MaxSurface_TT"));
		gridCombo = new ChoiceBox(DataTypes.GRID.getId());

		// Button to launch the grid chooser
		chooserButton =
			new JButton(DialogStrings.getString("DIALOG_GridChooser"));
		// The chooser button is sized square to the combo box height so it lines up with it in the
		// row.
		int mh = (int)( gridCombo.getMaximumSize().getHeight() );
		int mih = (int)( gridCombo.getMinimumSize().getHeight() );
		int ph = (int)( gridCombo.getPreferredSize().getHeight() );
		chooserButton.setMaximumSize(
			new Dimension(mh,mh) );
		chooserButton.setMinimumSize(
			new Dimension(mih,mih) );
		chooserButton.setPreferredSize(
			new Dimension(ph,ph) );
		// The size is zero unless the combo has already been laid out.
		int h = (int)(gridCombo.getSize().getHeight());
		chooserButton.setSize( h,h );
		chooserButton.setToolTipText(Messages.getString("USG_MaxSurface_Chooser_TT"));
		chooserButton.setActionCommand("surface_store_grid");
		chooserButton.addActionListener(this);

		// Set up the grids in the combo box
		setupTimeSeries();
		// Runs at once with true because this is already the building thread and the combo has
		// just been filled.
		updateGridSelection(true);

		// Contraints
		TableLayout layout = new TableLayout(4, 3, TableLayout.FILL,
			TableLayout.PREFERRED, 3, 0);

		// Sizes
		layout.setColumnWeight(0, 0.75d);
		layout.setColumnWeight(1, 0.5d);
		layout.setColumnWeight(2, 1d);
		layout.setColumnWidth(0, TableLayout.MINIMUM);
		layout.setColumnWidth(1, TableLayout.MAXIMUM);
		layout.setColumnWidth(2, TableLayout.FILL);

		// Growth
		layout.setRowHeight(0, TableLayout.PREFERRED);
		layout.setRowHeight(1, TableLayout.PREFERRED);
		layout.setRowHeight(2, TableLayout.PREFERRED);
		layout.setRowHeight(3, TableLayout.PREFERRED);

		// Margins and internal spacing
		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);

		// Cell constraints
		layout.setCellAlignment(0, 0, TableLayout.LEFT);
		layout.setCellAlignment(1, 0, TableLayout.LEFT);
		layout.setCellAlignment(2, 0, TableLayout.LEFT);
		layout.setCellAlignment(3, 0, TableLayout.LEFT);

		layout.setCellVerticalAlignment(0, 0, TableLayout.LEFT);
		layout.setCellHorizontalAlignment(0, 0, TableLayout.LEFT);

		// Column stretch factors
		layout.setColumnStretch(0, 0.0);
		layout.setColumnStretch(1, 1.0);
		layout.setColumnStretch(2, 0.0);

		// Set the layout
		setLayout(layout);

		// finally, add things to the ui
		add(this.nameLabel);
		add(nameValue);
		add(this.hiddenButton);

		add(nameLabel);
		add(valueLabel);
		// Hidden buttons fill the third cell of rows without a button so the table stays aligned.
		add(hiddenButton);

		add(surfaceLabel);
		add(nameField);
		add(hiddenButton2);

		add(maxSurfaceLabel);
		add(gridCombo);
		add(chooserButton);

		// The controls are built and filled, so enabling runs at once rather than being queued.
		setInitialized(true);
	} // buildComponents


	/**
	 * Applies the user's input to the surface. Returns false if the
	 * name could not be applied.
	 */
	@Override
	public boolean applyChanges() {
		// Detaching first keeps this panel's own writes to the surface from calling back into it.
		if(surfaceListener != null) {
			surfaceListener.detach();
			surfaceListener = null;
		}
		int errors = 0;
		boolean ok = true;

		if (surface != null) {
			// applyName returns an error count; any nonzero count makes the result false.
			errors += surface.applyName(nameField.getText());

			// Item 0 is always the no grid entry; picking it clears the grid name to an empty
			// string.
			String grid = (String)gridCombo.getSelectedItem();
			if(grid.compareTo(Messages.getString("USG_NoGrid")) == 0)
				surface.showName("");
			else
				surface.showName(grid);
		}
		// Register a fresh surface listener
		surfaceListener = new SurfaceListener(this,this,surface);
		if(errors != 0)
			ok = false;

		return ok;
	} // applyChanges


	/**
	 * Enables or disables the editors depending on whether saving is
	 * permitted. With false the update runs later on the Swing thread.
	 */
	public void setInitialized(boolean set) {
		// With set true the update runs on the calling thread and must be called from the Swing
		// thread.
		boolean avaliable = model.savePermitted();
		if(set == true) {
			try {
				if(avaliable == true) {
					nameField.setEnabled(true);
				}
				else {
					nameField.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				if(avaliable == true) {
					// Size 1 means only the no grid entry is listed, so there is nothing to
					// choose.
					if(gridCombo.getModel().getSize() > 1) {
						gridCombo.setEnabled(true);
						chooserButton.setEnabled(true);
					}
					else {
						gridCombo.setEnabled(false);
						chooserButton.setEnabled(false);
					}
				}
				else {
					gridCombo.setEnabled(false);
					chooserButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}
		}
		else {
			SurfaceControlsEnabler updater = new SurfaceControlsEnabler(this,avaliable);
			SwingUtilities.invokeLater(updater);
		}
	}


	/**
	 * Refreshes the panel.
	 */
	@Override
	public void refresh() {
		getTimeSeriesTypes();
		updateGridSelection(false);
	}


	/**
	 * Shows the new element name in the panel.
	 *
	 * @param newName The new name of the element.
	 */
	@Override
	public void applyName(String newName) {
		ElementNameUpdater updater = new ElementNameUpdater(this,newName);
		SwingUtilities.invokeLater(updater);
	}


	/**
	 * Shows the surface's current name in the name field.
	 */
	final void getTimeSeriesTypes() {
		String sName;

		// When getDPart is false the name field is shown empty.
		if( surface.getCurrentValue().isDefined() == true ) {
			sName = surface.getCurrentValue().toString();
		}
		else
			sName = "";

		SurfaceGridSelector updater =
			new SurfaceGridSelector(this,sName);
		SwingUtilities.invokeLater(updater);
	} //getTimeSeriesTypes


	/**
	 * Initialize the drop down list of grids.
	 */
	protected void setupTimeSeries() {
		// A NullPointerException while loading the list is ignored, leaving the earlier model in
		// place.
		try {
			List gridList =
				DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);

			Vector modelList = new Vector();
			for (int j = 0; j < gridList.size(); j++) {
				modelList.add(((ParameterGrid)gridList.get(j)).getBPart());
			}
			Collections.sort(modelList,DataUtil.getNameComparator());
			// The no grid entry goes in after sorting so it always stays at index 0.
			modelList.add(0, Messages.getString("USG_NoGrid"));

			gridCombo.setModel(
				new javax.swing.DefaultComboBoxModel(modelList));
			// Setting a new model drops the selection; callers must select an item again
			// afterwards.
			setInitialized(true);
		}
		catch(NullPointerException npe) {}
	}


	/**
	 * Reloads the storage capacity grid list on the Swing thread.
	 */
	protected void updateTimeSeries() {
		SwingUtilities.invokeLater(
			new hms.gui.basin.SurfaceGridListRefresher(this));
	}


	/**
	 * Selects the surface's grid in the combo box, or no grid if it is
	 * not set or not listed. With false the update runs later on the
	 * Swing thread.
	 */
	protected void updateGridSelection (
			final boolean init) {
		if(init == true) {
			String sSurfaceGrid = surface.getGridName();

			if(sSurfaceGrid != null && sSurfaceGrid.length() > 0) {
				gridCombo.setSelectedItem(sSurfaceGrid);
				gridCombo.setSavedItem(sSurfaceGrid);

				// A name that is not in the list leaves nothing selected, so the combo falls back
				// to no grid.
				if(gridCombo.getSelectedItem() == null) {
					gridCombo.setSelectedItem(
						Messages.getString("USG_NoGrid"));
					gridCombo.setSavedItem(
						Messages.getString("USG_NoGrid"));
				}
			}
			else {
				gridCombo.setSelectedItem(Messages.getString("USG_NoGrid"));
				gridCombo.setSavedItem(Messages.getString("USG_NoGrid"));
			}
		}
		else {
			String sSurfaceGrid = surface.getGridName();
			SurfaceGridRestorer updater =
				new SurfaceGridRestorer(this,sSurfaceGrid);
			SwingUtilities.invokeLater(updater);
		}
	}

	/**
	 * Responds to the action event that is generated by the chooser button.
	 * This object is registered as an action listener on the button.  This
	 * methods responds to the button's event by showing the grid chooser.
	 *
	 * @param e The button click event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.compareTo("surface_store_grid") == 0) {

			// Prepare of list of grid descriptions for use in the map chooser
			TreeMap gridDescMap = new TreeMap(DataUtil.getNameComparator());
			// Starts at 1 to skip the no grid entry, which has no matching ParameterGrid.
			for (int i = 1; i < gridCombo.getModel().getSize(); ++i) {
				String gridId = (String) gridCombo.getModel().getElementAt(i);
				ParameterGrid grid = DataManager.findParameterGrid(
					gridId, ParameterGridType.STORAGE_CAPACITY);
				// Keys are the names shown in the combo; a grid that is missing between
				// refreshes is skipped.
				if (grid != null)
					gridDescMap.put(grid.getBPart(), grid.getDescription());
			}
			GridChooserDialog d = null;

			// Determine if the dialog should be launched from the workflow
			// layout or from the main explorer
			Component p = getParent().getParent().getParent().getParent();
			if (p instanceof ExplorerPanel) {
				d = new GridChooserDialog(
					hms.Hms.hmsFrame(),
					GridChooserDialog.STORAGE_GRID,
					gridCombo, gridDescMap);
			}
			else if (p instanceof javax.swing.JPanel){
				Frame frame = (Frame)
					p.getParent().getParent().getParent();
				d = new GridChooserDialog(
					frame,
					GridChooserDialog.STORAGE_GRID,
					gridCombo, gridDescMap);
			}
			// With any other parent no dialog is shown.
			if( d != null )
				d.showDialog();
		}
	} // actionPerformed
} // SurfaceGridPanel
