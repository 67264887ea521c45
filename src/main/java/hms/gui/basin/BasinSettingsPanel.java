/*
 * Edits the chemical properties held in a basin's compute settings through twelve text fields: six
 * transfer rates and six sorption rates, laid out as label/field rows under the basin name. Values
 * go from model to screen through the refresh methods. Each one formats one value and posts a task
 * with SwingUtilities.invokeLater, so the field is set on the event dispatch thread. Edits go back
 * in applyChanges, which feeds every field's text to a ChemicalProperties setter. release detaches
 * the listener and validator and sets closed, which tasks such as SetPanelTextTask check before
 * touching the panel.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.waterquality.ChemicalProperties;
import hms.model.data.DataTypes;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class BasinSettingsPanel extends EditorPanel
{
	protected BasinModel basin;

	protected ChemicalProperties waterQuality;

	/**
	 * waterQuality has to be assigned before buildLayout runs, because buildLayout ends with
	 * refresh and every refresh method reads from waterQuality. The validator built here is
	 * replaced on each applyChanges call.
	 */
	public BasinSettingsPanel(BasinModel basin)
	{
		this.basin = basin;
		modelListener = new ChemistryBasinListener(this, basin);
		waterQuality = basin.getComputeSettings().getChemicalProperties();
		validator = new WaterQualityValidator(this, waterQuality, this);
		buildLayout();
	}

	/**
	 * Lays out the name and a labeled field for each transfer and sorption rate; the labels and
	 * fields are filled by refreshTransferLabels and refresh.
	 */
	public void buildLayout()
	{
		label = new JLabel(basin.name());
		nitriteTransferLabel = new FieldLabel("", true);
		nitrateTransferLabel = new FieldLabel("", true);
		ammoniumTransferLabel = new FieldLabel("", true);
		organicNitrogenTransferLabel = new FieldLabel("", true);
		dissolvedPhosphorusTransferLabel = new FieldLabel("", true);
		wqField2 = new FieldLabel("", true);
		// The add loop below places labels[i] beside fields[i], so array position decides the
		// pairing, and it must agree with applyChanges. fields[4] (wqField1) is dissolved
		// phosphorus transfer, fields[5] (wqField3) is organic phosphorus transfer, and fields[6]
		// to fields[11] (wqField4 to wqField9) are the six sorption rates in the order of the
		// sorption array.
		ValueField[] fields = new ValueField[12];
		for (int i = 0; i < fields.length; i++)
			fields[i] = new ValueField("", DataTypes.BLOCK_14.getSize());
		nitriteTransferField = fields[0]; nitrateTransferField = fields[1]; ammoniumTransferField = fields[2];
		organicNitrogenTransferField = fields[3]; wqField1 = fields[4]; wqField3 = fields[5]; wqField4 = fields[6];
		wqField5 = fields[7]; wqField6 = fields[8]; wqField7 = fields[9]; wqField8 = fields[10]; wqField9 = fields[11];
		String[] sorption = { "Nitrite", "Nitrate", "Ammonium", "OrganicNitrogen", "DissolvedPhosphorus", "OrganicPhosphorus" };
		FieldLabel[] labels = { nitriteTransferLabel, nitrateTransferLabel, ammoniumTransferLabel, organicNitrogenTransferLabel, dissolvedPhosphorusTransferLabel, wqField2,
				null, null, null, null, null, null };
		// Slots 6 to 11 get sorption labels built from the array. For i = 9, sorption[3] gives the
		// key BasinChemistry_OrganicNitrogenSorption_L, and that label sits beside fields[9],
		// which is wqField7.
		for (int i = 6; i < labels.length; i++)
			labels[i] = new FieldLabel(Messages.getString("BasinChemistry_" + sorption[i - 6] + "Sorption_L"), true);
		// The 13 and 2 match what is added below: a name row plus twelve label/field rows, with
		// two components per row.
		TableLayout layout = new TableLayout(13, 2, TableLayout.DEFAULT, TableLayout.DEFAULT, 3, 0);
		layout.setMargins(12, 4, 4, 4);
		layout.setVerticalGap(2);
		layout.setHorizontalGap(4);
		layout.setColumnWidth(0, 0.0);
		layout.setColumnWidth(1, 1.0);
		setLayout(layout);
		add(new JLabel(Messages.getString("Basin_Name_L")));
		add(label);
		for (int i = 0; i < fields.length; i++) {
			add(labels[i]);
			add(fields[i]);
		}
		// Both calls only post tasks to the event queue, so the labels and fields get their text
		// after buildLayout returns, not during it.
		refreshTransferLabels();
		refresh();
	}

	/**
	 * Reports true only for a change carrying DATA while at least one of the twelve value fields
	 * says isModified. A new value field has to join this chain, or edits made only to it will not
	 * be reported.
	 */
	@Override
	public boolean accept(ChangeFlags flags)
	{
		if (flags.contains(ChangeFlags.DATA))
		{
			if (!wqField6.isModified() && !ammoniumTransferField.isModified()
					&& !wqField8.isModified() && !wqField1.isModified()
					&& !wqField5.isModified()
					&& !nitrateTransferField.isModified()
					&& !wqField4.isModified()
					&& !nitriteTransferField.isModified()
					&& !wqField7.isModified()
					&& !organicNitrogenTransferField.isModified()
					&& !wqField9.isModified() && !wqField3.isModified())
				return false;
			return true;
		}
		return false;
	}

	private ChemistryBasinListener modelListener;

	private WaterQualityValidator validator;

	/**
	 * Both null checks let a second call skip the detach calls. Once closed is true, tasks such as
	 * SetPanelTextTask that are still queued return without touching a field.
	 */
	@Override
	public void release()
	{
		if (modelListener != null)
		{
			modelListener.detach();
			modelListener = null;
		}
		if (validator != null)
		{
			validator.detach();
			validator = null;
		}
		basin = null;
		waterQuality = null;
		closed = true;
	}

	/**
	 * Only posts a SetPanelTextTask, so the name label changes later on the event dispatch thread,
	 * and not at all if release has run by then.
	 */
	public void setMessage(String message)
	{
		SwingUtilities.invokeLater(new SetPanelTextTask(this, message));
	}

	final void refreshTransferLabels()
	{
		SwingUtilities.invokeLater(new RefreshDepthLabelTask(this));
	}

	/**
	 * Every refresh method works the same way: an undefined value shows as an empty string, a
	 * defined one as its toString text, and the text goes to its own task posted with invokeLater.
	 * This one posts through SetSedimentTextTask.
	 */
	final void refreshNitriteTransfer()
	{
		String text;
		if (waterQuality.getNitriteTransfer().isDefined())
			text = waterQuality.getNitriteTransfer().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetSedimentTextTask(this, text));
	}

	final void refreshNitriteSorption()
	{
		String text;
		if (waterQuality.getNitriteSorption().isDefined())
			text = waterQuality.getNitriteSorption().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetNitriteSorptionTextTask(this, text));
	}

	final void refreshNitrateTransfer()
	{
		String text;
		if (waterQuality.getNitrateTransfer().isDefined())
			text = waterQuality.getNitrateTransfer().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetNitrateTransferTextTask(this, text));
	}

	final void refreshNitrateSorption()
	{
		String text;
		if (waterQuality.getNitrateSorption().isDefined())
			text = waterQuality.getNitrateSorption().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetNitrateSorptionTextTask(this, text));
	}

	final void refreshAmmoniumSorption()
	{
		String text;
		if (waterQuality.getAmmoniumSorption().isDefined())
			text = waterQuality.getAmmoniumSorption().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetAmmoniumSorptionTextTask(this, text));
	}

	final void refreshAmmoniumTransfer()
	{
		String text;
		if (waterQuality.getAmmoniumTransfer().isDefined())
			text = waterQuality.getAmmoniumTransfer().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetAmmoniumTransferTextTask(this, text));
	}

	final void refreshOrganicNitrogenTransfer()
	{
		String text;
		if (waterQuality.getOrganicNitrogenTransfer().isDefined())
			text = waterQuality.getOrganicNitrogenTransfer().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetOrganicNitrogenTransferTextTask(this, text));
	}

	final void refreshOrganicNitrogenSorption()
	{
		String text;
		if (waterQuality.getOrganicNitrogenSorption().isDefined())
			text = waterQuality.getOrganicNitrogenSorption().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetOrganicNitrogenSorptionTextTask(this, text));
	}

	final void refreshOrganicPhosphorusTransfer()
	{
		String text;
		if (waterQuality.getOrganicPhosphorusTransfer().isDefined())
			text = waterQuality.getOrganicPhosphorusTransfer().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetOrganicPhosphorusTransferTextTask(this, text));
	}

	final void refreshOrganicPhosphorusSorption()
	{
		String text;
		if (waterQuality.getOrganicPhosphorusSorption().isDefined())
			text = waterQuality.getOrganicPhosphorusSorption().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetOrganicPhosphorusSorptionTextTask(this, text));
	}

	final void refreshDissolvedPhosphorusTransfer()
	{
		String text;
		if (waterQuality.getDissolvedPhosphorusTransfer().isDefined())
			text = waterQuality.getDissolvedPhosphorusTransfer().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetDissolvedPhosphorusTransferTextTask(this, text));
	}

	final void refreshDissolvedPhosphorusSorption()
	{
		String text;
		if (waterQuality.getDissolvedPhosphorusSorption().isDefined())
			text = waterQuality.getDissolvedPhosphorusSorption().toString();
		else
			text = "";
		SwingUtilities.invokeLater(new SetDissolvedPhosphorusSorptionTextTask(this, text));
	}

	/**
	 * Posts twelve tasks, one per value. invokeLater runs them in posting order, after any tasks
	 * already queued.
	 */
	@Override
	public void refresh()
	{
		refreshNitriteTransfer();
		refreshNitriteSorption();
		refreshNitrateTransfer();
		refreshNitrateSorption();
		refreshAmmoniumTransfer();
		refreshAmmoniumSorption();
		refreshOrganicNitrogenTransfer();
		refreshOrganicNitrogenSorption();
		refreshOrganicPhosphorusTransfer();
		refreshOrganicPhosphorusSorption();
		refreshDissolvedPhosphorusTransfer();
		refreshDissolvedPhosphorusSorption();
	}

	/**
	 * Returns false when any of the twelve setters returns a nonzero status. For example, if only
	 * setNitrateSorption, fed from wqField5, returns nonzero, the sorption check sets valid to
	 * false and the result is false.
	 */
	@Override
	public boolean applyChanges()
	{
		// The validator is detached before the writes and a new one is built on the same
		// waterQuality after them, so none of the twelve setters runs while a validator is
		// attached.
		if (validator != null)
		{
			validator.detach();
			validator = null;
		}
		boolean valid = true;
		// Every setter runs, even after one fails, so all valid fields are still stored.
		int nitriteTransferStatus = waterQuality.setNitriteTransfer(nitriteTransferField
				.getText());
		int nitrateTransferStatus = waterQuality
				.setNitrateTransfer(nitrateTransferField.getText());
		int ammoniumTransferStatus = waterQuality
				.setAmmoniumTransfer(ammoniumTransferField.getText());
		int organicNitrogenTransferStatus = waterQuality
				.setOrganicNitrogenTransfer(organicNitrogenTransferField.getText());
		int dissolvedPhosphorusTransferStatus = waterQuality.setDissolvedPhosphorusTransfer(wqField1
				.getText());
		int organicPhosphorusTransferStatus = waterQuality.setOrganicPhosphorusTransfer(wqField3.getText());
		int nitriteSorptionStatus = waterQuality.setNitriteSorption(wqField4.getText());
		int nitrateSorptionStatus = waterQuality.setNitrateSorption(wqField5.getText());
		int ammoniumSorptionStatus = waterQuality.setAmmoniumSorption(wqField6.getText());
		int organicNitrogenSorptionStatus = waterQuality.setOrganicNitrogenSorption(wqField7.getText());
		int dissolvedPhosphorusSorptionStatus = waterQuality.setDissolvedPhosphorusSorption(wqField8
				.getText());
		int organicPhosphorusSorptionStatus = waterQuality.setOrganicPhosphorusSorption(wqField9
				.getText());
		if (nitriteTransferStatus != 0 || nitrateTransferStatus != 0 || ammoniumTransferStatus != 0 || organicNitrogenTransferStatus != 0
				|| dissolvedPhosphorusTransferStatus != 0 || organicPhosphorusTransferStatus != 0)
			valid = false;
		if (nitriteSorptionStatus != 0 || nitrateSorptionStatus != 0 || ammoniumSorptionStatus != 0 || organicNitrogenSorptionStatus != 0 || dissolvedPhosphorusSorptionStatus != 0 || organicPhosphorusSorptionStatus != 0)
			valid = false;
		validator = new WaterQualityValidator(this, waterQuality, this);
		return valid;
	}

	protected JLabel label;

	protected FieldLabel nitriteTransferLabel;

	protected ValueField nitriteTransferField;

	protected FieldLabel nitrateTransferLabel;

	protected ValueField nitrateTransferField;

	protected FieldLabel ammoniumTransferLabel;

	protected ValueField ammoniumTransferField;

	protected FieldLabel organicNitrogenTransferLabel;

	protected ValueField organicNitrogenTransferField;

	protected FieldLabel dissolvedPhosphorusTransferLabel;

	protected ValueField wqField1;

	/**
	 * A label despite its name: the transfer label shown beside wqField3.
	 */
	protected FieldLabel wqField2;

	protected ValueField wqField3;

	/**
	 * wqField4 to wqField9 hold the sorption rates for nitrite, nitrate, ammonium, organic
	 * nitrogen, dissolved phosphorus and organic phosphorus, in that order, as applyChanges reads
	 * them.
	 */
	protected ValueField wqField4;

	protected ValueField wqField5;

	protected ValueField wqField6;

	protected ValueField wqField7;

	protected ValueField wqField8;

	protected ValueField wqField9;

}
