/*
 * Builds and runs a Swing editor for one subbasin element. It shows an area field, a combo box for
 * each of the canopy, surface, loss rate, transform, baseflow, erosion and water quality methods,
 * and latitude/longitude fields. The coordinates appear either as degrees, minutes and seconds
 * (coordMode 0) or as decimal degrees (coordMode 1). The updateXChoice methods copy the element's
 * current method into each combo, either at once or by a task queued with
 * SwingUtilities.invokeLater. The getXValue methods map the selected display string back to a
 * method constant, optionally confirm a change with the user, and apply it to the element;
 * saveParameters calls them in a fixed order with the coordinate parsing and returns true only
 * when every step succeeded. updateComponentLayout keeps the first fifteen components and re-adds
 * the rest according to coordMode and the network's sediment and water quality switches, while
 * release detaches the adapters and sets closed so the getters return null.
 */
package hms.gui.basin;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.AbstractBaseflowMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.ErosionParams;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformComponent;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.waterquality.WaterQualityBase;
import hms.model.data.Coordinate;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.Messages;
import hms.ChangeFlags;
import hms.ParameterValue;
import hms.model.ProgramSettings;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Lays its controls out three to a row in a table: a label, an editor, and either a button or an
 * invisible JButton placeholder in the third cell. The add order everywhere in this class relies
 * on each row contributing exactly three components, so later rows line up only if that count is
 * kept.
 */
public class SubbasinPanel extends ElementEditorPanel {
	/* fields */
	protected FieldLabel area;
	/**
	 * Holds the element's area as text; it starts empty when the area is undefined, and on save
	 * its text is passed to element.notifyNameChanged.
	 */
	protected ValueField areaField;
	/**
	 * Each invisible placeholder fills the third column of the row before it. canopyPlaceholder
	 * closes the area row, surfacePlaceholder the canopy row, and so on down to
	 * qualityEndPlaceholder, which closes the quality row.
	 */
	protected JButton canopyPlaceholder;
	protected JLabel canopyLabel;
	protected ChoiceBox canopyCombo;
	protected JButton surfacePlaceholder;
	protected JLabel surfaceLabel;
	protected ChoiceBox surfaceCombo;
	protected JButton lossPlaceholder;
	protected JLabel lossLabel;
	protected ChoiceBox lossCombo;
	protected JButton transformPlaceholder;
	protected JLabel transformLabel;
	protected ChoiceBox transformCombo;
	protected JButton baseflowPlaceholder;
	protected JLabel baseflowLabel;
	protected ChoiceBox baseflowCombo;
	protected JButton erosionPlaceholder;
	protected JLabel erosionLabel;
	protected ChoiceBox erosionCombo;
	protected JButton qualityPlaceholder;
	protected JLabel qualityLabel;
	protected ChoiceBox qualityCombo;
	protected JButton qualityEndPlaceholder;
	protected JLabel latDegLabel;
	/**
	 * In coordMode 1 this field and lonDegField hold decimal degrees. The minute and second fields
	 * are still created, empty, because accept and updateControlsEnabled call all six fields in
	 * both modes.
	 */
	protected ValueField latDegField;
	protected JLabel latMinLabel;
	protected ValueField latMinField;
	protected JLabel latSecLabel;
	protected ValueField latSecField;
	protected JLabel lonDegLabel;
	protected ValueField lonDegField;
	protected JLabel lonMinLabel;
	protected ValueField lonMinField;
	protected JLabel lonSecLabel;
	protected ValueField lonSecField;
	/**
	 * 0 shows degrees, minutes and seconds in six rows, and 1 shows decimal degrees in two rows.
	 * The value is read when the fields are built, when the layout is rebuilt and when coordinates
	 * are saved.
	 */
	int coordMode;

	/**
	 * Field initializers run after super(network, bModel) returns and before buildFields, so
	 * element and network here hold whatever the superclass constructor set. saveParameters
	 * detaches this adapter and attaches a fresh one after writing the element.
	 */
	private BasinMethodAdapter subbasinUpdater = new BasinMethodAdapter(this, this, (BasinElement2) element);
	private BasinOptionAdapter elementUpdater = new BasinOptionAdapter(this, this, network);
	/**
	 * Created in buildFields, where the program settings are fetched, so it stays null until then;
	 * release skips it while null.
	 */
	private ModelInputAdapter latLonUpdater;

	public SubbasinPanel(
			BasinComponent network,
			BasinModel bModel) {
		super(network, bModel);

		// Builds every control and the layout once the superclass and the field initializers have
		// set up element, network and the two method adapters.
		buildFields();
	}

	/**
	 * Returns true only when flags include VALUES, and then only if at least one area, method or
	 * coordinate control is modified or super.accept(flags) is true. For example, VALUES with only
	 * lonSecField edited gives true, while any flags without VALUES give false no matter what was
	 * edited.
	 */
	public boolean accept(ChangeFlags flags) {
		if (flags.includes(ChangeFlags.VALUES)) {
			if (areaField.isModified() == false && canopyCombo.isModified() == false && surfaceCombo.isModified() == false && baseflowCombo.isModified() == false && transformCombo.isModified() == false && lossCombo.isModified() == false && qualityCombo.isModified() == false && erosionCombo.isModified() == false && latDegField.isModified() == false && latMinField.isModified() == false && latSecField.isModified() == false && lonDegField.isModified() == false && lonMinField.isModified() == false && lonSecField.isModified() == false && !super.accept(flags)) {
				return false;
			}
			else {
				return true;
			}
		}
		else {
			return false;
		}
	}

	/** 
	 * Set display coordinate mode for this panel.
	 */
	protected void setCoordMode(int mode) {
		// Only stores the mode and does not touch the fields or the layout. The visible coordinate
		// rows change the next time updateComponentLayout runs.
		coordMode = mode;
	}

	/**
	 * Detaches each adapter at most once, because each is nulled after detaching. It then sets
	 * closed, which makes updateComponentLayout and the getXValue methods return early.
	 */
	public void release() {
		super.release();

		if (subbasinUpdater != null) {
			subbasinUpdater.detach();
			subbasinUpdater = null;
		}
		if (elementUpdater != null) {
			elementUpdater.detach();
			elementUpdater = null;
		}
		if (latLonUpdater != null) {
			latLonUpdater.detach();
			latLonUpdater = null;
		}
		closed = true;
	}

