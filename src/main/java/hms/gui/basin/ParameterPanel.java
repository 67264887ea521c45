/*
 * Builds a form that edits the gridded Penman-Monteith evapotranspiration of one meteorologic
 * model: three choice boxes for temperature, wind speed and vapor pressure method, the dew point
 * and humidity grids, and a reference albedo field. Listeners on the model, its evapotranspiration
 * and the parameter grid manager call back into the panel, which queues list reloads and
 * selections on the event dispatch thread. applyChanges writes the controls back with the
 * evapotranspiration listener detached, and release detaches all three listeners and marks the
 * panel closed.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.met.Meteorology;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.evapotranspiration.GriddedPenmanMonteithEt2;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor for the gridded Penman-Monteith evapotranspiration of a meteorologic model: the air
 * temperature and wind speed grids, and the dew point or humidity grid that the vapor pressure
 * calculation uses. The first twelve components are fixed; ParameterPanelRebuilder replaces the
 * rows after them when the vapor pressure method changes.
 */
public class ParameterPanel extends EditorPanel implements StringCallback {

	protected Meteorology meteorology;
	protected GriddedPenmanMonteithEt2 etParameters;

	protected JLabel nameLabel;
	protected ChoiceBox temperatureGrid;
	protected ChoiceBox windSpeedGrid;
	protected ChoiceBox vaporPressureType;
	protected FieldLabel dewPointLabel;
	protected ChoiceBox dewPointGrid;
	protected JButton dewPointButton;
	protected FieldLabel humidityLabel;
	protected ChoiceBox humidityGrid;
	protected JButton humidityButton;
	protected FieldLabel notesLabel;
	protected ValueField notesField;

	private MetStringForwarder metListener;
	private EvapotranspirationModelListener etListener;
	private DataGridListener gridListener;

	public ParameterPanel(Meteorology met) {
		meteorology = met;
		metListener = new MetStringForwarder(this, meteorology);
		// The cast throws ClassCastException unless the model's evapotranspiration is a
		// GriddedPenmanMonteithEt2.
		etParameters = (GriddedPenmanMonteithEt2) meteorology.getEvapotranspiration();
		etListener = new EvapotranspirationModelListener(this, this, etParameters);
		gridListener = new DataGridListener(this, this, DataManager.getParameterGridManager());
		// buildLayout reads meteorology and etParameters, so it must run after both are assigned.
		buildLayout();
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		// Only PARAMETERS changes count; the answer is then true if any of the six editable
		// controls was modified.
		if (flags.contains(ChangeFlags.PARAMETERS)) {
			return temperatureGrid.isModified() || windSpeedGrid.isModified() || vaporPressureType.isModified()
					|| dewPointGrid.isModified() || humidityGrid.isModified() || notesField.isModified();
		}
		return false;
	}

	@Override
	public void release() {
		// Each listener is detached once and nulled, so a second release does nothing to it;
		// closed is set last and stops refreshFields.
		if (metListener != null) {
			metListener.detach();
			metListener = null;
		}
		if (etListener != null) {
			etListener.detach();
			etListener = null;
		}
		if (gridListener != null) {
			gridListener.detach();
			gridListener = null;
		}
		meteorology = null;
		etParameters = null;
		closed = true;
	}

