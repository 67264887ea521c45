/*
 * Builds a 22-column table with one row per reach whose sediment routing uses the Fischer method,
 * and writes the edited cells back to each reach. The constructor creates the shared data
 * listeners and one listener per reach, then calls initTable, which fills the table from getRows,
 * sets up a renderer and editor for every column, and calls onShow to set which cells can be
 * edited. While the user edits, tableChanged keeps the temperature columns 16 to 18 in step with
 * the deposition limit in column 15 and the temperature method in column 16. applyChanges passes
 * every cell string to the router and sediment model setters and returns false if any setter
 * reports an error. The suspended flag is held true while the table is built and while changes are
 * applied, and releaseResources detaches every listener the panel created.
 */
package hms.gui.global;

import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.Reach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.FischerSedimentRouter;
import hms.model.basin.sediment.GrainType;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageComparator;
import hms.model.data.TimeSeriesGageManager;
import hms.model.data.TimeSeriesGageType;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The panel listens to its own table model, so edits to the deposition limit and temperature
 * method columns reach tableChanged and update the dependent cells in the same row.
 */
public class DeficitConstantPanel extends AbstractReachEditor implements TableModelListener {

	/**
	 * Built with the paired data store and detached in releaseResources; it is the only holder of
	 * that listener, so setting the field to null drops the panel's reference.
	 */
	private DiameterTableListener2 diameterEditor;
	private TemperatureGageListener temperatureEditor;
	/**
	 * Holds one FischerRouteListener per Fischer reach, each built around that reach's sediment
	 * paired data; filled by loadBasins and emptied by releaseResources.
	 */
	private List basinEditors = new Vector();
	/**
	 * Built with the basin's sediment settings, the same settings object whose grade scale onShow
	 * reads to decide whether the cobble and boulder cells are editable.
	 */
	private SedimentChangeListener sedimentEditor;
	/**
	 * Holds one GrainSizeListener per Fischer reach, each wrapping that reach's
	 * FischerSedimentRouter; filled by loadReaches and emptied by releaseResources.
	 */
	private List reachEditors = new Vector();

	/**
	 * super must run first because it supplies basinComponent and selectionType, which the two
	 * load methods and initTable read; the per-reach listeners are created before initTable builds
	 * the rows.
	 */
	public DeficitConstantPanel(Project p, Basin2 b, List e, boolean canPrint) {
		super(p, b, e);

		// Create the listener
		PairedDataStore pdm = DataManager.getPairedDataManager();
		TimeSeriesGageManager tsgm = DataManager.getTimeSeriesGageManager();

		// Each of the three shared listeners receives this panel twice, along with the manager or
		// settings object it watches.
		this.diameterEditor = new DiameterTableListener2(this, this, pdm);
		this.temperatureEditor = new TemperatureGageListener(this, this, tsgm);
		this.sedimentEditor = new SedimentChangeListener(this, this, basinComponent.getSettings());

		// Load up the list of reaches
		loadReaches(e);

		// Add the paired data listeners
		loadBasins(e);

		// Initialize the controls
		initTable(canPrint);

	}

