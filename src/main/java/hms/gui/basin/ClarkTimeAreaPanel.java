/*
 * Edits a subbasin's Clark transform and keeps the fields, the method choice and the percent-curve
 * row in step with that transform. Listeners on the element, the transform and the paired data
 * manager call back into refresh, which queues each field update as a Runnable on the Swing event
 * thread. Those tasks run in the order they were queued and check closed first, so work queued
 * before release does nothing. apply writes the field text back to the transform. The curve row is
 * shown and enabled only while the paired data method is selected.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.ClarkTimeAreaEnum;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;

import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Editor for the Clark unit hydrograph transform of a subbasin: the time of concentration, the
 * storage coefficient and the time-area method, with the percent curve used by the paired data
 * method. The element's transform must be a ClarkMethod, or the cast in the constructor throws.
 */
public class ClarkTimeAreaPanel extends BasinElementPanel3 {

	protected ClarkMethod transform;
	protected JLabel nameLabel;
	protected ValueField timeField;
	protected ValueField storeField;
	protected ChoiceBox methodCombo;
	protected FieldLabel curveLabel;
	protected ChoiceBox curveCombo;

	private ChannelSyncHandler elementListener;
	private TransformChangeListener transformListener;
	private PercentTableListener tableListener;

	public ClarkTimeAreaPanel(BasinElement2 element, BasinModel model) {
		super(element, model);
		// The listeners are created before buildLayout, so they can call back before the fields
		// exist.
		transform = (ClarkMethod) this.element.getTransform();
		elementListener = new ChannelSyncHandler(this, this, this.element);
		transformListener = new TransformChangeListener(this, this, transform);
		tableListener = new PercentTableListener(this, this, DataManager.getPairedDataManager());
		buildLayout();
	}

