/*
 * Edits a frequency-based hypothetical precipitation model that belongs to a meteorology model.
 * Drop-boxes set probability, series, intensity, duration, center and uniformity, a text field
 * holds the area, and a twelve-row table pairs each duration with a depth. The constructor creates
 * three helper objects and then builds the widgets, filling each box from the model synchronously
 * before its action listener is added. Later, refresh reads the model on the calling thread and
 * posts the widget updates to the event dispatch thread through small updater objects. commitInput
 * copies every widget back into the model and reports success only when every checked setter
 * returned zero. Which depth rows are editable follows the chosen intensity and duration, and
 * release detaches the helpers and drops both models.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.gui.widgets.TableLayout;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;

/**
 * Frequency storm editor.
 */
public class FrequencyPanel extends EditorPanel implements StringCallback, ActionListener {
	
	/**
	 * Meteorology model being edited; save permission is read from it on demand, and release sets
	 * it to null, after which no model-reading method may be called.
	 */
	protected Meteorology metModel;
	/**
	 * The same object returned by metModel.getPrecip(), cast once in the constructor; every widget
	 * is filled from it and written back to it.
	 */
	protected FreqHypotheticalPrecip precipModel;
	protected JLabel metNameLabel;
	protected ChoiceBox probabilityBox;
	protected ChoiceBox seriesBox;
	protected ChoiceBox seriesTypeBox;
	protected ChoiceBox durationBox;
	protected ChoiceBox intensityBox;
	protected ChoiceBox centerBox;
	protected ValueField areaField;
	protected ChoiceBox uniformBox;
	/**
	 * Twelve rows, one per duration from 5 minutes to 10 days; column 0 holds the duration label
	 * and column 1 the depth text.
	 */
	protected EditableTable depthTable;
	protected JScrollPane tableScroll;
	/**
	 * Created in the constructor and detached in release.
	 */
	private MetStringForwarder sessionHelper;
	/**
	 * Detached at the start of commitInput and replaced by a new instance at its end, as well as
	 * being detached in release.
	 */
	private PrecipCellListener dataWatcher;
	private MetCellListener changeWatcher;

	
	/**
	 * Constructs a FrequencyPanel.
	 * @param newMetModel The data model used directly by this panel.
	 */
	public FrequencyPanel(Meteorology newMetModel) {
		super();
		metModel = newMetModel;
		changeWatcher = new MetCellListener(this, this, metModel);
		// The cast throws ClassCastException if the meteorology model's precipitation is of any
		// other type, so this panel may only be built for this precipitation kind.
		precipModel = (FreqHypotheticalPrecip)metModel.getPrecip();
		dataWatcher = new PrecipCellListener(this, this, precipModel);
		sessionHelper = new MetStringForwarder(this, metModel);
		// Runs last because its sync calls, labels and layout read precipModel and metModel, which
		// must already be set.
		buildPanel();
	}
	
