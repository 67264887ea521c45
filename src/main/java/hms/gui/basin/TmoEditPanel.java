package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.ChangeFlags;
import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.DataTypes;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;

/**
 * Panel for specifying the TMO time and storage parameters of a transform.
 */
public class TmoEditPanel extends BasinElementPanel3 {
	/**
	 * Constructs a <code>TmoEditPanel</code> from a basin element and a
	 * basin model containing that basin element.
	 * 
	 * @param element The basin element requiring a display panel.
	 * @param model The basin model containing the basin element.
	 */
	public TmoEditPanel(final BasinElement2 element, final BasinModel model) {
		// The transform and watcher field initializers run during super() before buildUi, so
		// basinElement must already be set when they run.
		super(element, model);
		buildUi();
	}

	/**
	 * Updates a set of flags based on whether a given assignment has
	 * changed.
	 * 
	 * @param mask A set of flags representing a new assignment.
	 * @return True if the assignment of the basin element represented in
	 *         the panel has changed.
	 */
	@Override
	public boolean hasChanges(final ChangeFlags mask) {
		// Only the time and storage fields count, and only for parameter changes.
		if (mask.includes(ChangeFlags.PARAMETERS)) {
			return timeField.isModified() || storeField.isModified();
		} else {
			return false;
		}
	}

	/**
	 * Disposes this panel, eliminating memory leaks.
	 */
	@Override
	public void dispose() {
		// Watchers are detached so the model no longer refers to this panel; the closed flag makes
		// queued tasks do nothing.
		super.dispose();
		if (dataWatcher != null) {
			dataWatcher.detach();
			dataWatcher = null;
		}
		if (tableWatcher != null) {
			tableWatcher.detach();
			tableWatcher = null;
		}
		transform = null;
		closed = true;
	}

	/**
	 * Build the panel.
	 */
	@Override
	public void buildUi() {
		super.buildUi();
		Font controlFont = getFont();
		Font boldFont = new Font(controlFont.getName(), Font.BOLD, controlFont.getSize());
		JLabel nameLabel = new JLabel(Messages.getString("Element_Name_L"));
		nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		nameLabel.setToolTipText(Messages.getString("Element_Name_TT"));
		nameLabel.setFont(boldFont);
		label = new JLabel(basinElement.getName());
		label.setHorizontalAlignment(SwingConstants.LEADING);
		label.setFont(boldFont);
		// Units come from the model, so the label matches the stored parameter.
		String labelName = Messages.getString("TMO_Time_L") + " " + "(" + transform.getTcDetails().getUnits() + ")";
		FieldLabel l1 = new FieldLabel(labelName, true);
		l1.setToolTipText(Messages.getString("TMO_Time_TT"));
		// A parameter without a value is shown as an empty field, never as a default.
		if (transform.getTcDetails().isDefined()) {
			timeField = new ValueField(transform.getTcDetails().toString(), DataTypes.DECIMAL.getFormat());
		} else {
			timeField = new ValueField("", DataTypes.DECIMAL.getFormat());
		}
		labelName = Messages.getString("TMO_Store_L") + " " + "(" + transform.getRDetails().getUnits() + ")";
		FieldLabel l2 = new FieldLabel(labelName, true);
		l2.setToolTipText(Messages.getString("TMO_Store_TT"));
		if (transform.getRDetails().isDefined()) {
			storeField = new ValueField(transform.getRDetails().toString(), DataTypes.DECIMAL.getFormat());
		} else {
			storeField = new ValueField("", DataTypes.DECIMAL.getFormat());
		}
		// Four rows by two columns: header, name, TMO time and TMO storage, each filled label then
		// field.
		TableLayout layout = new TableLayout(4, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setColumnWidth(0, 0.75);
		layout.setColumnWidth(1, 0.5);
		layout.setColumnAlignment(0, TableLayout.LEFT);
		layout.setColumnAlignment(1, TableLayout.FILL);
		layout.setRowHeight(0, TableLayout.PREFERRED);
		layout.setRowHeight(1, TableLayout.PREFERRED);
		layout.setRowHeight(2, TableLayout.PREFERRED);
		layout.setRowHeight(3, TableLayout.PREFERRED);
		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);
		layout.setCellVerticalAlignment(0, 0, TableLayout.CENTER);
		layout.setCellVerticalAlignment(1, 0, TableLayout.CENTER);
		layout.setCellVerticalAlignment(2, 0, TableLayout.CENTER);
		layout.setCellVerticalAlignment(3, 0, TableLayout.CENTER);
		layout.setCellFill(0, 0, TableLayout.CENTER);
		layout.setCellHorizontalAlignment(0, 0, TableLayout.CENTER);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		setLayout(layout);
		// The add order must follow the layout cells row by row.
		add(headerLabel);
		add(headerField);
		add(nameLabel);
		add(label);
		add(l1);
		add(timeField);
		add(l2);
		add(storeField);
		// True applies the enabled state at once, since buildUi runs on the building thread.
		setSaveEnabled(true);
	}