	/**
	 * super.buildFields(false) runs first; the fifteen components added further down include the
	 * inherited basin name, element name, description and downstream controls.
	 */
	public void buildFields() {
		super.buildFields(false);

		// The label text is the localized area caption followed by the area's units in
		// parentheses.
		String areaLabel = Messages.get("ElementSubbasin_Area_L") + " (" + element.getArea().getUnits() + ")";
		area = new FieldLabel(areaLabel, true);
		area.setToolTipText(Messages.get("ElementSubbasin_Area_TT"));
		if (element.getArea().isDefined()) {
			areaField = new ValueField(element.getArea().toString(), DataTypes.TEXT.getFormat());
		}
		else {
			areaField = new ValueField("", DataTypes.TEXT.getFormat());
		}

		// It is invisible, so it occupies the third cell of the area row without showing anything.
		canopyPlaceholder = new JButton();
		canopyPlaceholder.setVisible(false);

		canopyLabel = new JLabel(Messages.get("ElementSubbasin_Canopy_L"));
		canopyLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		canopyLabel.setToolTipText(Messages.get("ElementSubbasin_Canopy_TT"));
		canopyCombo = new ChoiceBox(DataTypes.CHOICE.getFormat());
		Vector displayStrings = CanopyMethod.getDisplayStrings();
		canopyCombo.setModel(new DefaultComboBoxModel(displayStrings));
		// The initial selection is set before the action listener is registered, so loading the
		// element's method does not reach actionPerformed and queue a change check. The same order
		// is kept for every combo below.
		updateCanopyChoice(true);
		// actionPerformed dispatches on this command string, so it must match the string tested
		// there.
		canopyCombo.setActionCommand("canopy");
		canopyCombo.addActionListener(this);

		surfacePlaceholder = new JButton();
		surfacePlaceholder.setVisible(false);

		surfaceLabel = new JLabel(Messages.get("ElementSubbasin_Surface_L"));
		surfaceLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		surfaceLabel.setToolTipText(Messages.get("ElementSubbasin_Surface_TT"));
		surfaceCombo = new ChoiceBox(DataTypes.CHOICE.getFormat());
		// SIMPLE and GRIDDED_SIMPLE are passed to SurfaceMethod.getDisplayStrings as the preferred
		// methods, whereas the other method combos use the parameterless getDisplayStrings.
		List preferred = new ArrayList(2);
		preferred.add(SurfaceMethod.SIMPLE);
		preferred.add(SurfaceMethod.GRIDDED_SIMPLE);
		Vector surfaceMethods = SurfaceMethod.getDisplayStrings(preferred);
		surfaceCombo.setModel(new DefaultComboBoxModel(surfaceMethods));
		updateSurfaceChoice(true);
		surfaceCombo.setActionCommand("surface");
		surfaceCombo.addActionListener(this);

		lossPlaceholder = new JButton();
		lossPlaceholder.setVisible(false);

		lossLabel = new JLabel(Messages.get("ElementSubbasin_Loss_L"));
		lossLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		lossLabel.setToolTipText(Messages.get("ElementSubbasin_Loss_TT"));
		lossCombo = new ChoiceBox(DataTypes.CHOICE.getFormat());
		Vector lossMethods = LossRateMethod.getDisplayStrings();
		lossCombo.setModel(new DefaultComboBoxModel(lossMethods));
		updateLossChoice(true);
		lossCombo.setActionCommand("loss");
		lossCombo.addActionListener(this);

		transformPlaceholder = new JButton();
		transformPlaceholder.setVisible(false);

		transformLabel = new JLabel(Messages.get("ElementSubbasin_Tran_L"));
		transformLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		transformLabel.setToolTipText(Messages.get("ElementSubbasin_Tran_TT"));
		transformCombo = new ChoiceBox(DataTypes.CHOICE.getFormat());
		Vector transformMethods = TransformMethod.getDisplayStrings();
		transformCombo.setModel(new DefaultComboBoxModel(transformMethods));
		updateTransformChoice(true);
		transformCombo.setActionCommand("transform");
		transformCombo.addActionListener(this);

		baseflowPlaceholder = new JButton();
		baseflowPlaceholder.setVisible(false);
		baseflowLabel = new JLabel(Messages.get("ElementSubbasin_Base_L"));
		baseflowLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		baseflowLabel.setToolTipText(Messages.get("ElementSubbasin_Base_TT"));
		baseflowCombo = new ChoiceBox(DataTypes.CHOICE.getFormat());
		Vector baseflowMethods = BaseflowMethod.getDisplayStrings();
		baseflowCombo.setModel(new DefaultComboBoxModel(baseflowMethods));
		updateBaseflowChoice(true);
		baseflowCombo.setActionCommand("baseflow");
		baseflowCombo.addActionListener(this);

		erosionPlaceholder = new JButton();
		erosionPlaceholder.setVisible(false);
		erosionLabel = new JLabel(Messages.get("ElementSubbasin_Erosion_L"));
		erosionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		erosionLabel.setToolTipText(Messages.get("ElementSubbasin_Erosion_TT"));
		erosionCombo = new ChoiceBox(DataTypes.CHOICE.getFormat());
		Vector erosionMethods = ErosionMethod.getDisplayStrings();
		erosionCombo.setModel(new DefaultComboBoxModel(erosionMethods));
		updateErosionChoice(true);
		erosionCombo.setActionCommand("erosion");
		erosionCombo.addActionListener(this);

		qualityPlaceholder = new JButton();
		qualityPlaceholder.setVisible(false);
		qualityLabel = new JLabel(Messages.get("ElementSubbasin_Quality_L"));
		qualityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		qualityLabel.setToolTipText(Messages.get("ElementSubbasin_Quality_TT"));
		qualityCombo = new ChoiceBox(DataTypes.CHOICE.getFormat());
		// Only the quality label is linked to its combo with setLabelFor.
		qualityLabel.setLabelFor(qualityCombo);
		Vector qualityMethods = new Vector();
		qualityMethods.add(Messages.get("QCC_Name"));
		qualityMethods.add(Messages.get("QSC_Name"));
		// The two named quality methods are sorted with the data name comparator. The QNN entry is
		// then inserted at index 0, so it stays first whatever the sort order is.
		Collections.sort(qualityMethods, DataUtil.getNameComparator());
		qualityMethods.add(0, Messages.get("QNN_Name"));
		qualityCombo.setModel(new DefaultComboBoxModel(qualityMethods));
		updateQualityChoice(true);
		qualityCombo.setActionCommand("quality");
		qualityCombo.addActionListener(this);

		qualityEndPlaceholder = new JButton();
		qualityEndPlaceholder.setVisible(false);

		// set up coordinate editors
		ProgramSettings placement = DataManager.getModel();
		// The display mode is read once from the program settings here. Later changes take effect
		// through setCoordMode followed by updateComponentLayout.
		coordMode = placement.getLatitudeLongitudeDisplay();
		// The adapter is attached with the program settings object, and release detaches it.
		latLonUpdater = new ModelInputAdapter(this, this, placement);

		latDegLabel = new JLabel(Messages.get("Element_LatDeg_L"));
		latDegLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		latDegLabel.setToolTipText(Messages.get("Element_LatDeg_TT"));
		latMinLabel = new JLabel(Messages.get("Element_LatMin_L"));
		latMinLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		latMinLabel.setToolTipText(Messages.get("Element_LatMin_TT"));
		latSecLabel = new JLabel(Messages.get("Element_LatSec_L"));
		latSecLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		latSecLabel.setToolTipText(Messages.get("Element_LatSec_TT"));
		lonDegLabel = new JLabel(Messages.get("Element_LonDeg_L"));
		lonDegLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		lonDegLabel.setToolTipText(Messages.get("Element_LonDeg_TT"));
		lonMinLabel = new JLabel(Messages.get("Element_LonMin_L"));
		lonMinLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		lonMinLabel.setToolTipText(Messages.get("Element_LonMin_TT"));
		lonSecLabel = new JLabel(Messages.get("Element_LonSec_L"));
		lonSecLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		lonSecLabel.setToolTipText(Messages.get("Element_LonSec_TT"));

		// coordinate mode 0: degrees, minutes, seconds; mode 1: decimal degrees
		if (coordMode == 0) {
			// Each field shows its part of the coordinate when the coordinate is valid and is
			// empty otherwise. For example, a valid latitude fills degrees, minutes and seconds,
			// while an invalid longitude leaves all three longitude fields empty.
			Coordinate coord = element.getLatitude();
			if (coord.isValid()) {
				latDegField = new ValueField(coord.getDegreesPart(), DataTypes.TEXT.getFormat());
			}
			else {
				latDegField = new ValueField("", DataTypes.TEXT.getFormat());
			}
			if (coord.isValid()) {
				latMinField = new ValueField(coord.getMinutesPart(), DataTypes.TEXT.getFormat());
			}
			else {
				latMinField = new ValueField("", DataTypes.TEXT.getFormat());
			}
			if (coord.isValid()) {
				latSecField = new ValueField(coord.getSecondsPart(), DataTypes.TEXT.getFormat());
			}
			else {
				latSecField = new ValueField("", DataTypes.TEXT.getFormat());
			}
			coord = element.getLongitude();
			if (coord.isValid()) {
				lonDegField = new ValueField(coord.getDegreesPart(), DataTypes.TEXT.getFormat());
			}
			else {
				lonDegField = new ValueField("", DataTypes.TEXT.getFormat());
			}
			if (coord.isValid()) {
				lonMinField = new ValueField(coord.getMinutesPart(), DataTypes.TEXT.getFormat());
			}
			else {
				lonMinField = new ValueField("", DataTypes.TEXT.getFormat());
			}
			if (coord.isValid()) {
				lonSecField = new ValueField(coord.getSecondsPart(), DataTypes.TEXT.getFormat());
			}
			else {
				lonSecField = new ValueField("", DataTypes.TEXT.getFormat());
			}
		}
		else if (coordMode == 1) {
			// Decimal mode puts the whole value, set with a precision argument of 5, into the
			// degree fields. The minute and second fields are created empty so that the
			// unconditional calls in accept and updateControlsEnabled find them.
			Coordinate coord = element.getLatitude();
			if (coord.isValid()) {
				double dd = coord.getValue();
				ParameterValue pv = new ParameterValue();
				pv.setValueWithPrecision(dd, 5);
				latDegField = new ValueField(pv.toString(), DataTypes.TEXT.getFormat());
			}
			else {
				latDegField = new ValueField("", DataTypes.TEXT.getFormat());
			}
			coord = element.getLongitude();
			if (coord.isValid()) {
				double dd = coord.getValue();
				ParameterValue pv = new ParameterValue();
				pv.setValueWithPrecision(dd, 5);
				lonDegField = new ValueField(pv.toString(), DataTypes.TEXT.getFormat());
			}
			else {
				lonDegField = new ValueField("", DataTypes.TEXT.getFormat());
			}
			latMinField = new ValueField("", DataTypes.TEXT.getFormat());
			latSecField = new ValueField("", DataTypes.TEXT.getFormat());
			lonMinField = new ValueField("", DataTypes.TEXT.getFormat());
			lonSecField = new ValueField("", DataTypes.TEXT.getFormat());
		}

		// Eighteen rows cover the largest form: five fixed rows, six coordinate rows in mode 0,
		// five method rows for canopy through baseflow, and the erosion and quality rows. Mode 1
		// with both optional rows off uses twelve.
		TableLayout layout = new TableLayout(18, 3, TableLayout.FILL, TableLayout.CENTER, 3, 0);

		// set column weights
		layout.setColumnWeight(0, 0.75);
		// Column 0 holds labels, column 1 editors, and column 2 buttons or invisible placeholders,
		// weighted 0.75, 0.5 and 1.0.
		layout.setColumnWeight(1, 0.50);
		layout.setColumnWeight(2, 1.0);

		// set column alignments
		layout.setColumnAlignment(0, TableLayout.LEFT);
		layout.setColumnAlignment(1, TableLayout.RIGHT);
		layout.setColumnAlignment(2, TableLayout.FILL);

		// set default row alignments
		layout.setRowAlignment(0, TableLayout.CENTER);
		layout.setRowAlignment(1, TableLayout.CENTER);
		layout.setRowAlignment(2, TableLayout.CENTER);
		layout.setRowAlignment(3, TableLayout.CENTER);
		layout.setRowAlignment(4, TableLayout.CENTER);
		layout.setRowAlignment(5, TableLayout.CENTER);
		layout.setRowAlignment(6, TableLayout.CENTER);
		layout.setRowAlignment(7, TableLayout.CENTER);
		layout.setRowAlignment(8, TableLayout.CENTER);
		layout.setRowAlignment(9, TableLayout.CENTER);
		layout.setRowAlignment(10, TableLayout.CENTER);
		layout.setRowAlignment(11, TableLayout.CENTER);
		layout.setRowAlignment(12, TableLayout.CENTER);
		layout.setRowAlignment(13, TableLayout.CENTER);
		layout.setRowAlignment(14, TableLayout.CENTER);
		layout.setRowAlignment(15, TableLayout.CENTER);
		layout.setRowAlignment(16, TableLayout.CENTER);
		layout.setRowAlignment(17, TableLayout.CENTER);

		layout.setMargins(12, 4, 4, 4);

		// set spacing
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);