	/**
	 * Reports whether any widget or the depth table holds unsaved edits.
	 */
	@Override
	public boolean accept(ChangeFlags flags) {
		// Only the MODIFIED flag is answered; with any other flags the result is false. The ORed
		// checks short-circuit at the first part that reports an edit, starting with the depth
		// table model.
		if (flags.contains(ChangeFlags.MODIFIED)) {
			if (((EditableTableModel)depthTable.getModel()).isModified() ||
				areaField.isModified() ||
				uniformBox.isModified() ||
				centerBox.isModified() ||
				durationBox.isModified() ||
				seriesBox.isModified() ||
				intensityBox.isModified() ||
				seriesTypeBox.isModified() ||
				probabilityBox.isModified()) {
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Releases any resources and stops listening for changes to the model.
	 */
	@Override
	public void release() {
		// Each helper is detached at most once: the null check plus the reset to null make a
		// second call to release do nothing for the helpers.
		if (sessionHelper != null) {
			sessionHelper.detach();
			sessionHelper = null;
		}
		if (changeWatcher != null) {
			changeWatcher.detach();
			changeWatcher = null;
		}
		if (dataWatcher != null) {
			dataWatcher.detach();
			dataWatcher = null;
		}
		// After this both models are null, so refresh, commitInput and the sync methods would
		// throw NullPointerException if called; closed is an inherited flag set last.
		metModel = null;
		precipModel = null;
		closed = true;
	}
	
	/**
	 * Constructs panel content.
	 */
	public void buildPanel() {
		Font font, boldFont;
		
		// select font used for displaying global dialog options
		font = getFont();
		// The bold font keeps the panel font's name and size and changes only the style.
		boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

		// add heading
		JLabel l = new JLabel(Messages.getString("Met_Name_L"));
		l.setHorizontalTextPosition(SwingConstants.RIGHT);
		l.setToolTipText(Messages.getString("Met_Name_TT"));
		l.setFont(boldFont);
		// The name is read once here; nothing in this class updates the label afterwards.
		this.metNameLabel = new JLabel(metModel.name());
		metNameLabel.setHorizontalAlignment(JLabel.LEADING);
		metNameLabel.setFont(boldFont);  
		
		// prepare frequency probability box
		JLabel l1 = new JLabel(Messages.getString("Frequency_Probability_L"));
		l1.setHorizontalTextPosition(SwingConstants.RIGHT);
		l1.setToolTipText(Messages.getString("Frequency_Probability_TT"));
		// Three fixed probabilities plus Other, shown in the order added because, unlike the
		// series lists, this list is not sorted.
		Vector v = new Vector();
		v.add(Messages.getString("Frequency_Probability_50"));
		v.add(Messages.getString("Frequency_Probability_20"));
		v.add(Messages.getString("Frequency_Probability_10"));
		v.add(Messages.getString("Frequency_Probability_Other"));
		this.probabilityBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		probabilityBox.setModel(new DefaultComboBoxModel(v));
		// The selection is synced from the model before the action listener is registered, so this
		// first selection cannot reach actionPerformed, whose probability handler would call
		// setControlsEnabled on boxes that do not exist yet.
		syncProbability(true);
		probabilityBox.setActionCommand("probability");
		probabilityBox.addActionListener(this);
		// prepare input series box
		JLabel l2 = new JLabel(Messages.getString("Frequency_InputSeries_L"));
		l2.setHorizontalTextPosition(SwingConstants.RIGHT);
		l2.setToolTipText(Messages.getString("Frequency_InputSeries_TT"));
		Vector v2 = new Vector();
		v2.add(Messages.getString("Frequency_Series_Annual"));
		v2.add(Messages.getString("Frequency_Series_Partial"));
		// The two labels are sorted with the name comparator, so their display order depends on
		// the localized strings; the code always compares selected strings and never uses indexes.
		Collections.sort(v2, DataUtil.getNameComparator());
		this.seriesBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		seriesBox.setModel(new DefaultComboBoxModel(v2));
		syncSeries(true);
		seriesBox.setActionCommand("input_series");
		seriesBox.addActionListener(this);
		// prepare frequency series box
		JLabel l3 = new JLabel(Messages.getString("Frequency_Series_L"));
		l3.setHorizontalTextPosition(SwingConstants.RIGHT);
		l3.setToolTipText(Messages.getString("Frequency_Series_TT"));
		Vector v3 = new Vector();
		v3.add(Messages.getString("Frequency_Series_Annual"));
		v3.add(Messages.getString("Frequency_Series_Partial"));
		Collections.sort(v3, DataUtil.getNameComparator());
		// Offers the same two labels as the input series box, but gets no action command or
		// listener, so changing it has no effect until commitInput.
		this.seriesTypeBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		seriesTypeBox.setModel(new DefaultComboBoxModel(v3));
		syncSeriesType(true);
		// prepare storm intensity box
		JLabel l4 = new JLabel(Messages.getString("Frequency_Intensity_L"));
		l4.setHorizontalTextPosition(SwingConstants.RIGHT);
		l4.setToolTipText(Messages.getString("Frequency_Intensity_TT"));
		// Six intensity labels; intensityToMinutes and commitInput map them to 5, 15, 60, 120, 180
		// and 360 minutes.
		v = new Vector();
		v.add(Messages.getString("Frequency_Intensity_5min"));
		v.add(Messages.getString("Frequency_Intensity_15min"));
		v.add(Messages.getString("Frequency_Intensity_1hr"));
		v.add(Messages.getString("Frequency_Intensity_2hr"));
		v.add(Messages.getString("Frequency_Intensity_3hr"));
		v.add(Messages.getString("Frequency_Intensity_6hr"));
		intensityBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		intensityBox.setModel(new DefaultComboBoxModel(v));
		syncIntensity(true);
		// Intensity and duration changes both lead to updateDepthTable, so the editable depth rows
		// track either box at once.
		intensityBox.setActionCommand("intensity_duration");
		intensityBox.addActionListener(this);
		// prepare storm duration box
		JLabel l5 = new JLabel(Messages.getString("Frequency_Duration_L"));
		l5.setHorizontalTextPosition(SwingConstants.RIGHT);
		l5.setToolTipText(Messages.getString("Frequency_Duration_TT"));
		// Ten duration labels mapped elsewhere to 60 through 14400 minutes; they line up with
		// depth table rows 2 to 11.
		v = new Vector();
		v.add(Messages.getString("Frequency_Duration_1hr"));
		v.add(Messages.getString("Frequency_Duration_2hr"));
		v.add(Messages.getString("Frequency_Duration_3hr"));
		v.add(Messages.getString("Frequency_Duration_6hr"));
		v.add(Messages.getString("Frequency_Duration_12hr"));
		v.add(Messages.getString("Frequency_Duration_1day"));
		v.add(Messages.getString("Frequency_Duration_2day"));
		v.add(Messages.getString("Frequency_Duration_4day"));
		v.add(Messages.getString("Frequency_Duration_7day"));
		v.add(Messages.getString("Frequency_Duration_10day"));
		durationBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		durationBox.setModel(new DefaultComboBoxModel(v));
		syncDuration(true);
		durationBox.setActionCommand("storm_duration");
		durationBox.addActionListener(this);
		// prepare center frequency box
		JLabel l6 = new JLabel(Messages.getString("Frequency_Center_L"));
		l6.setHorizontalTextPosition(SwingConstants.RIGHT);
		l6.setToolTipText(Messages.getString("Frequency_Center_TT"));
		v = new Vector();
		v.add(Messages.getString("Frequency_Center_25"));
		v.add(Messages.getString("Frequency_Center_33"));
		v.add(Messages.getString("Frequency_Center_50"));
		v.add(Messages.getString("Frequency_Center_67"));
		v.add(Messages.getString("Frequency_Center_75"));
		// Like the series type box, the center box gets no listener, so its selection only matters
		// at commit time.
		centerBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		centerBox.setModel(new DefaultComboBoxModel(v));
		syncCenter(true);
		// prepare area field
		String s = Messages.getString("Frequency_Area_L").concat(new StringBuilder(" (").append(this.precipModel.getArea().getUnits()).append(")").toString());
		JLabel l7 = new JLabel(s);
		l7.setHorizontalTextPosition(SwingConstants.RIGHT);
		l7.setToolTipText(Messages.getString("Frequency_Area_TT"));
		// An undefined area shows as an empty field, the same rule updateAreaField applies.
		if (this.precipModel.getArea().isDefined()) {
			areaField = new ValueField(this.precipModel.getArea().toString(), DataTypes.AREA.getCode());
		} else {
			areaField = new ValueField("", DataTypes.AREA.getCode());
		}
		// prepare uniform box
		JLabel l8 = new JLabel(Messages.getString("Frequency_Uniform_L"));
		l8.setHorizontalTextPosition(SwingConstants.RIGHT);
		l8.setToolTipText(Messages.getString("Frequency_Uniform_TT"));
		v = new Vector();
		v.add(Messages.getString("Frequency_Uniform_Yes"));
		v.add(Messages.getString("Frequency_Uniform_No"));
		uniformBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		uniformBox.setModel(new DefaultComboBoxModel(v));
		syncUniform(true);
		// Called only after every box and the area field exist, since it enables or disables all
		// of them and reads the probability selection.
		setControlsEnabled();
		
		// layout controls
		JPanel panel;
		// Column 0 holds the labels and column 1 the controls; the weights set below give all
		// extra width to column 1.
		TableLayout layout = new TableLayout(10,2,TableLayout.FILL,TableLayout.CENTER,3,0);
		layout.setColumnWidth(0, .75);
		layout.setColumnWidth(1, .5);
		layout.setColumnAlignment(0, TableLayout.RIGHT);
		layout.setColumnAlignment(1, TableLayout.FILL);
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
		layout.setMargins(12,4,4,4);
		layout.setVerticalGap(2);
		layout.setHorizontalGap(4);
		layout.setCellAlignment(0,0,TableLayout.LEFT);
		layout.setCellAlignment(1,0,TableLayout.LEFT);
		layout.setCellAlignment(2,0,TableLayout.LEFT);
		layout.setCellAlignment(3,0,TableLayout.LEFT);
		layout.setCellAlignment(4,0,TableLayout.LEFT);
		layout.setCellAlignment(5,0,TableLayout.LEFT);
		layout.setCellAlignment(6,0,TableLayout.LEFT);
		layout.setCellAlignment(7,0,TableLayout.LEFT);
		layout.setCellAlignment(8,0,TableLayout.LEFT);
		layout.setCellAlignment(9,0,TableLayout.LEFT);
		layout.setCellVerticalAlignment(0,0,TableLayout.LEFT);
		layout.setCellHorizontalAlignment(0,0,TableLayout.LEFT);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		panel = new JPanel();
		panel.setLayout(layout);
		// Components are added in label and control pairs, in the same order as the rows
		// configured above.
		panel.add(l);
		panel.add(metNameLabel);
		panel.add(l1);
		panel.add(probabilityBox);
		panel.add(l2);
		panel.add(seriesBox);
		panel.add(l3);
		panel.add(seriesTypeBox);
		panel.add(l4);
		panel.add(intensityBox);
		panel.add(l5);
		panel.add(durationBox);
		panel.add(l6);
		panel.add(centerBox);
		panel.add(l7);
		panel.add(areaField);
		panel.add(l8);
		panel.add(uniformBox);
		
		// set up depth table
		EditableTableModel model = new EditableTableModel(getDepthTableData(), getDurationHeaders());
		depthTable = new EditableTable(model);
		// Renderers, column sizes and selection are configured in this order; configureSelection
		// may call updateDepthTable synchronously, which reads the depthTable field assigned just
		// above.
		configureRenderers(depthTable);
		configureColumns(depthTable);
		configureSelection(depthTable);
		
		// create depth table scroll pane
		tableScroll = new JScrollPane(depthTable);
		tableScroll.setMinimumSize(new Dimension(80, 80));
		tableScroll.setPreferredSize(new Dimension(160, 120));
		// With horizontal scrolling off and AUTO_RESIZE_ALL_COLUMNS set, both columns shrink and
		// grow with the viewport width.
		tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		tableScroll.setBorder(new EmptyBorder(2, 2, 2, 2));

		// assemble the panel
		setLayout(new BorderLayout());
		// The controls sit at the top and the depth table takes the remaining space.
		add(panel, BorderLayout.NORTH);
		add(tableScroll, BorderLayout.CENTER);
	}

	/**
	 * Builds a 12 by 2 grid of duration label and depth text. It reads elements 0 to 11 of the
	 * model's depth array, so that array must hold at least twelve elements. One ParameterValue is
	 * reused, and its string is taken right after each setValue.
	 */
	private Object[][] getDepthTableData() {
	    Object[][] data = new Object[12][2];
	    HecDoubleArray values = precipModel.getDepths();
		ParameterValue pv = new ParameterValue();
		data[0][0] = Messages.getString("Frequency_Depth_5min");
	    // A depth is shown only when it is defined and strictly positive; zero, negative or
	    // undefined depths leave an empty cell, so a stored 0.0 for the 2 hour row shows blank.
	    if (values.element(0).isDefined() && (values.element(0).value() > 0)) {
	    	pv.setValue(values.element(0));
	    	data[0][1] = pv.toString();
	    } else {
	    	data[0][1] = "";
	    }
		data[1][0] = Messages.getString("Frequency_Depth_15min");
	    if (values.element(1).isDefined() && (values.element(1).value() > 0)) {
	    	pv.setValue(values.element(1));
	    	data[1][1] = pv.toString();
	    } else {
	    	data[1][1] = "";
	    }
		data[2][0] = Messages.getString("Frequency_Depth_1hr");
	    if (values.element(2).isDefined() && (values.element(2).value() > 0)) {
	    	pv.setValue(values.element(2));
	    	data[2][1] = pv.toString();
	    } else {
	    	data[2][1] = "";
	    }
		data[3][0] = Messages.getString("Frequency_Depth_2hr");
	    if (values.element(3).isDefined() && (values.element(3).value() > 0)) {
	    	pv.setValue(values.element(3));
	    	data[3][1] = pv.toString();
	    } else {
	    	data[3][1] = "";
	    }
		data[4][0] = Messages.getString("Frequency_Depth_3hr");
	    if (values.element(4).isDefined() && (values.element(4).value() > 0)) {
	    	pv.setValue(values.element(4));
	    	data[4][1] = pv.toString();
	    } else {
	    	data[4][1] = "";
	    }
		data[5][0] = Messages.getString("Frequency_Depth_6hr");
	    if (values.element(5).isDefined() && (values.element(5).value() > 0)) {
	    	pv.setValue(values.element(5));
	    	data[5][1] = pv.toString();
	    } else {
	    	data[5][1] = "";
	    }
		data[6][0] = Messages.getString("Frequency_Depth_12hr");
	    if (values.element(6).isDefined() && (values.element(6).value() > 0)) {
	    	pv.setValue(values.element(6));
	    	data[6][1] = pv.toString();
	    } else {
	    	data[6][1] = "";
	    }
		data[7][0] = Messages.getString("Frequency_Depth_1day");
	    if (values.element(7).isDefined() && (values.element(7).value() > 0)) {
	    	pv.setValue(values.element(7));
	    	data[7][1] = pv.toString();
	    } else {
	    	data[7][1] = "";
	    }
		data[8][0] = Messages.getString("Frequency_Depth_2day");
	    if (values.element(8).isDefined() && (values.element(8).value() > 0)) {
	    	pv.setValue(values.element(8));
	    	data[8][1] = pv.toString();
	    } else {
	    	data[8][1] = "";
	    }
		data[9][0] = Messages.getString("Frequency_Depth_4day");
	    if (values.element(9).isDefined() && (values.element(9).value() > 0)) {
	    	pv.setValue(values.element(9));
	    	data[9][1] = pv.toString();
	    } else {
	    	data[9][1] = "";
	    }
		data[10][0] = Messages.getString("Frequency_Depth_7day");
	    if (values.element(10).isDefined() && (values.element(10).value() > 0)) {
	    	pv.setValue(values.element(10));
	    	data[10][1] = pv.toString();
	    } else {
	    	data[10][1] = "";
	    }
		data[11][0] = Messages.getString("Frequency_Depth_10day");
	    if (values.element(11).isDefined() && (values.element(11).value() > 0)) {
	    	pv.setValue(values.element(11));
	    	data[11][1] = pv.toString();
	    } else {
	    	data[11][1] = "";
	    }
	    return data;
	}

	/**
	 * Gives the same header pair as getDurationHeaders, but the annual or partial choice comes
	 * from the input series box, so the header can follow a selection that is not committed yet.
	 * Any unit system code other than 1 selects the SI header.
	 */
	private String[] getSeriesHeaders() {
	    String[] headers = new String[2];
		headers[0] = Messages.getString("Frequency_DurationHeader");
		int units = precipModel.getUnitSystem();
		boolean annual = ((String)seriesBox.getSelectedItem()).compareTo(Messages.getString("Frequency_Series_Annual")) == 0;
		if (annual) {
			if (units == 1) {
				headers[1] = Messages.getString("Frequency_DepthHeader_Annual_US");
			} else {
				headers[1] = Messages.getString("Frequency_DepthHeader_Annual_SI");
			}
		} else {
			if (units == 1) {
				headers[1] = Messages.getString("Frequency_DepthHeader_Partial_US");
			} else {
				headers[1] = Messages.getString("Frequency_DepthHeader_Partial_SI");
			}
		}
		return headers;
	}
	
	/**
	 * Picks one of four depth headers from the model: annual or partial from isInputAnnual, and US
	 * when the unit system code is 1, SI otherwise.
	 */
	private String[] getDurationHeaders() {
	    String[] headers = new String[2];
		headers[0] = Messages.getString("Frequency_DurationHeader");
		int units = precipModel.getUnitSystem();
		boolean annual = precipModel.isInputAnnual();
		if (annual) {
			if (units == 1) {
				headers[1] = Messages.getString("Frequency_DepthHeader_Annual_US");
			} else {
				headers[1] = Messages.getString("Frequency_DepthHeader_Annual_SI");
			}
		} else {
			if (units == 1) {
				headers[1] = Messages.getString("Frequency_DepthHeader_Partial_US");
			} else {
				headers[1] = Messages.getString("Frequency_DepthHeader_Partial_SI");
			}
		}
		return headers;
	}
	
	/**
	 * Updates the table header on the EDT.
	 * @param useModelValues If true, the headers follow the model's input series.
	 * If false, they follow the input series box.
	 */
	protected void refreshHeaders(boolean useModelValues) {
		// The header strings are computed on the calling thread and only the header change is
		// posted to the event dispatch thread.
		String[] headers;
		if (useModelValues) {
			headers = getDurationHeaders();
		} else {
			headers = getSeriesHeaders();
		}
		SwingUtilities.invokeLater(new TableHeaderUpdater(this, headers));
	}
	
	/**
	 * Defines preferred attributes of the depth table columns.
	 * @param table Depth table of duration versus depth.
	 */
	protected void configureColumns(EditableTable table) {
		// Column 0 is the key column; both columns share the same range of 40 to 300 pixels wide
		// with 80 preferred.
		table.setKeyColumn(0);
		table.setRowHeight(20);
		TableColumnModel tcm = table.getColumnModel();
		TableColumn col = tcm.getColumn(0);
		col.setMinWidth(40);
		col.setPreferredWidth(80);
		col.setMaxWidth(300);
		col = tcm.getColumn(1);
		col.setMinWidth(40);
		col.setPreferredWidth(80);
		col.setMaxWidth(300);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}

	/**
	 * Defines cell renderers and editors for columns in the depth table.
	 * @param table Depth table of duration versus depth.
	 */
	protected void configureRenderers(EditableTable table) {
		// Both columns get the same renderer, header and editor setup except alignment: durations
		// are leading-aligned and depths trailing-aligned. Only column 1 is ever made editable by
		// configureSelection and updateDepthTable.
		TableColumnModel tcm = table.getColumnModel();
		// for duration column...
		TableColumn col = tcm.getColumn(0);
		AlignedCellRenderer renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.LEADING);
		renderer.setShadeUneditable(true);
		col.setCellRenderer(renderer);
		col.setHeaderRenderer(new HeaderRenderer2());
		TextCellEditor editor = new TextCellEditor();
		col.setCellEditor(new CellEditorAdapter(editor));

		// for depth column...
		col = tcm.getColumn(1);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);
		col.setCellRenderer(renderer);
		col.setHeaderRenderer(new HeaderRenderer2());
		editor = new TextCellEditor();
		col.setCellEditor(new CellEditorAdapter(editor));
	}

	/**
	 * Defines cell selection behavior for the depth table.
	 * @param table Depth table of duration versus depth.
	 */
	protected void configureSelection(EditableTable table) {
		// With save permission, column 1 is opened and then updateDepthTable immediately narrows
		// which of its rows are editable using the model's intensity and duration. Without it,
		// both columns stay read-only and updateDepthTable is not called. Insert, delete and paste
		// are off either way, which keeps the table at exactly twelve rows.
		if (metModel.savePermitted()) {
			table.setCellSelectionEnabled(true);
			EditableTableModel model = (EditableTableModel)table.getModel();
			model.setColumnEditable(false, 0);
			model.setColumnEditable(true, 1);
			updateDepthTable(true, true); // synchronous
			table.setInsertEnabled(false);
			table.setDeleteEnabled(false);
			table.setPasteEnabled(false);
		} else {
			table.setCellSelectionEnabled(true);
			EditableTableModel model = (EditableTableModel)table.getModel();
			model.setColumnEditable(false, 0);
			model.setColumnEditable(false, 1);
			table.setInsertEnabled(false);
			table.setDeleteEnabled(false);
			table.setPasteEnabled(false);
		}
	}

	/**
	 * Updates which depth table cells are editable to reflect the
	 * intensity and duration.
	 * @param updateNow If true, the table is updated immediately;
	 * otherwise the update is posted to the EDT.
	 * @param useModelValues If true, the model intensity and duration values set the editable rows.
	 * If false, the drop-box values set them.
	 */
	final void updateDepthTable(boolean updateNow, boolean useModelValues) {
		// Defaults of 5 minutes intensity and 60 minutes duration apply when the model value is
		// unset.
		int intensity = 5;
		int duration = 60;

		if (updateNow) {
			if (useModelValues) {
				// read current intensity and duration from data model
				intensity = precipModel.getIntensity().getIntValue();
				// Integer.MIN_VALUE from getIntValue is treated as unset and replaced by the
				// default.
				if (intensity == Integer.MIN_VALUE) {
					intensity = 5;
				}
				duration = precipModel.getDuration().getIntValue();
				if (duration == Integer.MIN_VALUE) {
					duration = 60;
				}
			} else {
				// read current intensity and duration from drop-boxes
				intensity = intensityToMinutes((String)intensityBox.getSelectedItem());
				// An unmatched duration label gives 60 minutes. An unmatched intensity label on
				// the previous line gives 0, which takes the short branch below without touching
				// rows 0 to 2.
				duration = durationToMinutes((String)durationBox.getSelectedItem());
			}
			// Save permission is read again on each call rather than kept in the panel.
			boolean savePermitted = metModel.savePermitted();
			
			// update depth table
			EditableTableModel model = (EditableTableModel)depthTable.getModel();
			// Without save permission every depth cell is locked and the method returns before
			// repaint.
			if (!savePermitted) {
				model.setEditable(false, 0, 1);
				model.setEditable(false, 1, 1);
				model.setEditable(false, 2, 1);
				model.setEditable(false, 3, 1);
				model.setEditable(false, 4, 1);
				model.setEditable(false, 5, 1);
				model.setEditable(false, 6, 1);
				model.setEditable(false, 7, 1);
				model.setEditable(false, 8, 1);
				model.setEditable(false, 9, 1);
				model.setEditable(false, 10, 1);
				model.setEditable(false, 11, 1);
				return;
			} else {
				// Rows stand for 5 min, 15 min, 1 hr, 2 hr, 3 hr, 6 hr, 12 hr, 1, 2, 4, 7 and 10
				// days in order. In every branch below, a row ends up editable when its duration
				// lies between the intensity and the storm duration inclusive. For short
				// intensities, rows 0 to 2 are set from the intensity and rows 3 to 11 from the
				// duration.
				if (intensity < 120) {
					// show short intensities
					if (intensity == 5) {
						model.setEditable(true, 0, 1);
						model.setEditable(true, 1, 1);
						model.setEditable(true, 2, 1);
					} else if (intensity == 15) {
						// Example: intensity 15 with duration 360 unlocks rows 1 and 2 here and
						// rows 3, 4 and 5 below, leaving row 0 and rows 6 to 11 locked.
						model.setEditable(false, 0, 1);
						model.setEditable(true, 1, 1);
						model.setEditable(true, 2, 1);
					} else if (intensity == 60) {
						model.setEditable(false, 0, 1);
						model.setEditable(false, 1, 1);
						model.setEditable(true, 2, 1);
					}
					// Rows 3 to 11 are unlocked up to and including the duration's row. A duration
					// matching none of these values leaves their flags as they were.
					if (duration == 60) {
						model.setEditable(false, 3, 1);
						model.setEditable(false, 4, 1);
						model.setEditable(false, 5, 1);
						model.setEditable(false, 6, 1);
						model.setEditable(false, 7, 1);
						model.setEditable(false, 8, 1);
						model.setEditable(false, 9, 1);
						model.setEditable(false, 10, 1);
						model.setEditable(false, 11, 1);
					} else if (duration == 120) {
						model.setEditable(true, 3, 1);
						model.setEditable(false, 4, 1);
						model.setEditable(false, 5, 1);
						model.setEditable(false, 6, 1);
						model.setEditable(false, 7, 1);
						model.setEditable(false, 8, 1);
						model.setEditable(false, 9, 1);
						model.setEditable(false, 10, 1);
						model.setEditable(false, 11, 1);
					} else if (duration == 180) {
						model.setEditable(true, 3, 1);
						model.setEditable(true, 4, 1);
						model.setEditable(false, 5, 1);
						model.setEditable(false, 6, 1);
						model.setEditable(false, 7, 1);
						model.setEditable(false, 8, 1);
						model.setEditable(false, 9, 1);
						model.setEditable(false, 10, 1);
						model.setEditable(false, 11, 1);
					} else if (duration == 360) {
						model.setEditable(true, 3, 1);
						model.setEditable(true, 4, 1);
						model.setEditable(true, 5, 1);
						model.setEditable(false, 6, 1);
						model.setEditable(false, 7, 1);
						model.setEditable(false, 8, 1);
						model.setEditable(false, 9, 1);
						model.setEditable(false, 10, 1);
						model.setEditable(false, 11, 1);
					} else if (duration == 720) {
						model.setEditable(true, 3, 1);
						model.setEditable(true, 4, 1);
						model.setEditable(true, 5, 1);
						model.setEditable(true, 6, 1);
						model.setEditable(false, 7, 1);
						model.setEditable(false, 8, 1);
						model.setEditable(false, 9, 1);
						model.setEditable(false, 10, 1);
						model.setEditable(false, 11, 1);
					} else if (duration == 1440) {
						model.setEditable(true, 3, 1);
						model.setEditable(true, 4, 1);
						model.setEditable(true, 5, 1);
						model.setEditable(true, 6, 1);
						model.setEditable(true, 7, 1);
						model.setEditable(false, 8, 1);
						model.setEditable(false, 9, 1);
						model.setEditable(false, 10, 1);
						model.setEditable(false, 11, 1);
					} else if (duration == 2880) {
						model.setEditable(true, 3, 1);
						model.setEditable(true, 4, 1);
						model.setEditable(true, 5, 1);
						model.setEditable(true, 6, 1);
						model.setEditable(true, 7, 1);
						model.setEditable(true, 8, 1);
						model.setEditable(false, 9, 1);
						model.setEditable(false, 10, 1);
						model.setEditable(false, 11, 1);
					} else if (duration == 5760) {
						model.setEditable(true, 3, 1);
						model.setEditable(true, 4, 1);
						model.setEditable(true, 5, 1);
						model.setEditable(true, 6, 1);
						model.setEditable(true, 7, 1);
						model.setEditable(true, 8, 1);
						model.setEditable(true, 9, 1);
						model.setEditable(false, 10, 1);
						model.setEditable(false, 11, 1);
					} else if (duration == 10080) {
						model.setEditable(true, 3, 1);
						model.setEditable(true, 4, 1);
						model.setEditable(true, 5, 1);
						model.setEditable(true, 6, 1);
						model.setEditable(true, 7, 1);
						model.setEditable(true, 8, 1);
						model.setEditable(true, 9, 1);
						model.setEditable(true, 10, 1);
						model.setEditable(false, 11, 1);
					} else if (duration == 14400) {
						model.setEditable(true, 3, 1);
						model.setEditable(true, 4, 1);
						model.setEditable(true, 5, 1);
						model.setEditable(true, 6, 1);
						model.setEditable(true, 7, 1);
						model.setEditable(true, 8, 1);
						model.setEditable(true, 9, 1);
						model.setEditable(true, 10, 1);
						model.setEditable(true, 11, 1);
					}
				} else {
					// show long intensities
					model.setEditable(false, 0, 1);
					// For long intensities rows 0 and 1 are always locked, and each branch also
					// locks every row shorter than the intensity's own row.
					model.setEditable(false, 1, 1);
					// Intensity 120 is row 3, so rows from 3 upward open as the duration reaches
					// them. For example, duration 720 unlocks rows 3 to 6, and duration 60 locks
					// the whole column.
					if (intensity == 120) {
						model.setEditable(false, 2, 1);
						if (duration == 60) {
							model.setEditable(false, 3, 1);
							model.setEditable(false, 4, 1);
							model.setEditable(false, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 120) {
							model.setEditable(true, 3, 1);
							model.setEditable(false, 4, 1);
							model.setEditable(false, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 180) {
							model.setEditable(true, 3, 1);
							model.setEditable(true, 4, 1);
							model.setEditable(false, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 360) {
							model.setEditable(true, 3, 1);
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 720) {
							model.setEditable(true, 3, 1);
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 1440) {
							model.setEditable(true, 3, 1);
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 2880) {
							model.setEditable(true, 3, 1);
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 5760) {
							model.setEditable(true, 3, 1);
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(true, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 10080) {
							model.setEditable(true, 3, 1);
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(true, 9, 1);
							model.setEditable(true, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 14400) {
							model.setEditable(true, 3, 1);
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(true, 9, 1);
							model.setEditable(true, 10, 1);
							model.setEditable(true, 11, 1);
						}
					} else if (intensity == 180) {
						// Intensity 180 is row 4: rows 2 and 3 are locked, and durations of 60 or
						// 120 leave nothing editable. Example: duration 1440 unlocks rows 4 to 7.
						model.setEditable(false, 2, 1);
						model.setEditable(false, 3, 1);
						if (duration == 60) {
							model.setEditable(false, 4, 1);
							model.setEditable(false, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 120) {
							model.setEditable(false, 4, 1);
							model.setEditable(false, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 180) {
							model.setEditable(true, 4, 1);
							model.setEditable(false, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 360) {
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 720) {
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 1440) {
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 2880) {
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 5760) {
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(true, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 10080) {
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(true, 9, 1);
							model.setEditable(true, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 14400) {
							model.setEditable(true, 4, 1);
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(true, 9, 1);
							model.setEditable(true, 10, 1);
							model.setEditable(true, 11, 1);
						}
					} else if (intensity == 360) {
						// Intensity 360 is row 5: rows 2 to 4 are locked, and any duration up to
						// 180 leaves the whole column locked. Duration 2880 unlocks rows 5 to 8.
						model.setEditable(false, 2, 1);
						model.setEditable(false, 3, 1);
						model.setEditable(false, 4, 1);
						if (duration == 60) {
							model.setEditable(false, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 120) {
							model.setEditable(false, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 180) {
							model.setEditable(false, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 360) {
							model.setEditable(true, 5, 1);
							model.setEditable(false, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 720) {
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(false, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 1440) {
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(false, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 2880) {
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(false, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 5760) {
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(true, 9, 1);
							model.setEditable(false, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 10080) {
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(true, 9, 1);
							model.setEditable(true, 10, 1);
							model.setEditable(false, 11, 1);
						} else if (duration == 14400) {
							model.setEditable(true, 5, 1);
							model.setEditable(true, 6, 1);
							model.setEditable(true, 7, 1);
							model.setEditable(true, 8, 1);
							model.setEditable(true, 9, 1);
							model.setEditable(true, 10, 1);
							model.setEditable(true, 11, 1);
						}
					}
				}
			}
			// Repaints so the changed editable flags are drawn at once.
			repaint();
		} else {
			// The asynchronous path reads intensity, duration and save permission on the calling
			// thread, with the same defaults as above. It hands those values to DepthTableUpdater,
			// posted to the event dispatch thread.
			if (useModelValues) {
				// read current intensity and duration from data model
				intensity = precipModel.getIntensity().getIntValue();
				if (intensity == Integer.MIN_VALUE) {
					intensity = 5;
				}
				duration = precipModel.getDuration().getIntValue();
				if (duration == Integer.MIN_VALUE) {
					duration = 60;
				}
			} else {
				// read current intensity and duration from drop-boxes
				intensity = intensityToMinutes((String)intensityBox.getSelectedItem());
				duration = durationToMinutes((String)durationBox.getSelectedItem());
			}
			boolean savePermitted = metModel.savePermitted();
			// run on EDT
			SwingUtilities.invokeLater(new DepthTableUpdater(this, savePermitted, intensity, duration));
		}
	}
	
	/**
	 * Helper method for enabling/disabling drop-boxes.
	 */
	private void setControlsEnabled() {
		// With save permission, the series type box is enabled only for the three fixed
		// probabilities, so choosing Other disables it. Without permission, every control set in
		// this method is disabled.
		if (metModel.savePermitted()) {
			probabilityBox.setEnabled(true);
			seriesBox.setEnabled(true);
			String probStr = (String)probabilityBox.getSelectedItem();
			if ((probStr.compareTo(Messages.getString("Frequency_Probability_50")) == 0)
				|| (probStr.compareTo(Messages.getString("Frequency_Probability_20")) == 0)
				|| (probStr.compareTo(Messages.getString("Frequency_Probability_10")) == 0)) {
				seriesTypeBox.setEnabled(true);
			} else {
				seriesTypeBox.setEnabled(false);
			}
			intensityBox.setEnabled(true);
			durationBox.setEnabled(true);
			centerBox.setEnabled(true);
			areaField.setEnabled(true);
		} else {
			probabilityBox.setEnabled(false);
			seriesBox.setEnabled(false);
			seriesTypeBox.setEnabled(false);
			intensityBox.setEnabled(false);
			durationBox.setEnabled(false);
			centerBox.setEnabled(false);
			areaField.setEnabled(false);
			uniformBox.setEnabled(false);
		}
	}

	/**
	 * Checks the integrity of the field content and transfers
	 * current user input to the data model.
	 * @return True if every value was accepted by the data model.
	 */
	@Override
	public boolean commitInput() {
		// ret collects setter results by bitwise OR, so it stays zero only if every checked setter
		// returned zero; val keeps the most recent setter result.
		int ret = 0;
		int val = 0;
		// One HecDouble is set to the chosen probability, or to undefined for Other, and passed to
		// setProbability.
		HecDouble freq = new HecDouble();
		HecDouble n;

		// The precip listener is detached before the model writes below, and a new one is attached
		// just before returning.
		if (dataWatcher != null) {
			dataWatcher.detach();
			dataWatcher = null;
		}
		// transfer probability
		String probStr = (String)probabilityBox.getSelectedItem();
		// The probability result is assigned to ret rather than ORed in, since it is the first
		// one. The three fixed labels write 50, 20 or 10.
		if (probStr.compareTo(Messages.getString("Frequency_Probability_50")) == 0) {
			freq.set(50.0);
			ret = precipModel.setProbability(freq);
		} else if (probStr.compareTo(Messages.getString("Frequency_Probability_20")) == 0) {
			freq.set(20.0);
			ret = precipModel.setProbability(freq);
		} else if (probStr.compareTo(Messages.getString("Frequency_Probability_10")) == 0) {
			freq.set(10.0);
			ret = precipModel.setProbability(freq);
		} else {
			freq.setUndefined();
			ret = precipModel.setProbability(freq);
		}

		// transfer input series
		if (((String)seriesBox.getSelectedItem()).compareTo(Messages.getString("Frequency_Series_Annual")) == 0) {
			// setInputAnnual, setSeriesAnnual and setUniform return nothing that is checked here,
			// so they never affect the result.
			precipModel.setInputAnnual(true);
		} else {
			precipModel.setInputAnnual(false);
		}
		
		// transfer series type
		if (((String)seriesTypeBox.getSelectedItem()).compareTo(Messages.getString("Frequency_Series_Annual")) == 0) {
			precipModel.setSeriesAnnual(true);
		} else {
			precipModel.setSeriesAnnual(false);
		}

		// transfer intensity
		int intensity = 0;
		// If the label matches none of the six, intensity stays 0 and no intensity is written.
		String s = (String)intensityBox.getSelectedItem();
		if (s.compareTo(Messages.getString("Frequency_Intensity_5min")) == 0) {
			intensity = 5;
			ret |= (val = precipModel.setIntensity("5"));
		} else if (s.compareTo(Messages.getString("Frequency_Intensity_15min")) == 0) {
			intensity = 15;
			ret |= (val = precipModel.setIntensity("15"));
		} else if (s.compareTo(Messages.getString("Frequency_Intensity_1hr")) == 0) {
			intensity = 60;
			ret |= (val = precipModel.setIntensity("60"));
		} else if (s.compareTo(Messages.getString("Frequency_Intensity_2hr")) == 0) {
			intensity = 120;
			ret |= (val = precipModel.setIntensity("120"));
		} else if (s.compareTo(Messages.getString("Frequency_Intensity_3hr")) == 0) {
			intensity = 180;
			ret |= (val = precipModel.setIntensity("180"));
		} else if (s.compareTo(Messages.getString("Frequency_Intensity_6hr")) == 0) {
			intensity = 360;
			ret |= (val = precipModel.setIntensity("360"));
		}

		// transfer duration
		int duration = 0;
		// If the label matches none of the ten, duration stays 0, no duration is written, and rows
		// 3 to 11 are all left unread below.
		s = (String)durationBox.getSelectedItem();
		if (s.compareTo(Messages.getString("Frequency_Duration_1hr")) == 0) {
			duration = 60;
			ret |= (val = precipModel.setDuration("60", true));
		} else if (s.compareTo(Messages.getString("Frequency_Duration_2hr")) == 0) {
			duration = 120;
			ret |= (val = precipModel.setDuration("120", true));
		} else if (s.compareTo(Messages.getString("Frequency_Duration_3hr")) == 0) {
			duration = 180;
			ret |= (val = precipModel.setDuration("180", true));
		} else if (s.compareTo(Messages.getString("Frequency_Duration_6hr")) == 0) {
			duration = 360;
			ret |= (val = precipModel.setDuration("360", true));
		} else if (s.compareTo(Messages.getString("Frequency_Duration_12hr")) == 0) {
			duration = 720;
			ret |= (val = precipModel.setDuration("720", true));
		} else if (s.compareTo(Messages.getString("Frequency_Duration_1day")) == 0) {
			duration = 1440;
			ret |= (val = precipModel.setDuration("1440", true));
		} else if (s.compareTo(Messages.getString("Frequency_Duration_2day")) == 0) {
			duration = 2880;
			ret |= (val = precipModel.setDuration("2880", true));
		} else if (s.compareTo(Messages.getString("Frequency_Duration_4day")) == 0) {
			duration = 5760;
			ret |= (val = precipModel.setDuration("5760", true));
		} else if (s.compareTo(Messages.getString("Frequency_Duration_7day")) == 0) {
			duration = 10080;
			ret |= (val = precipModel.setDuration("10080", true));
		} else if (s.compareTo(Messages.getString("Frequency_Duration_10day")) == 0) {
			duration = 14400;
			ret |= (val = precipModel.setDuration("14400", true));
		}

		// transfer default center frequency
		s = (String)centerBox.getSelectedItem();
		// A label matching none of the five centers writes nothing and adds nothing to ret.
		HecDouble center = new HecDouble();
		if (s.compareTo(Messages.getString("Frequency_Center_25")) == 0) {
			center.set(25.0);
			ret |= (val = precipModel.setCenter(center));
		} else if (s.compareTo(Messages.getString("Frequency_Center_33")) == 0) {
			center.set(33.0);
			ret |= (val = precipModel.setCenter(center));
		} else if (s.compareTo(Messages.getString("Frequency_Center_50")) == 0) {
			center.set(50.0);
			ret |= (val = precipModel.setCenter(center));
		} else if (s.compareTo(Messages.getString("Frequency_Center_67")) == 0) {
			center.set(67.0);
			ret |= (val = precipModel.setCenter(center));
		} else if (s.compareTo(Messages.getString("Frequency_Center_75")) == 0) {
			center.set(75.0);
			ret |= (val = precipModel.setCenter(center));
		}

		// transfer area
		s = areaField.getText();
		// The raw field text is passed unchanged; parsing and checking are left to setArea, whose
		// result joins ret.
		ret |= (val = precipModel.setArea(s));

		// transfer uniform
		if (((String)uniformBox.getSelectedItem()).compareTo(Messages.getString("Frequency_Uniform_Yes")) == 0) {
			precipModel.setUniform(true);
		} else {
			precipModel.setUniform(false);
		}

		// transfer depth table values
		depthTable.stopEditing(true);
		// stopEditing above ends any cell edit in progress so the typed text is in the model read
		// here.
		EditableTableModel model = (EditableTableModel)depthTable.getModel();
		// Fixed at twelve slots, one per table row.
		HecDoubleArray depths = new HecDoubleArray(12);
    	// Every slot starts at -Float.MAX_VALUE. A row skipped below, or one never reached after a
    	// parse failure, still carries that value when the array is sent.
    	for (int i=0; i<12; ++i) {
    		depths.set(i, -Float.MAX_VALUE);
    	}
		Object valueObj = null;
		ParameterValue value = null;
		// A single ParameterValue parses every cell, and each parsed number is copied out with
		// value() before the next parse.
		try {
			value = new ParameterValue();
			// Rows 0 to 2 are read only down to the intensity: row 0 for 5 minutes, row 1 up to 15
			// and row 2 up to 60. Example: intensity 15 with duration 360 parses rows 1 to 5 and
			// leaves rows 0 and 6 to 11 at -Float.MAX_VALUE.
			if (intensity == 5) {
				valueObj = model.getValueAt(0, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(0, n.value());
			} else {
				depths.set(0, -Float.MAX_VALUE);
			}
			if (intensity <= 15) {
				valueObj = model.getValueAt(1, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(1, n.value());
			} else {
				depths.set(1, -Float.MAX_VALUE);
			}
			if (intensity <= 60) {
				valueObj = model.getValueAt(2, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(2, n.value());
			} else {
				depths.set(2, -Float.MAX_VALUE);
			}
			// From row 3 on only the duration is tested, not the intensity; each row is read once
			// the duration reaches that row's length.
			if (duration >= 120) {
				valueObj = model.getValueAt(3, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(3, n.value());
			} else {
				depths.set(3, -Float.MAX_VALUE);
			}
			if (duration >= 180) {
				valueObj = model.getValueAt(4, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(4, n.value());
			} else {
				depths.set(4, -Float.MAX_VALUE);
			}
			if (duration >= 360) {
				valueObj = model.getValueAt(5, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(5, n.value());
			} else {
				depths.set(5, -Float.MAX_VALUE);
			}
			if (duration >= 720) {
				valueObj = model.getValueAt(6, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(6, n.value());
			} else {
				depths.set(6, -Float.MAX_VALUE);
			}
			if (duration >= 1440) {
				valueObj = model.getValueAt(7, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(7, n.value());
			} else {
				depths.set(7, -Float.MAX_VALUE);
			}
			if (duration >= 2880) {
				valueObj = model.getValueAt(8, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(8, n.value());
			} else {
				depths.set(8, -Float.MAX_VALUE);
			}
			if (duration >= 5760) {
				valueObj = model.getValueAt(9, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(9, n.value());
			} else {
				depths.set(9, -Float.MAX_VALUE);
			}
			if (duration >= 10080) {
				valueObj = model.getValueAt(10, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(10, n.value());
			} else {
				depths.set(10, -Float.MAX_VALUE);
			}
			if (duration >= 14400) {
				valueObj = model.getValueAt(11, 1);
				value.parseValue((String)valueObj);
				n = value.getValue();
				depths.set(11, n.value());
			} else {
				depths.set(11, -Float.MAX_VALUE);
			}
		} catch (NumberFormatException nfe) {
			// Parsing stops at the first cell that fails. That row and every later one keep
			// -Float.MAX_VALUE, and ret becomes nonzero.
			ret |= 1;
		} finally {
			// The finally block still sends the array to the model, holding whatever rows parsed
			// before any failure, and val takes that last result.
			ret |= (val=precipModel.setDepths(depths));
		}

		// val is reduced to 0 or 1, and true is returned only when ret and the depth result are
		// both zero.
		if ((ret != 0) ||
			(val != 0)) {
			val = 1;
		} else {
			val = 0;
		}
		
		// A fresh listener replaces the one detached at the start.
		dataWatcher = new PrecipCellListener(this, this, precipModel);
		return (val == 0);
	}

	/**
	 * Receives the message and updates the status display on the EDT.
	 * @param message The status message.
	 */
	@Override
	public void accept(String message) {
		// The message is not shown here; a StatusUpdater carrying it is posted to the event
		// dispatch thread.
		SwingUtilities.invokeLater(new StatusUpdater(this, message));
	}

	/**
	 * Queries the data model and updates all the widgets to reflect
	 * the current data model information. 
	 */
	@Override
	public void refresh() {
		// Each sync reads the model now and posts its widget change, and the posted tasks run
		// later in posting order. The area field, depths and headers follow the same
		// read-then-post pattern.
		syncProbability(false); // asynchronous
		syncSeries(false); // asynchronous
		syncSeriesType(false); // asynchronous
		syncIntensity(false); // asynchronous
		syncDuration(false); // asynchronous
		syncCenter(false); // asynchronous
		updateAreaField();
		syncUniform(false); // asynchronous
		refreshDepths();
		refreshHeaders(true);
	}
	
	public void refreshDepths() {
		// The array is read on the calling thread and handed to DepthsUpdater, and the table cells
		// are written later on the event dispatch thread.
		HecDoubleArray depths = precipModel.getDepths();
		SwingUtilities.invokeLater(new DepthsUpdater(this, depths));
	}

	/**
	 * Updates the area field on the EDT.
	 */
	final void updateAreaField() {
		String area;
		// An undefined area becomes an empty string, matching buildPanel.
		if (this.precipModel.getArea().isDefined()) {
			area = this.precipModel.getArea().toString();
		} else {
			area = "";
		}
		SwingUtilities.invokeLater(new AreaUpdater(this, area));
	}
	
	/**
	 * Maps the stored probability onto the four labels by threshold, and gives the same label to
	 * the box as its saved item.
	 */
	private void syncProbability(boolean updateNow) {
		double freq;
		String s;
		if (updateNow) {
			freq = precipModel.getProbability().getValue2();
			// -Float.MAX_VALUE selects Other. Below 10.1 selects 10, below 20.1 selects 20, and
			// anything higher selects 50. For example, 20.0 gives 20, 35.0 gives 50 and 2.0 gives
			// 10.
			if (freq == -Float.MAX_VALUE) {
				probabilityBox.setSelectedItem((s=Messages.getString("Frequency_Probability_Other")));
				probabilityBox.setSavedItem(s);
			} else if (freq < 10.1) {
				probabilityBox.setSelectedItem((s=Messages.getString("Frequency_Probability_10")));
				probabilityBox.setSavedItem(s);
			} else if (freq < 20.1) {
				probabilityBox.setSelectedItem((s=Messages.getString("Frequency_Probability_20")));
				probabilityBox.setSavedItem(s);
			} else {
				probabilityBox.setSelectedItem((s=Messages.getString("Frequency_Probability_50")));
				probabilityBox.setSavedItem(s);
			}
		} else {
			// The value is read here, and choosing the label is left to ProbabilitySync on the
			// event dispatch thread.
			freq = precipModel.getProbability().getValue2();
			SwingUtilities.invokeLater(new ProbabilitySync(this, freq));
		}
	}
	
	/**
	 * Chooses the annual or partial label from isInputAnnual and uses it for both the selection
	 * and the saved item.
	 */
	private void syncSeries(boolean updateNow) {
		boolean annual;
		if (updateNow) {
			annual = precipModel.isInputAnnual();
			if (annual) {
				seriesBox.setSelectedItem(Messages.getString("Frequency_Series_Annual"));
				seriesBox.setSavedItem(Messages.getString("Frequency_Series_Annual"));
			} else {
				seriesBox.setSelectedItem(Messages.getString("Frequency_Series_Partial"));
				seriesBox.setSavedItem(Messages.getString("Frequency_Series_Partial"));
			}
		} else {
			annual = precipModel.isInputAnnual();
			SwingUtilities.invokeLater(new SeriesSync(this, annual));
		}
	}
	
	/**
	 * Same as syncSeries, but for the series type box and reading isSeriesAnnual.
	 */
	final void syncSeriesType(boolean updateNow) {
		boolean annual;
		if (updateNow) {
			annual = precipModel.isSeriesAnnual();
			if (annual) {
				seriesTypeBox.setSelectedItem(Messages.getString("Frequency_Series_Annual"));
				seriesTypeBox.setSavedItem(Messages.getString("Frequency_Series_Annual"));
			} else {
				seriesTypeBox.setSelectedItem(Messages.getString("Frequency_Series_Partial"));
				seriesTypeBox.setSavedItem(Messages.getString("Frequency_Series_Partial"));
			}
		} else {
			annual = precipModel.isSeriesAnnual();
			SwingUtilities.invokeLater(new SeriesTypeSync(this, annual));
		}
	}
	
	/**
	 * Maps stored minutes to one of six labels. 360, 180, 120, 60 and 15 match exactly, and any
	 * other value, including Integer.MIN_VALUE for unset, selects 5 minutes.
	 */
	final void syncIntensity(boolean updateNow) {
		int minutes;
		String s;
		if (updateNow) {
			minutes = precipModel.getIntensity().getIntValue();
			s = (String)intensityBox.getSelectedItem();
			// setSelectedItem is called only when the shown label differs. This avoids
			// re-selecting on a box this panel listens to, whose handler runs updateDepthTable.
			// The saved item is set either way.
			if (minutes == 360) {
				if (s.compareTo(Messages.getString("Frequency_Intensity_6hr")) != 0) {
					intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_6hr"));
				} 
				intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_6hr"));
			} else if (minutes == 180) {
				if (s.compareTo(Messages.getString("Frequency_Intensity_3hr")) != 0) {
					intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_3hr"));
				} 
				intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_3hr"));
			} else if (minutes == 120) {
				if (s.compareTo(Messages.getString("Frequency_Intensity_2hr")) != 0) {
					intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_2hr"));
				} 
				intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_2hr"));
			} else if (minutes == 60) {
				if (s.compareTo(Messages.getString("Frequency_Intensity_1hr")) != 0) {
					intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_1hr"));
				} 
				intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_1hr"));
			} else if (minutes == 15) {
				if (s.compareTo(Messages.getString("Frequency_Intensity_15min")) != 0) {
					intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_15min"));
				} 
				intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_15min"));
			} else {
				if (s.compareTo(Messages.getString("Frequency_Intensity_5min")) != 0) {
					intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_5min"));
				} 
				intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_5min"));
			}
		} else {
			minutes = precipModel.getIntensity().getIntValue();
			SwingUtilities.invokeLater(new IntensitySync(this, minutes));
		}
	}
	
	/**
	 * Uses the same pattern as syncIntensity over ten labels. Any value not listed, including
	 * unset, selects 1 hour.
	 */
	final void syncDuration(boolean updateNow) {
		int minutes;
		if (updateNow) {
			minutes = precipModel.getDuration().getIntValue();
			String s = (String)durationBox.getSelectedItem();
			if (minutes == 14400) {
				if (s.compareTo(Messages.getString("Frequency_Duration_10day")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_10day"));
				}
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_10day"));
			} else if (minutes == 10080) {
				if (s.compareTo(Messages.getString("Frequency_Duration_7day")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_7day"));
				}
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_7day"));
			} else if (minutes == 5760) {
				if (s.compareTo(Messages.getString("Frequency_Duration_4day")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_4day"));
				}
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_4day"));
			} else if (minutes == 2880) {
				if (s.compareTo(Messages.getString("Frequency_Duration_2day")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_2day"));
				}
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_2day"));
			} else if (minutes == 1440) {
				if (s.compareTo(Messages.getString("Frequency_Duration_1day")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_1day"));
				}
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_1day"));
			} else if (minutes == 720) {
				if (s.compareTo(Messages.getString("Frequency_Duration_12hr")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_12hr"));
				}
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_12hr"));
			} else if (minutes == 360) {
				if (s.compareTo(Messages.getString("Frequency_Duration_6hr")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_6hr"));
				} 
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_6hr"));
			} else if (minutes == 180) {
				if (s.compareTo(Messages.getString("Frequency_Duration_3hr")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_3hr"));
				} 
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_3hr"));
			} else if (minutes == 120) {
				if (s.compareTo(Messages.getString("Frequency_Duration_2hr")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_2hr"));
				} 
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_2hr"));
			} else {
				if (s.compareTo(Messages.getString("Frequency_Duration_1hr")) != 0) {
					durationBox.setSelectedItem(Messages.getString("Frequency_Duration_1hr"));
				} 
				durationBox.setSavedItem(Messages.getString("Frequency_Duration_1hr"));
			}
		} else {
			minutes = precipModel.getDuration().getIntValue();
			SwingUtilities.invokeLater(new DurationSelectionUpdater(this, minutes));
		}
	}
	
	/**
	 * The model flag is read before branching, so both paths use the value as of this call.
	 */
	final void syncUniform(boolean updateNow) {
		boolean uniform = precipModel.isUniform();
		if (updateNow) {
			if (uniform) {
				uniformBox.setSelectedItem(Messages.getString("Frequency_Uniform_Yes"));
				uniformBox.setSavedItem(Messages.getString("Frequency_Uniform_Yes"));
			} else {
				uniformBox.setSelectedItem(Messages.getString("Frequency_Uniform_No"));
				uniformBox.setSavedItem(Messages.getString("Frequency_Uniform_No"));
			}
		} else {
			SwingUtilities.invokeLater(new UniformSelectionUpdater(this, uniform));
		}
	}
	
	/**
	 * An undefined center is treated as 50 for both paths.
	 */
	final void syncCenter(boolean updateNow) {
		double center;
		if (precipModel.getCenter().isDefined()) {
			center = precipModel.getCenter().getValue2();
		} else {
			center = 50.0;
		}
		if (updateNow) {
			String s;
			// Thresholds sit just below each label: above 74 gives 75, above 66 gives 67, above 49
			// gives 50, above 32 gives 33, else 25. Example: 40.0 gives 33 and 49.5 gives 50.
			if (center > 74.0) {
				centerBox.setSelectedItem((s=Messages.getString("Frequency_Center_75")));
				centerBox.setSavedItem(s);
			} else if (center > 66.0) {
				centerBox.setSelectedItem((s=Messages.getString("Frequency_Center_67")));
				centerBox.setSavedItem(s);
			} else if (center > 49.0) {
				centerBox.setSelectedItem((s=Messages.getString("Frequency_Center_50")));
				centerBox.setSavedItem(s);
			} else if (center > 32.0) {
				centerBox.setSelectedItem((s=Messages.getString("Frequency_Center_33")));
				centerBox.setSavedItem(s);
			} else {
				centerBox.setSelectedItem((s=Messages.getString("Frequency_Center_25")));
				centerBox.setSavedItem(s);
			}
		} else {
			SwingUtilities.invokeLater(new CenterFrequencyUpdater(this, center));
		}
	}

	/**
	 * Maps the six intensity labels to minutes; an unmatched label gives 0.
	 */
	private int intensityToMinutes(String intensity) {
			int minutes = 0;
			if (intensity.compareTo(Messages.getString("Frequency_Intensity_5min")) == 0) {
				minutes = 5;
			} else if (intensity.compareTo(Messages.getString("Frequency_Intensity_15min")) == 0) {
				minutes = 15;
			} else if (intensity.compareTo(Messages.getString("Frequency_Intensity_1hr")) == 0) {
				minutes = 60;
			} else if (intensity.compareTo(Messages.getString("Frequency_Intensity_2hr")) == 0) {
				minutes = 120;
			} else if (intensity.compareTo(Messages.getString("Frequency_Intensity_3hr")) == 0) {
				minutes = 180;
			} else if (intensity.compareTo(Messages.getString("Frequency_Intensity_6hr")) == 0) {
				minutes = 360;
			}
			return minutes;
		}
	
	/**
	 * Maps the ten duration labels to minutes; an unmatched label gives 60, the same as the 1 hour
	 * label.
	 */
	private int durationToMinutes(String duration) {
			int minutes = 60;
			if (duration.compareTo(Messages.getString("Frequency_Duration_1hr")) == 0) {
				minutes = 60;
			} else if (duration.compareTo(Messages.getString("Frequency_Duration_2hr")) == 0) {
				minutes = 120;
			} else if (duration.compareTo(Messages.getString("Frequency_Duration_3hr")) == 0) {
				minutes = 180;
			} else if (duration.compareTo(Messages.getString("Frequency_Duration_6hr")) == 0) {
				minutes = 360;
			} else if (duration.compareTo(Messages.getString("Frequency_Duration_12hr")) == 0) {
				minutes = 720;
			} else if (duration.compareTo(Messages.getString("Frequency_Duration_1day")) == 0) {
				minutes = 1440;
			} else if (duration.compareTo(Messages.getString("Frequency_Duration_2day")) == 0) {
				minutes = 2880;
			} else if (duration.compareTo(Messages.getString("Frequency_Duration_4day")) == 0) {
				minutes = 5760;
			} else if (duration.compareTo(Messages.getString("Frequency_Duration_7day")) == 0) {
				minutes = 10080;
			} else if (duration.compareTo(Messages.getString("Frequency_Duration_10day")) == 0) {
				minutes = 14400;
			}
			return minutes;
		}
	
	/**
	 * Responds to drop-box selections: updates control states, the depth
	 * table or its headers.
	 * @param e The ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the four commands given in buildPanel are handled. The series type, center and
		// uniform boxes have no listener, so their changes reach the model only through
		// commitInput.
		String cmd = e.getActionCommand();
		if (cmd.compareTo("probability") == 0) {
			setControlsEnabled();
		} else if (cmd.compareTo("intensity_duration") == 0) {
			// Intensity and duration changes both re-run the editable-row logic synchronously from
			// the current box values, before anything is committed.
			updateDepthTable(true, false);
		} else if (cmd.compareTo("storm_duration") == 0) {
			updateDepthTable(true, false);
		} else if (cmd.compareTo("input_series") == 0) {
			// The header follows the uncommitted input series selection; refresh switches it back
			// to the model's choice through refreshHeaders(true).
			refreshHeaders(false);
		}
	}
	
}