	/**
	 * Only the two handled selection types assign the list, so selectionType is expected to be
	 * INITIAL_SELECTION, which filters the passed elements, or ALL_ELEMENTS, which takes every
	 * Fischer reach in the basin.
	 */
	protected void loadReaches(List e) {

		List reaches = null;

		// Select the reaches
		if(selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
			reaches = basinComponent.findElements(e, SedimentRouteMethod.FISCHER);
		else if(selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
			reaches = basinComponent.findElements(SedimentRouteMethod.FISCHER);

		// Add the listeners
		int size = reaches.size();
		// One GrainSizeListener is created per reach, so a basin with three Fischer reaches ends
		// up with three entries in reachEditors.
		for(int i = 0; i < size; i++) {
			Reach r = (Reach)(reaches.get(i));
			// The cast relies on the reaches having been selected with
			// SedimentRouteMethod.FISCHER, so their sediment route is a FischerSedimentRouter.
			FischerSedimentRouter router = (FischerSedimentRouter)(r.getSediment().getSedimentRoute());
			GrainSizeListener l = new GrainSizeListener(this, this, router);
			reachEditors.add(l);
		}

	}

	/**
	 * Repeats the same reach selection as loadReaches, but this time registers a listener on each
	 * reach's sediment paired data rather than on its router.
	 */
	protected void loadBasins(List e) {

		List reaches = null;

		// Select the reaches
		if(selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
			reaches = basinComponent.findElements(e, SedimentRouteMethod.FISCHER);
		else if(selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
			reaches = basinComponent.findElements(SedimentRouteMethod.FISCHER);

		int size = reaches.size();

		for(int i = 0; i < size; i++) {

			// get the reach
			Reach r = (Reach)(reaches.get(i));
			// get the method
			SedimentModel routeMethod = r.getSediment();

			// The paired data wrapped here is the same object whose curve name applyChanges sets
			// from column 13.
			FischerRouteListener l = new FischerRouteListener(this, this,
					routeMethod.getPairedData());
			basinEditors.add(l);
		}

	}

	/**
	 * return the description
	 **/
	@Override
	public String getDescription() {

		// The result is the localized Fischer reach title followed by the basin name in brackets
		// with a space on each side, so a basin named Upper adds " [Upper] " to the title text.
		String data = hms.Messages.getMessage("Global_SedimentFischersReach_Title").concat(
				new StringBuilder(" [").append(basinComponent.name()).append("] ").toString());
		return data;

	}

	/**
	 * Return the title
	 **/
	@Override
	protected String getTitle() {

		// Joins three groups, each made of a localized label and a value (project label and
		// project name, basin label and basin name, method label and Fischer title), with three
		// spaces between groups and one space inside each group.
		String data = new StringBuilder(String.valueOf(hms.Messages.getMessage("Global_Print_Project"))).append(" ").append(project.name()).toString().concat(new StringBuilder("   ").append(hms.Messages.getMessage("Global_Print_Basin")).append(" ").append(basinComponent.name()).toString()).concat(new StringBuilder("   ").append(hms.Messages.getMessage("Global_Print_Method")).toString()).concat(new StringBuilder(" ").append(hms.Messages.getMessage("Global_SedimentFischersReach_Title")).toString());
		return data;

	}

	/**
	 * Release resources
	 **/
	@Override
	public void releaseResources() {

		// The base class releases its own resources first; each single listener is then detached
		// only if it is still set and is nulled afterwards, so a second call skips it.
		super.releaseResources();

		// Release the data broadcaster listeners
		if(this.diameterEditor != null) {
			this.diameterEditor.detach();
			this.diameterEditor = null;
		}
		if(this.temperatureEditor != null) {
			this.temperatureEditor.detach();
			this.temperatureEditor = null;
		}

		// Release the paired data listeners
		if(this.basinEditors.size() > 0) {
			// Get a list of the listeners
			List l = new ArrayList(this.basinEditors);
			// Iterate and detach
			Iterator it = l.iterator();
			while(it.hasNext()) {
				FischerRouteListener fl = (FischerRouteListener)(it.next());
				fl.detach();
				fl = null;
			}
			// release the listeners
			l.clear();
			this.basinEditors.clear();
		}

		// Detach the sediment listener
		if(this.sedimentEditor != null) {
			// The sediment settings listener is released in the same way as the two data
			// listeners: detached once, then nulled.
			this.sedimentEditor.detach();
			this.sedimentEditor = null;
		}

		// Release the reach listeners
		if(this.reachEditors.size() > 0) {
			// Get a list of the listeners
			List l = new ArrayList(this.reachEditors);
			// Iterate and detach
			Iterator it = l.iterator();
			while(it.hasNext()) {
				GrainSizeListener gl = (GrainSizeListener)(it.next());
				gl.detach();
				gl = null;
			}
			// release the listeners
			l.clear();
			this.reachEditors.clear();
		}

	}

	/**
	 * Returns the type code
	 **/
	@Override
	public int getTypeCode() {

		return 8;

	}

	/**
	 * Returns the sediment route method
	 **/
	@Override
	public SedimentRouteMethod getSedimentRouteMethod() {

		// Matches the SedimentRouteMethod.FISCHER filter used when the reaches are loaded, so the
		// panel only ever holds Fischer reaches.
		return SedimentRouteMethod.FISCHER;

	}

	/**
	 * Initialize the table
	 **/
	public void initTable(boolean canPrint) {

		// suspended stays true until the layout is built, so selectComponent ignores row selection
		// requests that arrive while the table is still being built.
		this.registerOpenEditor();
		this.suspended = true;

		// set up the table
		Object[] names = getColumnNames(basinComponent.getUnitSystem());
		// getRows returns null when no element is selected; its 22 values per row must line up
		// with the 22 names from getColumnNames.
		Object[][] rows = getRows();
		EditableTableModel tm = new EditableTableModel(rows, names);
		this.table = new EditableTable(tm);
		// Registering the listener here, before onShow writes any cells, means the writes onShow
		// makes to columns 9 to 12 also reach tableChanged, which ignores those columns.
		tm.addTableModelListener(this);

		TableColumnModel tcm = this.table.getColumnModel();

		// Reach name column
		TableColumn col = tcm.getColumn(0);
		// Only the reach name column is aligned to the leading edge; every value column uses
		// trailing alignment, and every column shades cells that cannot be edited.
		AlignedCellRenderer tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.LEADING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		// Column 0 still gets a text editor, but setColumnEditable(false, 0) below keeps the reach
		// name from being edited, because applyChanges uses that name to find the reach.
		TextCellEditor e = new TextCellEditor();
		CellEditorAdapter edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Clay dispersion column
		col = tcm.getColumn(1);
		// Columns 1 to 12 come in pairs per grain class (clay, silt, sand, gravel, cobble,
		// boulder): odd columns hold dispersion and even columns hold travel time.
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Clay travel column
		col = tcm.getColumn(2);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Silt dispersion column
		col = tcm.getColumn(3);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Silt travel column
		col = tcm.getColumn(4);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Sand dispersion column
		col = tcm.getColumn(5);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Sand travel column
		col = tcm.getColumn(6);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Gravel dispersion column
		col = tcm.getColumn(7);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Gravel travel column
		col = tcm.getColumn(8);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Cobble dispersion column
		col = tcm.getColumn(9);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Cobble travel column
		col = tcm.getColumn(10);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Boulder dispersion column
		col = tcm.getColumn(11);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Boulder travel column
		col = tcm.getColumn(12);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Get the paired data tables
		Vector v = new Vector();
		// The no-name entry is placed first and the diameter-percent tables follow, sorted by
		// name; applyChanges stores an empty curve name when the no-name entry is chosen.
		List pairs = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
		Collections.sort(pairs, new PairedDataNameComparator());
		v.add(hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName"));
		for(int i = 0; i < pairs.size(); i++) {
			PairedData pd = (PairedData)(pairs.get(i));
			v.add(pd.getXRecord());
		}

		// Table column
		col = tcm.getColumn(13);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		// Column 13 uses a combo box, so the user can only choose the no-name entry or one of the
		// listed tables.
		ComboCellEditor cce = new ComboCellEditor();
		DefaultComboBoxModel model = new DefaultComboBoxModel(v);
		cce.setModel(model);
		edt = new CellEditorAdapter(cce);
		col.setCellEditor(edt);

		// Erosion limit column
		Vector v2 = new Vector();
		// The two erosion choices are sorted with the name comparator, so their order follows the
		// localized text; applyChanges maps any value other than the None text to
		// CHARACTERISTIC_LENGTH.
		String s1 = hms.Messages.getMessage("Global_SedimentFischersReach_None");
		String s2 = hms.Messages.getMessage("Global_SedimentFischersReach_LengthDepth");
		v2.add(s1);
		v2.add(s2);
		Collections.sort(v2, DataUtil.getNameComparator());
		col = tcm.getColumn(14);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		cce = new ComboCellEditor();
		model = new DefaultComboBoxModel(v2);
		cce.setModel(model);
		edt = new CellEditorAdapter(cce);
		col.setCellEditor(edt);

		// Deposition limit column
		v2 = new Vector();
		// Any value other than the None text is saved as FALL_VELOCITY, and only then are the
		// temperature columns applied.
		s1 = hms.Messages.getMessage("Global_SedimentFischersReach_None");
		s2 = hms.Messages.getMessage("Global_SedimentFischersReach_EffectiveDepth");
		v2.add(s1);
		v2.add(s2);
		Collections.sort(v2, DataUtil.getNameComparator());
		col = tcm.getColumn(15);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		cce = new ComboCellEditor();
		model = new DefaultComboBoxModel(v2);
		cce.setModel(model);
		edt = new CellEditorAdapter(cce);
		col.setCellEditor(edt);

		// Temperature method column
		v2 = new Vector();
		// applyChanges treats any value other than the Average text as time-series mode, which
		// means it reads the gage name from column 18.
		String s3 = hms.Messages.getMessage("Global_SedimentFischersReach_Average");
		String s4 = hms.Messages.getMessage("Global_SedimentFischersReach_TimeSeries");
		v2.add(s3);
		v2.add(s4);
		Collections.sort(v2, DataUtil.getNameComparator());
		col = tcm.getColumn(16);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		cce = new ComboCellEditor();
		model = new DefaultComboBoxModel(v2);
		cce.setModel(model);
		edt = new CellEditorAdapter(cce);
		col.setCellEditor(edt);

		// Temperature column
		col = tcm.getColumn(17);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Temperature gage column
		Vector v3 = new Vector();
		// The gage list is built like the diameter list: the no-name entry comes first, then the
		// temperature gages sorted by the gage comparator.
		List gages = DataManager.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
		Collections.sort(gages, new TimeSeriesGageComparator());
		v3.add(hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName"));
		for(int i = 0; i < gages.size(); i++) {
			TimeSeriesGage g = (TimeSeriesGage)(gages.get(i));
			v3.add(g.getGageName());
		}

		// Table column
		col = tcm.getColumn(18);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		cce = new ComboCellEditor();
		model = new DefaultComboBoxModel(v3);
		cce.setModel(model);
		edt = new CellEditorAdapter(cce);
		col.setCellEditor(edt);

		// Bed width column
		col = tcm.getColumn(19);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Bed depth column
		col = tcm.getColumn(20);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// Active depth column
		col = tcm.getColumn(21);
		tr = new AlignedCellRenderer();
		tr.setHorizontalAlignment(SwingConstants.TRAILING);
		tr.setShadeUneditable(true);
		col.setCellRenderer(tr);
		col.setHeaderRenderer(new HeaderRenderer());
		e = new TextCellEditor();
		edt = new CellEditorAdapter(e);
		col.setCellEditor(edt);

		// set up selection
		this.table.setCellSelectionEnabled(true);
		// Column 0 is never editable, and columns 1 to 21 are editable only when the basin allows
		// saving; onShow then locks individual cells inside those columns.
		tm.setColumnEditable(false, 0);
		if(basinComponent.savePermitted()) {
			tm.setColumnEditable(true, 1);
			tm.setColumnEditable(true, 2);
			tm.setColumnEditable(true, 3);
			tm.setColumnEditable(true, 4);
			tm.setColumnEditable(true, 5);
			tm.setColumnEditable(true, 6);
			tm.setColumnEditable(true, 7);
			tm.setColumnEditable(true, 8);
			tm.setColumnEditable(true, 9);
			tm.setColumnEditable(true, 10);
			tm.setColumnEditable(true, 11);
			tm.setColumnEditable(true, 12);
			tm.setColumnEditable(true, 13);
			tm.setColumnEditable(true, 14);
			tm.setColumnEditable(true, 15);
			tm.setColumnEditable(true, 16);
			tm.setColumnEditable(true, 17);
			tm.setColumnEditable(true, 18);
			tm.setColumnEditable(true, 19);
			tm.setColumnEditable(true, 20);
			tm.setColumnEditable(true, 21);
		}
		else {
			tm.setColumnEditable(false, 1);
			tm.setColumnEditable(false, 2);
			tm.setColumnEditable(false, 3);
			tm.setColumnEditable(false, 4);
			tm.setColumnEditable(false, 5);
			tm.setColumnEditable(false, 6);
			tm.setColumnEditable(false, 7);
			tm.setColumnEditable(false, 8);
			tm.setColumnEditable(false, 9);
			tm.setColumnEditable(false, 10);
			tm.setColumnEditable(false, 11);
			tm.setColumnEditable(false, 12);
			tm.setColumnEditable(false, 13);
			tm.setColumnEditable(false, 14);
			tm.setColumnEditable(false, 15);
			tm.setColumnEditable(false, 16);
			tm.setColumnEditable(false, 17);
			tm.setColumnEditable(false, 18);
			tm.setColumnEditable(false, 19);
			tm.setColumnEditable(false, 20);
			tm.setColumnEditable(false, 21);
		}
		// turn off sorting
		this.table.setSortEnabled(false);
		this.table.setColumnsMovable(false);
		this.table.setFillEnabled(false);

		this.table.setSelectionMode(0);
		this.table.setRowHeight(20);

		// Simulate a show event
		onShow();

		// Set the column widths
		col = tcm.getColumn(0);
		// Every column, the name column included, gets the same limits of 60 minimum, 120
		// preferred and 180 maximum width.
		col.setMinWidth(60);
		col.setPreferredWidth(120);
		col.setMaxWidth(180);
		for(int i = 1; i < tcm.getColumnCount(); i++) {
			col = tcm.getColumn(i);
			col.setMinWidth(60);
			col.setPreferredWidth(120);
			col.setMaxWidth(180);
		}

		// With the 22 columns at their preferred width of 120 the table is 2640 pixels wide, so
		// the horizontal scroll bar usually appears.
		JScrollPane pane = new JScrollPane(this.table);

		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane.setBorder(new EmptyBorder(1, 1, 1, 1));

		// With auto-resize off the columns keep their set widths instead of being squeezed to fit
		// the viewport, which is what lets the horizontal scroll bar take effect.
		this.table.setAutoResizeMode(EditableTable.AUTO_RESIZE_OFF);

		this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// return the panel
		buildLayout(pane, canPrint);

		// The flag is cleared only after onShow and buildLayout have run, so row selection
		// requests from that point on are honoured.
		suspended = false;

		this.table.repaint();

	}

	/**
	 * Apply the changes
	 **/
	@Override
	public boolean applyChanges(boolean reload) {

		// Editing is enabled and suspended is set before the rows are read, and suspended is
		// cleared again before any reload.
		this.table.setEditingEnabled(true);
		this.suspended = true;

		boolean goodData = true;

		// Get the rows
		int rowCount = this.table.getRowCount();

		// Iterate and update
		for(int i = 0; i < rowCount; i++) {

			// get name of basin
			String reachName = (String)(this.table.getValueAt(i, 0));
			// The reach is looked up by the name in column 0, so that cell must still match the
			// name of an element in the basin.
			Reach reach = (Reach)(basinComponent.getElement(reachName));

			SedimentModel route = reach.getSediment();
			FischerSedimentRouter router = (FischerSedimentRouter)(route
					.getSedimentRoute());

			// Initialize the error code
			int err1 = 0; // Clay dispersion
			int err2 = 0; // Clay travel
			int err3 = 0; // Silt dispersion
			int err4 = 0; // Silt travel
			int err5 = 0; // Sand dispersion
			int err6 = 0; // Sand travel
			int err7 = 0; // Gravel dispersion
			int err8 = 0; // Gravel travel
			int err9 = 0; // Cobble dispersion
			int err10 = 0; // Cobble travel
			int err11 = 0; // Boulder dispersion
			int err12 = 0; // Boulder travel
			int err13 = 0; // Avg temp
			int err14 = 0; // Bed width
			int err15 = 0; // Bed depth
			int err16 = 0; // Active depth

			// Set the clay dispersion
			String text1 = (String)(this.table.getValueAt(i, 1));
			// Each router setter takes the raw cell text and returns an error code; every setter
			// is called for every row even after an earlier error, so one bad cell does not stop
			// the other cells from being passed on.
			err1 = router.setDispersion(GrainType.CLAY, text1);

			// Set the clay travel
			String text2 = (String)(this.table.getValueAt(i, 2));
			err2 = router.setTravelTime(GrainType.CLAY, text2);

			// Set the silt dispersion
			text1 = (String)(this.table.getValueAt(i, 3));
			err3 = router.setDispersion(GrainType.SILT, text1);

			// Set the silt travel
			text2 = (String)(this.table.getValueAt(i, 4));
			err4 = router.setTravelTime(GrainType.SILT, text2);

			// Set the sand dispersion
			text1 = (String)(this.table.getValueAt(i, 5));
			err5 = router.setDispersion(GrainType.SAND, text1);

			// Set the sand travel
			text2 = (String)(this.table.getValueAt(i, 6));
			err6 = router.setTravelTime(GrainType.SAND, text2);

			// Set the gravel dispersion
			text1 = (String)(this.table.getValueAt(i, 7));
			err7 = router.setDispersion(GrainType.GRAVEL, text1);

			// Set the gravel travel
			text2 = (String)(this.table.getValueAt(i, 8));
			err8 = router.setTravelTime(GrainType.GRAVEL, text2);

			// Set the cobble dispersion
			text1 = (String)(this.table.getValueAt(i, 9));
			err9 = router.setDispersion(GrainType.COBBLE, text1);

			// Set the cobble travel
			text2 = (String)(this.table.getValueAt(i, 10));
			err10 = router.setTravelTime(GrainType.COBBLE, text2);

			// Set the boulder dispersion
			text1 = (String)(this.table.getValueAt(i, 11));
			err11 = router.setDispersion(GrainType.BOULDER, text1);

			// Set the boulder travel
			text2 = (String)(this.table.getValueAt(i, 12));
			err12 = router.setTravelTime(GrainType.BOULDER, text2);

			// Handle the paired data
			String tableName = (String)(this.table.getValueAt(i, 13));

			// The no-name entry is saved as an empty curve name; any other text is saved as the
			// table name.
			if(tableName.compareTo(hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName")) == 0)
				route.getPairedData().setCurveName("");
			else
				// Update the name
				route.getPairedData().setCurveName(tableName);

			// Set the erosion limit
			if(((String)(this.table.getValueAt(i, 14))).compareTo(
					hms.Messages.getMessage("Global_SedimentFischersReach_None")) == 0) {
				// Only an exact match with the None text selects NONE, so any other value, an
				// empty cell included, selects CHARACTERISTIC_LENGTH.
				route.setErosionLimitMethod(ErosionLimitMethod.NONE);
			}
			else {
				route.setErosionLimitMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
			}

			// Set the deposition limit
			if(((String)(this.table.getValueAt(i, 15))).compareTo(
					hms.Messages.getMessage("Global_SedimentFischersReach_None")) == 0) {
				route.setDepositionLimitMethod(DepositionLimitMethod.NONE);
			}
			else {
				// The temperature settings are written only inside this branch; when the
				// deposition limit is None they are not touched in the model and err13 stays 0.
				route.setDepositionLimitMethod(DepositionLimitMethod.FALL_VELOCITY);

				// Set the temperature method
				if(((String)(this.table.getValueAt(i, 16))).compareTo(
						hms.Messages.getMessage("Global_SedimentFischersReach_Average")) == 0) {
					route.setUseWaterTempGage(false);
					// The average temperature text is checked only in Average mode; in gage mode
					// the no-name entry is saved as an empty gage name.
					err13 = route.setAverageWaterTemp((String)(this.table.getValueAt(i, 17)));
				}
				else {
					route.setUseWaterTempGage(true);
					String name = (String)(this.table.getValueAt(i, 18));
					if(name.compareTo(hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName")) == 0) {
						route.setWaterTempGageName("");
					}
					else {
						route.setWaterTempGageName(name);
					}
				}
			}

			// Bed width
			err14 = route.setBedWidth((String)(this.table.getValueAt(i, 19)));

			// Bed Depth
			err15 = route.setBedDepth((String)(this.table.getValueAt(i, 20)));

			// Active depth
			err16 = route.setActiveDepthFactor((String)(this.table.getValueAt(i, 21)));

			// A nonzero code from any setter marks the whole apply as failed, but the loop still
			// goes on to the remaining rows; for example, a bad bed width in row 2 still lets rows
			// 3 and later be written, and then false is returned.
			if((err13 != 0) || (err14 != 0) || (err15 != 0) || (err16 != 0) || (err1 != 0) || (err2 != 0)
					|| (err3 != 0) || (err4 != 0) || (err5 != 0) || (err6 != 0) || (err7 != 0)
					|| (err8 != 0) || (err9 != 0) || (err10 != 0) || (err11 != 0)
					|| (err12 != 0)) {
				if(goodData) {
					goodData = false;
				}
			}

		}

		// suspended is cleared before the reload, so selection handling works again once
		// reloadTable(false) rebuilds the rows from the model.
		this.suspended = false;

		if(reload) {

			reloadTable(false);

		}
		return goodData;

	}

	/**
	 * Returns the rows
	 **/
	@Override
	protected Object[][] getRows() {

		// Returns null when nothing is selected; otherwise the selected list is sorted in place by
		// basin order (sort order 1) or by the basin comparator (sort order 0), and any other sort
		// order keeps the list order.
		List l = getSelectedElements();

		if(l == null || l.size() < 1) {

			return null;

		}

		int count = l.size();
		if(count < 1)
			return null;

		// Sort the input
		if(this.getSortOrder() == 1) {
			Collections.sort(l, new BasinOrderComparator(basinComponent));
		}
		else if(this.getSortOrder() == 0) {
			Collections.sort(l, new BasinComparator());
		}

		// 22 values per row, in the same order as the names from getColumnNames.
		Object[][] data = new Object[count][22];

		// Iterate over each total
		for(int i = 0; i < count; i++) {

			// get the reach
			Reach reach = (Reach)(l.get(i));
			data[i][0] = reach.getName();

			SedimentModel route = reach.getSediment();
			FischerSedimentRouter router = (FischerSedimentRouter)(route
					.getSedimentRoute());

			// An undefined value is shown as an empty string, which applyChanges later passes back
			// to the matching setter.
			if(router.getDispersion(GrainType.CLAY).isDefined())
				data[i][1] = router.getDispersion(GrainType.CLAY).toString();
			else
				data[i][1] = new String();

			if(router.getTravelTime(GrainType.CLAY).isDefined())
				data[i][2] = router.getTravelTime(GrainType.CLAY).toString();
			else
				data[i][2] = new String();

			if(router.getDispersion(GrainType.SILT).isDefined())
				data[i][3] = router.getDispersion(GrainType.SILT).toString();
			else
				data[i][3] = new String();

			if(router.getTravelTime(GrainType.SILT).isDefined())
				data[i][4] = router.getTravelTime(GrainType.SILT).toString();
			else
				data[i][4] = new String();

			if(router.getDispersion(GrainType.SAND).isDefined())
				data[i][5] = router.getDispersion(GrainType.SAND).toString();
			else
				data[i][5] = new String();

			if(router.getTravelTime(GrainType.SAND).isDefined())
				data[i][6] = router.getTravelTime(GrainType.SAND).toString();
			else
				data[i][6] = new String();

			if(router.getDispersion(GrainType.GRAVEL).isDefined())
				data[i][7] = router.getDispersion(GrainType.GRAVEL).toString();
			else
				data[i][7] = new String();

			if(router.getTravelTime(GrainType.GRAVEL).isDefined())
				data[i][8] = router.getTravelTime(GrainType.GRAVEL).toString();
			else
				data[i][8] = new String();

			if(router.getDispersion(GrainType.COBBLE).isDefined())
				data[i][9] = router.getDispersion(GrainType.COBBLE).toString();
			else
				data[i][9] = new String();

			if(router.getTravelTime(GrainType.COBBLE).isDefined())
				data[i][10] = router.getTravelTime(GrainType.COBBLE).toString();
			else
				data[i][10] = new String();

			if(router.getDispersion(GrainType.BOULDER).isDefined())
				data[i][11] = router.getDispersion(GrainType.BOULDER).toString();
			else
				data[i][11] = new String();

			if(router.getTravelTime(GrainType.BOULDER).isDefined())
				data[i][12] = router.getTravelTime(GrainType.BOULDER).toString();
			else
				data[i][12] = new String();

			// set the paired data
			if(route.getPairedData().getCurveName() != null
					&& route.getPairedData().getCurveName().length() > 0)
				data[i][13] = route.getPairedData().getCurveName();
			else
				data[i][13] = hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName");

			// A curve name that matches no diameter-percent table is also shown as the no-name
			// entry, so the next apply saves it as an empty name; for example, a reach that names
			// a table no longer in the data manager shows the no-name entry.
			if(DataManager.findPairedData(route.getPairedData().getCurveName(),
					PairedDataType.DIAMETER_PERCENT_TABLE) == null)
				data[i][13] = hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName");

			// Erosion limit
			if(route.getErosionLimit()
					.getMethod()
					.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH))
				data[i][14] = hms.Messages.getMessage("Global_SedimentFischersReach_LengthDepth");
			else
				data[i][14] = hms.Messages.getMessage("Global_SedimentFischersReach_None");

			// Deposition limit
			if(route.getDepositionLimit()
					.getMethod()
					.equals(DepositionLimitMethod.FALL_VELOCITY)) {
				// In gage mode the average cell is left blank; in average mode the gage cell is
				// left blank, so only one of columns 17 and 18 carries a value.
				data[i][15] = hms.Messages.getMessage("Global_SedimentFischersReach_EffectiveDepth");

				if(route.isUseWaterTempGage()) {
					data[i][16] = hms.Messages.getMessage("Global_SedimentFischersReach_TimeSeries");
					data[i][17] = new String();
					if(route.getWaterTempGageName() != null && route.getWaterTempGageName().length() > 0)
						data[i][18] = route.getWaterTempGageName();
					else
						data[i][18] = hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName");

					// As with the diameter table, a gage name that matches no temperature gage is
					// shown as the no-name entry.
					if(DataManager.findTimeSeriesGage(route.getWaterTempGageName(),
							TimeSeriesGageType.TEMPERATURE_GAGE) == null)
						data[i][18] = hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName");

				}
				else {
					data[i][16] = hms.Messages.getMessage("Global_SedimentFischersReach_Average");
					data[i][18] = new String();
					if(route.getAverageWaterTemp().isDefined())
						data[i][17] = route.getAverageWaterTemp().toString();
					else
						data[i][17] = new String();
				}
			}
			else {
				// With no deposition limit all three temperature cells are blank, and onShow and
				// tableChanged keep them locked.
				data[i][15] = hms.Messages.getMessage("Global_SedimentFischersReach_None");
				data[i][16] = new String();
				data[i][17] = new String();
				data[i][18] = new String();
			}

			// Bed width
			if(route.getBedWidth().isDefined())
				data[i][19] = route.getBedWidth().toString();
			else
				data[i][19] = new String();

			// Bed depth
			if(route.getBedDepth().isDefined())
				data[i][20] = route.getBedDepth().toString();
			else
				data[i][20] = new String();

			// Active depth factor
			if(route.getActiveDepthFactor().isDefined())
				data[i][21] = route.getActiveDepthFactor().toString();
			else
				data[i][21] = new String();

		}

		return data;

	}

	/**
	 * Change the selection mode
	 **/
	@Override
	protected void setSelectionMode2(int mode) {

		// The column header update is posted to the Swing event thread instead of being run inside
		// this call.
		SwingUtilities.invokeLater(new ColumnHeaderUpdater2(this, mode));

	}

	/**
	 * Selects the reach
	 **/
	@Override
	protected void selectComponent(String name) {

		// Requests are dropped while suspended is true, that is while initTable or applyChanges is
		// running.
		if(suspended)
			return;

		// The row update for the named reach is also deferred to the Swing event thread.
		SwingUtilities.invokeLater(new FischerReachRowUpdater(this, name));

	}

	/**
	 * Returns the column names; the unit system is read from the basin
	 **/
	Object[] getColumnNames(int unitSystem) {

		String reach = hms.Messages.getMessage("Global_SedimentFischersReach_Reach");

		String dispersion1 = null;
		String travelTime1 = hms.Messages.getMessage("Global_SedimentFischersReach_ClayTrav");

		String dispersion2 = null;
		String travelTime2 = hms.Messages.getMessage("Global_SedimentFischersReach_SiltTrav");

		String dispersion3 = null;
		String travelTime3 = hms.Messages.getMessage("Global_SedimentFischersReach_SandTrav");

		String dispersion4 = null;
		String travelTime4 = hms.Messages.getMessage("Global_SedimentFischersReach_GravelTrav");

		String dispersion5 = null;
		String travelTime5 = hms.Messages.getMessage("Global_SedimentFischersReach_CobbleTrav");

		String dispersion6 = null;
		String travelTime6 = hms.Messages.getMessage("Global_SedimentFischersReach_BoulderTrav");

		String tableName = hms.Messages.getMessage("Global_SedimentFischersReach_Table");
		String erosion = hms.Messages.getMessage("Global_SedimentFischersReach_ErosionLimit");
		String deposition = hms.Messages.getMessage("Global_SedimentFischersReach_DepositionLimit");
		String tempMethod = hms.Messages.getMessage("Global_SedimentFischersReach_TemperatureMethod");
		String temp = null;
		String bedWidth = null;
		String bedDepth = null;

		// A unit system of 1 selects the _En labels, and any other value selects the _SI labels;
		// the travel time labels do not change with the unit system.
		if(basinComponent.getUnitSystem() == 1) {
			dispersion1 = hms.Messages.getMessage("Global_SedimentFischersReach_ClayDisp_En");
			dispersion2 = hms.Messages.getMessage("Global_SedimentFischersReach_SiltDisp_En");
			dispersion3 = hms.Messages.getMessage("Global_SedimentFischersReach_SandDisp_En");
			dispersion4 = hms.Messages.getMessage("Global_SedimentFischersReach_GravelDisp_En");
			dispersion5 = hms.Messages.getMessage("Global_SedimentFischersReach_CobbleDisp_En");
			dispersion6 = hms.Messages.getMessage("Global_SedimentFischersReach_BoulderDisp_En");
			temp = hms.Messages.getMessage("Global_SedimentFischersReach_AverageTemperature_En");
			bedWidth = hms.Messages.getMessage("Global_SedimentFischersReach_BedWidth_En");
			bedDepth = hms.Messages.getMessage("Global_SedimentFischersReach_BedDepth_En");
		}
		else {
			dispersion1 = hms.Messages.getMessage("Global_SedimentFischersReach_ClayDisp_SI");
			dispersion2 = hms.Messages.getMessage("Global_SedimentFischersReach_SiltDisp_SI");
			dispersion3 = hms.Messages.getMessage("Global_SedimentFischersReach_SandDisp_SI");
			dispersion4 = hms.Messages.getMessage("Global_SedimentFischersReach_GravelDisp_SI");
			dispersion5 = hms.Messages.getMessage("Global_SedimentFischersReach_CobbleDisp_SI");
			dispersion6 = hms.Messages.getMessage("Global_SedimentFischersReach_BoulderDisp_SI");
			temp = hms.Messages.getMessage("Global_SedimentFischersReach_AverageTemperature_SI");
			bedWidth = hms.Messages.getMessage("Global_SedimentFischersReach_BedWidth_SI");
			bedDepth = hms.Messages.getMessage("Global_SedimentFischersReach_BedDepth_SI");
		}

		String tempGage = hms.Messages.getMessage("Global_SedimentFischersReach_TemperatureGage");
		String activeDepth = hms.Messages.getMessage("Global_SedimentFischersReach_ActiveBedFactor");

		// The array order fixes the column indexes used everywhere else: 0 reach, 1 to 12 the
		// dispersion and travel pairs, 13 table, 14 erosion, 15 deposition, 16 method, 17 average
		// temperature, 18 gage, 19 bed width, 20 bed depth, 21 active depth factor.
		String[] names = { reach, dispersion1, travelTime1, dispersion2, travelTime2, dispersion3,
				travelTime3, dispersion4, travelTime4, dispersion5, travelTime5, dispersion6,
				travelTime6, tableName, erosion, deposition, tempMethod, temp, tempGage, bedWidth,
				bedDepth, activeDepth };

		return names;

	}

	/**
	 * Refresh the diameter table choices
	 **/
	protected void refreshDiameterChoices() {

		// Rebuilds the column 13 choices in the same order as initTable (the no-name entry
		// inserted at index 0 after sorting) and puts a new model into the existing combo editor;
		// cells already in the table keep their text.
		Vector v = new Vector();
		List pairs = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);

		// sort alphabetically
		Collections.sort(pairs, new PairedDataNameComparator());

		for(int i = 0; i < pairs.size(); i++) {
			PairedData pd = (PairedData)(pairs.get(i));
			v.add(pd.getXRecord());
		}

		v.add(0, hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName"));

		DefaultComboBoxModel model = new DefaultComboBoxModel(v);

		// Get the table cell editor
		ComboCellEditor cell = (ComboCellEditor)((CellEditorAdapter)table.getColumnModel().getColumn(13).getCellEditor()).getEditor();
		cell.setModel(model);

	}

	/**
	 * Replaces a diameter table with a new name
	 **/
	protected void replaceDiameterTable(String oldName, String newName) {

		// Rewrites each column 13 cell that the name comparator's equals matches to oldName;
		// tableChanged acts only on columns 15 and 16, so the rewrite causes no other changes.
		EditableTableModel tm = (EditableTableModel)(this.table.getModel());
		int rows = tm.getRowCount();

		for(int i = 0; i < rows; i++) {

			String name = (String)tm.getValueAt(i, 13);
			if(DataUtil.getNameComparator().equals(name, oldName))
				tm.setValueAt(newName, i, 13);
		}

	}

	/**
	 * Replace a temperature gage with a new name
	 **/
	protected void replaceTemperatureGage(String oldName, String newName) {

		// Same rename pass as replaceDiameterTable, applied to the temperature gage column 18.
		EditableTableModel tm = (EditableTableModel)(this.table.getModel());
		int rows = tm.getRowCount();

		for(int i = 0; i < rows; i++) {

			String name = (String)tm.getValueAt(i, 18);
			if(DataUtil.getNameComparator().equals(name, oldName))
				tm.setValueAt(newName, i, 18);
		}

	}

	/**
	 * Refresh the temperature gage choices
	 **/
	protected void refreshTemperatureChoices() {

		// Rebuilds the column 18 gage choices with the no-name entry first and puts a new model
		// into the combo editor that initTable installed.
		Vector v = new Vector();
		List pairs = DataManager.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
		Collections.sort(pairs, new TimeSeriesGageComparator());
		for(int i = 0; i < pairs.size(); i++) {
			TimeSeriesGage g = (TimeSeriesGage)(pairs.get(i));
			v.add(g.getGageName());
		}

		v.add(0, hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName"));

		DefaultComboBoxModel model = new DefaultComboBoxModel(v);

		// Get the table cell editor
		ComboCellEditor cell = (ComboCellEditor)((CellEditorAdapter)table.getColumnModel().getColumn(18).getCellEditor()).getEditor();
		cell.setModel(model);

	}

	/**
	 * Update the table when shown.
	 **/
	@Override
	protected void onShow() {

		// Sets which cells can be edited row by row; initTable calls it once the rows exist, so it
		// must run after the model is filled.
		EditableTableModel tm = (EditableTableModel)(this.table.getModel());
		int rows = tm.getRowCount();
		// The grade scale is read once from the basin settings and applied to every row.
		ElementSet settings = basinComponent.getSettings().getGradeScale();

		for(int i = 0; i < rows; i++) {

			if(this.basinComponent.savePermitted()) {

				// Enable and disable item
				String item = (String)tm.getValueAt(i, 15);
				// With no deposition limit all three temperature cells are locked; otherwise the
				// method cell is unlocked and exactly one of the average (17) or gage (18) cells
				// is unlocked, depending on the method.
				if(item.compareTo(hms.Messages.getMessage("Global_SedimentFischersReach_None")) == 0) {
					tm.setEditable(false, i, 16);
					tm.setEditable(false, i, 17);
					tm.setEditable(false, i, 18);
				}
				else {
					tm
							.setEditable(true, i, 16); // Enable temperature
					// choices
					String text = (String)tm.getValueAt(i, 16);
					if(text.compareTo(hms.Messages.getMessage("Global_SedimentFischersReach_TimeSeries")) == 0) {
						tm
								.setEditable(true, i, 18); // Temperature gage
						tm
								.setEditable(false, i, 17); // No average
					}
					else {
						tm.setEditable(false, i, 18); // Temperature gage
						tm
								.setEditable(true, i, 17); // Average
					}
				}

				// Check grain size scale for item
				if(settings.getScaleType().equals(SedimentGradeScaleType.AGU_20)) {
					// Only the AGU_20 scale unlocks the cobble and boulder columns 9 to 12; any
					// other scale locks and blanks them, so applyChanges later passes empty
					// strings for those grain classes.
					tm.setEditable(true, i, 9); // Enable cobble
					tm.setEditable(true, i, 10);
					tm.setEditable(true, i, 11); // Enable boulder
					tm.setEditable(true, i, 12);
				}
				else {
					tm.setEditable(false, i, 9); // disable cobble and
					// boulder inputs
					tm.setValueAt(new String(), i, 9);
					tm.setEditable(false, i, 10);
					tm.setValueAt(new String(), i, 10);
					tm.setEditable(false, i, 11);
					tm.setValueAt(new String(), i, 11);
					tm.setEditable(false, i, 12);
					tm.setValueAt(new String(), i, 12);
				}
			}
			else {
				// Without save permission only these cells are locked here; every other value
				// column was already locked by setColumnEditable(false) in initTable.
				tm.setEditable(false, i, 9);
				tm.setEditable(false, i, 10);
				tm.setEditable(false, i, 11);
				tm.setEditable(false, i, 12);
				tm.setEditable(false, i, 16);
				tm.setEditable(false, i, 17);
				tm.setEditable(false, i, 18);
			}
		}

	}

	/**
	 * Table changed listener
	 **/
	@Override
	public void tableChanged(TableModelEvent e) {

		// Only UPDATE events are handled, and only for columns 15 and 16; all other column edits
		// pass through unchanged.
		if(e.getType() == TableModelEvent.UPDATE) {

			// The deposition limit has changed
			if(e.getColumn() == 15) {

				EditableTableModel tm = (EditableTableModel)(this.table.getModel());
				// Only the first row of the event is handled, which fits the single-cell edits
				// this table allows.
				int row = e.getFirstRow();

				// Fill in some defaults
				String name = (String)tm.getValueAt(row, 15);
				// Choosing None clears and locks the method, average and gage cells so that they
				// match what getRows shows for a reach without a deposition limit.
				if(name.compareTo(hms.Messages.getMessage("Global_SedimentFischersReach_None")) == 0) {
					tm.setValueAt(new String(), row, 16); // Temperature method
					tm.setEditable(false, row, 16);
					tm.setValueAt(new String(), row, 17); // Average temperature
					tm.setEditable(false, row, 17);
					tm.setValueAt(new String(), row, 18); // Gage name
					tm.setEditable(false, row, 18);
				}
				else {

					// Get the reach
					String reachName = (String)(tm.getValueAt(row, 0));
					// Turning the limit on resets the method to Average and fills the average from
					// the stored model value, not from the table; the gage cell is cleared and
					// locked.
					Reach reach = (Reach)(basinComponent.getElement(reachName));
					SedimentModel route = reach.getSediment();

					tm.setValueAt(hms.Messages.getMessage("Global_SedimentFischersReach_Average"), row, 16);
					tm.setEditable(true, row, 16);
					if(route.getAverageWaterTemp().isDefined())
						tm.setValueAt(route.getAverageWaterTemp().toString(), row, 17);
					else
						tm.setValueAt(new String(), row, 17);
					tm.setEditable(true, row, 17);

					tm.setValueAt(new String(), row, 18);
					tm.setEditable(false, row, 18);
				}

			}
			// The temperature method has been changed
			else if(e.getColumn() == 16) {

				EditableTableModel tm = (EditableTableModel)(this.table.getModel());
				int row = e.getFirstRow();

				String value = (String)tm.getValueAt(row, 16);

				// An empty method, as written by the branch above when it clears a row, is
				// skipped, so the cleared cells stay locked.
				if(value != null && value.length() > 0) {

					if(value.compareTo(hms.Messages.getMessage("Global_SedimentFischersReach_Average")) == 0) {

						String reachName = (String)(tm.getValueAt(row, 0));
						Reach reach = (Reach)(basinComponent.getElement(reachName));
						SedimentModel route = reach.getSediment();

						// Switching to Average fills column 17 from the reach's stored average
						// temperature, or leaves it blank if none is defined, and locks the gage
						// cell.
						if(route.getAverageWaterTemp().isDefined())
							tm.setValueAt(route.getAverageWaterTemp().toString(), row, 17);
						else
							tm.setValueAt(new String(), row, 17);
						tm.setEditable(true, row, 17);

						tm.setValueAt(new String(), row, 18);
						tm.setEditable(false, row, 18);
					}
					else {
						String reachName = (String)(tm.getValueAt(row, 0));
						Reach reach = (Reach)(basinComponent.getElement(reachName));
						SedimentModel route = reach.getSediment();

						// Switching to time series shows the stored gage name, or the no-name
						// entry if there is none; unlike getRows, this does not check that the
						// gage exists.
						if(route.getWaterTempGageName() == null
								|| route.getWaterTempGageName().length() < 1) {
							tm.setValueAt(hms.Messages.getMessage("Global_SedimentFischersReach_TableNoName"),
									row, 18);
						}
						else {
							tm.setValueAt(route.getWaterTempGageName().toString(), row, 18);
						}
						tm.setEditable(true, row, 18);

						tm.setValueAt(new String(), row, 17); // Average
						// temperature
						tm.setEditable(false, row, 17);
					}
				}
			}
		}

	}

}