		// set default cell alignments
		layout.setCellAlignment(0, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(1, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(2, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(3, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(4, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(5, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(6, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(7, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(8, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(9, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(10, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(11, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(12, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(13, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(14, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(15, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(16, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(17, 0, TableLayout.DEFAULT);

		// set default cell anchors and fills
		layout.setCellFill(0, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(0, 0, TableLayout.DEFAULT);

		// set default row weights
		layout.setRowWeight(0, 0.0);
		// Row 1, the element name row, gets weight 1.0, while rows 0 and 2 get 0.0.
		layout.setRowWeight(1, 1.0);
		layout.setRowWeight(2, 0.0);

		setLayout(layout);

		// These fifteen components form the five fixed rows: basin name, element name,
		// description, downstream and area. updateComponentLayout keeps exactly the first fifteen
		// and rebuilds everything after them, so adding or removing one here means changing its
		// count of 15.
		add(basinNameLabel);

		add(basinNameValueLabel);

		add(basinNameButton);

		add(elementNameTitle);

		add(elementNameLabel);

		add(elementNameButton);

		add(descriptionLabel);

		add(descriptionField);

		add(descriptionButton);

		add(downstreamLabel);

		add(downstreamComboBox);

		add(downstreamButton);

		add(area);
		add(areaField);
		add(canopyPlaceholder);
		// The coordinate and method rows are added here; canopyPlaceholder above has already
		// closed the area row.
		updateComponentLayout(true);

		updateControlsEnabled(true);
	}

	/**
	 * Editors are enabled only when network.savePermitted() is true. With immediate false, that
	 * decision is still made now but is applied later by a SetPanelsEnabledTask on the event
	 * queue.
	 */
	public void updateControlsEnabled(boolean immediate) {
		super.updateControlsEnabled(immediate);

		boolean visible = network.savePermitted();
		if (immediate) {
			if (visible) {
				areaField.setEnabled(true);
				canopyCombo.setEnabled(true);
				surfaceCombo.setEnabled(true);
				lossCombo.setEnabled(true);
				transformCombo.setEnabled(true);
				baseflowCombo.setEnabled(true);
				erosionCombo.setEnabled(true);
				qualityCombo.setEnabled(true);

				latDegField.setEnabled(true);
				latMinField.setEnabled(true);
				latSecField.setEnabled(true);

				lonDegField.setEnabled(true);
				lonMinField.setEnabled(true);
				lonSecField.setEnabled(true);
			}
			else {
				areaField.setEnabled(false);
				canopyCombo.setEnabled(false);
				surfaceCombo.setEnabled(false);
				lossCombo.setEnabled(false);
				transformCombo.setEnabled(false);
				baseflowCombo.setEnabled(false);
				erosionCombo.setEnabled(false);
				qualityCombo.setEnabled(false);

				latDegField.setEnabled(false);
				latMinField.setEnabled(false);
				latSecField.setEnabled(false);

				lonDegField.setEnabled(false);
				lonMinField.setEnabled(false);
				lonSecField.setEnabled(false);
			}
		}
		else {
			SwingUtilities.invokeLater(new SetPanelsEnabledTask(this, visible));
		}
	}

	final void updateComponentLayout(boolean immediate) {
		if (immediate) {
			// Once the panel is released it is no longer rebuilt.
			if (closed) {
				return;
			}

			// remove all but the first so many components from this
			// component, since we'll add in the right ones below.
			int ncomps = getComponentCount();
			// remove(15) is repeated because each removal shifts later components down. With 33
			// components the loop runs 18 times and leaves indices 0 to 14.
			if (ncomps > 15) {
				for (int count = ncomps; count > 15; count--) {
					remove(15);
				}
			}

			// Mode 0 adds six rows (latitude and longitude degrees, minutes and seconds), each
			// closed by a new invisible JButton. Mode 1 adds only the two degree rows, and any
			// other mode adds no coordinate rows.
			if (coordMode == 0) {
				add(latDegLabel);
				add(latDegField);
				JButton placeholder = new JButton();
				placeholder.setVisible(false);
				add(placeholder);
				add(latMinLabel);
				add(latMinField);
				JButton placeholder2 = new JButton();
				placeholder2.setVisible(false);
				add(placeholder2);
				add(latSecLabel);
				add(latSecField);
				JButton placeholder3 = new JButton();
				placeholder3.setVisible(false);
				add(placeholder3);
				add(lonDegLabel);
				add(lonDegField);
				JButton placeholder4 = new JButton();
				placeholder4.setVisible(false);
				add(placeholder4);
				add(lonMinLabel);
				add(lonMinField);
				JButton placeholder5 = new JButton();
				placeholder5.setVisible(false);
				add(placeholder5);
				add(lonSecLabel);
				add(lonSecField);
				JButton placeholder6 = new JButton();
				placeholder6.setVisible(false);
				add(placeholder6);
			}
			else if (coordMode == 1) {
				add(latDegLabel);
				add(latDegField);
				JButton placeholder = new JButton();
				placeholder.setVisible(false);
				add(placeholder);
				add(lonDegLabel);
				add(lonDegField);
				JButton placeholder2 = new JButton();
				placeholder2.setVisible(false);
				add(placeholder2);
			}
			// Each placeholder added after a combo closes that combo's row. erosionPlaceholder is
			// added unconditionally because it closes the baseflow row, whether or not the erosion
			// row follows.
			add(canopyLabel);
			add(canopyCombo);
			add(surfacePlaceholder);
			add(surfaceLabel);
			add(surfaceCombo);
			add(lossPlaceholder);
			add(lossLabel);
			add(lossCombo);
			add(transformPlaceholder);
			add(transformLabel);
			add(transformCombo);
			add(baseflowPlaceholder);
			add(baseflowLabel);
			add(baseflowCombo);
			add(erosionPlaceholder);
			// The erosion row appears only with sediment enabled, and the quality row only with
			// water quality enabled. With sediment off and water quality on, the quality row
			// directly follows the baseflow row.
			if (network.isSedimentEnabled()) {
				add(erosionLabel);
				add(erosionCombo);
				add(qualityPlaceholder);
			}
			if (network.isWaterQualityEnabled()) {
				add(qualityLabel);
				add(qualityCombo);
				add(qualityEndPlaceholder);
			}

			// The children have changed, so the panel is invalidated, laid out again and
			// repainted.
			invalidate();
			validate();
			repaint();
		}
		else {
			// Deferred rebuilds go through a LayoutRefresher on the event queue.
			SwingUtilities.invokeLater(new LayoutRefresher(this));
		}

	}

	/**
	 * Reloads the area text, enabled state, every method selection and the coordinates from the
	 * element. Only the enabled state is applied at once; the other updates are queued with
	 * invokeLater.
	 */
	public void refresh() {
		super.refresh();

		updateSubbasinName();
		updateControlsEnabled(true);
		refreshCanopy();
		refreshSurface();
		refreshLoss();
		refreshTransform();
		refreshBaseflow();
		refreshErosion();
		refreshQuality();
		showLatLon(element.getLatitude(), element.getLongitude());
	}

	protected void showLatLon(Coordinate lat, Coordinate lon) {
		// The coordinate fields are updated later by a NumberFieldUpdater on the event queue, not
		// here.
		SwingUtilities.invokeLater(new NumberFieldUpdater(this, lat, lon));
	}

	protected void updateSubbasinName() {
		// Takes the element's area text, or an empty string when the area is undefined, and queues
		// a ParameterTextUpdater to show it.
		String name;
		if (element.getArea().isDefined()) {
			name = element.getArea().toString();
		}
		else {
			name = "";
		}
		SwingUtilities.invokeLater(new ParameterTextUpdater(this, name));
	}

	protected void refreshCanopy() {
		// Each refreshX method passes false, so the selection is read from the element now but
		// applied to the combo by a queued task.
		updateCanopyChoice(false);
	}

	protected void refreshSurface() {
		updateSurfaceChoice(false);
	}

	protected void refreshLoss() {
		updateLossChoice(false);
	}

	protected void refreshTransform() {
		updateTransformChoice(false);
	}

	protected void refreshBaseflow() {
		updateBaseflowChoice(false);
	}

	protected void refreshErosion() {
		updateErosionChoice(false);
	}

	protected void refreshQuality() {
		updateQualityChoice(false);
	}

	/**
	 * Writes the panel's edits into the element and returns true only when every part succeeded.
	 * Order matters: the transform and loss values are applied before the three kinematic checks,
	 * because those checks read the element's transform and loss methods, which getTransformValue
	 * and getLossValue may have just changed.
	 */
	public boolean saveParameters() {
		if (subbasinUpdater != null) {
			// The method adapter is detached while the element is being changed, and a new one is
			// attached after the coordinates are written.
			subbasinUpdater.detach();
			subbasinUpdater = null;
		}

		// save element params
		boolean downstream = false;
		// Holds the status returned by notifyNameChanged; 0 counts as success.
		int area = 0;
		Object canopy = null;
		Object kcanopy = null; // kinematic canopy
		Object surface = null;
		Object ksurface = null; // kinematic surface
		Object loss = null;
		Object kloss = null; // kinematic loss
		Object transform = null;
		Object baseflow = null;
		Object erosion = null;
		Object quality = null;
		// A coordinate status of 0 means success and -1 marks unparsable text; other values come
		// from setDegreesMinutesSeconds. Any nonzero value fails the save.
		int latStatus = 0;
		int longStatus = 0;

		downstream = super.saveElement(false);
		// The area text goes through element.notifyNameChanged, whose int result must be 0 for the
		// save to succeed.
		area = element.notifyNameChanged(areaField.getText());
		transform = getTransformValue();
		loss = getLossValue();
		// with the kinematic wave transform and a non-gridded loss method,
		// the kinematic loss value is looked up separately
		if (((BasinElement2) element).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)
				&& (!((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)
				&& !((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS)
				&& !((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)
				&& !((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_GREEN_AMPT))) {

			// The separate lookup is used only when the transform is KINEMATIC_WAVE and the loss
			// method is none of the four gridded ones. Otherwise kloss is simply the loss value.
			kloss = getKinematicLossValue();
		}
		else {
			kloss = loss;
		}
		baseflow = getBaseflowValue();
		if (network.isSedimentEnabled()) {
			erosion = getErosionValue();
		}
		else {
			// When sediment is disabled, erosion is set to an empty string rather than null, so
			// the final null check passes. Quality is handled the same way when water quality is
			// disabled.
			erosion = "";
		}
		if (network.isWaterQualityEnabled()) {
			quality = getQualityValue();
		}
		else {
			quality = "";
		}
		canopy = getCanopyValue();
		// This repeats the kinematic test used for loss, evaluated again after getLossValue has
		// run; kcanopy falls back to canopy when the test is false.
		if (((BasinElement2) element).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)
				&& (!((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)
				&& !((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS)
				&& !((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)
				&& !((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_GREEN_AMPT))) {
			kcanopy = getKinematicCanopyValue();
		}
		else {
			kcanopy = canopy;
		}
		surface = getSurfaceValue();
		// The same test decides the surface case; ksurface falls back to surface when it is false.
		if (((BasinElement2) element).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)
				&& (!((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)
				&& !((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS)
				&& !((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)
				&& !((BasinElement2) element).getLossRateMethod().equals(LossRateMethod.GRIDDED_GREEN_AMPT))) {
			ksurface = getKinematicSurfaceValue();
		}
		else {
			ksurface = surface;
		}
		// determine latitude/longitude

		int latDegrees = Integer.MIN_VALUE;
		// Integer.MIN_VALUE marks a coordinate field left empty, which keeps it distinct from a
		// typed 0.
		int latMinutes = Integer.MIN_VALUE;
		int latSeconds = Integer.MIN_VALUE;
		int longDegrees = Integer.MIN_VALUE;
		int longMinutes = Integer.MIN_VALUE;
		int longSeconds = Integer.MIN_VALUE;
		double latitudeDecDeg = -Float.MAX_VALUE;
		double longitudeDecDeg = -Float.MAX_VALUE;

		if (coordMode == 0) {
			// If all three latitude fields are empty, the coordinate is reset. Otherwise empty
			// parts become 0, so degrees 35 with empty minutes and seconds is saved as 35, 0, 0.
			// Any non-integer text throws NumberFormatException and sets latStatus to -1 before
			// the coordinate is set.
			Coordinate coord = element.getLatitude();
			try {
				if (latDegField.getText().length() > 0) {
					latDegrees = Integer.parseInt(latDegField.getText());
				}
				if (latMinField.getText().length() > 0) {
					latMinutes = Integer.parseInt(latMinField.getText());
				}
				if (latSecField.getText().length() > 0) {
					latSeconds = Integer.parseInt(latSecField.getText());
				}
				if (latDegrees == Integer.MIN_VALUE && latMinutes == Integer.MIN_VALUE && latSeconds == Integer.MIN_VALUE) {
					coord.reset();
				}
				else {
					if (latDegrees == Integer.MIN_VALUE) {
						latDegrees = 0;
					}
					if (latMinutes == Integer.MIN_VALUE) {
						latMinutes = 0;
					}
					if (latSeconds == Integer.MIN_VALUE) {
						latSeconds = 0;
					}
					latStatus = coord.setDegreesMinutesSeconds(latDegrees, latMinutes, latSeconds);
				}
			}
			catch (NumberFormatException e) {
				latStatus = -1;
			}
			// Longitude follows the same steps with its own status, so a latitude error does not
			// stop the longitude from being written.
			coord = element.getLongitude();
			try {
				if (lonDegField.getText().length() > 0) {
					longDegrees = Integer.parseInt(lonDegField.getText());
				}
				if (lonMinField.getText().length() > 0) {
					longMinutes = Integer.parseInt(lonMinField.getText());
				}
				if (lonSecField.getText().length() > 0) {
					longSeconds = Integer.parseInt(lonSecField.getText());
				}
				if (longDegrees == Integer.MIN_VALUE && longMinutes == Integer.MIN_VALUE && longSeconds == Integer.MIN_VALUE) {
					coord.reset();
				}
				else {
					if (longDegrees == Integer.MIN_VALUE) {
						longDegrees = 0;
					}
					if (longMinutes == Integer.MIN_VALUE) {
						longMinutes = 0;
					}
					if (longSeconds == Integer.MIN_VALUE) {
						longSeconds = 0;
					}
					longStatus = coord.setDegreesMinutesSeconds(longDegrees, longMinutes, longSeconds);
				}
			}
			catch (NumberFormatException e) {
				longStatus = -1;
			}
		}
		else if (coordMode == 1) {
			// Decimal mode parses each degree field with ParameterValue. Text that parses to a
			// defined value is stored with setValue, while empty or undefined text resets the
			// coordinate. No status is set here, so decimal input never fails the save.
			Coordinate coord = element.getLatitude();
			if (latDegField.getText().length() > 0) {
				ParameterValue pv = new ParameterValue();
				pv.parseValue(latDegField.getText());
				if (pv.isDefined()) {
					coord.setValue(pv.getValue2());
				}
				else {
					coord.reset();
				}
			}
			else {
				coord.reset();
			}
			coord = element.getLongitude();
			if (lonDegField.getText().length() > 0) {
				ParameterValue pv = new ParameterValue();
				pv.parseValue(lonDegField.getText());
				if (pv.isDefined()) {
					coord.setValue(pv.getValue2());
				}
				else {
					coord.reset();
				}
			}
			else {
				coord.reset();
			}
		}

		// Re-attaches a method adapter for the element now that all changes are written.
		subbasinUpdater = new BasinMethodAdapter(this, this, (BasinElement2) element);

		// Success requires a downstream save, an area status of 0, every method value non-null and
		// both coordinate statuses 0. After release the getters return null, so a save on a
		// released panel returns false.
		if (downstream == true && area == 0 && transform != null && loss != null && baseflow != null && erosion != null && quality != null && canopy != null && kcanopy != null && surface != null && ksurface != null && latStatus == 0 && longStatus == 0) {
			// if we are creating a kinematic model we need to account for that
			TransformMethod tm = ((BasinElement2) element).getTransformMethod();
			// The transform method is read after the save, so it reflects any change just applied.
			// For a kinematic wave, kloss must also be non-null; kcanopy and ksurface were already
			// checked above.
			if (tm.equals(TransformMethod.KINEMATIC_WAVE)) {
				if (kloss != null && kcanopy != null && ksurface != null) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return true;
			}
		}
		return false;
	}

	/**
	 * super handles its own commands first. For this panel's combos the follow-up work is queued
	 * with invokeLater, so it runs after the current event finishes; other commands add nothing
	 * here.
	 */
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);

		String command = event.getActionCommand();
		// The element is used as a BasinElement2 throughout this class, so every task receives it
		// in that type.
		BasinElement2 belement = (BasinElement2) element;

		if (command.equals("canopy")) {
			SwingUtilities.invokeLater(new CanopyChangeChecker(this, belement));
		}
		else if (command.equals("surface")) {
			SwingUtilities.invokeLater(new SurfaceChangeChecker(this, belement));
		}
		else if (command.equals("loss")) {
			SwingUtilities.invokeLater(new LossRateChangeChecker(this, belement));
		}
		else if (command.equals("transform")) {
			SwingUtilities.invokeLater(new TransformRefresher(this, belement));
		}
		else if (command.equals("baseflow")) {
			SwingUtilities.invokeLater(new PanelRefresher(this));
		}
		else if (command.equals("erosion")) {
			SwingUtilities.invokeLater(new RefreshFirstAvailableTask(this));
		}
		else if (command.equals("quality")) {
			SwingUtilities.invokeLater(new RefreshSecondAvailableTask(this));
		}
	}

	/**
	 * With immediate true, maps the element's canopy method to its localized display name and sets
	 * that name as both the selected and the saved item. Any method other than SIMPLE,
	 * GRIDDED_SIMPLE and DYNAMIC shows the CNN entry. With immediate false, the method is read now
	 * and a SetCanopyMethodSelectionTask applies it later.
	 */
	private void updateCanopyChoice(boolean immediate) {
		if (immediate) {
			CanopyMethod method = ((BasinElement2) element).getCanopyMethod();

			if (method.equals(CanopyMethod.SIMPLE)) {
				canopyCombo.setSelectedItem(Messages.get("CSM_Name"));
				canopyCombo.setSavedItem(Messages.get("CSM_Name"));
			}
			else if (method.equals(CanopyMethod.GRIDDED_SIMPLE)) {
				canopyCombo.setSelectedItem(Messages.get("CSG_Name"));
				canopyCombo.setSavedItem(Messages.get("CSG_Name"));
			}
			else if (method.equals(CanopyMethod.DYNAMIC)) {
				canopyCombo.setSelectedItem(Messages.get("CDY_Name"));
				canopyCombo.setSavedItem(Messages.get("CDY_Name"));
			}
			else {
				canopyCombo.setSelectedItem(Messages.get("CNN_Name"));
				canopyCombo.setSavedItem(Messages.get("CNN_Name"));
			}
		}
		else {
			CanopyMethod method = ((BasinElement2) element).getCanopyMethod();

			SwingUtilities.invokeLater(new SetCanopyMethodSelectionTask(this, method));
		}
	}

	/**
	 * Follows the same pattern for the surface: SIMPLE and GRIDDED_SIMPLE map to their names, and
	 * anything else maps to the UNN entry. The deferred path uses a SetSurfaceMethodSelectionTask.
	 */
	private void updateSurfaceChoice(boolean immediate) {
		if (immediate) {
			SurfaceMethod method = ((BasinElement2) element).getSurfaceMethod();

			if (method.equals(SurfaceMethod.SIMPLE)) {
				surfaceCombo.setSelectedItem(Messages.get("USM_Name"));
				surfaceCombo.setSavedItem(Messages.get("USM_Name"));
			}
			else if (method.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
				surfaceCombo.setSelectedItem(Messages.get("USG_Name"));
				surfaceCombo.setSavedItem(Messages.get("USG_Name"));
			}
			else {
				surfaceCombo.setSelectedItem(Messages.get("UNN_Name"));
				surfaceCombo.setSavedItem(Messages.get("UNN_Name"));
			}
		}
		else {
			SurfaceMethod method = ((BasinElement2) element).getSurfaceMethod();

			SwingUtilities.invokeLater(new SetSurfaceMethodSelectionTask(this, method));
		}
	}

	/**
	 * Eleven loss methods have their own display names; any other, including LOSS_RATE_NONE, shows
	 * the LNN entry. The deferred path queues a LossRateUpdater with the method read now.
	 */
	private void updateLossChoice(boolean immediate) {
		if (immediate) {
			LossRateMethod method = ((BasinElement2) element).getLossRateMethod();

			if (method.equals(LossRateMethod.INITIAL_CONSTANT)) {
				lossCombo.setSelectedItem(Messages.get("LIC_Name"));
				lossCombo.setSavedItem(Messages.get("LIC_Name"));
			}
			else if (method.equals(LossRateMethod.DEFICIT_CONSTANT)) {
				lossCombo.setSelectedItem(Messages.get("LDC_Name"));
				lossCombo.setSavedItem(Messages.get("LDC_Name"));
			}
			else if (method.equals(LossRateMethod.EXPONENTIAL)) {
				lossCombo.setSelectedItem(Messages.get("LEX_Name"));
				lossCombo.setSavedItem(Messages.get("LEX_Name"));
			}
			else if (method.equals(LossRateMethod.SCS_LOSS)) {
				lossCombo.setSelectedItem(Messages.get("LSC_Name"));
				lossCombo.setSavedItem(Messages.get("LSC_Name"));
			}
			else if (method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
				lossCombo.setSelectedItem(Messages.get("LSM_Name"));
				lossCombo.setSavedItem(Messages.get("LSM_Name"));
			}
			else if (method.equals(LossRateMethod.GREEN_AMPT)) {
				lossCombo.setSelectedItem(Messages.get("LAM_Name"));
				lossCombo.setSavedItem(Messages.get("LAM_Name"));
			}
			else if (method.equals(LossRateMethod.SMITH_PARLANGE)) {
				lossCombo.setSelectedItem(Messages.get("SPG_Name"));
				lossCombo.setSavedItem(Messages.get("SPG_Name"));
			}
			else if (method.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
				lossCombo.setSelectedItem(Messages.get("LGS_Name"));
				lossCombo.setSavedItem(Messages.get("LGS_Name"));
			}
			else if (method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
				lossCombo.setSelectedItem(Messages.get("LGM_Name"));
				lossCombo.setSavedItem(Messages.get("LGM_Name"));
			}
			else if (method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
				lossCombo.setSelectedItem(Messages.get("LGD_Name"));
				lossCombo.setSavedItem(Messages.get("LGD_Name"));
			}
			else if (method.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
				lossCombo.setSelectedItem(Messages.get("LAA_Name"));
				lossCombo.setSavedItem(Messages.get("LAA_Name"));
			}
			else {
				lossCombo.setSelectedItem(Messages.get("LNN_Name"));
				lossCombo.setSavedItem(Messages.get("LNN_Name"));
			}
		}
		else {
			LossRateMethod method = ((BasinElement2) element).getLossRateMethod();

			SwingUtilities.invokeLater(new LossRateUpdater(this, method));
		}
	}

	/**
	 * Seven transform methods have display names; any other shows the TNN entry. The deferred path
	 * queues a TransformUpdater with the method read now.
	 */
	private void updateTransformChoice(boolean immediate) {
		if (immediate) {
			TransformMethod method = ((BasinElement2) element).getTransformMethod();

			if (method.equals(TransformMethod.CLARK)) {
				transformCombo.setSelectedItem(Messages.get("TCL_Name"));
				transformCombo.setSavedItem(Messages.get("TCL_Name"));
			}
			else if (method.equals(TransformMethod.SNYDER)) {
				transformCombo.setSelectedItem(Messages.get("TSN_Name"));
				transformCombo.setSavedItem(Messages.get("TSN_Name"));
			}
			else if (method.equals(TransformMethod.SCS_TRANSFORM)) {
				transformCombo.setSelectedItem(Messages.get("TSC_Name"));
				transformCombo.setSavedItem(Messages.get("TSC_Name"));
			}
			else if (method.equals(TransformMethod.TABULAR_TRANSFORM)) {
				transformCombo.setSelectedItem(Messages.get("TUH_Name"));
				transformCombo.setSavedItem(Messages.get("TUH_Name"));
			}
			else if (method.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
				transformCombo.setSelectedItem(Messages.get("TSG_Name"));
				transformCombo.setSavedItem(Messages.get("TSG_Name"));
			}
			else if (method.equals(TransformMethod.KINEMATIC_WAVE)) {

				transformCombo.setSelectedItem(Messages.get("TKW_Name"));
				transformCombo.setSavedItem(Messages.get("TKW_Name"));
			}

			else if (method.equals(TransformMethod.MOD_CLARK)) {
				transformCombo.setSelectedItem(Messages.get("TMO_Name"));
				transformCombo.setSavedItem(Messages.get("TMO_Name"));
			}
			else {
				transformCombo.setSelectedItem(Messages.get("TNN_Name"));
				transformCombo.setSavedItem(Messages.get("TNN_Name"));
			}
		}
		else {
			TransformMethod method = ((BasinElement2) element).getTransformMethod();

			SwingUtilities.invokeLater(new TransformUpdater(this, method));
		}
	}

	/**
	 * Five baseflow methods have display names; any other shows the BNN entry. The deferred path
	 * queues a BaseflowUpdater.
	 */
	private void updateBaseflowChoice(boolean immediate) {
		if (immediate) {
			BaseflowMethod method = ((BasinElement2) element).getBaseflowMethod();

			if (method.equals(BaseflowMethod.BOUNDED_RECESSION)) {
				baseflowCombo.setSelectedItem(Messages.get("BBO_Name"));
				baseflowCombo.setSavedItem(Messages.get("BBO_Name"));
			}
			else if (method.equals(BaseflowMethod.SMA_GROUNDWATER)) {
				baseflowCombo.setSelectedItem(Messages.get("BLR_Name"));
				baseflowCombo.setSavedItem(Messages.get("BLR_Name"));
			}
			else if (method.equals(BaseflowMethod.RECESSION)) {
				baseflowCombo.setSelectedItem(Messages.get("BRE_Name"));
				baseflowCombo.setSavedItem(Messages.get("BRE_Name"));
			}
			else if (method.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
				baseflowCombo.setSelectedItem(Messages.get("BCM_Name"));
				baseflowCombo.setSavedItem(Messages.get("BCM_Name"));
			}
			else if (method.equals(BaseflowMethod.NL_BOUSSINESQ)) {
				baseflowCombo.setSelectedItem(Messages.get("BLB_Name"));
				baseflowCombo.setSavedItem(Messages.get("BLB_Name"));
			}
			else {
				baseflowCombo.setSelectedItem(Messages.get("BNN_Name"));
				baseflowCombo.setSavedItem(Messages.get("BNN_Name"));
			}
		}
		else {
			BaseflowMethod method = ((BasinElement2) element).getBaseflowMethod();

			SwingUtilities.invokeLater(new BaseflowUpdater(this, method));
		}
	}

	/**
	 * Two erosion methods have display names; any other shows the ENN entry. The deferred path
	 * queues an ErosionUpdater.
	 */
	private void updateErosionChoice(boolean immediate) {
		if (immediate) {
			ErosionMethod method = ((BasinElement2) element).getErosionMethod();

			if (method.equals(ErosionMethod.BUILD_UP_WASH_OFF)) {
				erosionCombo.setSelectedItem(Messages.get("EBW_Name"));
				erosionCombo.setSavedItem(Messages.get("EBW_Name"));
			}
			else if (method.equals(ErosionMethod.MUSLE)) {
				erosionCombo.setSelectedItem(Messages.get("EMU_Name"));
				erosionCombo.setSavedItem(Messages.get("EMU_Name"));
			}
			else {
				erosionCombo.setSelectedItem(Messages.get("ENN_Name"));
				erosionCombo.setSavedItem(Messages.get("ENN_Name"));
			}
		}
		else {
			ErosionMethod method = ((BasinElement2) element).getErosionMethod();

			SwingUtilities.invokeLater(new ErosionUpdater(this, method));
		}
	}

	/**
	 * There is no fallback here: a method other than ZERO, UNIFORM and GAGE leaves the quality
	 * combo's selection as it was.
	 */
	private void updateQualityChoice(boolean immediate) {
		if (immediate) {
			SubbasinQualityMethod method = ((BasinElement2) element).getWaterQualityMethod();
			if (method.equals(SubbasinQualityMethod.ZERO)) {
				qualityCombo.setSelectedItem(Messages.get("QNN_Name"));
				qualityCombo.setSavedItem(Messages.get("QNN_Name"));
			}
			else if (method.equals(SubbasinQualityMethod.UNIFORM)) {
				qualityCombo.setSelectedItem(Messages.get("QCC_Name"));
				qualityCombo.setSavedItem(Messages.get("QCC_Name"));
			}
			else if (method.equals(SubbasinQualityMethod.GAGE)) {
				qualityCombo.setSelectedItem(Messages.get("QSC_Name"));
				qualityCombo.setSavedItem(Messages.get("QSC_Name"));
			}
		}
		else {
			SubbasinQualityMethod method = ((BasinElement2) element).getWaterQualityMethod();

			SwingUtilities.invokeLater(new SubbasinQualityUpdater(this, method));
		}
	}

	/**
	 * Turns the canopy selection into the element's canopy object, and a name matching none of
	 * CSG, CSM and CDY means CanopyMethod.NONE. When that differs from the element's method and
	 * the change warning is on, Yes applies it through setCanopyMethod and returns the result. No
	 * queues a reset of the combo and returns the existing canopy. With the warning off, the
	 * change is applied without asking.
	 */
	final Object getCanopyValue() {
		if (closed) {
			return null;
		}

		Object cResult = null;
		String mName = (String) canopyCombo.getSelectedItem();

		CanopyMethod method = CanopyMethod.NONE;
		CanopyMethod oldMethod = ((BasinElement2) element).getCanopyMethod();

		// compareTo returning 0 on Strings means the same as equals, so each branch is an exact
		// text match.
		if (mName.compareTo(Messages.get("CSG_Name")) == 0) {
			method = CanopyMethod.GRIDDED_SIMPLE;
		}
		else if (mName.compareTo(Messages.get("CSM_Name")) == 0) {
			method = CanopyMethod.SIMPLE;
		}
		else if (mName.compareTo(Messages.get("CDY_Name")) == 0) {
			method = CanopyMethod.DYNAMIC;
		}

		int result;
		if (method.equals(oldMethod) == false) {
			if (DataManager.getModel().isDisplayWarningChangingMethods()) {
				result = JOptionPane.showConfirmDialog(this, Messages.get("ElementSubbasin_ChangeCanopyMethods"), element.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					cResult = ((BasinElement2) element).setCanopyMethod(method);
				}
				else {
					updateCanopyChoice(false);
					cResult = ((BasinElement2) element).getCanopy();
				}
			}
			else {
				cResult = ((BasinElement2) element).setCanopyMethod(method);
			}
		}
		else {
			cResult = ((BasinElement2) element).getCanopy();
		}
		return cResult;
	}

	/**
	 * Returns the canopy the element holds for the selected method, fetched with
	 * getCanopy(method), but only when the transform is KINEMATIC_WAVE and the gridded entry is
	 * not selected. Otherwise it returns null, which saveParameters counts as a failure whenever
	 * it uses this value.
	 */
	final Object getKinematicCanopyValue() {
		if (closed) {
			return null;
		}

		Canopy cResult = null;
		String mName = (String) canopyCombo.getSelectedItem();

		BasinElement2 belement = (BasinElement2) element;
		if (belement.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE) && mName.compareTo(Messages.get("CSG_Name")) != 0) {
			if (mName.compareTo(Messages.get("CSM_Name")) == 0) {
				cResult = belement.getCanopy(CanopyMethod.SIMPLE);
			}
			else if (mName.compareTo(Messages.get("CDY_Name")) == 0) {
				cResult = belement.getCanopy(CanopyMethod.DYNAMIC);
			}
			else {
				cResult = belement.getCanopy(CanopyMethod.NONE);
			}
		}
		return cResult;
	}

	/**
	 * Uses the same confirm-and-apply flow as getCanopyValue for the surface method. USG and USM
	 * map to their methods, and anything else maps to SurfaceMethod.NONE; a declined change queues
	 * a combo reset and returns the current surface.
	 */
	final Object getSurfaceValue() {
		if (closed) {
			return null;
		}

		SurfaceComponent sResult = null;
		String mName = (String) surfaceCombo.getSelectedItem();

		SurfaceMethod method = SurfaceMethod.NONE;
		SurfaceMethod oldMethod = ((BasinElement2) element).getSurfaceMethod();

		if (mName.compareTo(Messages.get("USG_Name")) == 0) {
			method = SurfaceMethod.GRIDDED_SIMPLE;
		}
		else if (mName.compareTo(Messages.get("USM_Name")) == 0) {
			method = SurfaceMethod.SIMPLE;
		}
		int result;
		if (method.equals(oldMethod) == false) {
			if (DataManager.getModel().isDisplayWarningChangingMethods()) {
				result = JOptionPane.showConfirmDialog(this, Messages.get("ElementSubbasin_ChangeSurfaceMethods"), element.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					sResult = ((BasinElement2) element).setSurfaceMethod(method);
				}
				else {
					updateSurfaceChoice(false);
					sResult = ((BasinElement2) element).getSurface();
				}
			}
			else {
				sResult = ((BasinElement2) element).setSurfaceMethod(method);
			}
		}
		else {
			sResult = ((BasinElement2) element).getSurface();
		}

		return sResult;
	}

	/**
	 * Returns null unless the transform is KINEMATIC_WAVE and the gridded surface entry is not
	 * selected. In that case it returns the element's surface for SIMPLE when USM is chosen, and
	 * for NONE otherwise.
	 */
	final Object getKinematicSurfaceValue() {
		if (closed) {
			return null;
		}

		SurfaceComponent sResult = null;
		String mName = (String) surfaceCombo.getSelectedItem();

		BasinElement2 belement = (BasinElement2) element;
		if (belement.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE) && mName.compareTo(Messages.get("USG_Name")) != 0) {
			if (mName.compareTo(Messages.get("USM_Name")) == 0) {
				sResult = belement.getSurface(SurfaceMethod.SIMPLE);
			}
			else {
				sResult = belement.getSurface(SurfaceMethod.NONE);
			}
		}
		return sResult;
	}

	/**
	 * Maps the eleven loss display names to their methods, with any other name meaning
	 * LOSS_RATE_NONE, then applies the same confirm-and-apply flow. The confirmation dialog is
	 * modal, so saveParameters waits here for the user's answer.
	 */
	final Object getLossValue() {
		if (closed) {
			return null;
		}

		LossRateBase lResult = null;
		String mName = (String) lossCombo.getSelectedItem();

		LossRateMethod method = LossRateMethod.LOSS_RATE_NONE;
		LossRateMethod oldMethod = ((BasinElement2) element).getLossRateMethod();

		if (mName.compareTo(Messages.get("LIC_Name")) == 0) {
			method = LossRateMethod.INITIAL_CONSTANT;
		}
		else if (mName.compareTo(Messages.get("LDC_Name")) == 0) {
			method = LossRateMethod.DEFICIT_CONSTANT;
		}
		else if (mName.compareTo(Messages.get("LEX_Name")) == 0) {
			method = LossRateMethod.EXPONENTIAL;
		}
		else if (mName.compareTo(Messages.get("LSC_Name")) == 0) {
			method = LossRateMethod.SCS_LOSS;
		}
		else if (mName.compareTo(Messages.get("LSM_Name")) == 0) {
			method = LossRateMethod.SOIL_MOISTURE_ACCOUNT;
		}
		else if (mName.compareTo(Messages.get("LAM_Name")) == 0) {
			method = LossRateMethod.GREEN_AMPT;
		}
		else if (mName.compareTo(Messages.get("SPG_Name")) == 0) {
			method = LossRateMethod.SMITH_PARLANGE;
		}
		else if (mName.compareTo(Messages.get("LGS_Name")) == 0) {
			method = LossRateMethod.GRIDDED_SCS_LOSS;
		}
		else if (mName.compareTo(Messages.get("LGM_Name")) == 0) {
			method = LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
		}
		else if (mName.compareTo(Messages.get("LGD_Name")) == 0) {
			method = LossRateMethod.GRIDDED_DEFICIT_CONSTANT;
		}
		else if (mName.compareTo(Messages.get("LAA_Name")) == 0) {
			method = LossRateMethod.GRIDDED_GREEN_AMPT;
		}
		int result;
		if (method.equals(oldMethod) == false) {
			if (DataManager.getModel().isDisplayWarningChangingMethods()) {
				result = JOptionPane.showConfirmDialog(this, Messages.get("ElementSubbasin_ChangeLossMethods"), element.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					lResult = ((BasinElement2) element).setLossRateMethod(method);
				}
				else {
					updateLossChoice(false);
					lResult = ((BasinElement2) element).getLossRate();
				}
			}
			else {
				lResult = ((BasinElement2) element).setLossRateMethod(method);
			}
		}
		else {
			lResult = ((BasinElement2) element).getLossRate();
		}
		return lResult;
	}

	/**
	 * For a kinematic wave transform, returns the element's loss rate for the selected non-gridded
	 * method through getLossRate(method), without calling setLossRateMethod. A name matching none
	 * of the listed entries gives the LOSS_RATE_NONE loss rate, and the four gridded entries give
	 * null. For any other transform the result is null.
	 */
	final Object getKinematicLossValue() {
		if (closed) {
			return null;
		}

		LossRateBase lResult = null;
		String mName = (String) lossCombo.getSelectedItem();
		BasinElement2 belement = (BasinElement2) element;
		if (belement.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			if (mName.compareTo(Messages.get("LIC_Name")) == 0) {
				lResult = belement.getLossRate(LossRateMethod.INITIAL_CONSTANT);
			}
			else if (mName.compareTo(Messages.get("LDC_Name")) == 0) {
				lResult = belement.getLossRate(LossRateMethod.DEFICIT_CONSTANT);
			}
			else if (mName.compareTo(Messages.get("LEX_Name")) == 0) {
				lResult = belement.getLossRate(LossRateMethod.EXPONENTIAL);
			}
			else if (mName.compareTo(Messages.get("LSC_Name")) == 0) {
				lResult = belement.getLossRate(LossRateMethod.SCS_LOSS);
			}
			else if (mName.compareTo(Messages.get("LSM_Name")) == 0) {
				lResult = belement.getLossRate(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
			}
			else if (mName.compareTo(Messages.get("LAM_Name")) == 0) {
				lResult = belement.getLossRate(LossRateMethod.GREEN_AMPT);
			}
			else if (mName.compareTo(Messages.get("SPG_Name")) == 0) {
				lResult = belement.getLossRate(LossRateMethod.SMITH_PARLANGE);
			}
			else if (mName.compareTo(Messages.get("LGS_Name")) != 0 && mName.compareTo(Messages.get("LGM_Name")) != 0 && mName.compareTo(Messages.get("LGD_Name")) != 0 && mName.compareTo(Messages.get("LAA_Name")) != 0) {
				lResult = belement.getLossRate(LossRateMethod.LOSS_RATE_NONE);
			}
		}
		return lResult;
	}

	/**
	 * Seven display names map to transform methods, and any other maps to TRANSFORM_NONE. Because
	 * saveParameters calls this first, a confirmed change here decides whether the kinematic
	 * lookups run later in the same save.
	 */
	final Object getTransformValue() {
		if (closed) {
			return null;
		}

		TransformComponent tResult = null;
		String mName = (String) transformCombo.getSelectedItem();

		TransformMethod oldMethod = ((BasinElement2) element).getTransformMethod();
		TransformMethod method = TransformMethod.TRANSFORM_NONE;
		if (mName.compareTo(Messages.get("TCL_Name")) == 0) {
			method = TransformMethod.CLARK;
		}
		else if (mName.compareTo(Messages.get("TSN_Name")) == 0) {
			method = TransformMethod.SNYDER;
		}
		else if (mName.compareTo(Messages.get("TSC_Name")) == 0) {
			method = TransformMethod.SCS_TRANSFORM;
		}
		else if (mName.compareTo(Messages.get("TUH_Name")) == 0) {
			method = TransformMethod.TABULAR_TRANSFORM;
		}
		else if (mName.compareTo(Messages.get("TSG_Name")) == 0) {
			method = TransformMethod.S_GRAPH_TRANSFORM;
		}
		else if (mName.compareTo(Messages.get("TMO_Name")) == 0) {
			method = TransformMethod.MOD_CLARK;
		}
		else if (mName.compareTo(Messages.get("TKW_Name")) == 0) {
			method = TransformMethod.KINEMATIC_WAVE;
		}

		int result;
		if (method.equals(oldMethod) == false) {
			if (DataManager.getModel().isDisplayWarningChangingMethods()) {
				result = JOptionPane.showConfirmDialog(this, Messages.get("ElementSubbasin_ChangeTransformMethods"), element.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					tResult = ((BasinElement2) element).setTransformMethod(method);
				}
				else {
					updateTransformChoice(false);
					tResult = ((BasinElement2) element).getTransform();
				}
			}
			else {
				tResult = ((BasinElement2) element).setTransformMethod(method);
			}
		}
		else {
			tResult = ((BasinElement2) element).getTransform();
		}

		return tResult;
	}

	/**
	 * Five names map to baseflow methods, and anything else maps to BASEFLOW_NONE. A declined
	 * change keeps the element's current baseflow object and queues the combo reset.
	 */
	final Object getBaseflowValue() {
		if (closed) {
			return null;
		}

		AbstractBaseflowMethod bResult = null;
		String mName = (String) baseflowCombo.getSelectedItem();

		BaseflowMethod oldMethod = ((BasinElement2) element).getBaseflowMethod();
		BaseflowMethod method = BaseflowMethod.BASEFLOW_NONE;

		if (mName.compareTo(Messages.get("BBO_Name")) == 0) {
			method = BaseflowMethod.BOUNDED_RECESSION;
		}
		else if (mName.compareTo(Messages.get("BLR_Name")) == 0) {
			method = BaseflowMethod.SMA_GROUNDWATER;
		}
		else if (mName.compareTo(Messages.get("BRE_Name")) == 0) {
			method = BaseflowMethod.RECESSION;
		}
		else if (mName.compareTo(Messages.get("BCM_Name")) == 0) {
			method = BaseflowMethod.MONTHLY_CONSTANT;
		}
		else if (mName.compareTo(Messages.get("BLB_Name")) == 0) {
			method = BaseflowMethod.NL_BOUSSINESQ;
		}

		int result;
		if (method.equals(oldMethod) == false) {
			if (DataManager.getModel().isDisplayWarningChangingMethods()) {
				result = JOptionPane.showConfirmDialog(this, Messages.get("ElementSubbasin_ChangeBaseflowMethods"), element.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					bResult = ((BasinElement2) element).setBaseflowMethod(method);
				}
				else {
					updateBaseflowChoice(false);
					bResult = ((BasinElement2) element).getBaseflow();
				}
			}
			else {
				bResult = ((BasinElement2) element).setBaseflowMethod(method);
			}
		}
		else {
			bResult = ((BasinElement2) element).getBaseflow();
		}

		return bResult;
	}

	/**
	 * saveParameters calls this only with sediment enabled. EBW and EMU map to their methods, and
	 * anything else maps to ErosionMethod.NONE before the usual confirm-and-apply flow.
	 */
	final Object getErosionValue() {
		if (closed) {
			return null;
		}

		ErosionParams eResult = null;
		String mName = (String) erosionCombo.getSelectedItem();

		ErosionMethod oldMethod = ((BasinElement2) element).getErosionMethod();
		ErosionMethod method = ErosionMethod.NONE;
		if (mName.compareTo(Messages.get("EBW_Name")) == 0) {
			method = ErosionMethod.BUILD_UP_WASH_OFF;
		}
		else if (mName.compareTo(Messages.get("EMU_Name")) == 0) {
			method = ErosionMethod.MUSLE;
		}

		int result;
		if (method.equals(oldMethod) == false) {
			if (DataManager.getModel().isDisplayWarningChangingMethods()) {
				result = JOptionPane.showConfirmDialog(this, Messages.get("ElementSubbasin_ChangeErosionMethods"), element.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					eResult = ((BasinElement2) element).setErosionMethod(method);
				}
				else {
					updateErosionChoice(false);
					eResult = ((BasinElement2) element).getErosion();
				}
			}
			else {
				eResult = ((BasinElement2) element).setErosionMethod(method);
			}
		}
		else {
			eResult = ((BasinElement2) element).getErosion();
		}

		return eResult;
	}

	/**
	 * The default is ZERO, so a name matching none of the three entries is treated like the QNN
	 * entry. A changed method is confirmed and applied as in the other getters, and a declined
	 * change queues a combo reset.
	 */
	final Object getQualityValue() {
		if (closed) {
			return null;
		}

		WaterQualityBase qResult = null;
		String mName = (String) qualityCombo.getSelectedItem();

		SubbasinQualityMethod oldMethod = ((BasinElement2) element).getWaterQualityMethod();
		SubbasinQualityMethod method = SubbasinQualityMethod.ZERO;

		if (mName.compareTo(Messages.get("QNN_Name")) == 0) {
			method = SubbasinQualityMethod.ZERO;
		}
		else if (mName.compareTo(Messages.get("QCC_Name")) == 0) {
			method = SubbasinQualityMethod.UNIFORM;
		}
		else if (mName.compareTo(Messages.get("QSC_Name")) == 0) {
			method = SubbasinQualityMethod.GAGE;
		}

		int result;
		if (method.equals(oldMethod) == false) {
			if (DataManager.getModel().isDisplayWarningChangingMethods()) {
				result = JOptionPane.showConfirmDialog(this, Messages.get("ElementSubbasin_ChangeQualityMethods"), element.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					qResult = ((BasinElement2) element).setWaterQualityMethod(method);
				}
				else {
					updateQualityChoice(false);
					qResult = ((BasinElement2) element).getWaterQuality();
				}
			}
			else {
				qResult = ((BasinElement2) element).setWaterQualityMethod(method);
			}
		}
		else {
			// When the method is unchanged, this returns the water quality model rather than
			// getWaterQuality(), which the decline branch uses.
			qResult = ((BasinElement2) element).getWaterQualityModel();
		}

		return qResult;
	}
}