	@Override
	public boolean hasChanges(ChangeFlags changes) {
		// Only the transform flag is answered; a query for any other flag returns false even when
		// fields were edited.
		if (changes.includes(ChangeFlags.TRANSFORM)) {
			if (timeField.isModified() || storeField.isModified() || methodCombo.isModified()
					|| curveCombo.isModified()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void release() {
		// The null checks let release skip listeners that are already detached. Setting closed
		// last makes every task still queued return without touching the fields.
		super.release();
		if (elementListener != null) {
			elementListener.dispose();
			elementListener = null;
		}
		if (transformListener != null) {
			transformListener.detach();
			transformListener = null;
		}
		if (tableListener != null) {
			tableListener.detach();
			tableListener = null;
		}
		transform = null;
		closed = true;
	}

	@Override
	public void buildLayout() {
		super.buildLayout();
		Font font = getFont();
		Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
		JLabel nameTitle = new JLabel(Messages.getString("Element_Name_L"));
		nameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
		nameTitle.setToolTipText(Messages.getString("Element_Name_TT"));
		nameTitle.setFont(boldFont);
		nameLabel = new JLabel(element.getName());
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(boldFont);

		// The units text is read once here, so the label is not rebuilt when the transform's units
		// change later.
		FieldLabel timeLabel = new FieldLabel(Messages.getString("TCL_Tc_L") + " ("
				+ transform.getTcDetails().getUnits() + ")", true);
		timeLabel.setToolTipText(Messages.getString("TCL_Tc_TT"));
		timeField = new ValueField(textOf(transform.getTcDetails()), DataTypes.NUMBER.getKey());

		FieldLabel storeLabel = new FieldLabel(Messages.getString("TCL_R_L") + " ("
				+ transform.getRDetails().getUnits() + ")", true);
		storeLabel.setToolTipText(Messages.getString("TCL_R_TT"));
		storeField = new ValueField(textOf(transform.getRDetails()), DataTypes.NUMBER.getKey());

		FieldLabel methodLabel = new FieldLabel(Messages.getString("TCL_TimeArea_L"), false);
		methodLabel.setToolTipText(Messages.getString("TCL_TimeArea_TT"));
		methodCombo = new ChoiceBox(DataTypes.CHOICE.getKey());
		methodCombo.setModel(new DefaultComboBoxModel(ClarkTimeAreaEnum.getDisplayStrings()));
		methodCombo.setSelectedItem(transform.getTimeAreaMethod().getDisplayString());
		// The saved item gets the same display string as the selection, so the combo starts out as
		// the transform's current value.
		methodCombo.setSavedItem(transform.getTimeAreaMethod().getDisplayString());
		methodCombo.addActionListener(new MethodChoiceListener(this));

		curveLabel = new FieldLabel(Messages.getString("TCL_TimeAreaCurve_L"), true);
		curveLabel.setToolTipText(Messages.getString("TCL_TimeAreaCurve_TT"));
		curveCombo = new ChoiceBox(DataTypes.CHOICE.getKey());
		// The list and the selection are filled later on the event thread.
		refreshLater();
		// This task is queued after the list refresher from refreshLater. Tasks run in order, so
		// the selector sees the new curve list.
		updateCurveSelection(false);

		// Six rows of two columns take the twelve components added below in row order: header,
		// name, time, storage, method and curve.
		TableLayout layout = new TableLayout(6, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setColumnWidth(0, .75);
		layout.setColumnWidth(1, .5);
		layout.setColumnWidth(0, TableLayout.MINIMUM);
		layout.setColumnWidth(1, TableLayout.MAXIMUM);
		for (int row = 0; row < 6; row++) {
			layout.setRowHeight(row, TableLayout.PREFERRED);
			layout.setCellAlignment(row, 0, TableLayout.LEFT);
		}
		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		setLayout(layout);
		add(headerLabel);
		add(headerComponent);
		add(nameTitle);
		add(nameLabel);
		add(timeLabel);
		add(timeField);
		add(storeLabel);
		add(storeField);
		add(methodLabel);
		add(methodCombo);
		add(curveLabel);
		add(curveCombo);
		// These run directly, while the curve list may still be empty, so the curve combo stays
		// disabled until the list has more than one entry and updateEnabled runs again.
		updateCurveVisibility(true);
		updateEnabled(true);
	}

	/**
	 * Stores the fields in the transform. The listener is detached while writing, so this panel's
	 * own changes do not come back into its fields.
	 */
	@Override
	public boolean apply() {
		// The listener is rebuilt once the write ends, so edits made from outside afterwards still
		// reach the panel.
		if (transformListener != null) {
			transformListener.detach();
			transformListener = null;
		}
		boolean value = true;
		// A non-zero status marks a failed parse. The remaining values are still written, and the
		// method only reports the failure in its return value.
		if (transform.setTcFromString(timeField.getText()) != 0) {
			value = false;
		}
		if (transform.setRFromString(storeField.getText()) != 0) {
			value = false;
		}
		ClarkTimeAreaEnum method = selectedMethod();
		transform.setTimeAreaMethod(method);
		String curve = (String) curveCombo.getSelectedItem();
		// No selection and the localized none entry both store an empty curve name.
		if (curve == null || curve.equals(Messages.getString("TCL_TimeAreaCurve_None"))) {
			transform.setPercentageCurve("");
		} else {
			transform.setPercentageCurve(curve);
		}
		transformListener = new TransformChangeListener(this, this, transform);
		return value;
	}

	@Override
	public void accept(String name) {
		// The name comes from a listener callback and may arrive off the event thread, so the
		// label is set later.
		SwingUtilities.invokeLater(new NameTask(this, name));
	}

	@Override
	public void refresh() {
		if (closed) {
			return;
		}
		updateTimeText();
		updateStoreText();
		// The method selection is queued before the visibility task. The visibility task therefore
		// reads the method just restored, not the one shown before the refresh.
		updateMethodSelection(false);
		updateCurveVisibility(false);
		refreshLater();
		updateCurveSelection(false);
	}

	/** Reloads the list of percent curves on the event thread. */
	public void refreshLater() {
		SwingUtilities.invokeLater(new TimeAreaCurveListRefresher(this));
	}

	/**
	 * With direct true the fields are enabled now, otherwise on the event thread. The curve can
	 * be chosen only for the paired data method, and only when the basin model may be saved.
	 */
	public void updateEnabled(boolean direct) {
		if (!direct) {
			SwingUtilities.invokeLater(new EnableTask(this));
			return;
		}
		if (closed) {
			return;
		}
		boolean saveable = model.savePermitted();
		timeField.setEnabled(saveable);
		storeField.setEnabled(saveable);
		methodCombo.setEnabled(saveable);
		boolean paired = selectedMethod() == ClarkTimeAreaEnum.PAIRED_DATA;
		// With the paired data method and a saveable model, the combo is enabled only when its
		// model holds two or more entries. With one entry it stays disabled.
		curveCombo.setEnabled(saveable && paired && curveCombo.getModel().getSize() > 1);
		// The label follows the method alone, so it is not greyed out just because the model
		// cannot be saved.
		curveLabel.setEnabled(paired);
	}

	public void updateTimeText() {
		// The text is taken from the transform now and written on the event thread later.
		// setInitialText sets it as the field's unmodified value.
		SwingUtilities.invokeLater(new TimeTextTask(this, textOf(transform.getTcDetails())));
	}

	public void updateStoreText() {
		SwingUtilities.invokeLater(new PanelTextUpdater2(this, textOf(transform.getRDetails())));
	}

	public void updateMethodSelection(boolean direct) {
		ClarkTimeAreaEnum method = transform.getTimeAreaMethod();
		if (direct) {
			// The direct form runs the updater on the caller's thread, so the caller must already
			// be on the event thread.
			new ClarkTimeAreaUpdater(this, method).run();
		} else {
			SwingUtilities.invokeLater(new ClarkTimeAreaUpdater(this, method));
		}
	}

	public void updateCurveSelection(boolean direct) {
		String curve = transform.getPercentageCurve();
		if (direct) {
			new TimeAreaCurveSelector(this, curve).run();
		} else {
			SwingUtilities.invokeLater(new TimeAreaCurveSelector(this, curve));
		}
	}

	/** The curve row is shown only for the paired data method. */
	public void updateCurveVisibility(boolean direct) {
		if (!direct) {
			SwingUtilities.invokeLater(new CurveVisibilityTask(this));
			return;
		}
		if (closed) {
			return;
		}
		boolean paired = selectedMethod() == ClarkTimeAreaEnum.PAIRED_DATA;
		curveLabel.setVisible(paired);
		curveCombo.setVisible(paired);
		// The layout is validated again so the rows below close up when the curve row is hidden.
		invalidate();
		validate();
		repaint();
	}

	/** The method shown in the combo; an unmatched item counts as the default method. */
	ClarkTimeAreaEnum selectedMethod() {
		Object selected = methodCombo.getSelectedItem();
		ClarkTimeAreaEnum[] methods = ClarkTimeAreaEnum.values();
		for (int i = 0; i < methods.length; i++) {
			// The selected item is matched by its display string. A null selection matches nothing
			// and falls through to DEFAULT.
			if (methods[i].getDisplayString().equals(selected)) {
				return methods[i];
			}
		}
		return ClarkTimeAreaEnum.DEFAULT;
	}

	private static String textOf(hms.ParameterValue parameter) {
		// An undefined parameter shows as an empty field, not as whatever its toString gives.
		return parameter.isDefined() ? parameter.toString() : "";
	}

	/** Shows or hides the curve row when the user picks another method. */
	static class MethodChoiceListener implements java.awt.event.ActionListener {
		private final ClarkTimeAreaPanel panel;

		MethodChoiceListener(ClarkTimeAreaPanel panel) {
			this.panel = panel;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Action events already arrive on the event thread, so both updates run directly.
			panel.updateCurveVisibility(true);
			panel.updateEnabled(true);
		}
	}

	static class TimeTextTask implements Runnable {
		private final ClarkTimeAreaPanel owner;
		private final String text;

		TimeTextTask(ClarkTimeAreaPanel owner, String text) {
			this.owner = owner;
			this.text = text;
		}

		public void run() {
			// A queued update that runs after release is dropped.
			if (owner.closed) {
				return;
			}
			owner.timeField.setInitialText(text);
		}
	}

	static class NameTask implements Runnable {
		private final ClarkTimeAreaPanel owner;
		private final String name;

		NameTask(ClarkTimeAreaPanel owner, String name) {
			this.owner = owner;
			this.name = name;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.nameLabel.setText(name);
		}
	}

	static class EnableTask implements Runnable {
		private final ClarkTimeAreaPanel owner;

		EnableTask(ClarkTimeAreaPanel owner) {
			this.owner = owner;
		}

		public void run() {
			// The closed check is made inside updateEnabled, when the task runs.
			owner.updateEnabled(true);
		}
	}

	static class CurveVisibilityTask implements Runnable {
		private final ClarkTimeAreaPanel owner;

		CurveVisibilityTask(ClarkTimeAreaPanel owner) {
			this.owner = owner;
		}

		public void run() {
			owner.updateCurveVisibility(true);
		}
	}
}