	/**
	 * Updates TMO fields, disabling them if saving is not permitted.
	 * 
	 * @param changePermitted True to update the fields now; false to update
	 *        them later on the event thread.
	 */
	public void setSaveEnabled(final boolean changePermitted) {
		// The permission is read now even when the fields are updated later.
		boolean saveAllowed = basinModel.savePermitted();
		if (changePermitted) {
			if (saveAllowed) {
				timeField.setEnabled(true);
				storeField.setEnabled(true);
			} else {
				timeField.setEnabled(false);
				storeField.setEnabled(false);
			}
		} else { // later
			// The decision is made now but the fields are only touched on the event thread.
			javax.swing.SwingUtilities.invokeLater(new SetFieldsEnabledTask2(this, saveAllowed));
		}
	}

	/**
	 * Indicates whether the parameter data in the panel is valid.
	 * 
	 * @return True if the data in the panel is valid.
	 */
	@Override
	public boolean isDataValid() {
		// The watcher is detached while the values are written back, so the panel does not respond
		// to its own edits.
		if (tableWatcher != null) {
			tableWatcher.detach();
			tableWatcher = null;
		}
		boolean returnValue = true;
		// A nonzero code means the text was rejected; both fields are still written before the
		// result is checked.
		int timeCode = transform.setTcFromString(timeField.getText());
		int storeCode = transform.setRFromString(storeField.getText());
		// The watcher is attached again after both writes, whatever their result.
		tableWatcher = new TransformWatcher(this, this, transform);
		if (timeCode != 0 || storeCode != 0) {
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Updates the panel from the given text.
	 * 
	 * @param text The revised text.
	 */
	@Override
	public void updateFromText(final String text) {
		// Text updates are always applied later on the event thread.
		SwingUtilities.invokeLater(new UpdateFromTextTask(this, text));
	}

	/**
	 * Refreshes the data text fields from the model contents.
	 */
	@Override
	public void refreshFields() {
		refreshTimeField();
		refreshStoreField();
	}

	/**
	 * Fills the time field.
	 */
	final void refreshTimeField() {
		// An empty string stands for no value, matching buildUi.
		String computedTime;
		if (transform.getTcDetails().isDefined()) {
			computedTime = transform.getTcDetails().toString();
		} else {
			computedTime = "";
		}
		SwingUtilities.invokeLater(new SetTimeTextTask(this, computedTime));
	}

	/**
	 * Fills the storage field.
	 */
	final void refreshStoreField() {
		String computedStore;
		if (transform.getRDetails().isDefined()) {
			computedStore = transform.getRDetails().toString();
		} else {
			computedStore = "";
		}
		SwingUtilities.invokeLater(new SetStoreTextTask(this, computedStore));
	}

	/**
	 * Field initializers run before the constructor body, so transform and both watchers exist
	 * when buildUi runs.
	 */
	protected TransformSettings transform = (TransformSettings) basinElement.getTransform();
	/**
	 * Listens for changes to the basin element.
	 */
	private ChannelSyncHandler dataWatcher = new ChannelSyncHandler(this, this, basinElement);
	/**
	 * Listens for changes to the transform.
	 */
	private TransformWatcher tableWatcher = new TransformWatcher(this, this, transform);
	protected ValueField timeField;
	protected ValueField storeField;
	protected JLabel label;

	/** Refreshes the time and storage fields when the transform changes. */
	static class TransformWatcher extends hms.model.basin.transform.ModClarkElement {
		private TmoEditPanel panel;

		TransformWatcher(TmoEditPanel owner, TmoEditPanel panel, TransformSettings transform) {
			super(transform);
			this.panel = panel;
		}

		@Override
		public void detach() {
			super.detach();
			panel = null;
		}

		@Override
		public void onTcChanged(hms.ParameterValue value) {
			try {
				panel.refreshTimeField();
			} catch (NullPointerException e) {
			}
		}

		@Override
		public void onRChanged(hms.ParameterValue value) {
			try {
				panel.refreshStoreField();
			} catch (NullPointerException e) {
			}
		}
	}

	/** Sets a text on the event thread unless the panel was closed. */
	static class SetTimeTextTask implements Runnable {
		private final TmoEditPanel owner;
		private final String text;

		SetTimeTextTask(TmoEditPanel owner, String text) {
			this.owner = owner;
			this.text = text;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.timeField.setInitialText(text);
		}
	}

	static class SetStoreTextTask implements Runnable {
		private final TmoEditPanel owner;
		private final String text;

		SetStoreTextTask(TmoEditPanel owner, String text) {
			this.owner = owner;
			this.text = text;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.storeField.setInitialText(text);
		}
	}

	static class UpdateFromTextTask implements Runnable {
		private final TmoEditPanel owner;
		private final String text;

		UpdateFromTextTask(TmoEditPanel owner, String text) {
			this.owner = owner;
			this.text = text;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.label.setText(text);
		}
	}
}
