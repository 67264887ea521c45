/*
 * Edits a gridded deficit and constant loss rate held in lossRate, which is set only when the
 * basin's loss rate is of that type. Otherwise every reader falls back to an empty name or text,
 * and the widgets stay disabled. Most work is queued with invokeLater, which runs tasks in order,
 * so initComponents queues the list reloads before the selections and each selection lands in a
 * filled list. commitChanges writes the widgets back to lossRate. release detaches both listeners
 * and sets closed, which SelectTask, MaximumDeficitListTask and updateDependents check before they
 * touch widgets.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.GriddedDeficitConstantConfig;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor for a gridded deficit and constant loss rate: the initial deficit, maximum deficit,
 * percolation rate and impervious area grids, each with a scale factor. The grid lists follow
 * the grids of the project, and the selections follow the loss rate.
 */
public class ParameterGridPanel extends AbstractBasinPanel {

	/**
	 * Null when the basin's loss rate is another type, and after release; every use below tests
	 * for null first.
	 */
	protected GriddedDeficitConstantConfig lossRate;

	protected JLabel elementLabel;
	protected ChoiceBox moistureDeficitCombo;
	protected ChoiceBox maximumDeficitCombo;
	protected ChoiceBox percolationBox;
	protected ChoiceBox imperviousBox;
	protected ValueField initialScaleField;
	protected ValueField maximumScaleField;
	protected ValueField percolationScaleField;
	protected ValueField imperviousScaleField;

	/**
	 * Watches lossRate. commitChanges replaces it around its own writes.
	 */
	private LossRateListener rateListener;
	/**
	 * Created whatever the loss rate type, so the grid lists follow the project's grids even when
	 * lossRate is null.
	 */
	private GridParameterListener gridListener;

	public ParameterGridPanel(BasinElement2 basin, BasinModel model) {
		super(basin, model);
		LossRateBase rate = this.basin.getLossRate();
		// A loss rate of any other type leaves both lossRate and rateListener null.
		if (rate instanceof GriddedDeficitConstantConfig) {
			lossRate = (GriddedDeficitConstantConfig) rate;
			rateListener = new LossRateListener(this, this, lossRate);
		}
		gridListener = new GridParameterListener(this, this, DataManager.getParameterGridManager());
		// lossRate must be set before this call, because initComponents reads it for the scale
		// texts and the selections.
		initComponents();
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		// Answers only a MODIFIED query, with true when any of the eight widgets reports itself
		// modified; any other flag gives false.
		if (flags.contains(ChangeFlags.MODIFIED)) {
			return moistureDeficitCombo.isModified() || maximumDeficitCombo.isModified()
					|| percolationBox.isModified() || imperviousBox.isModified()
					|| initialScaleField.isModified() || maximumScaleField.isModified()
					|| percolationScaleField.isModified() || imperviousScaleField.isModified();
		}
		return false;
	}

	@Override
	public void release() {
		// closed is set last, after the listeners are detached and lossRate is dropped, so queued
		// tasks that check it then leave the widgets alone.
		super.release();
		if (rateListener != null) {
			rateListener.detach();
			rateListener = null;
		}
		if (gridListener != null) {
			gridListener.detach();
			gridListener = null;
		}
		lossRate = null;
		closed = true;
	}

	/** Only the primary loss rate is gridded, so a basin switch changes nothing here. */
	@Override
	protected void setBasin(BasinElement2 newBasin) {
	}

	@Override
	public LossRateMethod getLossRateMethod() {
		return LossRateMethod.GRIDDED_DEFICIT_CONSTANT;
	}