	@Override
	public void buildLayout() {
		JLabel nameTitle = new JLabel(Messages.getString("Met_Name_L"));
		nameLabel = new JLabel(meteorology.name());
		temperatureGrid = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		windSpeedGrid = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		dewPointGrid = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		humidityGrid = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		Vector types = new Vector();
		types.add(Messages.getMessage("VPCT_DewPoint"));
		types.add(Messages.getMessage("VPCT_Humidity"));
		vaporPressureType = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		vaporPressureType.setModel(new DefaultComboBoxModel(types));
		// The initial method is selected before the action listener is added, so building the
		// panel does not fire VaporTypeListener.
		new VaporPressureTypeSelector(this, etParameters.getCalculationType()).run();
		vaporPressureType.addActionListener(new VaporTypeListener(this));

		dewPointLabel = new FieldLabel(Messages.getString("GridPenmanMonteithET_DewPoint_L"), false);
		dewPointButton = hiddenButton();
		humidityLabel = new FieldLabel(Messages.getString("GridPenmanMonteithET_Humidity_L"), false);
		humidityButton = hiddenButton();
		notesLabel = new FieldLabel(Messages.getString("GridPenmanMonteithET_Albedo_L"), true);
		notesField = new ValueField("", DataTypes.NUMBER.fieldSettings());

		TableLayout layout = new TableLayout(6, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setMargins(12, 4, 4, 4);
		// Only the middle column takes extra width; labels and the third column keep their
		// preferred size.
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setColumnWeight(2, 0.0);
		setLayout(layout);
		add(nameTitle);
		add(nameLabel);
		// Each row has three cells, and an invisible button fills the third so the next label
		// starts a new row.
		add(hiddenButton());
		add(new FieldLabel(Messages.getString("GridPenmanMonteithET_Temperature_L"), false));
		add(temperatureGrid);
		add(hiddenButton());
		add(new FieldLabel(Messages.getString("GridPenmanMonteithET_WindSpeed_L"), false));
		add(windSpeedGrid);
		add(hiddenButton());
		add(new FieldLabel(Messages.getString("GridPenmanMonteithET_VaporPressure_L"), false));
		add(vaporPressureType);
		add(hiddenButton());
		// Run directly rather than queued, so the method-specific rows exist before refresh queues
		// its tasks.
		new ParameterPanelRebuilder(this).run();

		refresh();
	}

	/** Writes the grid selections and the vapor pressure method into the evapotranspiration. */
	@Override
	public boolean applyChanges() {
		// Detached so the setters below are not reported back to this panel mid-write; a new
		// listener is attached after them.
		if (etListener != null) {
			etListener.detach();
			etListener = null;
		}
		etParameters.setAirTemperatureGridName(gridName(temperatureGrid));
		etParameters.setWindSpeedGridName(gridName(windSpeedGrid));
		etParameters.setDewPointGridName(gridName(dewPointGrid));
		etParameters.setHumidityGridName(gridName(humidityGrid));
		// Any selection other than the humidity entry, including null, stores DEW_POINT.
		if (Messages.getMessage("VPCT_Humidity").equals(vaporPressureType.getSelectedItem())) {
			etParameters.setCalculationType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		} else {
			etParameters.setCalculationType(VaporPressureCalculationType.DEW_POINT);
		}
		// The grid names and method are already stored even if the albedo text is rejected.
		int result = etParameters.setReferenceAlbedoFromString(notesField.getText());
		etListener = new EvapotranspirationModelListener(this, this, etParameters);
		// Returns true only when the albedo setter reports 0.
		return result == 0;
	}

	@Override
	public void accept(String name) {
		// The name callback may come from any thread, so the label update is queued on the event
		// dispatch thread.
		SwingUtilities.invokeLater(new NameLabelUpdater6(this, name));
	}

	/** Reloads the grid lists, then selects the grids and the vapor pressure method of the model. */
	@Override
	public void refresh() {
		// All four list reloads are queued before the selections, and invokeLater runs tasks in
		// order, so each grid list is filled before its selection task runs.
		refreshTemperatureGrid();
		refreshWindSpeedGrid();
		refreshDewPointGrid();
		refreshHumidityGrid();
		selectTemperatureGrid(false);
		selectWindSpeedGrid(false);
		selectDewPointGrid(false);
		selectHumidityGrid(false);
		selectVaporPressure(false);
		refreshCalculatedGrids();
	}

	final void refreshTemperatureGrid() {
		SwingUtilities.invokeLater(new TemperatureGridRefresher2(this));
	}

	final void refreshWindSpeedGrid() {
		SwingUtilities.invokeLater(new WindSpeedGridRefresher2(this));
	}

	final void refreshDewPointGrid() {
		SwingUtilities.invokeLater(new DewPointGridRefresher(this));
	}

	final void refreshHumidityGrid() {
		SwingUtilities.invokeLater(new HumidityGridRefresher2(this));
	}

	final void selectTemperatureGrid(boolean direct) {
		// With direct true the selector runs at once on the calling thread; otherwise it is queued
		// like the refreshers.
		post(new TemperatureGridSelector(this, etParameters.getAirTemperatureGridName()), direct);
	}

	final void selectWindSpeedGrid(boolean direct) {
		post(new WindSpeedGridSelector(this, etParameters.getWindSpeedGridName()), direct);
	}

	final void selectDewPointGrid(boolean direct) {
		post(new DewPointGridSelector(this, etParameters.getDewPointGridName()), direct);
	}

	final void selectHumidityGrid(boolean direct) {
		post(new HumidityGridSelector(this, etParameters.getHumidityGridName()), direct);
	}

	final void selectVaporPressure(boolean direct) {
		post(new VaporPressureTypeSelector(this, etParameters.getCalculationType()), direct);
		// The rebuild is posted after the method selector in the same mode, so the rows follow the
		// newly selected method.
		post(new ParameterPanelRebuilder(this), direct);
	}

	/** Shows the reference albedo used for the calculated grids. */
	final void refreshCalculatedGrids() {
		// The albedo is copied and turned into text now, on the calling thread; only the display
		// is queued.
		SwingUtilities.invokeLater(new PanelTextUpdater3(this, etParameters.copyReferenceAlbedo().toString()));
	}

	/** Enables the fields when the meteorologic model may be saved. */
	protected void refreshFields() {
		if (closed) {
			return;
		}
		boolean enabled = meteorology.savePermitted();
		ChoiceBox[] boxes = {temperatureGrid, windSpeedGrid, dewPointGrid, humidityGrid};
		for (int i = 0; i < boxes.length; i++) {
			// A box is enabled only when saving is permitted and its list has more than one entry,
			// so a list holding just one entry stays disabled.
			boxes[i].setEnabled(enabled && boxes[i].getModel().getSize() > 1);
		}
		vaporPressureType.setEnabled(enabled);
		notesField.setEnabled(enabled);
	}

	private void post(Runnable task, boolean direct) {
		if (direct) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	private static String gridName(ChoiceBox box) {
		String name = (String) box.getSelectedItem();
		// Null or the no-grid entry becomes an empty name; for example selecting the no-grid entry
		// clears the dew point grid name.
		if (name == null || name.equals(Messages.getMessage("GridPenmanMonteithET_NoGrid"))) {
			return "";
		}
		return name;
	}

	private static JButton hiddenButton() {
		JButton button = new JButton();
		// Hidden buttons keep their cell in the layout while showing nothing.
		button.setVisible(false);
		return button;
	}

	/** Swaps the dew point and humidity rows when the user picks another method. */
	static class VaporTypeListener implements java.awt.event.ActionListener {
		private final ParameterPanel panel;

		VaporTypeListener(ParameterPanel panel) {
			this.panel = panel;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The rebuild runs inside the action event, already on the event dispatch thread, so
			// the rows swap at once.
			new ParameterPanelRebuilder(panel).run();
		}
	}
}
