/*
 * Editor panel for one subbasin's short-wave radiation data: a clear-sky value, a
 * temperature-range exponent and twelve monthly values, each edited as text in a ValueField.
 * buildLayout fills the fields from the RadiationData once. After that, model changes reach the
 * panel through a RadiationPanelObserver whose events call the refresh methods, which read the
 * model and post Update tasks to the event dispatch thread. validateFields works the other way: it
 * writes every field back into the model and reports whether any setter returned an error. release
 * detaches the observer and sets closed, which each queued task checks before it touches a field.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ChangeFlags;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.met.Meteorology;
import hms.model.met.radiation.RadiationData;

/**
 * Radiation input panel for HMS.
 */
public class RadiationPanel extends EditorPanel {
	/**
	 * Supplies the name label and savePermitted, which decides whether the value fields can be
	 * edited; release sets it to null.
	 */
	protected Meteorology station;
	/**
	 * Radiation record of the named basin. buildLayout and the refresh methods read it,
	 * validateFields writes it, and release sets it to null.
	 */
	protected RadiationData radiation;

	/**
	 * Bold station name, set once in buildLayout and never refreshed.
	 */
	protected JLabel nameLabel;
	/**
	 * Bold subbasin name taken from the radiation record, set once in buildLayout.
	 */
	protected JLabel subbasinLabel;

	//Panel components
	ValueField skyField;
	/**
	 * Package-private like the other value fields, so EnableFieldsTask2 and the Update tasks in
	 * this package can reach them directly.
	 */
	ValueField tempExpField;
	/**
	 * Month fields in calendar order: janField pairs with getMonth(1) and mVal[0] in
	 * validateFields, through decField with getMonth(12) and mVal[11].
	 */
	ValueField janField;
	ValueField febField;
	ValueField marField;
	ValueField aprField;
	ValueField mayField;
	ValueField junField;
	ValueField julField;
	ValueField augField;
	ValueField sepField;
	ValueField octField;
	ValueField novField;
	ValueField decField;

	//Model Observer
	private RadiationPanelObserver observer;

	/**
	 * The basin's short-wave radiation is cast to RadiationData, so any other kind throws
	 * ClassCastException here. station and radiation must be assigned before buildLayout, which
	 * reads both. The observer gets this panel as both owner and panel.
	 */
	public RadiationPanel(Meteorology station, String basinName) {
		this.station = station;
		this.radiation = ((RadiationData)this.station.getBasin(basinName).getShortWaveRadiation());
		observer = new RadiationPanelObserver(this, this, radiation);

		buildLayout();
	}

	/**
	 * Returns true only when flags has UNSAVED_CHANGES and at least one of the fourteen value
	 * fields is modified. For example, UNSAVED_CHANGES with only marField edited gives true, and
	 * the same edit without that flag gives false.
	 */
	@Override
	public boolean accept(ChangeFlags flags) {
		if (flags.has(ChangeFlags.UNSAVED_CHANGES)) {
			if (skyField.isModified() || tempExpField.isModified() ||
				janField.isModified() || febField.isModified() ||
				marField.isModified() || aprField.isModified() ||
				mayField.isModified() || junField.isModified() ||
				julField.isModified() || augField.isModified() ||
				sepField.isModified() || octField.isModified() ||
				novField.isModified() || decField.isModified()) {

				return true;
			}
		}
		return false;
	}

	/**
	 * A second call skips the detach because observer is already null. Refresh, validateFields and
	 * setFieldsEnabled must not be called afterwards, since station and radiation are null.
	 */
	@Override
	public void release() {
		if (observer != null) {
			observer.detach();
			observer = null;
		}

		station = null;
		radiation = null;
		// Each Update task checks this before writing, so tasks still queued at release leave the
		// fields untouched.
		closed = true;
	}