	@Override
	public void initComponents() {
		super.initComponents();
		// The bold font keeps the name and size of the panel's font.
		Font f = getFont();
		Font bold = new Font(f.getName(), Font.BOLD, f.getSize());
		JLabel elementTitle = new JLabel(Messages.getString("Element_Name_L"));
		elementTitle.setHorizontalTextPosition(JLabel.RIGHT);
		elementTitle.setToolTipText(Messages.getString("Element_Name_TT"));
		elementTitle.setFont(bold);
		// Set directly here; later renames arrive through setElementName on the event thread.
		elementLabel = new JLabel(basin.getName());
		elementLabel.setHorizontalAlignment(JLabel.LEADING);
		elementLabel.setFont(bold);

		moistureDeficitCombo = new ChoiceBox(DataTypes.CHOICE.getCode());
		maximumDeficitCombo = new ChoiceBox(DataTypes.CHOICE.getCode());
		percolationBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		imperviousBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		// Each scale field starts with the current scale text. It is empty when there is no
		// gridded loss rate or the value is undefined.
		initialScaleField = scaleField(lossRate == null ? null : lossRate.getInitialDeficitScale());
		maximumScaleField = scaleField(lossRate == null ? null : lossRate.getMaximumDeficitScale());
		percolationScaleField = scaleField(lossRate == null ? null : lossRate.getPercolationRateScale());
		imperviousScaleField = scaleField(lossRate == null ? null : lossRate.getImperviousAreaScale());

		// Ten rows of two columns, matching the twenty components added below in label and widget
		// pairs.
		TableLayout layout = new TableLayout(10, 2, TableLayout.FILL, TableLayout.CENTER, 3, 0);
		layout.setColumnWidth(0, 0.75D);
		layout.setColumnWidth(1, 0.5D);
		layout.setColumnAlignment(0, TableLayout.RIGHT);
		layout.setColumnAlignment(1, TableLayout.LEFT);
		layout.setMargins(12, 4, 4, 4);
		layout.setVerticalGap(2);
		layout.setHorizontalGap(4);
		layout.setColumnWeight(0, 0D);
		layout.setColumnWeight(1, 1D);
		setLayout(layout);
		// nameTitleLabel and nameLabel are not created in this class; super.initComponents() runs
		// at the top of this method.
		add(nameTitleLabel);
		add(nameLabel);
		add(elementTitle);
		add(elementLabel);
		add(label("LGD_InitialDeficitGrid"));
		add(moistureDeficitCombo);
		add(label("LGD_InitialDeficitScale"));
		add(initialScaleField);
		add(label("LGD_MaximumDeficitGrid"));
		add(maximumDeficitCombo);
		add(label("LGD_MaximumDeficitScale"));
		add(maximumScaleField);
		add(label("LGD_PercolationGrid"));
		add(percolationBox);
		add(label("LGD_PercolationScale"));
		add(percolationScaleField);
		add(label("LGD_ImperviousGrid"));
		add(imperviousBox);
		add(label("LGD_ImperviousScale"));
		add(imperviousScaleField);

		// The lists are filled first, then the selections, both on the event thread.
		refreshDeficitGrid();
		// Must stay after refreshDeficitGrid, because MaximumDeficitListTask copies the moisture
		// deficit list as it stands when the task runs.
		refreshDeficitRates();
		refreshPercolationGrids();
		refreshImperviousGrids();
		// These four selections are queued after the four list reloads.
		updateDeficit(false);
		updateLossRate(false);
		updatePercolation(false);
		updateImpervious(false);
		// Runs at once, ahead of every queued task. MaximumDeficitListTask runs it again after it
		// copies the deficit list.
		updateDependents(true);
	}

	@Override
	public void setElementName(String newName) {
		SwingUtilities.invokeLater(new LabelTask(elementLabel, newName));
	}

	@Override
	public void refresh() {
		// Reselects from lossRate and requeues the four scale texts, but leaves the contents of
		// the lists as they are.
		updateDeficit(false);
		updateLossRate(false);
		updatePercolation(false);
		updateImpervious(false);
		refreshDeficitValue();
		refreshExponentValue();
		refreshPercolationValue();
		refreshImperviousValue();
	}

	final void refreshDeficitGrid() {
		SwingUtilities.invokeLater(new RefreshMoistureDeficitGrid(this));
	}

	/** Reloads the maximum deficit list, which holds the same moisture deficit grids. */
	final void refreshDeficitRates() {
		SwingUtilities.invokeLater(new MaximumDeficitListTask(this));
	}

	final void refreshPercolationGrids() {
		SwingUtilities.invokeLater(new RefreshPercolationGridsTask(this));
	}

	final void refreshImperviousGrids() {
		SwingUtilities.invokeLater(new RefreshImperviousGridsTask(this));
	}

	final void updateDeficit(boolean direct) {
		// With no loss rate the name is empty, and SelectTask turns that into the no grid entry.
		select(moistureDeficitCombo, lossRate == null ? "" : lossRate.getInitialDeficitGrid(), direct);
	}

	final void updateLossRate(boolean direct) {
		select(maximumDeficitCombo, lossRate == null ? "" : lossRate.getMaximumDeficitGrid(), direct);
	}

	final void updatePercolation(boolean direct) {
		// Uses its own task rather than select, but it follows the same direct or queued rule.
		Runnable task = new SelectGridNameTask(this, lossRate == null ? "" : lossRate.getConstantRateGrid());
		if (direct) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	final void updateImpervious(boolean direct) {
		Runnable task = new SelectImperviousGridTask(this, lossRate == null ? "" : lossRate.getImperviousAreaGrid());
		if (direct) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	final void refreshDeficitValue() {
		setScale(initialScaleField, lossRate == null ? null : lossRate.getInitialDeficitScale());
	}

	final void refreshExponentValue() {
		setScale(maximumScaleField, lossRate == null ? null : lossRate.getMaximumDeficitScale());
	}

	final void refreshPercolationValue() {
		setScale(percolationScaleField, lossRate == null ? null : lossRate.getPercolationRateScale());
	}

	final void refreshImperviousValue() {
		setScale(imperviousScaleField, lossRate == null ? null : lossRate.getImperviousAreaScale());
	}

	/** Called when a grid list has been reloaded; the fields follow the save permission. */
	final void setLoading(boolean direct) {
		updateDependents(direct);
	}

	/**
	 * Enables the fields when there is a loss rate and saving is permitted. A grid list with only
	 * the "no grid" entry stays disabled. Passing false defers the change to the event thread.
	 */
	final void updateDependents(boolean direct) {
		// EnableTask calls back here with true on the event thread.
		if (!direct) {
			SwingUtilities.invokeLater(new EnableTask(this));
			return;
		}
		if (closed) {
			return;
		}
		// Example: with a gridded loss rate and saving permitted, a list of size 1 stays disabled,
		// and a list of size 3 is enabled.
		boolean enabled = lossRate != null && model.savePermitted();
		ChoiceBox[] boxes = {moistureDeficitCombo, maximumDeficitCombo, percolationBox, imperviousBox};
		for (int i = 0; i < boxes.length; i++) {
			boxes[i].setEnabled(enabled && boxes[i].getModel().getSize() > 1);
		}
		// The scale fields do not depend on any list, so they follow enabled alone.
		initialScaleField.setEnabled(enabled);
		maximumScaleField.setEnabled(enabled);
		percolationScaleField.setEnabled(enabled);
		imperviousScaleField.setEnabled(enabled);
	}

	/**
	 * Writes the selections and scales into the loss rate; the "no grid" entry clears a grid.
	 * All setters run even if an earlier one fails.
	 */
	@Override
	public boolean commitChanges() {
		// Without a gridded loss rate nothing is written, and the commit counts as valid.
		if (lossRate == null) {
			return true;
		}
		// The listener is removed before lossRate changes, and a new one is attached once all
		// eight writes are done.
		if (rateListener != null) {
			rateListener.detach();
			rateListener = null;
		}
		// The grid setters return nothing, so only the four scale setters decide the result.
		lossRate.setInitialDeficitGrid(gridName(moistureDeficitCombo));
		lossRate.setMaximumDeficitGrid(gridName(maximumDeficitCombo));
		lossRate.setConstantRateGrid(gridName(percolationBox));
		lossRate.setImperviousAreaGrid(gridName(imperviousBox));
		// The int results are OR-ed, and every setter still runs. Any nonzero result keeps failed
		// nonzero; for example, 0 | 2 | 0 | 0 gives 2, so the method returns false.
		int failed = lossRate.setInitialDeficitScale(initialScaleField.getText());
		failed |= lossRate.setMaximumDeficitScale(maximumScaleField.getText());
		failed |= lossRate.setPercolationRateScale(percolationScaleField.getText());
		failed |= lossRate.setImperviousAreaScale(imperviousScaleField.getText());
		rateListener = new LossRateListener(this, this, lossRate);
		return failed == 0;
	}

	private static String gridName(ChoiceBox box) {
		String name = (String) box.getSelectedItem();
		// Uses the same message key that SelectTask shows, so a no grid selection becomes the
		// empty name that clears the grid.
		if (name == null || name.equals(Messages.getString("LGD_NoGrid"))) {
			return "";
		}
		return name;
	}

	private static FieldLabel label(String key) {
		FieldLabel label = new FieldLabel(Messages.getString(key + "_L"), true);
		label.setToolTipText(Messages.getString(key + "_TT"));
		return label;
	}

	private static String text(ParameterValue value) {
		// A null value and an undefined value both show as an empty field.
		return value != null && value.isDefined() ? value.toString() : "";
	}

	private static ValueField scaleField(ParameterValue value) {
		return new ValueField(text(value), DataTypes.NUMBER.getCode());
	}

	private void setScale(ValueField field, ParameterValue value) {
		// Always queued, whatever thread calls it.
		SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(field, text(value)));
	}

	/**
	 * When direct is true the task runs now, on the calling thread, which Swing requires to be the
	 * event thread. When it is false the task is queued.
	 */
	private void select(ChoiceBox box, String name, boolean direct) {
		Runnable task = new SelectTask(this, box, name);
		if (direct) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	/** Selects a grid in a list, or the "no grid" entry when the name is empty or unknown. */
	static class SelectTask implements Runnable {
		private final ParameterGridPanel panel;
		private final ChoiceBox box;
		private final String name;

		SelectTask(ParameterGridPanel panel, ChoiceBox box, String name) {
			this.panel = panel;
			this.box = box;
			this.name = name;
		}

		public void run() {
			// This task may still run from the queue after release.
			if (panel.closed) {
				return;
			}
			String none = Messages.getString("LGD_NoGrid");
			// A null or empty name picks the no grid entry.
			box.setSelectedItem(name != null && name.length() > 0 ? name : none);
			// If the box still reports no selection, it falls back to the no grid entry.
			if (box.getSelectedItem() == null) {
				box.setSelectedItem(none);
			}
			// Records the shown selection as the saved one, the loaded state.
			box.setSavedItem((String) box.getSelectedItem());
		}
	}

	/** Copies the moisture deficit grid names into the maximum deficit list. */
	static class MaximumDeficitListTask implements Runnable {
		private final ParameterGridPanel panel;

		MaximumDeficitListTask(ParameterGridPanel panel) {
			this.panel = panel;
		}

		public void run() {
			if (panel.closed) {
				return;
			}
			// The selection is read before the model is replaced and set again afterwards, so a
			// reload does not drop it.
			Object selected = panel.maximumDeficitCombo.getSelectedItem();
			// A new model is built on each run from whatever the moisture deficit list holds at
			// that moment.
			javax.swing.DefaultComboBoxModel names = new javax.swing.DefaultComboBoxModel();
			for (int i = 0; i < panel.moistureDeficitCombo.getModel().getSize(); i++) {
				names.addElement(panel.moistureDeficitCombo.getModel().getElementAt(i));
			}
			panel.maximumDeficitCombo.setModel(names);
			if (selected != null) {
				panel.maximumDeficitCombo.setSelectedItem(selected);
			}
			// Runs directly because list sizes decide which boxes are enabled.
			panel.updateDependents(true);
		}
	}

	static class LabelTask implements Runnable {
		private final JLabel label;
		private final String text;

		LabelTask(JLabel label, String text) {
			this.label = label;
			this.text = text;
		}

		public void run() {
			label.setText(text);
		}
	}

	static class EnableTask implements Runnable {
		private final ParameterGridPanel panel;

		EnableTask(ParameterGridPanel panel) {
			this.panel = panel;
		}

		public void run() {
			// updateDependents returns early by itself once the panel is closed.
			panel.updateDependents(true);
		}
	}
}