	/**
	 * Builds every label and field from the current model values, installs the layout, adds the
	 * components and applies the edit permission. It needs station and radiation set, and it
	 * assigns all fourteen value fields, so it must run before accept, refresh or validateFields.
	 */
	public void buildLayout() {
		// Set up the fonts for the labels.
		Font font = this.getFont();
		// Bold variant of the panel's own font, with the same family and size.
		Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

		// Build all the labels and define their properties.
		JLabel nameTitle = new JLabel(Messages.get("Met_Name_L"));
		nameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
		nameTitle.setToolTipText(Messages.get("Met_Name_TT"));
		nameTitle.setFont(boldFont);
		nameLabel = new JLabel(station.name());
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(boldFont);
		JLabel subbasinTitle = new JLabel(Messages.get("Met_Subbasin_Name_L"));
		subbasinTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
		subbasinTitle.setToolTipText(Messages.get("Met_Subbasin_Name_TT"));
		subbasinTitle.setFont(boldFont);
		subbasinLabel = new JLabel(this.radiation.getSubbasinName());
		subbasinLabel.setHorizontalAlignment(SwingConstants.LEADING);
		subbasinLabel.setFont(boldFont);



		// A field starts with the model's string when the value is defined and is empty otherwise;
		// every field below and every refresh method follows this rule.
		String titleText = Messages.get("BrisCamp_Sky_L");
		FieldLabel skyLabel = new FieldLabel(titleText, true);
		skyLabel.setToolTipText(Messages.get("BrisCamp_Sky_TT"));
		if (radiation.getClearSkyTransmittance().isDefined()) {
			skyField = new ValueField(radiation.getClearSkyTransmittance().toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			skyField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}



		titleText = Messages.get("BrisCamp_TempExp_L");
		FieldLabel tempExpLabel = new FieldLabel(titleText, true);
		tempExpLabel.setToolTipText(Messages.get("BrisCamp_TempExp_TT"));
		
		
		if (radiation.getTemperatureRangeExponent().isDefined()) {
			tempExpField = new ValueField(radiation.getTemperatureRangeExponent().toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			tempExpField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		// Month label is the Messages text for the key followed by the month's units in
		// parentheses, so text L and units u give "L (u)". The tooltip reuses the key without the
		// units.
		titleText = Messages.get("BrisCamp_Jan_L") +
			" (" + radiation.getMonth(1).getUnits() + ")";
		
		FieldLabel janLabel = new FieldLabel(titleText, true);
		janLabel.setToolTipText(Messages.get("BrisCamp_Jan_L"));
		
		
		if (radiation.getMonth(1).isDefined()) {
			janField = new ValueField(radiation.getMonth(1).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			janField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Feb_L") +
			" (" + radiation.getMonth(2).getUnits() + ")";
		FieldLabel febLabel = new FieldLabel(titleText, true);
		febLabel.setToolTipText(Messages.get("BrisCamp_Feb_L"));
		
		
		if (radiation.getMonth(2).isDefined()) {
			febField = new ValueField(radiation.getMonth(2).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			febField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Mar_L") +
			" (" + radiation.getMonth(3).getUnits() + ")";
		FieldLabel marLabel = new FieldLabel(titleText, true);
		marLabel.setToolTipText(Messages.get("BrisCamp_Mar_L"));
		
		
		if (radiation.getMonth(3).isDefined()) {
			marField = new ValueField(radiation.getMonth(3).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			marField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Apr_L") +
			" (" + radiation.getMonth(4).getUnits() + ")";
		FieldLabel aprLabel = new FieldLabel(titleText, true);
		aprLabel.setToolTipText(Messages.get("BrisCamp_Apr_L"));
		
		
		if (radiation.getMonth(4).isDefined()) {
			aprField = new ValueField(radiation.getMonth(4).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			aprField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}
		

		titleText = Messages.get("BrisCamp_May_L") +
			" (" + radiation.getMonth(5).getUnits() + ")";
		FieldLabel mayLabel = new FieldLabel(titleText, true);
		mayLabel.setToolTipText(Messages.get("BrisCamp_May_L"));
		
		
		if (radiation.getMonth(5).isDefined()) {
			mayField = new ValueField(radiation.getMonth(5).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			mayField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Jun_L") +
			" (" + radiation.getMonth(6).getUnits() + ")";
		FieldLabel junLabel = new FieldLabel(titleText, true);
		junLabel.setToolTipText(Messages.get("BrisCamp_Jun_L"));
		
		
		if (radiation.getMonth(6).isDefined()) {
			junField = new ValueField(radiation.getMonth(6).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			junField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Jul_L") +
			" (" + radiation.getMonth(7).getUnits() + ")";
		FieldLabel julLabel = new FieldLabel(titleText, true);
		julLabel.setToolTipText(Messages.get("BrisCamp_Jul_L"));
		
		if (radiation.getMonth(7).isDefined()) {
			julField = new ValueField(radiation.getMonth(7).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			julField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Aug_L") +
			" (" + radiation.getMonth(8).getUnits() + ")";
		FieldLabel augLabel = new FieldLabel(titleText, true);
		augLabel.setToolTipText(Messages.get("BrisCamp_Aug_L"));
		
		if (radiation.getMonth(8).isDefined()) {
			augField = new ValueField(radiation.getMonth(8).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			augField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Sep_L") +
			" (" + radiation.getMonth(9).getUnits() + ")";
		FieldLabel sepLabel = new FieldLabel(titleText, true);
		sepLabel.setToolTipText(Messages.get("BrisCamp_Sep_L"));
		
		
		if (radiation.getMonth(9).isDefined()) {
			sepField = new ValueField(radiation.getMonth(9).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			sepField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Oct_L") +
			" (" + radiation.getMonth(10).getUnits() + ")";
		FieldLabel octLabel = new FieldLabel(titleText, true);
		octLabel.setToolTipText(Messages.get("BrisCamp_Oct_L"));
		
		if (radiation.getMonth(10).isDefined()) {
			octField = new ValueField(radiation.getMonth(10).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			octField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Nov_L") +
			" (" + radiation.getMonth(11).getUnits() + ")";
		FieldLabel novLabel = new FieldLabel(titleText, true);
		novLabel.setToolTipText(Messages.get("BrisCamp_Nov_L"));
		if (radiation.getMonth(11).isDefined()) {
			novField = new ValueField(radiation.getMonth(11).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			novField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}

		titleText = Messages.get("BrisCamp_Dec_L") +
			" (" + radiation.getMonth(12).getUnits() + ")";
		FieldLabel decLabel = new FieldLabel(titleText, true);
		decLabel.setToolTipText(Messages.get("BrisCamp_Dec_L"));
		if (radiation.getMonth(12).isDefined()) {
			decField = new ValueField(radiation.getMonth(12).toString(),
				DataTypes.PARAMETER.getUnitSet());
		} else {
			decField = new ValueField("", DataTypes.PARAMETER.getUnitSet());
		}


		// The 16 rows match the 16 label/value pairs added below: name, subbasin, clear sky,
		// exponent and the twelve months.
		TableLayout layout = new TableLayout(16, 2, TableLayout.FILL,
			TableLayout.PREFERRED, 3, 0);
		// Only rows 0 and 1 receive row weights.
		layout.setRowWeight(0, 0.75);
		layout.setRowWeight(1, 0.5);

		layout.setColumnWeight(0, TableLayout.LEFT);
		layout.setColumnWeight(1, TableLayout.CENTER);
		layout.setRowAlignment(0, TableLayout.PREFERRED);
		layout.setRowAlignment(1, TableLayout.PREFERRED);
		layout.setRowAlignment(2, TableLayout.PREFERRED);
		layout.setRowAlignment(3, TableLayout.PREFERRED);
		layout.setRowAlignment(4, TableLayout.PREFERRED);
		layout.setRowAlignment(5, TableLayout.PREFERRED);
		layout.setRowAlignment(6, TableLayout.PREFERRED);
		layout.setRowAlignment(7, TableLayout.PREFERRED);
		layout.setRowAlignment(8, TableLayout.PREFERRED);
		layout.setRowAlignment(9, TableLayout.PREFERRED);
		layout.setRowAlignment(10, TableLayout.PREFERRED);
		layout.setRowAlignment(11, TableLayout.PREFERRED);
		layout.setRowAlignment(12, TableLayout.PREFERRED);
		layout.setRowAlignment(13, TableLayout.PREFERRED);
		layout.setRowAlignment(14, TableLayout.PREFERRED);
		layout.setRowAlignment(15, TableLayout.PREFERRED);
		layout.setMargins(12, 4, 4, 4);
		layout.setVerticalGap(2);
		layout.setHorizontalGap(4);

		// Column 0 of each of the 16 rows is set to FILL.
		layout.setCellAlignment (0, 0, TableLayout.FILL);
		layout.setCellAlignment (1, 0, TableLayout.FILL);
		layout.setCellAlignment (2, 0, TableLayout.FILL);
		layout.setCellAlignment (3, 0, TableLayout.FILL);
		layout.setCellAlignment (4, 0, TableLayout.FILL);
		layout.setCellAlignment (5, 0, TableLayout.FILL);
		layout.setCellAlignment (6, 0, TableLayout.FILL);
		layout.setCellAlignment (7, 0, TableLayout.FILL);
		layout.setCellAlignment (8, 0, TableLayout.FILL);
		layout.setCellAlignment (9, 0, TableLayout.FILL);
		layout.setCellAlignment (10, 0, TableLayout.FILL);
		layout.setCellAlignment (11, 0, TableLayout.FILL);
		layout.setCellAlignment (12, 0, TableLayout.FILL);
		layout.setCellAlignment (13, 0, TableLayout.FILL);
		layout.setCellAlignment (14, 0, TableLayout.FILL);
		layout.setCellAlignment (15, 0, TableLayout.FILL);
		layout.setCellFill (0, 0, TableLayout.FILL);
		layout.setCellFill (0, 0, TableLayout.FILL);
		layout.setRowHeight (0, 0.0);
		layout.setRowHeight (1, 1.0);
		
		// Components are added without constraints, each label before its field, in the same order
		// as the layout's rows.
		this.setLayout(layout);
		
		this.add (nameTitle);
		this.add (nameLabel);
		this.add (subbasinTitle);
		this.add (subbasinLabel);
		this.add (skyLabel);
		this.add (skyField);		
		this.add (tempExpLabel);		
		this.add (tempExpField);

		this.add (janLabel);
		this.add (janField);
		this.add (febLabel);
		this.add (febField);
		this.add (marLabel);
		this.add (marField);
		this.add (aprLabel);
		this.add (aprField);
		this.add (mayLabel);
		this.add (mayField);		
		this.add (junLabel);		
		this.add (junField);
		this.add (julLabel);		
		this.add (julField);
		this.add (augLabel);		
		this.add (augField);
		this.add (sepLabel);		
		this.add (sepField);
		this.add (octLabel);		
		this.add (octField);
		this.add (novLabel);		
		this.add (novField);
		this.add (decLabel);		
		this.add (decField);		
		
		// Passing true takes the synchronous branch, so the permission is applied on the calling
		// thread before buildLayout returns.
		setFieldsEnabled(true);
	}
	
	/**
	 * With true, the fourteen fields are enabled or disabled at once according to
	 * station.savePermitted(), so true does not force editing on. With false, nothing changes now:
	 * EnableFieldsTask2 is queued and applies the same savePermitted test when it runs. In both
	 * cases the station decides the outcome, not the argument.
	 */
	public void setFieldsEnabled(boolean enabled) {
		if (enabled) {
			if (station.savePermitted()) {
				skyField.setEnabled(true);
				tempExpField.setEnabled(true);
				janField.setEnabled(true);
				febField.setEnabled(true);
				marField.setEnabled(true);
				aprField.setEnabled(true);
				mayField.setEnabled(true);
				junField.setEnabled(true);
				julField.setEnabled(true);
				augField.setEnabled(true);
				sepField.setEnabled(true);
				octField.setEnabled(true);
				novField.setEnabled(true);
				decField.setEnabled(true);
			} else {
				skyField.setEnabled(false);
				tempExpField.setEnabled(false);
				janField.setEnabled(false);
				febField.setEnabled(false);
				marField.setEnabled(false);
				aprField.setEnabled(false);
				mayField.setEnabled(false);
				junField.setEnabled(false);
				julField.setEnabled(false);
				augField.setEnabled(false);
				sepField.setEnabled(false);
				octField.setEnabled(false);
				novField.setEnabled(false);
				decField.setEnabled(false);
			}
		} else {
			SwingUtilities.invokeLater(new EnableFieldsTask2(this));
		}
	}

	/**
	 * Re-reads all fourteen model values. Each helper posts its own task, so the fields change
	 * later, in the order called here, because invokeLater runs tasks first in, first out.
	 */
	@Override
	public void refresh() {
		refreshSky();
		refreshTempExp();
		refreshJan();
		refreshFeb();
		refreshMar();
		refreshApr();
		refreshMay();
		refreshJun();
		refreshJul();
		refreshAug();
		refreshSep();
		refreshOct();
		refreshNov();
		refreshDec();
	}

	/**
	 * Called by refresh and by the observer on clear-sky events. It reads the model on the calling
	 * thread and only queues the text change, so the field is written on the event dispatch
	 * thread; an undefined value shows as an empty field.
	 */
	final void refreshSky() {
		String text;
		if (radiation.getClearSkyTransmittance().isDefined()) {
			text = radiation.getClearSkyTransmittance().toString();
		} else {
			text = "";
		}

		SwingUtilities.invokeLater(new UpdateSkyText(this, text));
	}

	/**
	 * Same pattern as refreshSky, for the temperature-range exponent.
	 */
	final void refreshTempExp() {
		String text;
		if (radiation.getTemperatureRangeExponent().isDefined()) {
			text = radiation.getTemperatureRangeExponent().toString();
		} else {
			text = "";
		}

		SwingUtilities.invokeLater(new UpdateTempExpText(this, text));
	}

	
	/**
	 * The month refreshers each read one getMonth index from 1 (January) to 12 (December) and
	 * queue the matching Update task.
	 */
	final void refreshJan() {
		String text;
		if (radiation.getMonth(1).isDefined()) {
			text = radiation.getMonth(1).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateJanuaryText(this, text));
	}

	final void refreshFeb() {
		String text;
		if (radiation.getMonth(2).isDefined()) {
			text = radiation.getMonth(2).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateFebruaryText(this, text));
	}

	final void refreshMar() {
		String text;
		if (radiation.getMonth(3).isDefined()) {
			text = radiation.getMonth(3).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateMarchText(this, text));
	}

	final void refreshApr() {
		String text;
		if (radiation.getMonth(4).isDefined()) {
			text = radiation.getMonth(4).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateAprilText(this, text));
	}

	final void refreshMay() {
		String text;
		if (radiation.getMonth(5).isDefined()) {
			text = radiation.getMonth(5).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateMayText(this, text));
	}

	final void refreshJun() {
		String text;
		if (radiation.getMonth(6).isDefined()) {
			text = radiation.getMonth(6).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateJuneText(this, text));
	}

	final void refreshJul() {
		String text;
		if (radiation.getMonth(7).isDefined()) {
			text = radiation.getMonth(7).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateJulyText(this, text));
	}

	final void refreshAug() {
		String text;
		if (radiation.getMonth(8).isDefined()) {
			text = radiation.getMonth(8).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateAugustText(this, text));
	}

	final void refreshSep() {
		String text;
		if (radiation.getMonth(9).isDefined()) {
			text = radiation.getMonth(9).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateSeptemberText(this, text));
	}

	final void refreshOct() {
		String text;
		if (radiation.getMonth(10).isDefined()) {
			text = radiation.getMonth(10).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateOctoberText(this, text));
	}

	final void refreshNov() {
		String text;
		if (radiation.getMonth(11).isDefined()) {
			text = radiation.getMonth(11).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateNovemberText(this, text));
	}

	final void refreshDec() {
		String text;
		if (radiation.getMonth(12).isDefined()) {
			text = radiation.getMonth(12).toString();
		} else {
			text = "";
		}
		
		SwingUtilities.invokeLater(new UpdateDecemberText(this, text));
	}

	/**
	 * Writes every field's text into the model and returns true only when all three setters return
	 * 0. All three run even after a failure, because the codes are combined only at the end. For
	 * example, sky 0, exponent 0 and a nonzero months code give false, with the sky and exponent
	 * values already written. The observer is detached while writing and a new one is attached
	 * before returning, whatever the result.
	 */
	@Override
	public boolean validateFields() {
		if (observer != null) {
			observer.detach();
			observer = null;
		}
		//Checks all the values in the input panel for invalid parameters.
		boolean b = true;
		final String sVal = skyField.getText();
		int skyError = radiation.setClearSkyTransmittance(sVal);

		final String teVal = tempExpField.getText();
		int tempExpError = radiation.setTemperatureRangeExponent(teVal);

		// Index 0 holds January and index 11 December; all twelve texts go to the model in one
		// call.
		String[] mVal = new String[12];
		mVal[0] = janField.getText();
		mVal[1] = febField.getText();
		mVal[2] = marField.getText();
		mVal[3] = aprField.getText();
		mVal[4] = mayField.getText();
		mVal[5] = junField.getText();
		mVal[6] = julField.getText();
		mVal[7] = augField.getText();
		mVal[8] = sepField.getText();
		mVal[9] = octField.getText();
		mVal[10] = novField.getText();
		mVal[11] = decField.getText();
		int monthsError = radiation.setAverageDailyTemperatureRanges(mVal);
		
		// Any nonzero code counts as failure; its value is not examined.
		if (skyError != 0 || tempExpError != 0 || monthsError != 0) {
			b = false;
		}

		// Re-attach the observer detached above.
		observer = new RadiationPanelObserver(this, this, radiation);
		return b;
	}

}
