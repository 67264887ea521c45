/*
 * Edits the kinematic wave transform of many subbasins at once, in three tabs: a plane table with
 * two rows per subbasin, a collector table with a subcollector and a collector row per subbasin,
 * and a main channel table with one row each. Rows are built from each selected element's
 * KinematicWaveTransform and written back by applyChanges. The sync, update and show methods
 * rebuild rows and carry edited cells over by matching row labels. The shared suspended flag makes
 * tableChanged and the refresh methods skip work while tables are filled. Printing runs the three
 * tables one after another, each with its own paging state.
 */
package hms.gui.global;

import hec.heclib.util.HecDouble;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.Basin2;
import hms.model.basin.KWShape;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.ChannelTransform;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.PlaneParameters;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;

import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.SpinnerCellEditor;
import hms.gui.table.TextCellEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class GlobalTransformPanel
    extends BaseflowTablePanel
    implements TableModelListener
{

	protected JTabbedPane tabbedPane;
	protected JScrollPane planeScroll;
	protected JScrollPane collectorScroll;
	protected JScrollPane mainScroll;
	protected EditableTable planeTable;
	/**
	 * Each table keeps its own print state: y is the running vertical position, row the next row
	 * to draw, pages the count from computePages, font the shrunk print font, done whether all its
	 * rows are drawn, and the column offsets the right edges set by the header printer.
	 */
	protected double planeY;
	protected int[] planeColumnOffsets;
	protected int planeRow;
	/**
	 * The page number within a table starts at -1 and is reset to 0 by print on page index 0.
	 */
	protected int planePage = -1;
	protected int planePages;
	protected Font planeFont;
	protected boolean planeDone;
	protected EditableTable collectorTable;
	protected double collectorY;
	protected int[] collectorColumnOffsets;
	protected int collectorRow;
	protected int collectorPage = -1;
	protected int collectorPages;
	protected Font collectorFont;
	protected boolean collectorDone;
	protected EditableTable mainTable;
	protected double mainY;
	protected int[] mainColumnOffsets;
	protected int mainRow;
	protected int mainPage = -1;
	protected int mainPages;
	protected Font mainFont;
	protected boolean mainDone;
	/**
	 * Listener on the paired data store; releaseResources detaches it and clears the field.
	 */
	private PairedDataListener dataListener;

	/**
	 * The paired data listener is attached to the store from DataManager before buildTable creates
	 * the three tabs.
	 */
	public GlobalTransformPanel(Project project, Basin2 basin, List initialElements, boolean canPrint)
	{
		super(project, basin, initialElements);
		
		PairedDataStore pds = DataManager.getPairedDataManager();
		dataListener = new PairedDataListener(this, this, pds);
		buildTable(canPrint);
	}

	@Override
	public String getDescription()
	{
		String s = Messages.getString("Global_KWaveTransform_Title");
		// The basin name follows the title in brackets, with a trailing space.
		return s.concat("[" + basinComponent.name() + "] ");
	}

	@Override
	public void releaseResources()
	{
		super.releaseResources();
		// The null check and the reset make a second call skip the detach.
		if(dataListener != null)
		{
			dataListener.detach();
			dataListener = null;
		}
	}

	@Override
	protected Object[][] getRows()
	{
		// This panel builds its rows in buildPlaneRows, buildCollectorRows and buildMainRows, not
		// through this method.
		return null;
	}

	@Override
	public int getTypeCode()
	{
		// onComponentRenamed, onComponentSelected and onComponentRemoved act only when this code
		// is 3.
		return 3;
	}

	/**
	 * Only the kinematic wave transform is named; the baseflow, loss rate, canopy, surface and
	 * erosion getters all report their unspecified value.
	 */
	@Override
	public TransformMethod getTransformMethod()
	{
		return TransformMethod.KINEMATIC_WAVE;
	}

	@Override
	public BaseflowMethod getBaseflowMethod()
	{
		return BaseflowMethod.UNSPECIFIED_BASEFLOW;
	}

	@Override
	public LossRateMethod getLossRateMethod()
	{
		return LossRateMethod.UNSPECIFIED_LOSS_RATE;
	}

	@Override
	public CanopyMethod getCanopyMethod()
	{
		return CanopyMethod.UNSPECIFIED;
	}

	@Override
	public SurfaceMethod getSurfaceMethod()
	{
		return SurfaceMethod.UNSPECIFIED;
	}

	@Override
	public ErosionMethod getErosionMethod()
	{
		return ErosionMethod.UNSPECIFIED;
	}

	/**
	 * buildTable - Builds the plane, collector and main channel tabs
	 */
	public void buildTable(boolean canPrint)
	{
		// The editor is registered first. suspended stays true until the layout is built, so
		// tableChanged ignores events raised while the models are filled.
		registerOpenEditor();

		suspended = true;
		tabbedPane = new JTabbedPane(SwingConstants.TOP);

		// Table #1 - plane parameters, two rows for each subbasin
		buildPlaneTable();
		// Each table gets a scroll pane. Auto resize is turned off so the fixed column widths set
		// in the build methods hold, and selection is limited to one interval.
		planeScroll = new JScrollPane(planeTable);
		planeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		planeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		planeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		planeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		planeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tabbedPane.addTab(Messages.getString("Global_KWaveTransform_Tab1"), planeScroll);

		// Table #2 - subcollector and collector channels, two rows for each subbasin
		buildCollectorTable();
		collectorScroll = new JScrollPane(collectorTable);
		collectorScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		collectorScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		collectorScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		collectorTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		collectorTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tabbedPane.addTab(Messages.getString("Global_KWaveTransform_Tab2"), collectorScroll);

		// Table #3 - main channel, one row for each subbasin
		buildMainTable();
		mainScroll = new JScrollPane(mainTable);
		mainScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mainScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		mainScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mainTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tabbedPane.addTab(Messages.getString("Global_KWaveTransform_Tab3"), mainScroll);

		buildLayout(tabbedPane, canPrint);
		suspended = false;
	}

	/**
	 * buildPlaneTable -
	 */
	protected void buildPlaneTable()
	{
		// Column names follow the basin's unit system, and rows come from buildPlaneRows. Unlike
		// the collector and main models, this model gets no TableModelListener, so edits in the
		// plane table never reach tableChanged.
		Object[] columns = planeColumnNames(basinComponent.getUnitSystem());
		Object[][] rows = buildPlaneRows();
		EditableTableModel model = new EditableTableModel(rows, columns);
		planeTable = new EditableTable(model);
		model.setTableName("plane");
		TableColumnModel colModel = planeTable.getColumnModel();
		TableColumn column = colModel.getColumn(0);
		// Set value alignment
		AlignedCellRenderer valueRenderer = new AlignedCellRenderer();
		// Column 0 holds the row label and is aligned leading. It is made read-only below and is
		// also the key column.
		valueRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		HeaderRenderer headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		TextCellEditor editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(1);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(2);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(3);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(4);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(5);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		// Column 5 is the routing step count, edited with a spinner from 5 to 99 that starts at 5.
		// This matches the floor of 5 that buildPlaneRows applies when it reads the model.
		SpinnerCellEditor spinnerEditor = new SpinnerCellEditor();
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(5, 5, 99, 1);
		spinnerEditor.setModel(spinnerModel);
		column.setCellEditor(new CellEditorAdapter(spinnerEditor));
		planeTable.setCellSelectionEnabled(true);
		// Column 0 is never editable. Columns 1 to 5 are editable only when the basin permits
		// saving.
		model.setColumnEditable(false, 0);
		// Column values
		if(basinComponent.savePermitted())
		{
			model.setColumnEditable(true, 1);
			model.setColumnEditable(true, 2);
			model.setColumnEditable(true, 3);
			model.setColumnEditable(true, 4);
			model.setColumnEditable(true, 5);
		}
		else
		{
			model.setColumnEditable(false, 1);
			model.setColumnEditable(false, 2);
			model.setColumnEditable(false, 3);
			model.setColumnEditable(false, 4);
			model.setColumnEditable(false, 5);
		}
		// The rows are fixed by the element selection, so append, insert and delete are turned
		// off.
		planeTable.setAppendEnabled(false);
		planeTable.setInsertEnabled(false);
		planeTable.setDeleteEnabled(false);
		planeTable.setKeyColumn(0);
		
		// Every column, including column 0 set before the loop, is limited to 60 to 180 pixels
		// wide with a preferred width of 120.
		planeTable.setRowHeight(20);
		column = colModel.getColumn(0);
		column.setMinWidth(60);
		column.setPreferredWidth(120);
		column.setMaxWidth(180);
		for(int i = 1; i < colModel.getColumnCount(); ++i)
		{
		 	column = colModel.getColumn(i);
		 	column.setMinWidth(60);
		 	column.setPreferredWidth(120);
		 	column.setMaxWidth(180);
		}
	}

	/**
	 * buildCollectorTable -
	 */
	protected void buildCollectorTable()
	{
		Object[] columns = collectorColumnNames(basinComponent.getUnitSystem());
		Object[][] rows = buildCollectorRows();
		EditableTableModel model = new EditableTableModel(rows, columns);
		collectorTable = new EditableTable(model);
		model.setTableName("collector");
		// Registering this panel lets tableChanged react when a row's shape in column 6 changes.
		model.addTableModelListener(this);
		TableColumnModel colModel = collectorTable.getColumnModel();
		TableColumn column = colModel.getColumn(0);
		// Set value alignment
		AlignedCellRenderer valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		HeaderRenderer headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		TextCellEditor editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(1);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(2);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(3);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(4);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		// Column 4 is the subreach count, spun between 2 and 99. buildCollectorRows shows 2 when
		// the stored count is missing or below 2.
		SpinnerCellEditor spinnerEditor = new SpinnerCellEditor();
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(2, 2, 99, 1);
		spinnerEditor.setModel(spinnerModel);
		column.setCellEditor(new CellEditorAdapter(spinnerEditor));
		column = colModel.getColumn(5);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		// The five shape labels are sorted with the name comparator and then fill the combo editor
		// of column 6. The apply, editability and tableChanged code compare cells against these
		// same labels.
		Vector labels = new Vector();
		labels.add(Messages.getString("Global_KWaveTransform_Circle"));
		labels.add(Messages.getString("Global_KWaveTransform_Deep"));
		labels.add(Messages.getString("Global_KWaveTransform_Rectangle"));
		labels.add(Messages.getString("Global_KWaveTransform_Trapezoid"));
		labels.add(Messages.getString("Global_KWaveTransform_Triangle"));
		java.util.Collections.sort(labels, DataUtil.getNameComparator());
		column = colModel.getColumn(6);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		ComboCellEditor comboEditor = new ComboCellEditor();
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(labels);
		comboEditor.setModel(comboModel);
		column.setCellEditor(new CellEditorAdapter(comboEditor));
		column = colModel.getColumn(7);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(8);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(9);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		collectorTable.setCellSelectionEnabled(true);
		// Only columns 1 to 3 follow the save permission here. Columns 7 to 9 get per-row states
		// from setCollectorEditability, according to each row's shape.
		model.setColumnEditable(false, 0);
		if(basinComponent.savePermitted())
		{
			model.setColumnEditable(true, 1);
			model.setColumnEditable(true, 2);
			model.setColumnEditable(true, 3);
		}
		else
		{
			model.setColumnEditable(false, 1);
			model.setColumnEditable(false, 2);
			model.setColumnEditable(false, 3);
		}
		collectorTable.setAppendEnabled(false);
		collectorTable.setInsertEnabled(false);
		collectorTable.setDeleteEnabled(false);
		collectorTable.setKeyColumn(0);
		collectorTable.setRowHeight(20);
		setCollectorEditability();
		column = colModel.getColumn(0);
		column.setMinWidth(60);
		column.setPreferredWidth(120);
		column.setMaxWidth(180);
		for(int i = 1; i < colModel.getColumnCount(); ++i)
		{
			column = colModel.getColumn(i);
			column.setMinWidth(60);
			column.setPreferredWidth(120);
			column.setMaxWidth(180);
		}
	}

	/**
	 * buildMainTable -
	 */
	protected void buildMainTable()
	{
		Object[] columns = mainColumnNames(basinComponent.getUnitSystem());
		Object[][] rows = buildMainRows();
		EditableTableModel model = new EditableTableModel(rows, columns);
		mainTable = new EditableTable(model);
		model.setTableName("main");
		model.addTableModelListener(this);
		TableColumnModel colModel = mainTable.getColumnModel();
		TableColumn column = colModel.getColumn(0);
		// Set value alignment
		AlignedCellRenderer valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		HeaderRenderer headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		TextCellEditor editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		// Choices for column 1, upstream routing: the yes and no labels, sorted.
		Vector labels = new Vector();
		labels.add(Messages.getString("Global_KWaveTransform_Yes"));
		labels.add(Messages.getString("Global_KWaveTransform_No"));
		java.util.Collections.sort(labels, DataUtil.getNameComparator());
		column = colModel.getColumn(1);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(labels);
		ComboCellEditor comboEditor = new ComboCellEditor(comboModel);
		column.setCellEditor(new CellEditorAdapter(comboEditor));
		// Choices for column 2, routing method: the kinematic wave and Muskingum-Cunge labels,
		// sorted.
		labels = new Vector();
		labels.add(Messages.getString("Global_KWaveTransform_Kinematic"));
		labels.add(Messages.getString("Global_KWaveTransform_MuskingumCunge"));
		java.util.Collections.sort(labels, DataUtil.getNameComparator());
		column = colModel.getColumn(2);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		comboModel = new DefaultComboBoxModel(labels);
		comboEditor = new ComboCellEditor(comboModel);
		column.setCellEditor(new CellEditorAdapter(comboEditor));
		column = colModel.getColumn(3);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(4);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(5);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		// Column 5 is the main channel subreach count, spun from 5 to 99. It is only written back
		// for kinematic wave rows.
		SpinnerCellEditor spinnerEditor = new SpinnerCellEditor();
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(5, 5, 99, 1);
		spinnerEditor.setModel(spinnerModel);
		column.setCellEditor(new CellEditorAdapter(spinnerEditor));
		// The main channel offers a sixth shape, the eight point label. applyMainValues accepts it
		// only with Muskingum-Cunge routing, and it accepts deep only with kinematic wave.
		labels = new Vector();
		labels.add(Messages.getString("Global_KWaveTransform_Circle"));
		labels.add(Messages.getString("Global_KWaveTransform_Deep"));
		labels.add(Messages.getString("Global_KWaveTransform_Rectangle"));
		labels.add(Messages.getString("Global_KWaveTransform_Trapezoid"));
		labels.add(Messages.getString("Global_KWaveTransform_Triangle"));
		labels.add(Messages.getString("Global_KWaveTransform_Eight"));
		java.util.Collections.sort(labels, DataUtil.getNameComparator());
		column = colModel.getColumn(6);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		comboEditor = new ComboCellEditor();
		comboModel = new DefaultComboBoxModel(labels);
		comboEditor.setModel(comboModel);
		column.setCellEditor(new CellEditorAdapter(comboEditor));
		column = colModel.getColumn(7);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(8);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(9);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(10);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(11);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		column = colModel.getColumn(12);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		editor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(editor));
		labels = new Vector();
		// Column 13 lists the distance elevation tables by their X record, sorted with
		// PairedDataNameComparator, behind a leading no-table label. refreshTableOptions rebuilds
		// the same list later.
		List paired = DataManager.findPairedDatas(PairedDataType.DISTANCE_ELEVATION_TABLE);
		java.util.Collections.sort(paired, new PairedDataNameComparator());
		labels.add(Messages.getString("Global_KWaveTransform_TableNoName"));
		for(int i = 0; i < paired.size(); ++i)
		{
			PairedData pd = (PairedData) paired.get(i);
			labels.add(pd.getXRecord());
		}
		column = colModel.getColumn(13);
		// Set value alignment
		valueRenderer = new AlignedCellRenderer();
		valueRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		valueRenderer.setShadeUneditable(true);
		column.setCellRenderer(valueRenderer);
		// Set header renderer
		headerRenderer = new HeaderRenderer();
		column.setHeaderRenderer(headerRenderer);
		comboEditor = new ComboCellEditor();
		comboModel = new DefaultComboBoxModel(labels);
		comboEditor.setModel(comboModel);
		column.setCellEditor(new CellEditorAdapter(comboEditor));
		mainTable.setCellSelectionEnabled(true);
		model.setColumnEditable(false, 0);
		// Columns 1 to 13 all follow the save permission. setMainEditability then locks the cells
		// that a row's method and shape do not use.
		if(basinComponent.savePermitted())
		{
			for(int i = 1; i <= 13; ++i)
			{
				model.setColumnEditable(true, i);
			}
		}
		else
		{
			for(int i = 1; i <= 13; ++i)
			{
				model.setColumnEditable(false, i);
			}
		}
		mainTable.setAppendEnabled(false);
		mainTable.setInsertEnabled(false);
		mainTable.setDeleteEnabled(false);
		mainTable.setKeyColumn(0);
		mainTable.setRowHeight(20);
		setMainEditability();
		column = colModel.getColumn(0);
		column.setMinWidth(60);
		column.setPreferredWidth(120);
		column.setMaxWidth(180);
		for(int i = 1; i < colModel.getColumnCount(); ++i)
		{
			column = colModel.getColumn(i);
			column.setMinWidth(60);
			column.setPreferredWidth(120);
			column.setMaxWidth(180);
		}
	}

	/**
	 * A unit system of 1 on the basin selects the English length and slope labels, and any other
	 * value the SI ones. The roughness, area and routing step labels are the same for both.
	 */
	Object[] planeColumnNames(int unitSystem)
	{
		String[] colList = new String[6];
		colList[0] = Messages.getString("Global_KWaveTransform_Subbasin");
		if(basinComponent.getUnitSystem() == 1)
		{
			colList[1] = Messages.getString("Global_KWaveTransform_Length_En");
			colList[2] = Messages.getString("Global_KWaveTransform_Slope_En");
		}
		else
		{
			colList[1] = Messages.getString("Global_KWaveTransform_Length_SI");
			colList[2] = Messages.getString("Global_KWaveTransform_Slope_SI");
		}
		colList[3] = Messages.getString("Global_KWaveTransform_Roughness");
		colList[4] = Messages.getString("Global_KWaveTransform_Area");
		colList[5] = Messages.getString("Global_KWaveTransform_RoutingSteps");
		return colList;
	}

	/**
	 * This column order must match buildCollectorRows and applyCollectorValues: length and slope
	 * in 1 and 2, Manning in 3, subreaches in 4, area in 5, shape in 6, then diameter, width and
	 * side slope in 7 to 9.
	 */
	Object[] collectorColumnNames(int unitSystem)
	{
		String[] colList = new String[10];
		colList[0] = Messages.getString("Global_KWaveTransform_Subbasin");
		if(basinComponent.getUnitSystem() == 1)
		{
			colList[1] = Messages.getString("Global_KWaveTransform_Length_En");
			colList[2] = Messages.getString("Global_KWaveTransform_Slope_En");
			colList[5] = Messages.getString("Global_KWaveTransform_Area_En");
			colList[7] = Messages.getString("Global_KWaveTransform_Diameter_En");
			colList[8] = Messages.getString("Global_KWaveTransform_Width_En");
			colList[9] = Messages.getString("Global_KWaveTransform_SideSlope_En");
		}
		else
		{
			colList[1] = Messages.getString("Global_KWaveTransform_Length_SI");
			colList[2] = Messages.getString("Global_KWaveTransform_Slope_SI");
			colList[5] = Messages.getString("Global_KWaveTransform_Area_SI");
			colList[7] = Messages.getString("Global_KWaveTransform_Diameter_SI");
			colList[8] = Messages.getString("Global_KWaveTransform_Width_SI");
			colList[9] = Messages.getString("Global_KWaveTransform_SideSlope_SI");
		}
		colList[3] = Messages.getString("Global_KWaveTransform_Manning");
		colList[4] = Messages.getString("Global_KWaveTransform_Subreaches");
		colList[6] = Messages.getString("Global_KWaveTransform_Shape");
		return colList;
	}

	/**
	 * Main columns: upstream routing 1, method 2, length 3, slope 4, subreaches 5, shape 6,
	 * Manning 7, diameter 8, width 9, side slope 10, left and right channel Manning 11 and 12,
	 * cross section table 13. buildMainRows, applyMainValues, setMainEditability and tableChanged
	 * use the same indexes.
	 */
	Object[] mainColumnNames(int unitSystem)
	{
		String[] colList = new String[14];
		colList[0] = Messages.getString("Global_KWaveTransform_Subbasin");
		colList[1] = Messages.getString("Global_KWaveTransform_RouteUpstream");
		colList[2] = Messages.getString("Global_KWaveTransform_RouteMethod");
		if(basinComponent.getUnitSystem() == 1)
		{
			colList[3] = Messages.getString("Global_KWaveTransform_Length_En");
			colList[4] = Messages.getString("Global_KWaveTransform_Slope_En");
			colList[8] = Messages.getString("Global_KWaveTransform_Diameter_En");
			colList[9] = Messages.getString("Global_KWaveTransform_Width_En");
			colList[10] = Messages.getString("Global_KWaveTransform_SideSlope_En");
		}
		else
		{
			colList[3] = Messages.getString("Global_KWaveTransform_Length_SI");
			colList[4] = Messages.getString("Global_KWaveTransform_Slope_SI");
			colList[8] = Messages.getString("Global_KWaveTransform_Diameter_SI");
			colList[9] = Messages.getString("Global_KWaveTransform_Width_SI");
			colList[10] = Messages.getString("Global_KWaveTransform_SideSlope_SI");
		}
		colList[5] = Messages.getString("Global_KWaveTransform_Subreaches");
		colList[6] = Messages.getString("Global_KWaveTransform_Shape");
		colList[7] = Messages.getString("Global_KWaveTransform_Manning");
		colList[11] = Messages.getString("Global_KWaveTransform_ChannelManningL");
		colList[12] = Messages.getString("Global_KWaveTransform_ChannelManningR");
		colList[13] = Messages.getString("Global_KWaveTransform_CrossSection");
		return colList;
	}

	/**
	 * closeEditor - Optionally asks to apply pending edits, then closes
	 */
	@Override
	public void closeEditor(boolean promptToApplyChanges)
	{
		// Stopping the cell editors first commits any value still being typed, so isModified sees
		// it.
		planeTable.stopEditing(true);
		collectorTable.stopEditing(true);
		mainTable.stopEditing(true);
		boolean changed = false;
		EditableTableModel model = (EditableTableModel) planeTable.getModel();
		EditableTableModel model2 = (EditableTableModel) collectorTable.getModel();
		EditableTableModel model3 = (EditableTableModel) mainTable.getModel();
		if(model.isModified() || model2.isModified() || model3.isModified())
		{
			changed = true;
		}
		// Without a prompt, or when the answer is no, pending edits are dropped. The panel is
		// hidden and released in every case.
		if(changed == true)
		{
			if(promptToApplyChanges)
			{
				int answer = JOptionPane.showConfirmDialog(this, Messages.getString("Global_ChangeWarning"), basinComponent
						.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(answer == JOptionPane.YES_OPTION)
				{
					applyChanges(true);
				}
			}
		}
		setVisible(false);
		releaseResources();
	}

	/**
	 * applyChanges - Writes all three tables to the basin
	 */
	@Override
	protected boolean applyChanges(boolean keepTableValues)
	{
		// Each apply step clears suspended before it syncs its own table, so the flag is set again
		// before the next step to keep tableChanged quiet. All three steps run even after one
		// fails, and the result is true only when all three succeed.
		boolean good = true;
		suspended = true;
		good = applyPlaneValues(keepTableValues) && good;
		suspended = true;
		good = applyCollectorValues(keepTableValues) && good;
		suspended = true;
		good = applyMainValues(keepTableValues) && good;
		suspended = false;
		return good;
	}

	/**
	 * applyPlaneValues - Two rows per subbasin, one for each plane
	 */
	private boolean applyPlaneValues(boolean keepTableValues)
	{
		// Rows come in pairs: row r is plane 1 and row r+1 is plane 2 of the same element, so the
		// loop advances r a second time inside the body. The element name is the row label minus
		// the length of the plane 1 suffix; for example, a 13-character label with an 8-character
		// suffix leaves its first 5 characters.
		planeTable.stopEditing(true);
		boolean good = true;
		int diff1;
		int diff2;
		int diff3;
		int diff4;
		int diff5;
		int diff6;
		int diff7;
		int diff8;
		int diff9;
		int diff10;
		int rows = planeTable.getRowCount();
		for(int r = 0; r < rows; ++r)
		{
			diff1 = 0;
			diff2 = 0;
			diff3 = 0;
			diff4 = 0;
			diff5 = 0;
			diff6 = 0;
			diff7 = 0;
			diff8 = 0;
			diff9 = 0;
			diff10 = 0;
			String objectName = (String) planeTable.getValueAt(r, 0);
			String elementName = objectName.substring(0, objectName.length()
					- Messages.getString("Global_Plane1").length());
			BasinElement2 element = (BasinElement2) basinComponent.getElement(elementName);
			KinematicWaveTransform kw = (KinematicWaveTransform) element.getTransform();
			PlaneParameters plane1 = kw.getPlane(1);
			// Each setter takes the cell text. A nonzero return marks the whole apply as not good,
			// but the remaining values are still written.
			diff1 = plane1.setFirstByName((String) planeTable.getValueAt(r, 1));
			diff2 = plane1.setSecondByName((String) planeTable.getValueAt(r, 2));
			diff3 = plane1.setThirdByName((String) planeTable.getValueAt(r, 3));
			diff4 = plane1.setFourthByName((String) planeTable.getValueAt(r, 4));
			// The routing step cell holds the Integer from the spinner and is passed on as a
			// HecDouble.
			Integer temp = (Integer) planeTable.getValueAt(r, 5);
			diff5 = plane1.setFifth(new HecDouble(temp.doubleValue()));

			// Second plane of the same subbasin is on the next row
			++r;
			PlaneParameters plane2 = kw.getPlane(2);
			diff6 = plane2.setFirstByName((String) planeTable.getValueAt(r, 1));
			diff7 = plane2.setSecondByName((String) planeTable.getValueAt(r, 2));
			diff8 = plane2.setThirdByName((String) planeTable.getValueAt(r, 3));
			diff9 = plane2.setFourthByName((String) planeTable.getValueAt(r, 4));
			temp = (Integer) planeTable.getValueAt(r, 5);
			diff10 = plane2.setFifth(new HecDouble(temp.doubleValue()));
			// Plane 2 is enabled only when its fourth value, from the area column, is defined and
			// above zero. An empty or zero area turns it off.
			if(plane2.getFourth().isDefined() && plane2.getFourth().getValue().value() > 0.0)
			{
				kw.setPlaneEnabled(2, true);
			}
			else
			{
				kw.setPlaneEnabled(2, false);
			}
			if(diff1 != 0 || diff2 != 0 || diff3 != 0 || diff4 != 0 || diff5 != 0 || diff6 != 0 || diff7 != 0
					|| diff8 != 0 || diff9 != 0 || diff10 != 0)
			{
				good = false;
			}
		}
		// With keepTableValues the table is reloaded from the model just written, so both the
		// current and the original cell values become the stored ones.
		suspended = false;
		if(keepTableValues == true)
		{
			syncPlaneTable(false);
		}
		return good;
	}

	/**
	 * syncPlaneTable -
	 */
	protected void syncPlaneTable(boolean outputMode)
	{
		// Nothing happens while suspended. With outputMode false, every cell, current and
		// original, is overwritten from buildPlaneRows by position. With outputMode true, labels
		// are rebuilt and every other cell is taken from the old original and current rows whose
		// label matches, so edits follow their element after a reorder.
		if(suspended)
		{
			return;
		}
		if(outputMode == true)
		{
			EditableTableModel model = (EditableTableModel) planeTable.getModel();
			Object[][] origTable = model.getOriginalData();
			Object[][] origTableString = model.getCurrentData();
			Object[][] newTable = null;
			newTable = buildPlaneRows();
			int rowcount = model.getRowCount();
			int colcount = model.getColumnCount();
			String rowLabel = null;
			for(int r = 0; r < rowcount; ++r)
			{
				for(int c = 0; c < colcount; ++c)
				{
					if(c == 0)
					{
						rowLabel = (String) newTable[r][0];
						model.setOriginalValue(rowLabel, r, c);
						model.setValueAt(rowLabel, r, c);
						continue;
					}
					try
					{
						// The catch covers the case where no old row has this label; the cell then
						// keeps what it held.
						Object[] foundRow = findRow(origTable, (String) newTable[r][0]);
						model.setOriginalValue(foundRow[c], r, c);
					}
					catch(NullPointerException ex)
					{
						; // No orig row to use
					}
					try
					{
						Object[] foundRowString = findRow(origTableString, (String) newTable[r][0]);
						model.setValueAt(foundRowString[c], r, c);
					}
					catch(NullPointerException ex)
					{
						; // No orig row to use
					}
				}
			}
		}
		else
		{
			Object[][] newTable = null;
			newTable = buildPlaneRows();
			EditableTableModel model = (EditableTableModel) planeTable.getModel();
			int rowcount = model.getRowCount();
			int colcount = model.getColumnCount();
			// Rows are matched by position here, so buildPlaneRows is expected to return as many
			// rows as the model holds.
			for(int r = 0; r < rowcount; ++r)
			{
				for(int c = 0; c < colcount; ++c)
				{
					model.setOriginalValue(newTable[r][c], r, c);
					model.setValueAt(newTable[r][c], r, c);
				}
			}
		}
		planeTable.repaint();
	}

	/**
	 * applyCollectorValues - Two rows per subbasin, subcollector then collector
	 */
	private boolean applyCollectorValues(boolean keepTableValues)
	{
		// As with planes, rows come in pairs: the subcollector row sets channel 1 and the
		// following collector row sets channel 2 of the same element. The name is the label minus
		// the length of the subcollector suffix, taken from the first row of each pair only.
		collectorTable.stopEditing(true);
		boolean good = true;
		int diff1;
		int diff2;
		int diff3;
		int diff4;
		int diff5;
		int diff6;
		int diff7;
		int rows = collectorTable.getRowCount();
		for(int r = 0; r < rows; ++r)
		{
			diff1 = 0;
			diff2 = 0;
			diff3 = 0;
			diff4 = 0;
			diff5 = 0;
			diff6 = 0;
			diff7 = 0;
			String objectName = (String) collectorTable.getValueAt(r, 0);
			String name = objectName.substring(0, objectName.length()
					- Messages.getString("Global_KWaveTransform_SubCollector").length());
			BasinElement2 element = (BasinElement2) basinComponent.getElement(name);
			KinematicWaveTransform kw = (KinematicWaveTransform) element.getTransform();
			// subcollector - channel 1
			ChannelTransform chan1 = kw.getChannel(1);
			diff1 = chan1.setFirstByName((String) collectorTable.getValueAt(r, 1));
			diff2 = chan1.setSecondByName((String) collectorTable.getValueAt(r, 2));
			diff3 = chan1.setThirdByName((String) collectorTable.getValueAt(r, 3));
			// Column 4 holds the Integer subreach count from the spinner and is handed to
			// setFourth as a HecDouble.
			Integer temp = (Integer) collectorTable.getValueAt(r, 4);
			double numSide = temp.doubleValue();
			HecDouble val = new HecDouble(numSide);
			diff4 = chan1.setFourth(val);
			diff5 = chan1.setFourthByName((String) collectorTable.getValueAt(r, 5));
			// The shape label decides which dimension cells are read: circle reads column 7; deep,
			// rectangle and trapezoid read column 8; trapezoid and triangle also read column 9. A
			// label matching none of the five sets no shape and leaves the enabled state as it
			// was.
			String shapeStr = (String) collectorTable.getValueAt(r, 6);
			if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Circle")) == 0)
			{
				chan1.setShape(KWShape.CIRCULAR);
				diff6 = chan1.setWidthByName((String) collectorTable.getValueAt(r, 7));
				// Channel 1 is enabled when any tested value is defined. Trapezoid also tests the
				// second value, and triangle tests it in place of the first.
				if(chan1.getLag().isDefined() || chan1.getX().isDefined() || chan1.getThird().isDefined()
						|| chan1.getFirst().isDefined())
				{
					kw.setChannelEnabled(chan1.getIndex(), true);
				}
				else
				{
					kw.setChannelEnabled(chan1.getIndex(), false);
				}
			}
			else if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Deep")) == 0)
			{
				chan1.setShape(KWShape.DEEP);
				diff6 = chan1.setWidthByName((String) collectorTable.getValueAt(r, 8));
				if(chan1.getLag().isDefined() || chan1.getX().isDefined() || chan1.getThird().isDefined()
						|| chan1.getFirst().isDefined())
				{
					kw.setChannelEnabled(chan1.getIndex(), true);
				}
				else
				{
					kw.setChannelEnabled(chan1.getIndex(), false);
				}
			}
			else if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Rectangle")) == 0)
			{
				chan1.setShape(KWShape.RECTANGLE);
				diff6 = chan1.setWidthByName((String) collectorTable.getValueAt(r, 8));
				if(chan1.getLag().isDefined() || chan1.getX().isDefined() || chan1.getThird().isDefined()
						|| chan1.getFirst().isDefined())
				{
					kw.setChannelEnabled(chan1.getIndex(), true);
				}
				else
				{
					kw.setChannelEnabled(chan1.getIndex(), false);
				}
			}
			else if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Trapezoid")) == 0)
			{
				chan1.setShape(KWShape.TRAPEZOID);
				diff6 = chan1.setWidthByName((String) collectorTable.getValueAt(r, 8));
				diff7 = chan1.setSideSlopeByName((String) collectorTable.getValueAt(r, 9));
				if(chan1.getLag().isDefined() || chan1.getX().isDefined() || chan1.getThird().isDefined()
						|| chan1.getFirst().isDefined() || chan1.getSecond().isDefined())
				{
					kw.setChannelEnabled(chan1.getIndex(), true);
				}
				else
				{
					kw.setChannelEnabled(chan1.getIndex(), false);
				}
			}
			else if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Triangle")) == 0)
			{
				chan1.setShape(KWShape.TRIANGLE);
				diff7 = chan1.setSideSlopeByName((String) collectorTable.getValueAt(r, 9));
				if(chan1.getLag().isDefined() || chan1.getX().isDefined() || chan1.getThird().isDefined()
						|| chan1.getSecond().isDefined())
				{
					kw.setChannelEnabled(chan1.getIndex(), true);
				}
				else
				{
					kw.setChannelEnabled(chan1.getIndex(), false);
				}
			}
			// Codes are checked once per row, and the diffs are reset before the collector row, so
			// a failure on channel 1 still makes the result false.
			if(diff1 != 0 || diff2 != 0 || diff3 != 0 || diff4 != 0 || diff5 != 0 || diff6 != 0 || diff7 != 0)
			{
				good = false;
			}

			// collector - channel 2 of the same subbasin is on the next row
			++r;
			diff1 = 0;
			diff2 = 0;
			diff3 = 0;
			diff4 = 0;
			diff5 = 0;
			diff6 = 0;
			diff7 = 0;
			// Unlike channel 1, channel 2 never has its enabled state changed here.
			ChannelTransform chan2 = kw.getChannel(2);
			diff1 = chan2.setFirstByName((String) collectorTable.getValueAt(r, 1));
			diff2 = chan2.setSecondByName((String) collectorTable.getValueAt(r, 2));
			diff3 = chan2.setThirdByName((String) collectorTable.getValueAt(r, 3));
			Integer temp2 = (Integer) collectorTable.getValueAt(r, 4);
			double numSide2 = temp2.doubleValue();
			HecDouble val2 = new HecDouble(numSide2, -1);
			diff4 = chan2.setFourth(val2);
			diff5 = chan2.setFourthByName((String) collectorTable.getValueAt(r, 5));
			String cshapeStr = (String) collectorTable.getValueAt(r, 6);
			if(cshapeStr.compareTo(Messages.getString("Global_KWaveTransform_Circle")) == 0)
			{
				chan2.setShape(KWShape.CIRCULAR);
				diff6 = chan2.setWidthByName((String) collectorTable.getValueAt(r, 7));
			}
			else if(cshapeStr.compareTo(Messages.getString("Global_KWaveTransform_Deep")) == 0)
			{
				chan2.setShape(KWShape.DEEP);
				diff6 = chan2.setWidthByName((String) collectorTable.getValueAt(r, 8));
			}
			else if(cshapeStr.compareTo(Messages.getString("Global_KWaveTransform_Rectangle")) == 0)
			{
				chan2.setShape(KWShape.RECTANGLE);
				diff6 = chan2.setWidthByName((String) collectorTable.getValueAt(r, 8));
			}
			else if(cshapeStr.compareTo(Messages.getString("Global_KWaveTransform_Trapezoid")) == 0)
			{
				chan2.setShape(KWShape.TRAPEZOID);
				diff6 = chan2.setWidthByName((String) collectorTable.getValueAt(r, 8));
				diff7 = chan2.setSideSlopeByName((String) collectorTable.getValueAt(r, 9));
			}
			else if(cshapeStr.compareTo(Messages.getString("Global_KWaveTransform_Triangle")) == 0)
			{
				chan2.setShape(KWShape.TRIANGLE);
				diff7 = chan2.setSideSlopeByName((String) collectorTable.getValueAt(r, 9));
			}
			if(diff1 != 0 || diff2 != 0 || diff3 != 0 || diff4 != 0 || diff5 != 0 || diff6 != 0 || diff7 != 0)
			{
				good = false;
			}
		}
		suspended = false;
		if(keepTableValues == true)
		{
			syncCollectorTable(false);
		}
		return good;
	}

	/**
	 * syncCollectorTable -
	 */
	protected void syncCollectorTable(boolean outputMode)
	{
		// Same two modes as syncPlaneTable, applied to the collector model and buildCollectorRows.
		if(suspended)
		{
			return;
		}
		if(outputMode == true)
		{
			EditableTableModel model = (EditableTableModel) collectorTable.getModel();
			Object[][] origTable = model.getOriginalData();
			Object[][] origTableString = model.getCurrentData();
			Object[][] newTable = null;
			newTable = buildCollectorRows();
			int rowcount = model.getRowCount();
			int colcount = model.getColumnCount();
			String rowLabel = null;
			for(int r = 0; r < rowcount; ++r)
			{
				for(int c = 0; c < colcount; ++c)
				{
					if(c == 0)
					{
						rowLabel = (String) newTable[r][0];
						model.setOriginalValue(rowLabel, r, c);
						model.setValueAt(rowLabel, r, c);
						continue;
					}
					try
					{
						Object[] foundRow = findRow(origTable, (String) newTable[r][0]);
						model.setOriginalValue(foundRow[c], r, c);
					}
					catch(NullPointerException ex)
					{
						; // No orig row to use
					}
					try
					{
						Object[] foundRowString = findRow(origTableString, (String) newTable[r][0]);
						model.setValueAt(foundRowString[c], r, c);
					}
					catch(NullPointerException ex)
					{
						; // No orig row to use
					}
				}
			}
		}
		else
		{
			Object[][] newTable = null;
			newTable = buildCollectorRows();
			EditableTableModel model = (EditableTableModel) collectorTable.getModel();
			int rowcount = model.getRowCount();
			int colcount = model.getColumnCount();
			for(int r = 0; r < rowcount; ++r)
			{
				for(int c = 0; c < colcount; ++c)
				{
					model.setOriginalValue(newTable[r][c], r, c);
					model.setValueAt(newTable[r][c], r, c);
				}
			}
		}
		collectorTable.repaint();
	}

	/**
	 * applyMainValues - One row per subbasin for the main channel
	 */
	private boolean applyMainValues(boolean keepTableValues)
	{
		// One row per element, whose label is the element name itself. Upstream and method are
		// written first because later steps depend on the method: the subreach count is written
		// only for kinematic wave, the deep shape only with kinematic wave, and eight point only
		// with Muskingum-Cunge.
		mainTable.stopEditing(true);
		boolean good = true;
		int diff;
		int rows = mainTable.getRowCount();
		for(int r = 0; r < rows; ++r)
		{
			diff = 0;
			String objectName = (String) mainTable.getValueAt(r, 0);
			BasinElement2 element = (BasinElement2) basinComponent.getElement(objectName);
			KinematicWaveTransform kw = (KinematicWaveTransform) element.getTransform();
			String ups = (String) mainTable.getValueAt(r, 1);
			// Any label other than the yes label sets upstream to false.
			if(ups.compareTo(Messages.getString("Global_KWaveTransform_Yes")) == 0)
			{
				kw.setUpstream(true);
			}
			else
			{
				kw.setUpstream(false);
			}
			String method = (String) mainTable.getValueAt(r, 2);
			// Any label other than the kinematic wave label selects Muskingum-Cunge.
			if(method.compareTo(Messages.getString("Global_KWaveTransform_Kinematic")) == 0)
			{
				kw.setMuskingum(false);
			}
			else
			{
				kw.setMuskingum(true);
			}
			// Channel 3 is the main channel; channels 1 and 2 are edited in the collector table.
			int channelNum = 3; // MAIN
			ChannelTransform chan3 = kw.getChannel(channelNum);
			// The return codes of these setters are not kept. In this table only the eight point
			// Manning setters can make the result false.
			chan3.setFirstByName((String) mainTable.getValueAt(r, 3));
			chan3.setSecondByName((String) mainTable.getValueAt(r, 4));
			if(method.compareTo(Messages.getString("Global_KWaveTransform_Kinematic")) == 0)
			{
				Integer temp = (Integer) mainTable.getValueAt(r, 5);
				double numSide = temp.doubleValue();
				HecDouble val = new HecDouble(numSide);
				chan3.setFourth(val);
			}
			String shapeStr = (String) mainTable.getValueAt(r, 6);
			// For the standard shapes, column 7 goes to the third value. Circle takes its
			// dimension from column 8 and the others from column 9, and trapezoid and triangle add
			// the side slope from column 10.
			if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Circle")) == 0)
			{
				chan3.setShape(KWShape.CIRCULAR);
				chan3.setThirdByName((String) mainTable.getValueAt(r, 7));
				chan3.setWidthByName((String) mainTable.getValueAt(r, 8));
				if(chan3.getLag().isDefined() || chan3.getX().isDefined() || chan3.getThird().isDefined()
						|| chan3.getFirst().isDefined())
				{
					kw.setChannelEnabled(chan3.getIndex(), true);
				}
				else
				{
					kw.setChannelEnabled(chan3.getIndex(), false);
				}
			}
			else if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Rectangle")) == 0)
			{
				chan3.setShape(KWShape.RECTANGLE);
				chan3.setThirdByName((String) mainTable.getValueAt(r, 7));
				chan3.setWidthByName((String) mainTable.getValueAt(r, 9));
				if(chan3.getLag().isDefined() || chan3.getX().isDefined() || chan3.getThird().isDefined()
						|| chan3.getFirst().isDefined())
				{
					kw.setChannelEnabled(chan3.getIndex(), true);
				}
				else
				{
					kw.setChannelEnabled(chan3.getIndex(), false);
				}
			}
			else if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Trapezoid")) == 0)
			{
				chan3.setShape(KWShape.TRAPEZOID);
				chan3.setThirdByName((String) mainTable.getValueAt(r, 7));
				chan3.setWidthByName((String) mainTable.getValueAt(r, 9));
				chan3.setSideSlopeByName((String) mainTable.getValueAt(r, 10));
				if(chan3.getLag().isDefined() || chan3.getX().isDefined() || chan3.getThird().isDefined()
						|| chan3.getFirst().isDefined() || chan3.getSecond().isDefined())
				{
					kw.setChannelEnabled(chan3.getIndex(), true);
				}
				else
				{
					kw.setChannelEnabled(chan3.getIndex(), false);
				}
			}
			else if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Triangle")) == 0)
			{
				chan3.setShape(KWShape.TRIANGLE);
				chan3.setThirdByName((String) mainTable.getValueAt(r, 7));
				chan3.setSideSlopeByName((String) mainTable.getValueAt(r, 10));
				if(chan3.getLag().isDefined() || chan3.getX().isDefined() || chan3.getThird().isDefined()
						|| chan3.getSecond().isDefined())
				{
					kw.setChannelEnabled(chan3.getIndex(), true);
				}
				else
				{
					kw.setChannelEnabled(chan3.getIndex(), false);
				}
			}
			else if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Deep")) == 0)
			{
				// With Muskingum-Cunge, a deep label changes nothing on the channel, not even its
				// shape.
				if(method.compareTo(Messages.getString("Global_KWaveTransform_Kinematic")) == 0)
				{ // deep is only used with kinematic wave routing
					chan3.setShape(KWShape.DEEP);
					chan3.setThirdByName((String) mainTable.getValueAt(r, 7));
					chan3.setWidthByName((String) mainTable.getValueAt(r, 9));
					if(chan3.getLag().isDefined() || chan3.getX().isDefined() || chan3.getThird().isDefined()
							|| chan3.getFirst().isDefined())
					{
						kw.setChannelEnabled(chan3.getIndex(), true);
					}
					else
					{
						kw.setChannelEnabled(chan3.getIndex(), false);
					}
				}
			}
			else if(shapeStr.compareTo(Messages.getString("Global_KWaveTransform_Eight")) == 0)
			{
				// With kinematic wave, an eight point label is ignored. With Muskingum-Cunge,
				// column 7 is the center Manning value, columns 11 and 12 the left and right
				// values, and the channel is always enabled.
				if(method.compareTo(Messages.getString("Global_KWaveTransform_MuskingumCunge")) == 0)
				{
					chan3.setShape(KWShape.EIGHT_POINT);
					int manningDiff = kw.setCenterManning((String) mainTable.getValueAt(r, 7));
					int leftDiff = kw.setLeftManning((String) mainTable.getValueAt(r, 11));
					int rightDiff = kw.setRightManning((String) mainTable.getValueAt(r, 12));
					String cselection = (String) mainTable.getValueAt(r, 13);
					// The cross section name is not checked, so it adds no error code.
					int tableDiff = 0;
					// The no-table label is stored as an empty name, which buildMainRows turns
					// back into the no-table label.
					if(cselection.compareTo(Messages.getString("Global_KWaveTransform_TableNoName")) == 0)
					{
						kw.setCrossSectionName("");
					}
					else
					{
						kw.setCrossSectionName(cselection);
					}
					kw.setChannelEnabled(chan3.getIndex(), true);
					if(manningDiff != 0 || leftDiff != 0 || rightDiff != 0 || tableDiff != 0)
					{
						good = false;
					}
				}
			}
			if(diff != 0)
			{
				good = false;
			}
		}
		suspended = false;
		if(keepTableValues == true)
		{
			syncMainTable(false);
		}
		return good;
	}

	/**
	 * syncMainTable -
	 */
	protected void syncMainTable(boolean outputMode)
	{
		// Same two modes as syncPlaneTable, applied to the main model and buildMainRows.
		if(suspended)
		{
			return;
		}
		if(outputMode == true)
		{
			EditableTableModel model = (EditableTableModel) mainTable.getModel();
			Object[][] origTable = model.getOriginalData();
			Object[][] origTableString = model.getCurrentData();
			Object[][] newTable = null;
			newTable = buildMainRows();
			int rowcount = model.getRowCount();
			int colcount = model.getColumnCount();
			String rowLabel = null;
			for(int r = 0; r < rowcount; ++r)
			{
				for(int c = 0; c < colcount; ++c)
				{
					if(c == 0)
					{
						rowLabel = (String) newTable[r][0];
						model.setOriginalValue(rowLabel, r, c);
						model.setValueAt(rowLabel, r, c);
						continue;
					}
					try
					{
						Object[] foundRow = findRow(origTable, (String) newTable[r][0]);
						model.setOriginalValue(foundRow[c], r, c);
					}
					catch(NullPointerException ex)
					{
						; // No orig row to use
					}
					try
					{
						Object[] foundRowString = findRow(origTableString, (String) newTable[r][0]);
						model.setValueAt(foundRowString[c], r, c);
					}
					catch(NullPointerException ex)
					{
						; // No orig row to use
					}
				}
			}
		}
		else
		{
			Object[][] newTable = null;
			newTable = buildMainRows();
			EditableTableModel model = (EditableTableModel) mainTable.getModel();
			int rowcount = model.getRowCount();
			int colcount = model.getColumnCount();
			for(int r = 0; r < rowcount; ++r)
			{
				for(int c = 0; c < colcount; ++c)
				{
					model.setOriginalValue(newTable[r][c], r, c);
					model.setValueAt(newTable[r][c], r, c);
				}
			}
		}
		mainTable.repaint();
	}

	/**
	 * buildPlaneRows - Builds a table of plane parameter values, two rows per
	 * subbasin
	 */
	protected Object[][] buildPlaneRows()
	{
		// Returns null when nothing is selected; updatePlaneRows closes the editor on null. The
		// selected list is sorted in place: by basin order for sort order 1, by name for 0, and
		// left as given for any other value.
		List list = getSelectedElements();
		if(list == null || list.size() < 1)
		{
			return null;
		}
		int count = list.size();
		if(count < 1)
		{
			return null;
		}
		BasinElement2 element;
		if(getSortOrder() == 1)
		{
			Collections.sort(list, new BasinOrderComparator(basinComponent));
		}
		else if(getSortOrder() == 0)
		{
			Collections.sort(list, new BasinComparator());
		}
		// Two rows per element and six columns, so for element i, row j is plane 1 and row j+1 is
		// plane 2.
		Object[][] rows = new Object[count * 2][6];
		int i;
		int j = 0;
		for(i = 0; i < count; i++)
		{
			element = (BasinElement2) list.get(i);
			String colNameStr1 = Messages.getString("Global_Plane1");
			String name = element.getName();
			rows[j][0] = name + colNameStr1;
			KinematicWaveTransform kw = (KinematicWaveTransform) element.getTransform();
			// Undefined values show as empty strings, and the by-name setters receive that text
			// again on apply.
			if(kw.getPlane(1).getFirst().isDefined())
			{
				rows[j][1] = kw.getPlane(1).getFirst().toString();
			}
			else
			{
				rows[j][1] = "";
			}
			if(kw.getPlane(1).getSecond().isDefined())
			{
				rows[j][2] = kw.getPlane(1).getSecond().toString();
			}
			else
			{
				rows[j][2] = "";
			}
			if(kw.getPlane(1).getThird().isDefined())
			{
				rows[j][3] = kw.getPlane(1).getThird().toString();
			}
			else
			{
				rows[j][3] = "";
			}
			if(kw.getPlane(1).getFourth().isDefined())
			{
				rows[j][4] = kw.getPlane(1).getFourth().toString();
			}
			else
			{
				rows[j][4] = "";
			}
			// Routing steps default to 5, and a stored value is used only when it is above 4. For
			// example, a stored 3 shows as 5 and a stored 8 as 8, so the cell never falls below
			// the spinner minimum.
			int routingSteps1 = 5;
			if(kw.getPlane(1).getFifth().isDefined() && kw.getPlane(1).getFifth().getIntValue() > 4)
			{
				routingSteps1 = kw.getPlane(1).getFifth().getIntValue();
			}
			rows[j][5] = new Integer(routingSteps1);
			++j;
			String col2Name = Messages.getString("Global_Plane2");
			rows[j][0] = name + col2Name;
			KinematicWaveTransform kw2 = (KinematicWaveTransform) element.getTransform();
			if(kw2.getPlane(2).getFirst().isDefined())
			{
				rows[j][1] = kw2.getPlane(2).getFirst().toString();
			}
			else
			{
				rows[j][1] = "";
			}
			if(kw2.getPlane(2).getSecond().isDefined())
			{
				rows[j][2] = kw2.getPlane(2).getSecond().toString();
			}
			else
			{
				rows[j][2] = "";
			}
			if(kw2.getPlane(2).getThird().isDefined())
			{
				rows[j][3] = kw2.getPlane(2).getThird().toString();
			}
			else
			{
				rows[j][3] = "";
			}
			if(kw2.getPlane(2).getFourth().isDefined())
			{
				rows[j][4] = kw2.getPlane(2).getFourth().toString();
			}
			else
			{
				rows[j][4] = "";
			}
			int routingSteps2 = 5;
			if(kw2.getPlane(2).getFifth().isDefined() && kw2.getPlane(2).getFifth().getIntValue() > 4)
			{
				routingSteps2 = kw2.getPlane(2).getFifth().getIntValue();
			}
			rows[j][5] = new Integer(routingSteps2);
			++j;
		}
		return rows;
	}

	/**
	 * applyAndNotify - Refreshes all three tables from the basin
	 */
	@Override
	protected void reloadTable(boolean keepTableValues)
	{
		// The tables are refreshed in the order collector, main, plane, and each sync is skipped
		// while suspended.
		syncCollectorTable(keepTableValues);
		syncMainTable(keepTableValues);
		syncPlaneTable(keepTableValues);
	}

	/**
	 * buildCollectorRows - Builds a table of subcollector and collector channel
	 * values, two rows per subbasin
	 */
	protected Object[][] buildCollectorRows()
	{
		// Same null return and in-place sorting as buildPlaneRows, with two rows per element:
		// subcollector, then collector.
		List list = getSelectedElements();
		if(list == null || list.size() < 1)
		{
			return null;
		}
		int count = list.size();
		if(count < 1)
		{
			return null;
		}
		if(getSortOrder() == 1)
		{
			Collections.sort(list, new BasinOrderComparator(basinComponent));
		}
		else if(getSortOrder() == 0)
		{
			Collections.sort(list, new BasinComparator());
		}
		Object[][] rows = new Object[count * 2][10];
		int i, j = 0;
		for(i = 0; i < count; i++)
		{
			BasinElement2 element = (BasinElement2) list.get(i);
			KinematicWaveTransform kw = (KinematicWaveTransform) element.getTransform();
			String colName = element.getName();
			String stringName = Messages.getString("Global_KWaveTransform_SubCollector");
			rows[j][0] = colName + stringName;
			// Column 1 shows the lag value, 2 the K value, 3 the X value and 5 the third value.
			// Undefined values become new empty strings.
			if(kw.getChannel(1).getLag().isDefined())
			{
				rows[j][1] = kw.getChannel(1).getLag().toString();
			}
			else
			{
				rows[j][1] = new String();
			}
			if(kw.getChannel(1).getK().isDefined())
			{
				rows[j][2] = kw.getChannel(1).getK().toString();
			}
			else
			{
				rows[j][2] = new String();
			}
			if(kw.getChannel(1).getX().isDefined())
			{
				rows[j][3] = kw.getChannel(1).getX().toString();
			}
			else
			{
				rows[j][3] = new String();
			}
			// Subreaches default to 2, and a stored count is shown only when it is above 1, so 0
			// or 1 becomes 2.
			int routingSteps1 = 2;
			if(kw.getChannel(1).getFourth().isDefined() && kw.getChannel(1).getFourth().getIntValue() > 1)
			{
				routingSteps1 = kw.getChannel(1).getFourth().getIntValue();
			}
			rows[j][4] = new Integer(routingSteps1);
			if(kw.getChannel(1).getThird().isDefined())
			{
				rows[j][5] = kw.getChannel(1).getThird().toString();
			}
			else
			{
				rows[j][5] = new String();
			}
			// Each shape fills only its own dimension cells and blanks the rest: circle puts the
			// first value in 7; deep, rectangle and trapezoid put it in 8; trapezoid and triangle
			// put the second value in 9. Any other shape leaves columns 6 to 9 null.
			if(kw.getChannel(1).getShape().equals(KWShape.CIRCULAR))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Circle");
				if(kw.getChannel(1).getFirst().isDefined())
				{
					rows[j][7] = kw.getChannel(1).getFirst().toString();
				}
				else
				{
					rows[j][7] = "";
				}
				rows[j][8] = "";
				rows[j][9] = "";
			}
			else if(kw.getChannel(1).getShape().equals(KWShape.DEEP))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Deep");
				if(kw.getChannel(1).getFirst().isDefined())
				{
					rows[j][8] = kw.getChannel(1).getFirst().toString();
				}
				else
				{
					rows[j][8] = "";
				}
				rows[j][7] = "";
				rows[j][9] = "";
			}
			else if(kw.getChannel(1).getShape().equals(KWShape.RECTANGLE))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Rectangle");
				if(kw.getChannel(1).getFirst().isDefined())
				{
					rows[j][8] = kw.getChannel(1).getFirst().toString();
				}
				else
				{
					rows[j][8] = "";
				}
				rows[j][7] = "";
				rows[j][9] = "";
			}
			else if(kw.getChannel(1).getShape().equals(KWShape.TRAPEZOID))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Trapezoid");
				if(kw.getChannel(1).getFirst().isDefined())
				{
					rows[j][8] = kw.getChannel(1).getFirst().toString();
				}
				else
				{
					rows[j][8] = "";
				}
				if(kw.getChannel(1).getSecond().isDefined())
				{
					rows[j][9] = kw.getChannel(1).getSecond().toString();
				}
				else
				{
					rows[j][9] = "";
				}
				rows[j][7] = "";
			}
			else if(kw.getChannel(1).getShape().equals(KWShape.TRIANGLE))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Triangle");
				if(kw.getChannel(1).getSecond().isDefined())
				{
					rows[j][9] = kw.getChannel(1).getSecond().toString();
				}
				else
				{
					rows[j][9] = "";
				}
				rows[j][7] = "";
				rows[j][8] = "";
			}
			++j;
			String collectorName = Messages.getString("Global_KWaveTransform_Collector");
			rows[j][0] = colName + collectorName;
			KinematicWaveTransform kw2 = (KinematicWaveTransform) element.getTransform();
			if(kw2.getChannel(2).getLag().isDefined())
			{
				rows[j][1] = kw2.getChannel(2).getLag().toString();
			}
			else
			{
				rows[j][1] = new String();
			}
			if(kw2.getChannel(2).getK().isDefined())
			{
				rows[j][2] = kw2.getChannel(2).getK().toString();
			}
			else
			{
				rows[j][2] = new String();
			}
			if(kw2.getChannel(2).getX().isDefined())
			{
				rows[j][3] = kw2.getChannel(2).getX().toString();
			}
			else
			{
				rows[j][3] = new String();
			}
			int routingSteps2 = 2;
			if(kw2.getChannel(2).getFourth().isDefined() && kw2.getChannel(2).getFourth().getIntValue() > 1)
			{
				routingSteps2 = kw2.getChannel(2).getFourth().getIntValue();
			}
			rows[j][4] = new Integer(routingSteps2);
			if(kw2.getChannel(2).getThird().isDefined())
			{
				rows[j][5] = kw2.getChannel(2).getThird().toString();
			}
			else
			{
				rows[j][5] = new String();
			}
			if(kw2.getChannel(2).getShape().equals(KWShape.CIRCULAR))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Circle");
				if(kw2.getChannel(2).getFirst().isDefined())
				{
					rows[j][7] = kw2.getChannel(2).getFirst().toString();
				}
				else
				{
					rows[j][7] = "";
				}
				rows[j][8] = "";
				rows[j][9] = "";
			}
			else if(kw2.getChannel(2).getShape().equals(KWShape.DEEP))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Deep");
				if(kw2.getChannel(2).getFirst().isDefined())
				{
					rows[j][8] = kw2.getChannel(2).getFirst().toString();
				}
				else
				{
					rows[j][8] = "";
				}
				rows[j][7] = "";
				rows[j][9] = "";
			}
			else if(kw2.getChannel(2).getShape().equals(KWShape.RECTANGLE))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Rectangle");
				if(kw2.getChannel(2).getFirst().isDefined())
				{
					rows[j][8] = kw2.getChannel(2).getFirst().toString();
				}
				else
				{
					rows[j][8] = "";
				}
				rows[j][7] = "";
				rows[j][9] = "";
			}
			else if(kw2.getChannel(2).getShape().equals(KWShape.TRAPEZOID))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Trapezoid");
				if(kw2.getChannel(2).getFirst().isDefined())
				{
					rows[j][8] = kw2.getChannel(2).getFirst().toString();
				}
				else
				{
					rows[j][8] = "";
				}
				if(kw2.getChannel(2).getSecond().isDefined())
				{
					rows[j][9] = kw2.getChannel(2).getSecond().toString();
				}
				else
				{
					rows[j][9] = "";
				}
				rows[j][7] = "";
			}
			else if(kw2.getChannel(2).getShape().equals(KWShape.TRIANGLE))
			{
				rows[j][6] = Messages.getString("Global_KWaveTransform_Triangle");
				if(kw2.getChannel(2).getSecond().isDefined())
				{
					rows[j][9] = kw2.getChannel(2).getSecond().toString();
				}
				else
				{
					rows[j][9] = "";
				}
				rows[j][7] = "";
				rows[j][8] = "";
			}
			++j;
		}
		return rows;
	}

	/**
	 * buildMainRows - Builds a table of main channel values, one row per
	 * subbasin
	 */
	protected Object[][] buildMainRows()
	{
		// Same null return and in-place sorting as buildPlaneRows, with one row per element.
		List list = getSelectedElements();
		if(list == null || list.size() < 1)
		{
			return null;
		}
		int count = list.size();
		if(count < 1)
		{
			return null;
		}
		if(getSortOrder() == 1)
		{
			Collections.sort(list, new BasinOrderComparator(basinComponent));
		}
		else if(getSortOrder() == 0)
		{
			Collections.sort(list, new BasinComparator());
		}
		// Fourteen columns, with the bare element name as the label in column 0.
		Object[][] rows = new Object[count][14];
		for(int i = 0; i < count; i++)
		{
			BasinElement2 element = (BasinElement2) list.get(i);
			KinematicWaveTransform kw = (KinematicWaveTransform) element.getTransform();
			String colName = element.getName();
			rows[i][0] = colName;
			if(kw.isUpstream() == true)
			{
				rows[i][1] = Messages.getString("Global_KWaveTransform_Yes");
			}
			else
			{
				rows[i][1] = Messages.getString("Global_KWaveTransform_No");
			}
			if(kw.isMuskingum() == false)
			{
				rows[i][2] = Messages.getString("Global_KWaveTransform_Kinematic");
			}
			else
			{
				rows[i][2] = Messages.getString("Global_KWaveTransform_MuskingumCunge");
			}
			if(kw.getChannel(3).getLag().isDefined())
			{
				rows[i][3] = kw.getChannel(3).getLag().toString();
			}
			else
			{
				rows[i][3] = new String();
			}
			if(kw.getChannel(3).getK().isDefined())
			{
				rows[i][4] = kw.getChannel(3).getK().toString();
			}
			else
			{
				rows[i][4] = new String();
			}
			// With Muskingum-Cunge the subreach cell is an empty string, not an Integer. Kinematic
			// wave rows show the stored count when it is above 4 and 5 otherwise.
			if(kw.isMuskingum() == false)
			{
				int routingSteps = 5;
				if(kw.getChannel(3).getFourth().isDefined())
				{
					if(kw.getChannel(3).getFourth().getIntValue() > 4)
					{
						routingSteps = kw.getChannel(3).getFourth().getIntValue();
					}
					else
					{
						routingSteps = 5;
					}
				}
				rows[i][5] = new Integer(routingSteps);
			}
			else
			{
				rows[i][5] = "";
			}
			// Column 7 shows the X value for the standard shapes but the center Manning value for
			// eight point. The first value lands in column 8 for circle and in column 9 for deep,
			// rectangle and trapezoid.
			if(kw.getChannel(3).getShape().equals(KWShape.CIRCULAR))
			{
				rows[i][6] = Messages.getString("Global_KWaveTransform_Circle");
				if(kw.getChannel(3).getX().isDefined())
				{
					rows[i][7] = kw.getChannel(3).getX().toString();
				}
				else
				{
					rows[i][7] = new String();
				}
				if(kw.getChannel(3).getFirst().isDefined())
				{
					rows[i][8] = kw.getChannel(3).getFirst().toString();
				}
				else
				{
					rows[i][8] = "";
				}
				rows[i][9] = "";
				rows[i][10] = "";
				rows[i][11] = "";
				rows[i][12] = "";
				rows[i][13] = "";
			}
			else if(kw.getChannel(3).getShape().equals(KWShape.DEEP))
			{
				rows[i][6] = Messages.getString("Global_KWaveTransform_Deep");
				if(kw.getChannel(3).getX().isDefined())
				{
					rows[i][7] = kw.getChannel(3).getX().toString();
				}
				else
				{
					rows[i][7] = new String();
				}
				if(kw.getChannel(3).getFirst().isDefined())
				{
					rows[i][9] = kw.getChannel(3).getFirst().toString();
				}
				else
				{
					rows[i][9] = "";
				}
				rows[i][8] = "";
				rows[i][10] = "";
				rows[i][11] = "";
				rows[i][12] = "";
				rows[i][13] = "";
			}
			else if(kw.getChannel(3).getShape().equals(KWShape.RECTANGLE))
			{
				rows[i][6] = Messages.getString("Global_KWaveTransform_Rectangle");
				if(kw.getChannel(3).getX().isDefined())
				{
					rows[i][7] = kw.getChannel(3).getX().toString();
				}
				else
				{
					rows[i][7] = new String();
				}
				if(kw.getChannel(3).getFirst().isDefined())
				{
					rows[i][9] = kw.getChannel(3).getFirst().toString();
				}
				else
				{
					rows[i][9] = "";
				}
				rows[i][8] = "";
				rows[i][10] = "";
				rows[i][11] = "";
				rows[i][12] = "";
				rows[i][13] = "";
			}
			else if(kw.getChannel(3).getShape().equals(KWShape.TRAPEZOID))
			{
				rows[i][6] = Messages.getString("Global_KWaveTransform_Trapezoid");
				if(kw.getChannel(3).getX().isDefined())
				{
					rows[i][7] = kw.getChannel(3).getX().toString();
				}
				else
				{
					rows[i][7] = new String();
				}
				if(kw.getChannel(3).getFirst().isDefined())
				{
					rows[i][9] = kw.getChannel(3).getFirst().toString();
				}
				else
				{
					rows[i][9] = "";
				}
				if(kw.getChannel(3).getSecond().isDefined())
				{
					rows[i][10] = kw.getChannel(3).getSecond().toString();
				}
				else
				{
					rows[i][10] = "";
				}
				rows[i][8] = "";
				rows[i][11] = "";
				rows[i][12] = "";
				rows[i][13] = "";
			}
			else if(kw.getChannel(3).getShape().equals(KWShape.TRIANGLE))
			{
				rows[i][6] = Messages.getString("Global_KWaveTransform_Triangle");
				if(kw.getChannel(3).getX().isDefined())
				{
					rows[i][7] = kw.getChannel(3).getX().toString();
				}
				else
				{
					rows[i][7] = new String();
				}
				if(kw.getChannel(3).getSecond().isDefined())
				{
					rows[i][10] = kw.getChannel(3).getSecond().toString();
				}
				else
				{
					rows[i][10] = "";
				}
				rows[i][8] = "";
				rows[i][11] = "";
				rows[i][12] = "";
				rows[i][13] = "";
			}
			else if(kw.getChannel(3).getShape().equals(KWShape.EIGHT_POINT))
			{
				rows[i][6] = Messages.getString("Global_KWaveTransform_Eight");
				if(kw.getCenterManning().isDefined())
				{
					rows[i][7] = kw.getCenterManning().toString();
				}
				else
				{
					rows[i][7] = new String();
				}
				if(kw.getLeftManning().isDefined())
				{
					rows[i][11] = kw.getLeftManning().toString();
				}
				else
				{
					rows[i][11] = new String();
				}
				if(kw.getRightManning().isDefined())
				{
					rows[i][12] = kw.getRightManning().toString();
				}
				else
				{
					rows[i][12] = new String();
				}
				// An empty or missing cross section name shows the no-table label. So does a name
				// that DataManager cannot find as a distance elevation table, so a name with no
				// table is never shown as a choice.
				if(kw.getCrossSectionName() == null || kw.getCrossSectionName().length() <= 0)
				{
					rows[i][13] = Messages.getString("Global_KWaveTransform_TableNoName");
				}
				else
				{
					rows[i][13] = kw.getCrossSectionName();
				}
				if(DataManager.findPairedDataTable(kw.getCrossSectionName(),
						PairedDataType.DISTANCE_ELEVATION_TABLE) == null)
				{
					rows[i][13] = Messages.getString("Global_KWaveTransform_TableNoName");
				}
				rows[i][8] = "";
				rows[i][9] = "";
				rows[i][10] = "";
			}
		}
		return rows;
	}

	@Override
	protected void setSelectionMode2(int selectionType)
	{
		// The combo refresh is queued on the event thread and does not run now.
		SwingUtilities.invokeLater(new ComboRefreshTask(this, selectionType));
	}

	/**
	 * selectComponent - Refreshes the rows of the named element in all tables
	 */
	@Override
	protected void selectComponent(String name)
	{
		// Each call queues its own task, so the three rows are updated later, in this order.
		refreshPlaneRow(name);
		refreshCollectorRow(name);
		refreshMainRow(name);
	}

	/**
	 * refreshPlaneRow -
	 */
	protected void refreshPlaneRow(String name)
	{
		if(suspended)
		{
			return;
		}
		// Skipped while suspended; otherwise the row update runs later on the event thread.
		SwingUtilities.invokeLater(new PanelRowUpdateTask(this, name));
	}

	/**
	 * refreshCollectorRow -
	 */
	protected void refreshCollectorRow(String name)
	{
		// Check if suspended
		if(suspended)
		{
			return;
		}
		SwingUtilities.invokeLater(new KwRowUpdateTask(this, name));
	}

	/**
	 * refreshMainRow -
	 */
	protected void refreshMainRow(String name)
	{
		// Check if suspended
		if(suspended)
		{
			return;
		}
		SwingUtilities.invokeLater(new BasinRowUpdater3(this, name));
	}

	/**
	 * setCollectorEditability - Enables the dimension columns that fit the
	 * shape of each row
	 */
	private void setCollectorEditability()
	{
		// Runs once after the collector table is built; tableChanged keeps these per-cell states
		// in step when a shape changes later. Rows with an unknown shape keep their column
		// defaults.
		EditableTableModel model = (EditableTableModel) collectorTable.getModel();
		int rows = model.getRowCount();
		for(int i = 0; i < rows; ++i)
		{
			String shape = (String) collectorTable.getValueAt(i, 6);
			if(shape.compareTo(Messages.getString("Global_KWaveTransform_Circle")) == 0)
			{
				model.setEditable(true, i, 7);
				model.setEditable(false, i, 8);
				model.setEditable(false, i, 9);
			}
			else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Deep")) == 0)
			{
				model.setEditable(false, i, 7);
				model.setEditable(true, i, 8);
				model.setEditable(false, i, 9);
			}
			else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Rectangle")) == 0)
			{
				model.setEditable(false, i, 7);
				model.setEditable(true, i, 8);
				model.setEditable(false, i, 9);
			}
			else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Trapezoid")) == 0)
			{
				model.setEditable(false, i, 7);
				model.setEditable(true, i, 8);
				model.setEditable(true, i, 9);
			}
			else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Triangle")) == 0)
			{
				model.setEditable(false, i, 7);
				model.setEditable(false, i, 8);
				model.setEditable(true, i, 9);
			}
		}
	}

	/**
	 * setMainEditability - Enables the columns that fit the routing method and
	 * shape of each row
	 */
	private void setMainEditability()
	{
		// Two passes: the first locks the subreach column of Muskingum-Cunge rows; the second sets
		// columns 8 to 13 by shape. Deep gets an editable width only with kinematic wave, and
		// eight point gets its Manning and table cells only with Muskingum-Cunge. Column 7 is left
		// as set by the column rule.
		EditableTableModel model = (EditableTableModel) mainTable.getModel();
		int rows = model.getRowCount();
		for(int i = 0; i < rows; ++i)
		{
			String routingMethod = (String) mainTable.getValueAt(i, 2);
			if(routingMethod.compareTo(Messages.getString("Global_KWaveTransform_MuskingumCunge")) == 0)
			{
				model.setEditable(false, i, 5);
			}
			else
			{
				model.setEditable(true, i, 5);
			}
		}
		// Set editable states by shape choice
		for(int i = 0; i < rows; ++i)
		{
			String method = (String) mainTable.getValueAt(i, 2);
			String shape = (String) mainTable.getValueAt(i, 6);
			if(shape.compareTo(Messages.getString("Global_KWaveTransform_Circle")) == 0)
			{
				model.setEditable(true, i, 8);
				model.setEditable(false, i, 9);
				model.setEditable(false, i, 10);
				model.setEditable(false, i, 11);
				model.setEditable(false, i, 12);
				model.setEditable(false, i, 13);
			}
			else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Deep")) == 0)
			{
				if(method.compareTo(Messages.getString("Global_KWaveTransform_MuskingumCunge")) == 0)
				{
					model.setEditable(false, i, 8);
					model.setEditable(false, i, 9);
					model.setEditable(false, i, 10);
					model.setEditable(false, i, 11);
					model.setEditable(false, i, 12);
					model.setEditable(false, i, 13);
				}
				else
				{
					model.setEditable(false, i, 8);
					model.setEditable(true, i, 9);
					model.setEditable(false, i, 10);
					model.setEditable(false, i, 11);
					model.setEditable(false, i, 12);
					model.setEditable(false, i, 13);
				}
			}
			else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Rectangle")) == 0)
			{
				model.setEditable(false, i, 8);
				model.setEditable(true, i, 9);
				model.setEditable(false, i, 10);
				model.setEditable(false, i, 11);
				model.setEditable(false, i, 12);
				model.setEditable(false, i, 13);
			}
			else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Trapezoid")) == 0)
			{
				model.setEditable(false, i, 8);
				model.setEditable(true, i, 9);
				model.setEditable(true, i, 10);
				model.setEditable(false, i, 11);
				model.setEditable(false, i, 12);
				model.setEditable(false, i, 13);
			}
			else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Triangle")) == 0)
			{
				model.setEditable(false, i, 8);
				model.setEditable(false, i, 9);
				model.setEditable(true, i, 10);
				model.setEditable(false, i, 11);
				model.setEditable(false, i, 12);
				model.setEditable(false, i, 13);
			}
			else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Eight")) == 0)
			{
				if(method.compareTo(Messages.getString("Global_KWaveTransform_MuskingumCunge")) == 0)
				{
					model.setEditable(false, i, 8);
					model.setEditable(false, i, 9);
					model.setEditable(false, i, 10);
					model.setEditable(true, i, 11);
					model.setEditable(true, i, 12);
					model.setEditable(true, i, 13);
				}
				else
				{
					model.setEditable(false, i, 8);
					model.setEditable(false, i, 9);
					model.setEditable(false, i, 10);
					model.setEditable(false, i, 11);
					model.setEditable(false, i, 12);
					model.setEditable(false, i, 13);
				}
			}
		}
	}

	/**
	 * tableChanged - Reacts to shape changes in the collector and main tables
	 * and to routing method changes in the main table
	 */
	public void tableChanged(TableModelEvent e)
	{
		// Ignored while suspended, so events raised by the build, apply and show methods cause no
		// action. Only UPDATE events are handled: column 6 of the collector or main table, or
		// column 2 of the main table.
		if(suspended)
		{
			return;
		}
		boolean thirdTable = false;
		EditableTableModel model = (EditableTableModel) e.getSource();
		String tableName = model.getTableName();
		// thirdTable is true for the collector and main models, the only ones that register this
		// listener.
		if(tableName.equals("collector") || tableName.equals("main"))
		{
			thirdTable = true;
		}
		if(e.getType() == TableModelEvent.UPDATE)
		{
			if(e.getColumn() == 6 && thirdTable == true)
			{ // shape column
				if(tableName.equals("collector"))
				{
					EditableTableModel model2 = (EditableTableModel) collectorTable.getModel();
					// Only the first changed row is handled.
					int changedRow = e.getFirstRow();
					String shape = (String) model2.getValueAt(changedRow, 6);
					String origObjectName = (String) model2.getValueAt(changedRow, 0);
					String labelStr1 = Messages.getString("Global_KWaveTransform_SubCollector");
					String labelStr2 = Messages.getString("Global_KWaveTransform_Collector");
					// A label that contains the subcollector suffix past position 0 is a
					// subcollector row and maps to channel 1. Any other label is taken as a
					// collector row and maps to channel 2.
					int line = origObjectName.indexOf(labelStr1);

					if(line > 0)
					{
						String name = origObjectName.substring(0, origObjectName.length()
								- labelStr1.length());
						BasinElement2 element = (BasinElement2) basinComponent.getElement(name);
						KinematicWaveTransform kwTrans = (KinematicWaveTransform) element.getTransform();
						// Cells the new shape does not use are blanked and locked. The cells it
						// uses are unlocked and refilled from the stored model values, not from
						// earlier edits in those cells.
						if(shape.compareTo(Messages.getString("Global_KWaveTransform_Circle")) == 0)
						{
							// empty the other cols
							model2.setValueAt("", changedRow, 8);
							model2.setEditable(false, changedRow, 8);
							model2.setValueAt("", changedRow, 9);
							model2.setEditable(false, changedRow, 9);
							// make the circular editable
							model2.setEditable(true, changedRow, 7);
							if(kwTrans.getChannel(1).getFirst().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(1).getFirst().toString(), changedRow, 7);
							}
							else
							{
								model2.setValueAt("", changedRow, 7);
							}
						}
						else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Deep")) == 0)
						{
							model2.setValueAt("", changedRow, 7);
							model2.setEditable(false, changedRow, 7);
							model2.setValueAt("", changedRow, 9);
							model2.setEditable(false, changedRow, 9);
							// make the width editable
							model2.setEditable(true, changedRow, 8);
							if(kwTrans.getChannel(1).getFirst().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(1).getFirst().toString(), changedRow, 8);
							}
							else
							{
								model2.setValueAt("", changedRow, 8);
							}
						}
						else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Rectangle")) == 0)
						{
							model2.setValueAt("", changedRow, 7);
							model2.setEditable(false, changedRow, 7);
							model2.setValueAt("", changedRow, 9);
							model2.setEditable(false, changedRow, 9);
							// make the rectangular editable
							model2.setEditable(true, changedRow, 8);
							if(kwTrans.getChannel(1).getFirst().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(1).getFirst().toString(), changedRow, 8);
							}
							else
							{
								model2.setValueAt("", changedRow, 8);
							}
						}
						else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Trapezoid")) == 0)
						{
							// A trapezoid uses both width and side slope, so only the diameter
							// cell is blanked.
							model2.setValueAt("", changedRow, 7);
							model2.setEditable(false, changedRow, 7);
							model2.setEditable(true, changedRow, 8);
							model2.setEditable(true, changedRow, 9);
							if(kwTrans.getChannel(1).getFirst().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(1).getFirst().toString(), changedRow, 8);
							}
							else
							{
								model2.setValueAt("", changedRow, 8);
							}
							if(kwTrans.getChannel(1).getSecond().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(1).getSecond().toString(), changedRow, 9);
							}
							else
							{
								model2.setValueAt("", changedRow, 9);
							}
						}
						else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Triangle")) == 0)
						{
							model2.setValueAt("", changedRow, 7);
							model2.setEditable(false, changedRow, 7);
							model2.setValueAt("", changedRow, 8);
							model2.setEditable(false, changedRow, 8);
							// make the triangular editable
							model2.setEditable(true, changedRow, 9);
							if(kwTrans.getChannel(1).getSecond().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(1).getSecond().toString(), changedRow, 9);
							}
							else
							{
								model2.setValueAt("", changedRow, 9);
							}
						}
					}
					else
					{
						String name = origObjectName
								.substring(0, origObjectName.length() - labelStr2.length());
						BasinElement2 element = (BasinElement2) basinComponent.getElement(name);
						KinematicWaveTransform kwTrans = (KinematicWaveTransform) element.getTransform();
						if(shape.compareTo(Messages.getString("Global_KWaveTransform_Circle")) == 0)
						{
							// empty the other cols
							model2.setValueAt("", changedRow, 8);
							model2.setEditable(false, changedRow, 8);
							model2.setValueAt("", changedRow, 9);
							model2.setEditable(false, changedRow, 9);
							// make the circular editable
							model2.setEditable(true, changedRow, 7);
							if(kwTrans.getChannel(2).getFirst().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(2).getFirst().toString(), changedRow, 7);
							}
							else
							{
								model2.setValueAt("", changedRow, 7);
							}
						}
						else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Deep")) == 0)
						{
							model2.setValueAt("", changedRow, 7);
							model2.setEditable(false, changedRow, 7);
							model2.setValueAt("", changedRow, 9);
							model2.setEditable(false, changedRow, 9);
							// make the width editable
							model2.setEditable(true, changedRow, 8);
							if(kwTrans.getChannel(2).getFirst().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(2).getFirst().toString(), changedRow, 8);
							}
							else
							{
								model2.setValueAt("", changedRow, 8);
							}
						}
						else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Rectangle")) == 0)
						{
							model2.setValueAt("", changedRow, 7);
							model2.setEditable(false, changedRow, 7);
							model2.setValueAt("", changedRow, 9);
							model2.setEditable(false, changedRow, 9);
							// make the rectangular editable
							model2.setEditable(true, changedRow, 8);
							if(kwTrans.getChannel(2).getFirst().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(2).getFirst().toString(), changedRow, 8);
							}
							else
							{
								model2.setValueAt("", changedRow, 8);
							}
						}
						else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Trapezoid")) == 0)
						{
							model2.setValueAt("", changedRow, 7);
							model2.setEditable(false, changedRow, 7);
							model2.setEditable(true, changedRow, 8);
							model2.setEditable(true, changedRow, 9);
							if(kwTrans.getChannel(2).getFirst().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(2).getFirst().toString(), changedRow, 8);
							}
							else
							{
								model2.setValueAt("", changedRow, 8);
							}
							if(kwTrans.getChannel(2).getSecond().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(2).getSecond().toString(), changedRow, 9);
							}
							else
							{
								model2.setValueAt("", changedRow, 9);
							}
						}
						else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Triangle")) == 0)
						{
							model2.setValueAt("", changedRow, 7);
							model2.setEditable(false, changedRow, 7);
							model2.setValueAt("", changedRow, 8);
							model2.setEditable(false, changedRow, 8);
							// make the triangular editable
							model2.setEditable(true, changedRow, 9);
							if(kwTrans.getChannel(2).getSecond().isDefined())
							{
								model2.setValueAt(kwTrans.getChannel(2).getSecond().toString(), changedRow, 9);
							}
							else
							{
								model2.setValueAt("", changedRow, 9);
							}
						}
					}
				}
				else if(tableName.equals("main"))
				{
					EditableTableModel model2 = (EditableTableModel) mainTable.getModel();
					int changedRow = e.getFirstRow();
					String shape = (String) model2.getValueAt(changedRow, 6);
					String origObjectName = (String) model2.getValueAt(changedRow, 0);
					// The main table label is the element name itself, so the element is looked up
					// directly.
					BasinElement2 element = (BasinElement2) basinComponent.getElement(origObjectName);
					KinematicWaveTransform kwTrans = (KinematicWaveTransform) element.getTransform();
					if(shape.compareTo(Messages.getString("Global_KWaveTransform_Circle")) == 0)
					{
						// empty the other cols
						model2.setValueAt("", changedRow, 9);
						model2.setEditable(false, changedRow, 9);
						model2.setValueAt("", changedRow, 10);
						model2.setEditable(false, changedRow, 10);
						model2.setValueAt("", changedRow, 11);
						model2.setEditable(false, changedRow, 11);
						model2.setValueAt("", changedRow, 12);
						model2.setEditable(false, changedRow, 12);
						model2.setValueAt("", changedRow, 13);
						model2.setEditable(false, changedRow, 13);
						model2.setEditable(true, changedRow, 7);
						model2.setEditable(true, changedRow, 8);
						if(kwTrans.getChannel(3).getX().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getX().toString(), changedRow, 7);
						}
						else
						{
							model2.setValueAt("", changedRow, 7);
						}
						if(kwTrans.getChannel(3).getFirst().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getFirst().toString(), changedRow, 8);
						}
						else
						{
							model2.setValueAt("", changedRow, 8);
						}
					}
					else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Deep")) == 0)
					{
						// empty the other cols
						model2.setValueAt("", changedRow, 8);
						model2.setEditable(false, changedRow, 8);
						model2.setValueAt("", changedRow, 10);
						model2.setEditable(false, changedRow, 10);
						model2.setValueAt("", changedRow, 11);
						model2.setEditable(false, changedRow, 11);
						model2.setValueAt("", changedRow, 12);
						model2.setEditable(false, changedRow, 12);
						model2.setValueAt("", changedRow, 13);
						model2.setEditable(false, changedRow, 13);
						// Column 7 stays editable for every shape. For deep, the width cell 9 is
						// editable only when the row's method is kinematic wave.
						model2.setEditable(true, changedRow, 7);
						// deep is only used with kinematic wave routing
						String method = (String) model2.getValueAt(changedRow, 2);
						model2.setEditable(method.compareTo(Messages.getString("Global_KWaveTransform_Kinematic")) == 0,
								changedRow, 9);
						if(kwTrans.getChannel(3).getX().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getX().toString(), changedRow, 7);
						}
						else
						{
							model2.setValueAt("", changedRow, 7);
						}
						if(kwTrans.getChannel(3).getFirst().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getFirst().toString(), changedRow, 9);
						}
						else
						{
							model2.setValueAt("", changedRow, 9);
						}
					}
					else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Rectangle")) == 0)
					{
						// empty the other cols
						model2.setValueAt("", changedRow, 8);
						model2.setEditable(false, changedRow, 8);
						model2.setValueAt("", changedRow, 10);
						model2.setEditable(false, changedRow, 10);
						model2.setValueAt("", changedRow, 11);
						model2.setEditable(false, changedRow, 11);
						model2.setValueAt("", changedRow, 12);
						model2.setEditable(false, changedRow, 12);
						model2.setValueAt("", changedRow, 13);
						model2.setEditable(false, changedRow, 13);
						model2.setEditable(true, changedRow, 7);
						model2.setEditable(true, changedRow, 9);
						if(kwTrans.getChannel(3).getX().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getX().toString(), changedRow, 7);
						}
						else
						{
							model2.setValueAt("", changedRow, 7);
						}
						if(kwTrans.getChannel(3).getFirst().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getFirst().toString(), changedRow, 9);
						}
						else
						{
							model2.setValueAt("", changedRow, 9);
						}
					}
					else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Trapezoid")) == 0)
					{
						// empty the other cols
						model2.setValueAt("", changedRow, 8);
						model2.setEditable(false, changedRow, 8);
						model2.setValueAt("", changedRow, 11);
						model2.setEditable(false, changedRow, 11);
						model2.setValueAt("", changedRow, 12);
						model2.setEditable(false, changedRow, 12);
						model2.setValueAt("", changedRow, 13);
						model2.setEditable(false, changedRow, 13);
						model2.setEditable(true, changedRow, 7);
						model2.setEditable(true, changedRow, 9);
						model2.setEditable(true, changedRow, 10);
						if(kwTrans.getChannel(3).getX().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getX().toString(), changedRow, 7);
						}
						else
						{
							model2.setValueAt("", changedRow, 7);
						}
						if(kwTrans.getChannel(3).getFirst().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getFirst().toString(), changedRow, 9);
						}
						else
						{
							model2.setValueAt("", changedRow, 9);
						}
						if(kwTrans.getChannel(3).getSecond().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getSecond().toString(), changedRow, 10);
						}
						else
						{
							model2.setValueAt("", changedRow, 10);
						}
					}
					else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Triangle")) == 0)
					{
						// empty the other cols
						model2.setValueAt("", changedRow, 8);
						model2.setEditable(false, changedRow, 8);
						model2.setValueAt("", changedRow, 9);
						model2.setEditable(false, changedRow, 9);
						model2.setValueAt("", changedRow, 11);
						model2.setEditable(false, changedRow, 11);
						model2.setValueAt("", changedRow, 12);
						model2.setEditable(false, changedRow, 12);
						model2.setValueAt("", changedRow, 13);
						model2.setEditable(false, changedRow, 13);
						model2.setEditable(true, changedRow, 7);
						model2.setEditable(true, changedRow, 10);
						if(kwTrans.getChannel(3).getX().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getX().toString(), changedRow, 7);
						}
						else
						{
							model2.setValueAt("", changedRow, 7);
						}
						if(kwTrans.getChannel(3).getSecond().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getSecond().toString(), changedRow, 10);
						}
						else
						{
							model2.setValueAt("", changedRow, 10);
						}
					}
					else if(shape.compareTo(Messages.getString("Global_KWaveTransform_Eight")) == 0)
					{
						// Eight point clears the diameter, width and side slope cells and fills
						// the Manning cells from the transform. The cross section cell shows the
						// stored name or the no-table label.
						model2.setValueAt("", changedRow, 8);
						model2.setEditable(false, changedRow, 8);
						model2.setValueAt("", changedRow, 9);
						model2.setEditable(false, changedRow, 9);
						model2.setValueAt("", changedRow, 10);
						model2.setEditable(false, changedRow, 10);
						model2.setEditable(true, changedRow, 7);
						model2.setEditable(true, changedRow, 11);
						model2.setEditable(true, changedRow, 12);
						model2.setEditable(true, changedRow, 13);
						if(kwTrans.getCenterManning().isDefined())
						{
							model2.setValueAt(kwTrans.getCenterManning().toString(), changedRow, 7);
						}
						else
						{
							model2.setValueAt("", changedRow, 7);
						}
						if(kwTrans.getLeftManning().isDefined())
						{
							model2.setValueAt(kwTrans.getLeftManning().toString(), changedRow, 11);
						}
						else
						{
							model2.setValueAt("", changedRow, 11);
						}
						if(kwTrans.getRightManning().isDefined())
						{
							model2.setValueAt(kwTrans.getRightManning().toString(), changedRow, 12);
						}
						else
						{
							model2.setValueAt("", changedRow, 12);
						}
						if(kwTrans.getCrossSectionName() == null
								|| kwTrans.getCrossSectionName().length() <= 0)
						{
							model2.setValueAt(Messages.getString("Global_KWaveTransform_TableNoName"), changedRow, 13);
						}
						else
						{
							model2.setValueAt(kwTrans.getCrossSectionName().toString(), changedRow, 13);
						}
					}
				}
			}
			else if(e.getColumn() == 2 && tableName.equals("main"))
			{ // routing method of main channel
				// The routing method in main column 2 changed.
				EditableTableModel model2 = (EditableTableModel) mainTable.getModel();
				int changedRow = e.getFirstRow();
				String origObjectName = (String) model2.getValueAt(changedRow, 0);
				BasinElement2 element = (BasinElement2) basinComponent.getElement(origObjectName);
				KinematicWaveTransform kwTrans = (KinematicWaveTransform) element.getTransform();
				String method = (String) mainTable.getValueAt(changedRow, 2);
				// Switching to Muskingum-Cunge blanks and locks the subreach count and turns a
				// deep main shape into a circle. It also turns deep subcollector and collector
				// rows of the same element into rectangles and refills their width from channels 1
				// and 2.
				if(method.compareTo(Messages.getString("Global_KWaveTransform_MuskingumCunge")) == 0)
				{
					model2.setEditable(false, changedRow, 5);
					model2.setValueAt("", changedRow, 5);
					// deep is not available with Muskingum-Cunge, switch to circle
					String shape = (String) model2.getValueAt(changedRow, 6);
					if(shape.compareTo(Messages.getString("Global_KWaveTransform_Deep")) == 0)
					{
						model2.setValueAt(Messages.getString("Global_KWaveTransform_Circle"), changedRow, 6);
						model2.setValueAt("", changedRow, 9);
						model2.setEditable(false, changedRow, 9);
						model2.setValueAt("", changedRow, 10);
						model2.setEditable(false, changedRow, 10);
						model2.setValueAt("", changedRow, 11);
						model2.setEditable(false, changedRow, 11);
						model2.setValueAt("", changedRow, 12);
						model2.setEditable(false, changedRow, 12);
						model2.setValueAt("", changedRow, 13);
						model2.setEditable(false, changedRow, 13);
						model2.setEditable(true, changedRow, 7);
						model2.setEditable(true, changedRow, 8);
						if(kwTrans.getChannel(3).getX().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getX().toString(), changedRow, 7);
						}
						else
						{
							model2.setValueAt("", changedRow, 7);
						}
						if(kwTrans.getChannel(3).getFirst().isDefined())
						{
							model2.setValueAt(kwTrans.getChannel(3).getFirst().toString(), changedRow, 8);
						}
						else
						{
							model2.setValueAt("", changedRow, 8);
						}
					}
					// Deep collectors of this subbasin become rectangles
					EditableTableModel collectorTableModel = (EditableTableModel) collectorTable.getModel();
					String collectorStr = origObjectName.concat(Messages.getString("Global_KWaveTransform_SubCollector"));
					String collectorStr3 = origObjectName.concat(Messages.getString("Global_KWaveTransform_Collector"));
					String colName;
					KinematicWaveTransform collectKWTrans = (KinematicWaveTransform) element.getTransform();
					int collectRowCount = collectorTableModel.getRowCount();
					for(int j = 0; j < collectRowCount; ++j)
					{
						colName = (String) collectorTableModel.getValueAt(j, 0);
						// Collector labels are compared with the name comparator against the
						// element name plus each suffix.
						if(DataUtil.getNameComparator().equals(colName, collectorStr) == true)
						{
							if(((String) collectorTableModel.getValueAt(j, 6)).compareTo(Messages
									.getString("Global_KWaveTransform_Deep")) == 0)
							{
								collectorTableModel.setValueAt(Messages.getString("Global_KWaveTransform_Rectangle"), j, 6);
								collectorTableModel.setValueAt("", j, 7);
								collectorTableModel.setEditable(false, j, 7);
								collectorTableModel.setValueAt("", j, 9);
								collectorTableModel.setEditable(false, j, 9);
								collectorTableModel.setEditable(true, j, 8);
								// Subcollector rows refill their width from channel 1 and
								// collector rows from channel 2, matching the pairing used in
								// applyCollectorValues.
								if(collectKWTrans.getChannel(1).getFirst().isDefined())
								{
									collectorTableModel.setValueAt(collectKWTrans.getChannel(1).getFirst()
											.toString(), j, 8);
								}
								else
								{
									collectorTableModel.setValueAt("", j, 8);
								}
							}
						}
						else if(DataUtil.getNameComparator().equals(colName, collectorStr3) == true)
						{
							if(((String) collectorTableModel.getValueAt(j, 6)).compareTo(Messages
									.getString("Global_KWaveTransform_Deep")) == 0)
							{
								collectorTableModel.setValueAt(Messages.getString("Global_KWaveTransform_Rectangle"), j, 6);
								collectorTableModel.setValueAt("", j, 7);
								collectorTableModel.setEditable(false, j, 7);
								collectorTableModel.setValueAt("", j, 9);
								collectorTableModel.setEditable(false, j, 9);
								collectorTableModel.setEditable(true, j, 8);
								if(collectKWTrans.getChannel(2).getFirst().isDefined())
								{
									collectorTableModel.setValueAt(collectKWTrans.getChannel(2).getFirst()
											.toString(), j, 8);
								}
								else
								{
									collectorTableModel.setValueAt("", j, 8);
								}
							}
						}
					}
					// Returns so the kinematic wave branch below does not run.
					return;
				}
				// change to kinematic wave
				model2.setEditable(true, changedRow, 5);
				// For kinematic wave, the subreach count is unlocked and reset to 5, the spinner
				// minimum. An eight point shape becomes a circle, since applyMainValues ignores
				// eight point with kinematic wave.
				model2.setValueAt(new Integer(5), changedRow, 5);
				// eight point is not available with kinematic wave, switch to circle
				String shape = (String) model2.getValueAt(changedRow, 6);
				if(shape.compareTo(Messages.getString("Global_KWaveTransform_Eight")) == 0)
				{
					model2.setValueAt(Messages.getString("Global_KWaveTransform_Circle"), changedRow, 6);
					model2.setValueAt("", changedRow, 9);
					model2.setEditable(false, changedRow, 9);
					model2.setValueAt("", changedRow, 10);
					model2.setEditable(false, changedRow, 10);
					model2.setValueAt("", changedRow, 11);
					model2.setEditable(false, changedRow, 11);
					model2.setValueAt("", changedRow, 12);
					model2.setEditable(false, changedRow, 12);
					model2.setValueAt("", changedRow, 13);
					model2.setEditable(false, changedRow, 13);
					model2.setEditable(true, changedRow, 7);
					model2.setEditable(true, changedRow, 8);
					if(kwTrans.getChannel(3).getX().isDefined())
					{
						model2.setValueAt(kwTrans.getChannel(3).getX().toString(), changedRow, 7);
					}
					else
					{
						model2.setValueAt("", changedRow, 7);
					}
					if(kwTrans.getChannel(3).getFirst().isDefined())
					{
						model2.setValueAt(kwTrans.getChannel(3).getFirst().toString(), changedRow, 8);
					}
					else
					{
						model2.setValueAt("", changedRow, 8);
					}
				}
			}
		}
	}

	/**
	 * refreshTableOptions - Reloads the cross section table choices
	 */
	protected void refreshTableOptions()
	{
		// Rebuilds the column 13 choices with the no-table label in front, then swaps the new
		// model into the existing combo editor, found through the column's CellEditorAdapter.
		// Cells that already hold a name are not changed.
		Vector selections = new Vector();
		List paired = DataManager.findPairedDatas(PairedDataType.DISTANCE_ELEVATION_TABLE);
		Collections.sort(paired, new PairedDataNameComparator());
		for(int i = 0; i < paired.size(); ++i)
		{
			PairedData pd = (PairedData) paired.get(i);
			selections.add(pd.getXRecord());
		}
		selections.add(0, Messages.getString("Global_KWaveTransform_TableNoName"));
		DefaultComboBoxModel model = new DefaultComboBoxModel(selections);
		TableColumn column = mainTable.getColumnModel().getColumn(13);
		CellEditorAdapter adapter = (CellEditorAdapter) column.getCellEditor();
		ComboCellEditor editor = (ComboCellEditor) adapter.getWrappedEditor();
		editor.setModel(model);
	}

	/**
	 * replaceTableName - Renames a cross section table in the main table
	 */
	protected void replaceTableName(String nameold, String textName)
	{
		// Every main row whose column 13 matches the old name under the name comparator gets the
		// new name. No other column is touched.
		EditableTableModel model3 = (EditableTableModel) mainTable.getModel();
		int rowcount = model3.getRowCount();
		String colName;
		for(int j = 0; j < rowcount; ++j)
		{
			colName = (String) model3.getValueAt(j, 13);
			if(DataUtil.getNameComparator().equals(colName, nameold) == true)
			{
				model3.setValueAt(textName, j, 13);
			}
		}
	}

	@Override
	protected void onComponentRenamed(String oldName, String newName)
	{
		// Only subbasin renames are handled. The element is looked up by its new name, so the
		// basin must already hold the new name.
		if(basinComponent.getElement(newName).getComponentType().equals(ComponentType.SUB_BASIN)
				&& getTypeCode() == 3)
		{
			updatePlaneRows(true, oldName, newName);
			updateCollectorRows(true, oldName, newName);
			updateMainRows(true, oldName, newName);
		}
	}

	@Override
	protected void onComponentSelected(BasinComponent comp)
	{
		// The selected subbasin is highlighted, and all three tables are rebuilt with edits kept
		// for matching rows.
		ComponentType type = comp.getComponentType();
		if(type.equals(ComponentType.SUB_BASIN) && getTypeCode() == 3)
		{
			highlightElement(comp.getName());
			updatePlaneRows(false, null, comp.getName());
			updateCollectorRows(false, null, comp.getName());
			updateMainRows(false, null, comp.getName());
		}
	}

	@Override
	protected void onComponentRemoved(BasinComponent comp)
	{
		// The tables are rebuilt before removeElement runs.
		ComponentType type = comp.getComponentType();
		if(type.equals(ComponentType.SUB_BASIN) && getTypeCode() == 3)
		{
			updatePlaneRows(false, null, comp.getName());
			updateCollectorRows(false, null, comp.getName());
			updateMainRows(false, null, comp.getName());
			removeElement(comp.getName());
		}
	}

	/**
	 * updatePlaneRows - Rebuilds the plane table, keeping edits of matching rows
	 */
	protected void updatePlaneRows(boolean renamed, String oldName, String newName)
	{
		// Skipped while suspended. Cell values are copied out first because the rebuild overwrites
		// the model in place.
		if(suspended)
		{
			return;
		}
		int rows, cols;
		// Copy of current table
		EditableTableModel model = (EditableTableModel) planeTable.getModel();
		rows = model.getRowCount();
		cols = model.getColumnCount();
		Object[][] origRows = new Object[rows][cols];
		for(int r = 0; r < rows; ++r)
		{
			for(int c = 0; c < cols; ++c)
			{
				Object value = model.getValueAt(r, c);
				origRows[r][c] = value;
			}
		}
		// Create updated table
		Object[][] newRows = buildPlaneRows();
		// A null result means no element is left, so the editor closes.
		if(newRows == null)
		{
			// Nothing left to show
			closeAndNotify();
			return;
		}
		int origCount = origRows.length;
		int newCount = newRows.length;
		// Rows are added or removed by the difference in count; for example, 6 old rows and 4 new
		// ones removes 2.
		if(origCount < newCount)
		{
			// Increase number of rows
			planeTable.addRows(newCount - origCount);
		}
		else if(origCount > newCount)
		{
			// Decrease number of rows
			int extra = origCount - newCount;
			planeTable.removeRows(extra);
		}
		// Move in updated table
		for(int nr = 0; nr < newCount; ++nr)
		{
			for(int nc = 0; nc < cols; ++nc)
			{
				// New values become both current and original, so rebuilt rows start unchanged.
				model.setValueAt(newRows[nr][nc], nr, nc);
				model.setOriginalValue(newRows[nr][nc], nr, nc);
			}
		}
		// Apply previously edited cells to new entry
		for(int nr = 0; nr < newCount; ++nr)
		{
			// Old cells from column 1 on are then copied onto the row with the same label, which
			// restores edits not yet applied. On a rename, a row labelled newName is matched
			// against oldName. Only the first match is used.
			String objectName = (String) model.getValueAt(nr, 0);
			if(renamed == true)
			{
				if(DataUtil.getNameComparator().compare(objectName, newName) == 0)
				{
					objectName = oldName;
				}
			}
			for(int r = 0; r < origCount; ++r)
			{
				String refObject = (String) origRows[r][0];
				int ret = DataUtil.getNameComparator().compare(objectName, refObject);
				if(ret == 0)
				{
					// Apply old row
					for(int c = 1; c < cols; ++c)
					{
						model.setValueAt(origRows[r][c], nr, c);
					}
					// Finished with this row
					break;
				}
			}
		}
		planeTable.repaint();
	}

	/**
	 * updateCollectorRows - Rebuilds the collector table, keeping edits of
	 * matching rows
	 */
	protected void updateCollectorRows(boolean renamed, String oldName, String newName)
	{
		// Same rebuild as updatePlaneRows for the collector table: snapshot, rebuild, resize, then
		// copy old cells back by label.
		if(suspended)
		{
			return;
		}
		int rows, cols;
		// Copy of current table
		EditableTableModel model = (EditableTableModel) collectorTable.getModel();
		rows = model.getRowCount();
		cols = model.getColumnCount();
		Object[][] origRows = new Object[rows][cols];
		for(int r = 0; r < rows; ++r)
		{
			for(int c = 0; c < cols; ++c)
			{
				Object value = model.getValueAt(r, c);
				origRows[r][c] = value;
			}
		}
		// Create updated table
		Object[][] newRows = buildCollectorRows();
		// A null result means no element is left, so the editor closes.
		if(newRows == null)
		{
			// Nothing left to show
			closeAndNotify();
			return;
		}
		int origCount = origRows.length;
		int newCount = newRows.length;
		if(origCount < newCount)
		{
			// Increase number of rows
			collectorTable.addRows(newCount - origCount);
		}
		else if(origCount > newCount)
		{
			// Decrease number of rows
			int extra = origCount - newCount;
			collectorTable.removeRows(extra);
		}
		// Move in updated table
		for(int nr = 0; nr < newCount; ++nr)
		{
			for(int nc = 0; nc < cols; ++nc)
			{
				model.setValueAt(newRows[nr][nc], nr, nc);
				model.setOriginalValue(newRows[nr][nc], nr, nc);
			}
		}
		// Apply previously edited cells to new entry
		for(int nr = 0; nr < newCount; ++nr)
		{
			// Edits are restored by label. A renamed row labelled newName is matched against
			// oldName.
			String objectName = (String) model.getValueAt(nr, 0);
			if(renamed == true)
			{
				if(DataUtil.getNameComparator().compare(objectName, newName) == 0)
				{
					objectName = oldName;
				}
			}
			for(int r = 0; r < origCount; ++r)
			{
				String refObject = (String) origRows[r][0];
				int ret = DataUtil.getNameComparator().compare(objectName, refObject);
				if(ret == 0)
				{
					// Apply old row
					for(int c = 1; c < cols; ++c)
					{
						model.setValueAt(origRows[r][c], nr, c);
					}
					// Finished with this row
					break;
				}
			}
		}
		collectorTable.repaint();
	}

	/**
	 * updateMainRows - Rebuilds the main table, keeping edits of matching rows
	 */
	protected void updateMainRows(boolean renamed, String oldName, String newName)
	{
		// Same rebuild as updatePlaneRows for the main table, whose labels are bare element names.
		if(suspended)
		{
			return;
		}
		int rows, cols;
		// Copy of current table
		EditableTableModel model = (EditableTableModel) mainTable.getModel();
		rows = model.getRowCount();
		cols = model.getColumnCount();
		Object[][] origRows = new Object[rows][cols];
		for(int r = 0; r < rows; ++r)
		{
			for(int c = 0; c < cols; ++c)
			{
				Object value = model.getValueAt(r, c);
				origRows[r][c] = value;
			}
		}
		// Create updated table
		Object[][] newRows = buildMainRows();
		if(newRows == null)
		{
			// Nothing left to show
			closeAndNotify();
			return;
		}
		int origCount = origRows.length;
		int newCount = newRows.length;
		if(origCount < newCount)
		{
			// Increase number of rows
			mainTable.addRows(newCount - origCount);
		}
		else if(origCount > newCount)
		{
			// Decrease number of rows
			int extra = origCount - newCount;
			mainTable.removeRows(extra);
		}
		// Move in updated table
		for(int nr = 0; nr < newCount; ++nr)
		{
			for(int nc = 0; nc < cols; ++nc)
			{
				model.setValueAt(newRows[nr][nc], nr, nc);
				model.setOriginalValue(newRows[nr][nc], nr, nc);
			}
		}
		// Apply previously edited cells to new entry
		for(int nr = 0; nr < newCount; ++nr)
		{
			// Edits are restored by label. A renamed row labelled newName is matched against
			// oldName.
			String objectName = (String) model.getValueAt(nr, 0);
			if(renamed == true)
			{
				if(DataUtil.getNameComparator().compare(objectName, newName) == 0)
				{
					objectName = oldName;
				}
			}
			for(int r = 0; r < origCount; ++r)
			{
				String refObject = (String) origRows[r][0];
				int ret = DataUtil.getNameComparator().compare(objectName, refObject);
				if(ret == 0)
				{
					// Apply old row
					for(int c = 1; c < cols; ++c)
					{
						model.setValueAt(origRows[r][c], nr, c);
					}
					// Finished with this row
					break;
				}
			}
		}
		mainTable.repaint();
	}

	/**
	 * showAll - Called when user selects Show All option. Restores user edits to
	 * matching rows and defaults to unmatched rows.
	 */
	@Override
	protected void showAll()
	{
		// Stays suspended throughout, so tableChanged and the refresh methods do nothing until the
		// end.
		suspended = true;
		selectionType = EditorSelectionType.ALL_ELEMENTS;
		List elements = null;
		// Elements are found by this panel's transform method, kinematic wave.
		elements = basinComponent.findElements(getTransformMethod());
		EditableTableModel model, model2, model3;
		planeTable.stopEditing(true); // possible changed value in a celleditor
		collectorTable.stopEditing(true); // possible changed value in a celleditor
		mainTable.stopEditing(true); // possible changed value in a celleditor
		int ret = 0;
		model = (EditableTableModel) planeTable.getModel();
		model2 = (EditableTableModel) collectorTable.getModel();
		model3 = (EditableTableModel) mainTable.getModel();
		// If any table has edits, the user is asked whether to apply them; applyChanges(false)
		// writes them without reloading the tables.
		if(model.isModified() || model2.isModified() || model3.isModified())
		{
			ret = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"), basinComponent.name(),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if(ret == JOptionPane.YES_OPTION)
			{
				applyChanges(false);
			}
		}
		// The old original and current data are read after the optional apply, to be restored onto
		// matching rows below.
		model = (EditableTableModel) planeTable.getModel();
		Object[][] oldRows = model.getOriginalData();
		Object[][] oldRowsStrings = model.getCurrentData();
		model2 = (EditableTableModel) collectorTable.getModel();
		Object[][] oldRows2 = model2.getOriginalData();
		Object[][] oldRows2Strings = model2.getCurrentData();
		model3 = (EditableTableModel) mainTable.getModel();
		Object[][] oldRows3 = model3.getOriginalData();
		Object[][] oldRows3Strings = model3.getCurrentData();
		// Insert proper number of rows
		int elementCount = elements.size();
		// Tables only grow here: two rows per element for planes and collectors, one for the main
		// channel.
		while(planeTable.getRowCount() < elementCount * 2)
		{
			planeTable.addRows(1);
		}
		while(collectorTable.getRowCount() < elementCount * 2)
		{
			collectorTable.addRows(1);
		}
		while(mainTable.getRowCount() < elementCount)
		{
			mainTable.addRows(1);
		}
		// Create proper set of rows
		Object[][] newRows = buildPlaneRows();
		// All rows are first written as fresh values, both current and original.
		model = (EditableTableModel) planeTable.getModel();
		for(int r = 0; r < newRows.length; ++r)
		{
			for(int c = 0; c < newRows[r].length; ++c)
			{
				model.setOriginalValue(newRows[r][c], r, c);
				model.setValueAt(newRows[r][c], r, c);
			}
		}
		Object[][] newRows2 = buildCollectorRows();
		model2 = (EditableTableModel) collectorTable.getModel();
		for(int r2 = 0; r2 < newRows2.length; ++r2)
		{
			for(int c2 = 0; c2 < newRows2[r2].length; ++c2)
			{
				model2.setOriginalValue(newRows2[r2][c2], r2, c2);
				model2.setValueAt(newRows2[r2][c2], r2, c2);
			}
		}
		Object[][] newRows3 = buildMainRows();
		model3 = (EditableTableModel) mainTable.getModel();
		for(int r3 = 0; r3 < newRows3.length; ++r3)
		{
			for(int c3 = 0; c3 < newRows3[r3].length; ++c3)
			{
				model3.setOriginalValue(newRows3[r3][c3], r3, c3);
				model3.setValueAt(newRows3[r3][c3], r3, c3);
			}
		}
		// Restore previous values of matching rows
		model = (EditableTableModel) planeTable.getModel();
		for(int r = 0; r < newRows.length; ++r)
		{
			String newName = (String) newRows[r][0];
			for(int or = 0; or < oldRows.length; ++or)
			{
				String oldName = (String) oldRows[or][0];
				if(DataUtil.getNameComparator().equals(newName, oldName) == true)
				{
					// Found a match, start on column 1
					for(int c = 1; c < oldRows[or].length; ++c)
					{
						// When the edits were applied, the current text also becomes the original,
						// so the row starts unchanged; otherwise the old originals return and
						// unapplied edits still count as changes. ret starts at 0, the value of
						// YES_OPTION, so without a prompt the current text is taken as the
						// original too.
						if(ret != JOptionPane.YES_OPTION)
						{
							model.setOriginalValue(oldRows[or][c], r, c);
						}
						else
						{
							model.setOriginalValue(oldRowsStrings[or][c], r, c);
						}
						model.setValueAt(oldRowsStrings[or][c], r, c);
					}
					break; // process next new row
				}
			}
		}
		model2 = (EditableTableModel) collectorTable.getModel();
		for(int r2 = 0; r2 < newRows2.length; ++r2)
		{
			String newName2 = (String) newRows2[r2][0];
			for(int or2 = 0; or2 < oldRows2.length; ++or2)
			{
				String oldName2 = (String) oldRows2[or2][0];
				if(DataUtil.getNameComparator().equals(newName2, oldName2) == true)
				{
					// Found a match, start on column 1
					for(int c2 = 1; c2 < oldRows2[or2].length; ++c2)
					{
						if(ret != JOptionPane.YES_OPTION)
						{
							model2.setOriginalValue(oldRows2[or2][c2], r2, c2);
						}
						else
						{
							model2.setOriginalValue(oldRows2Strings[or2][c2], r2, c2);
						}
						model2.setValueAt(oldRows2Strings[or2][c2], r2, c2);
					}
					break; // process next new row
				}
			}
		}
		model3 = (EditableTableModel) mainTable.getModel();
		for(int r3 = 0; r3 < newRows3.length; ++r3)
		{
			String newName3 = (String) newRows3[r3][0];
			for(int or3 = 0; or3 < oldRows3.length; ++or3)
			{
				String oldName3 = (String) oldRows3[or3][0];
				if(DataUtil.getNameComparator().equals(newName3, oldName3) == true)
				{
					// Found a match, start on column 1
					for(int c3 = 1; c3 < oldRows3[or3].length; ++c3)
					{
						if(ret != JOptionPane.YES_OPTION)
						{
							model3.setOriginalValue(oldRows3[or3][c3], r3, c3);
						}
						else
						{
							model3.setOriginalValue(oldRows3Strings[or3][c3], r3, c3);
						}
						model3.setValueAt(oldRows3Strings[or3][c3], r3, c3);
					}
					break; // process next new row
				}
			}
		}
		planeTable.repaint();
		collectorTable.repaint();
		mainTable.repaint();
		suspended = false;
	}

	/**
	 * showInitial - Called when user selects Initial Selection option. Restores
	 * user edits to matching rows.
	 */
	@Override
	protected void showInitial()
	{
		// Works like showAll for the initial selection, except that tables only shrink. Each
		// rebuilt block is guarded against a null row array, which occurs when nothing is
		// selected.
		suspended = true;
		selectionType = EditorSelectionType.INITIAL_SELECTION;
		List elements = null;
		elements = basinComponent.findElements(initialSelection, getTransformMethod());
		EditableTableModel model, model2, model3;
		planeTable.stopEditing(true); // possible changed value in a celleditor
		collectorTable.stopEditing(true); // possible changed value in a celleditor
		mainTable.stopEditing(true); // possible changed value in a celleditor
		int ret = 0;
		model = (EditableTableModel) planeTable.getModel();
		model2 = (EditableTableModel) collectorTable.getModel();
		model3 = (EditableTableModel) mainTable.getModel();
		if(model.isModified() || model2.isModified() || model3.isModified())
		{
			ret = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"), basinComponent.name(),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if(ret == JOptionPane.YES_OPTION)
			{
				applyChanges(false);
			}
		}
		model = (EditableTableModel) planeTable.getModel();
		Object[][] oldRows = model.getOriginalData();
		Object[][] oldRowsStrings = model.getCurrentData();
		model2 = (EditableTableModel) collectorTable.getModel();
		Object[][] oldRows2 = model2.getOriginalData();
		Object[][] oldRows2Strings = model2.getCurrentData();
		model3 = (EditableTableModel) mainTable.getModel();
		Object[][] oldRows3 = model3.getOriginalData();
		Object[][] oldRows3Strings = model3.getCurrentData();
		// Remove surplus rows
		int elementCount = elements.size();
		// Rows are removed one at a time until each table fits the element count.
		while(planeTable.getRowCount() > elementCount * 2)
		{
			planeTable.removeRows(1);
		}
		while(collectorTable.getRowCount() > elementCount * 2)
		{
			collectorTable.removeRows(1);
		}
		while(mainTable.getRowCount() > elementCount)
		{
			mainTable.removeRows(1);
		}
		// Create proper set of rows
		Object[][] newRows = buildPlaneRows();
		model = (EditableTableModel) planeTable.getModel();
		// A null array from the builder leaves the table's remaining cells untouched.
		if(newRows != null)
		{
			for(int r = 0; r < newRows.length; ++r)
			{
				for(int c = 0; c < newRows[r].length; ++c)
				{
					model.setOriginalValue(newRows[r][c], r, c);
					model.setValueAt(newRows[r][c], r, c);
				}
			}
		}
		Object[][] newRows2 = buildCollectorRows();
		model2 = (EditableTableModel) collectorTable.getModel();
		if(newRows2 != null)
		{
			for(int r2 = 0; r2 < newRows2.length; ++r2)
			{
				for(int c2 = 0; c2 < newRows2[r2].length; ++c2)
				{
					model2.setOriginalValue(newRows2[r2][c2], r2, c2);
					model2.setValueAt(newRows2[r2][c2], r2, c2);
				}
			}
		}
		Object[][] newRows3 = buildMainRows();
		model3 = (EditableTableModel) mainTable.getModel();
		if(newRows3 != null)
		{
			for(int r3 = 0; r3 < newRows3.length; ++r3)
			{
				for(int c3 = 0; c3 < newRows3[r3].length; ++c3)
				{
					model3.setOriginalValue(newRows3[r3][c3], r3, c3);
					model3.setValueAt(newRows3[r3][c3], r3, c3);
				}
			}
		}
		// Restore previous values of matching rows
		EditableTableModel model12 = (EditableTableModel) planeTable.getModel();
		if(newRows != null)
		{
			for(int r = 0; r < newRows.length; ++r)
			{
				String newName = (String) newRows[r][0];
				for(int or = 0; or < oldRows.length; ++or)
				{
					String oldName = (String) oldRows[or][0];
					if(DataUtil.getNameComparator().equals(newName, oldName) == true)
					{
						// Found a match, start on column 1
						for(int c = 1; c < oldRows[or].length; ++c)
						{
							if(ret != JOptionPane.YES_OPTION)
							{
								model12.setOriginalValue(oldRows[or][c], r, c);
							}
							else
							{
								model12.setOriginalValue(oldRowsStrings[or][c], r, c);
							}
							model12.setValueAt(oldRowsStrings[or][c], r, c);
						}
						break; // process next new row
					}
				}
			}
		}
		EditableTableModel model22 = (EditableTableModel) collectorTable.getModel();
		if(newRows2 != null)
		{
			for(int r2 = 0; r2 < newRows2.length; ++r2)
			{
				String newName2 = (String) newRows2[r2][0];
				for(int or2 = 0; or2 < oldRows2.length; ++or2)
				{
					String oldName2 = (String) oldRows2[or2][0];
					if(DataUtil.getNameComparator().equals(newName2, oldName2) == true)
					{
						// Found a match, start on column 1
						for(int c2 = 1; c2 < oldRows2[or2].length; ++c2)
						{
							if(ret != JOptionPane.YES_OPTION)
							{
								model22.setOriginalValue(oldRows2[or2][c2], r2, c2);
							}
							else
							{
								model22.setOriginalValue(oldRows2Strings[or2][c2], r2, c2);
							}
							model22.setValueAt(oldRows2Strings[or2][c2], r2, c2);
						}
						break; // process next new row
					}
				}
			}
		}
		EditableTableModel model33 = (EditableTableModel) mainTable.getModel();
		if(newRows3 != null)
		{
			for(int r3 = 0; r3 < newRows3.length; ++r3)
			{
				String newName3 = (String) newRows3[r3][0];
				for(int or3 = 0; or3 < oldRows3.length; ++or3)
				{
					String oldName3 = (String) oldRows3[or3][0];
					if(DataUtil.getNameComparator().equals(newName3, oldName3) == true)
					{
						// Found a match, start on column 1
						for(int c3 = 1; c3 < oldRows3[or3].length; ++c3)
						{
							if(ret != JOptionPane.YES_OPTION)
							{
								model33.setOriginalValue(oldRows3[or3][c3], r3, c3);
							}
							else
							{
								model33.setOriginalValue(oldRows3Strings[or3][c3], r3, c3);
							}
							model33.setValueAt(oldRows3Strings[or3][c3], r3, c3);
						}
						break; // process next new row
					}
				}
			}
		}
		planeTable.repaint();
		collectorTable.repaint();
		mainTable.repaint();
		suspended = false;
	}

	/**
	 * computePages - Total number of pages for all three tables
	 */
	@Override
	protected int computePages(PageFormat format)
	{
		// The sum of the three tables' page counts is kept in pageCount, which print checks each
		// page index against.
		pageCount = computePlanePages(format);
		pageCount += computeCollectorPages(format);
		pageCount += computeMainPages(format);
		return pageCount;
	}

	private int computePlanePages(PageFormat format)
	{
		// A table with no labelled rows prints no pages.
		if(countNonBlankRows(planeTable) < 1)
		{
			planePages = 0;
			return 0;
		}
		int width = planeTable.getWidth();
		// Compute the font size necessary to fit the table on the page
		Font tempFont = planeTable.getFont();
		String fontName = tempFont.getName();
		int tempStyle = tempFont.getStyle();
		int fontSize = tempFont.getSize();
		Font newFont = new Font(fontName, tempStyle, fontSize);
		// The font shrinks one point at a time and the table is laid out again, until it fits the
		// printable width. At 3 points the loop stops without trying that size, so the smallest
		// font used is 4.
		while(width > format.getImageableWidth())
		{
			fontSize -= 1;
			// At some point we can only give up and let it print badly
			if(fontSize == 3)
			{
				break;
			}
			// Temporarily set the font so we can compute table width
			newFont = new Font(fontName, tempStyle, fontSize);
			planeTable.setFont(newFont);
			planeTable.doLayout();
			width = planeTable.getWidth();
		}
		Font headerFont = planeTable.getTableHeader().getFont();
		FontMetrics headerMetrics = planeTable.getTableHeader().getFontMetrics(headerFont);
		// Every page reserves the title line: font height plus descent plus 4.
		int headerHeight = headerMetrics.getHeight() + headerMetrics.getDescent() + 4;
		// The header row takes its on-screen height plus 4, the same height as the box drawn by
		// printPlaneHeader.
		int headerRowHeight = planeTable.getTableHeader().getHeight() + 4;
		// Each row steps by its height plus 2, the same step printPlaneRows uses.
		int rowHeight = planeTable.getRowHeight() + 2;
		planeY = headerHeight;
		planePages = 0;
		planeRow = 0;
		// Each page first takes the header row, then adds rows while at least three more row
		// heights would still fit. For example, with a row height of 22, a row is added only while
		// y + 66 is below the printable height. Every page also reserves the title height, which
		// is drawn on each page.
		while(planeRow < planeTable.getRowCount())
		{
			planeY += headerRowHeight;
			// For example, with a printable height of 600, a title height of 20 and a header row
			// of 24, y starts at 44. Rows of 22 are then added while y is below 534, so 23 rows
			// count on each page.
			while(planeRow < planeTable.getRowCount() && planeY + rowHeight * 3 < format.getImageableHeight())
			{
				planeY += rowHeight;
				planeRow++;
			}
			planePages++;
			planeY = headerHeight;
		}
		// The table's own font is restored; the shrunk font is kept in planeFont for print to
		// apply.
		planeTable.setFont(tempFont);
		planeFont = newFont;
		return planePages;
	}

	private int computeCollectorPages(PageFormat format)
	{
		// Same paging as computePlanePages, over the collector table and its state fields.
		if(countNonBlankRows(collectorTable) < 1)
		{
			collectorPages = 0;
			return 0;
		}
		int width = collectorTable.getWidth();
		// Compute the font size necessary to fit the table on the page
		Font tempFont = collectorTable.getFont();
		String fontName = tempFont.getName();
		int tempStyle = tempFont.getStyle();
		int fontSize = tempFont.getSize();
		Font newFont = new Font(fontName, tempStyle, fontSize);
		while(width > format.getImageableWidth())
		{
			fontSize -= 1;
			// At some point we can only give up and let it print badly
			if(fontSize == 3)
			{
				break;
			}
			// Temporarily set the font so we can compute table width
			newFont = new Font(fontName, tempStyle, fontSize);
			collectorTable.setFont(newFont);
			collectorTable.doLayout();
			width = collectorTable.getWidth();
		}
		Font headerFont = collectorTable.getTableHeader().getFont();
		FontMetrics headerMetrics = collectorTable.getTableHeader().getFontMetrics(headerFont);
		int headerHeight = headerMetrics.getHeight() + headerMetrics.getDescent() + 4;
		int headerRowHeight = collectorTable.getTableHeader().getHeight() + 4;
		int rowHeight = collectorTable.getRowHeight() + 2;
		collectorY = headerHeight;
		collectorPages = 0;
		collectorRow = 0;
		while(collectorRow < collectorTable.getRowCount())
		{
			collectorY += headerRowHeight;
			while(collectorRow < collectorTable.getRowCount()
					&& collectorY + rowHeight * 3 < format.getImageableHeight())
			{
				collectorY += rowHeight;
				collectorRow++;
			}
			collectorPages++;
			collectorY = headerHeight;
		}
		collectorTable.setFont(tempFont);
		collectorFont = newFont;
		return collectorPages;
	}

	private int computeMainPages(PageFormat format)
	{
		// Same paging as computePlanePages, over the main table and its state fields.
		if(countNonBlankRows(mainTable) < 1)
		{
			mainPages = 0;
			return 0;
		}
		int width = mainTable.getWidth();
		// Compute the font size necessary to fit the table on the page
		Font tempFont = mainTable.getFont();
		String fontName = tempFont.getName();
		int tempStyle = tempFont.getStyle();
		int fontSize = tempFont.getSize();
		Font newFont = new Font(fontName, tempStyle, fontSize);
		while(width > format.getImageableWidth())
		{
			fontSize -= 1;
			// At some point we can only give up and let it print badly
			if(fontSize == 3)
			{
				break;
			}
			// Temporarily set the font so we can compute table width
			newFont = new Font(fontName, tempStyle, fontSize);
			mainTable.setFont(newFont);
			mainTable.doLayout();
			width = mainTable.getWidth();
		}
		Font headerFont = mainTable.getTableHeader().getFont();
		FontMetrics headerMetrics = mainTable.getTableHeader().getFontMetrics(headerFont);
		int headerHeight = headerMetrics.getHeight() + headerMetrics.getDescent() + 4;
		int headerRowHeight = mainTable.getTableHeader().getHeight() + 4;
		int rowHeight = mainTable.getRowHeight() + 2;
		mainY = headerHeight;
		mainPages = 0;
		mainRow = 0;
		while(mainRow < mainTable.getRowCount())
		{
			mainY += headerRowHeight;
			while(mainRow < mainTable.getRowCount() && mainY + rowHeight * 3 < format.getImageableHeight())
			{
				mainY += rowHeight;
				mainRow++;
			}
			mainPages++;
			mainY = headerHeight;
		}
		mainTable.setFont(tempFont);
		mainFont = newFont;
		return mainPages;
	}

	/**
	 * printPlaneRows - Prints as many plane rows as fit on the page
	 */
	private void printPlaneRows(Graphics graphics, PageFormat format)
	{
		// Expects printPlaneHeader to have shifted the graphics to the printable origin and filled
		// planeColumnOffsets. The translate at the end undoes that shift.
		Graphics2D g2 = (Graphics2D) graphics;
		int rowHeight = planeTable.getRowHeight() + 2;
		// Use width of printable area
		int totalWidth = (int) format.getImageableWidth();
		Font normalFont = graphics.getFont();
		int fontSize = normalFont.getSize();
		// Cell text is drawn one point smaller than the graphics' current font.
		graphics.setFont(new Font(normalFont.getName(), normalFont.getStyle(), fontSize - 1));
		TableModel tableModel = planeTable.getModel();
		int rows = planeTable.getRowCount();
		int cols = planeTable.getColumnCount();
		int y = (int) planeY;
		// Drawing continues from planeRow, where the previous page stopped, and planeRow advances
		// with each row.
		for(int row = planeRow; row < rows; row++)
		{
			int x = 0;
			for(int col = 0; col < cols; col++)
			{
				g2.drawLine(x, y, x, y + rowHeight);
				// Text sits 4 pixels right of the column's left line and 6 above the row's bottom.
				// The next column starts at this column's stored right edge.
				g2.drawString(tableModel.getValueAt(planeRow, col).toString(), x + 4, y + rowHeight - 6);
				x = planeColumnOffsets[col];
			}
			// Draw right end of table line
			g2.drawLine(totalWidth, y, totalWidth, y + rowHeight);
			y += rowHeight;
			// Draw bottom of row line
			g2.drawLine(0, y, totalWidth, y);
			planeRow++;
			// The page ends once fewer than three more row heights remain below the last row
			// drawn.
			if(y + rowHeight * 3 > format.getImageableHeight())
			{
				break;
			}
		}
		// planeDone tells print to move to the collector table on the next page.
		if(planeRow == rows)
		{
			planeDone = true;
		}
		// Page numbers are drawn only for a table that spans more than one page. They count within
		// that table and are centered across the printable width.
		if(planePages > 1)
		{
			graphics.setFont(normalFont);
			Rectangle2D bounds = normalFont.getStringBounds("Page " + planePage, g2.getFontRenderContext());
			int x = (int) (format.getImageableWidth() - bounds.getWidth()) / 2;
			int labelY = y + (int) (rowHeight * 1.5);
			// A label that would sit more than 72 points above the bottom is moved down to 36
			// points above the bottom.
			if(labelY < format.getImageableHeight() - 72.0)
			{
				labelY = (int) format.getImageableHeight() - 36;
			}
			g2.drawString("Page " + (planePage + 1), x, labelY);
		}
		// Undoes the shift to the printable origin made by printPlaneHeader.
		g2.translate(-format.getImageableX(), -format.getImageableY());
	}

	/**
	 * printCollectorRows - Prints as many collector rows as fit on the page
	 */
	private void printCollectorRows(Graphics graphics, PageFormat format)
	{
		// Same row drawing as printPlaneRows, for the collector table after printCollectorHeader.
		Graphics2D g2 = (Graphics2D) graphics;
		int rowHeight = collectorTable.getRowHeight() + 2;
		// Use width of printable area
		int totalWidth = (int) format.getImageableWidth();
		Font normalFont = graphics.getFont();
		int fontSize = normalFont.getSize();
		graphics.setFont(new Font(normalFont.getName(), normalFont.getStyle(), fontSize - 1));
		TableModel tableModel = collectorTable.getModel();
		int rows = collectorTable.getRowCount();
		int cols = collectorTable.getColumnCount();
		int y = (int) collectorY;
		for(int row = collectorRow; row < rows; row++)
		{
			int x = 0;
			for(int col = 0; col < cols; col++)
			{
				g2.drawLine(x, y, x, y + rowHeight);
				g2.drawString(tableModel.getValueAt(collectorRow, col).toString(), x + 4, y + rowHeight - 6);
				x = collectorColumnOffsets[col];
			}
			// Draw right end of table line
			g2.drawLine(totalWidth, y, totalWidth, y + rowHeight);
			y += rowHeight;
			// Draw bottom of row line
			g2.drawLine(0, y, totalWidth, y);
			collectorRow++;
			if(y + rowHeight * 3 > format.getImageableHeight())
			{
				break;
			}
		}
		if(collectorRow == rows)
		{
			collectorDone = true;
		}
		if(collectorPages > 1)
		{
			graphics.setFont(normalFont);
			Rectangle2D bounds = normalFont.getStringBounds("Page " + collectorPage, g2.getFontRenderContext());
			int x = (int) (format.getImageableWidth() - bounds.getWidth()) / 2;
			int labelY = y + (int) (rowHeight * 1.5);
			if(labelY < format.getImageableHeight() - 72.0)
			{
				labelY = (int) format.getImageableHeight() - 36;
			}
			g2.drawString("Page " + (collectorPage + 1), x, labelY);
		}
		g2.translate(-format.getImageableX(), -format.getImageableY());
	}

	/**
	 * printMainRows - Prints as many main channel rows as fit on the page
	 */
	private void printMainRows(Graphics graphics, PageFormat format)
	{
		// Same row drawing as printPlaneRows, for the main table after printMainHeader.
		Graphics2D g2 = (Graphics2D) graphics;
		int rowHeight = mainTable.getRowHeight() + 2;
		// Use width of printable area
		int totalWidth = (int) format.getImageableWidth();
		Font normalFont = graphics.getFont();
		int fontSize = normalFont.getSize();
		graphics.setFont(new Font(normalFont.getName(), normalFont.getStyle(), fontSize - 1));
		TableModel tableModel = mainTable.getModel();
		int rows = mainTable.getRowCount();
		int cols = mainTable.getColumnCount();
		int y = (int) mainY;
		for(int row = mainRow; row < rows; row++)
		{
			int x = 0;
			for(int col = 0; col < cols; col++)
			{
				g2.drawLine(x, y, x, y + rowHeight);
				g2.drawString(tableModel.getValueAt(mainRow, col).toString(), x + 4, y + rowHeight - 6);
				x = mainColumnOffsets[col];
			}
			// Draw right end of table line
			g2.drawLine(totalWidth, y, totalWidth, y + rowHeight);
			y += rowHeight;
			// Draw bottom of row line
			g2.drawLine(0, y, totalWidth, y);
			mainRow++;
			if(y + rowHeight * 3 > format.getImageableHeight())
			{
				break;
			}
		}
		if(mainRow == rows)
		{
			mainDone = true;
		}
		if(mainPages > 1)
		{
			graphics.setFont(normalFont);
			Rectangle2D bounds = normalFont.getStringBounds("Page " + mainPage, g2.getFontRenderContext());
			int x = (int) (format.getImageableWidth() - bounds.getWidth()) / 2;
			int labelY = y + (int) (rowHeight * 1.5);
			if(labelY < format.getImageableHeight() - 72.0)
			{
				labelY = (int) format.getImageableHeight() - 36;
			}
			g2.drawString("Page " + (mainPage + 1), x, labelY);
		}
		g2.translate(-format.getImageableX(), -format.getImageableY());
	}

	/**
	 * printPlaneHeader - Prints the title and column headers, returns the y
	 * position below the header box
	 */
	private int printPlaneHeader(Graphics graphics, PageFormat format)
	{
		// Shifts the graphics to the printable origin, which printPlaneRows shifts back, and
		// computes the column right edges that both methods use.
		Graphics2D g2 = (Graphics2D) graphics;
		g2.translate(format.getImageableX(), format.getImageableY());
		double width = format.getImageableWidth();
		int cols = planeTable.getColumnCount();
		// Distribute extra space in x direction evenly
		planeColumnOffsets = new int[cols];
		int headerXSepPad = 4;
		// Width left after the table and a 4-pixel pad per column is shared evenly. For example, a
		// printable width of 540 with 6 columns and a table 480 wide gives (540 - 24 - 480) / 6 =
		// 6 extra pixels per column. A table wider than the page gives a negative share, which
		// narrows each column.
		int headerDXWidth = ((int) width - 4 * cols - planeTable.getWidth()) / cols;
		int offset = 0;
		for(int col = 0; col < cols; col++)
		{
			int columnWidth = planeTable.getColumnModel().getColumn(col).getWidth() + headerDXWidth;
			// Each offset is the right edge of its column: the widened width plus all earlier
			// columns and pads.
			planeColumnOffsets[col] = columnWidth + offset;
			offset += columnWidth + headerXSepPad;
		}
		int headerRowHeight = planeTable.getTableHeader().getHeight();
		Font headerFont = planeTable.getTableHeader().getFont();
		FontMetrics headerMetrics = planeTable.getTableHeader().getFontMetrics(headerFont);
		int headerHeight = headerMetrics.getHeight();
		String headerStr = planeTitle();
		// The header box starts below the title line, at title height plus descent plus 4. This is
		// the same title space computePlanePages reserves.
		int boxY = headerHeight + headerMetrics.getDescent() + 4;
		int x = ((int) width - headerMetrics.stringWidth(headerStr)) / 2;
		// A title wider than the page is drawn from the left edge.
		if(x < 1)
		{
			x = 0;
		}
		g2.drawString(headerStr, x, headerHeight);
		// Draw box around column headers
		g2.drawRect(0, boxY, (int) width, headerRowHeight + 4);
		int textX = 0 + headerXSepPad;
		Vector tokenVector = new Vector();
		TableColumnModel colModel = planeTable.getColumnModel();
		for(int col = 0; col < cols; col++)
		{
			int textY = boxY + headerHeight + 2;
			String colhead = colModel.getColumn(col).getHeaderValue().toString();
			// Header text with line breaks is split into lines, each drawn one title height lower.
			BufferedReader reader = new BufferedReader(new StringReader(colhead));
			tokenVector.clear();
			try
			{
				String token;
				while((token = reader.readLine()) != null)
				{
					tokenVector.addElement(token);
				}
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
			for(int k = 0; k < tokenVector.size(); k++)
			{
				g2.drawString((String) tokenVector.get(k), textX, textY);
				textY += headerHeight;
			}
			textX = planeColumnOffsets[col] + headerXSepPad;
		}
		// Draw vertical lines at end of cell boundaries
		for(int col = 0; col < cols - 1; col++)
		{
			// Separators go at every right edge except the last; the box closes the right side.
			g2.drawLine(planeColumnOffsets[col], boxY, planeColumnOffsets[col], boxY + headerRowHeight + 4);
		}
		// The returned y is the bottom of the header box, where the first row starts.
		return boxY + headerRowHeight + 4;
	}

	/**
	 * printCollectorHeader - Prints the title and column headers, returns the y
	 * position below the header box
	 */
	private int printCollectorHeader(Graphics graphics, PageFormat format)
	{
		// Same header layout as printPlaneHeader, filling collectorColumnOffsets for
		// printCollectorRows.
		Graphics2D g2 = (Graphics2D) graphics;
		g2.translate(format.getImageableX(), format.getImageableY());
		double width = format.getImageableWidth();
		int cols = collectorTable.getColumnCount();
		// Distribute extra space in x direction evenly
		collectorColumnOffsets = new int[cols];
		int headerXSepPad = 4;
		int headerDXWidth = ((int) width - 4 * cols - collectorTable.getWidth()) / cols;
		int offset = 0;
		for(int col = 0; col < cols; col++)
		{
			int columnWidth = collectorTable.getColumnModel().getColumn(col).getWidth() + headerDXWidth;
			collectorColumnOffsets[col] = columnWidth + offset;
			offset += columnWidth + headerXSepPad;
		}
		int headerRowHeight = collectorTable.getTableHeader().getHeight();
		Font headerFont = collectorTable.getTableHeader().getFont();
		FontMetrics headerMetrics = collectorTable.getTableHeader().getFontMetrics(headerFont);
		int headerHeight = headerMetrics.getHeight();
		String headerStr = collectorTitle();
		int boxY = headerHeight + headerMetrics.getDescent() + 4;
		int x = ((int) width - headerMetrics.stringWidth(headerStr)) / 2;
		if(x < 1)
		{
			x = 0;
		}
		g2.drawString(headerStr, x, headerHeight);
		// Draw box around column headers
		g2.drawRect(0, boxY, (int) width, headerRowHeight + 4);
		int textX = 0 + headerXSepPad;
		Vector tokenVector = new Vector();
		TableColumnModel colModel = collectorTable.getColumnModel();
		for(int col = 0; col < cols; col++)
		{
			int textY = boxY + headerHeight + 2;
			String colhead = colModel.getColumn(col).getHeaderValue().toString();
			BufferedReader reader = new BufferedReader(new StringReader(colhead));
			tokenVector.clear();
			try
			{
				String token;
				while((token = reader.readLine()) != null)
				{
					tokenVector.addElement(token);
				}
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
			for(int k = 0; k < tokenVector.size(); k++)
			{
				g2.drawString((String) tokenVector.get(k), textX, textY);
				textY += headerHeight;
			}
			textX = collectorColumnOffsets[col] + headerXSepPad;
		}
		// Draw vertical lines at end of cell boundaries
		for(int col = 0; col < cols - 1; col++)
		{
			g2.drawLine(collectorColumnOffsets[col], boxY, collectorColumnOffsets[col], boxY + headerRowHeight + 4);
		}
		return boxY + headerRowHeight + 4;
	}

	/**
	 * printMainHeader - Prints the title and column headers, returns the y
	 * position below the header box
	 */
	private int printMainHeader(Graphics graphics, PageFormat format)
	{
		// Same header layout as printPlaneHeader, filling mainColumnOffsets for printMainRows.
		Graphics2D g2 = (Graphics2D) graphics;
		g2.translate(format.getImageableX(), format.getImageableY());
		double width = format.getImageableWidth();
		int cols = mainTable.getColumnCount();
		// Distribute extra space in x direction evenly
		mainColumnOffsets = new int[cols];
		int headerXSepPad = 4;
		int headerDXWidth = ((int) width - 4 * cols - mainTable.getWidth()) / cols;
		int offset = 0;
		for(int col = 0; col < cols; col++)
		{
			int columnWidth = mainTable.getColumnModel().getColumn(col).getWidth() + headerDXWidth;
			mainColumnOffsets[col] = columnWidth + offset;
			offset += columnWidth + headerXSepPad;
		}
		int headerRowHeight = mainTable.getTableHeader().getHeight();
		Font headerFont = mainTable.getTableHeader().getFont();
		FontMetrics headerMetrics = mainTable.getTableHeader().getFontMetrics(headerFont);
		int headerHeight = headerMetrics.getHeight();
		String headerStr = mainTitle();
		int boxY = headerHeight + headerMetrics.getDescent() + 4;
		int x = ((int) width - headerMetrics.stringWidth(headerStr)) / 2;
		if(x < 1)
		{
			x = 0;
		}
		g2.drawString(headerStr, x, headerHeight);
		// Draw box around column headers
		g2.drawRect(0, boxY, (int) width, headerRowHeight + 4);
		int textX = 0 + headerXSepPad;
		Vector tokenVector = new Vector();
		TableColumnModel colModel = mainTable.getColumnModel();
		for(int col = 0; col < cols; col++)
		{
			int textY = boxY + headerHeight + 2;
			String colhead = colModel.getColumn(col).getHeaderValue().toString();
			BufferedReader reader = new BufferedReader(new StringReader(colhead));
			tokenVector.clear();
			try
			{
				String token;
				while((token = reader.readLine()) != null)
				{
					tokenVector.addElement(token);
				}
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
			for(int k = 0; k < tokenVector.size(); k++)
			{
				g2.drawString((String) tokenVector.get(k), textX, textY);
				textY += headerHeight;
			}
			textX = mainColumnOffsets[col] + headerXSepPad;
		}
		// Draw vertical lines at end of cell boundaries
		for(int col = 0; col < cols - 1; col++)
		{
			g2.drawLine(mainColumnOffsets[col], boxY, mainColumnOffsets[col], boxY + headerRowHeight + 4);
		}
		return boxY + headerRowHeight + 4;
	}

	/**
	 * print - Prints the plane, collector and main tables one after another
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException
	{
		// Page 0 starts a new job: a table with no labelled rows is marked done, the page counters
		// reset, and computePages sets the print fonts and pageCount.
		if(pageIndex == 0)
		{
			int rows = countNonBlankRows(planeTable);
			if(rows > 0)
			{
				planeDone = false;
			}
			else
			{
				planeDone = true;
			}
			planePage = 0;
			rows = countNonBlankRows(collectorTable);
			if(rows > 0)
			{
				collectorDone = false;
			}
			else
			{
				collectorDone = true;
			}
			collectorPage = 0;
			rows = countNonBlankRows(mainTable);
			if(rows > 0)
			{
				mainDone = false;
			}
			else
			{
				mainDone = true;
			}
			mainPage = 0;
			computePages(pf);
		}
		// Check for request for a page beyond the computed count
		if(pageIndex > pageCount - 1)
		{
			// Any index at or past pageCount ends the job.
			return Printable.NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g;
		Color origColor = g2.getColor();
		Font origFont = g2.getFont();
		Font origPlaneFont = planeTable.getFont();
		Font origTableFontCollector = collectorTable.getFont();
		Font origTableFontMain = mainTable.getFont();
		g2.setColor(Color.BLACK);
		// The shrunk fonts from computePages are applied while drawing and swapped back before
		// returning.
		planeTable.setFont(planeFont);
		collectorTable.setFont(collectorFont);
		mainTable.setFont(mainFont);
		// Positions restart at 0 on each call; each header method returns the y where its rows
		// begin.
		planeY = 0;
		collectorY = 0;
		mainY = 0;
		// Drawing happens only when this index equals the index of the previous call. The first
		// call for an index just records it in lastPrintedPage and returns PAGE_EXISTS with
		// nothing drawn.
		if(lastPrintedPage == pageIndex)
		{
			// Rows restart at 0 on page 0, because computePages leaves its row counters at the end
			// of each table.
			if(pageIndex == 0)
			{
				planeRow = 0;
				collectorRow = 0;
				mainRow = 0;
			}
			// Each page holds rows from one table only: planes until done, then collectors, then
			// the main channel.
			if(planeDone == false)
			{
				int headerEnd = printPlaneHeader(g, pf); // Draw table header
				planeY = planeY + headerEnd;
				printPlaneRows(g, pf);
				planePage++;
			}
			else if(collectorDone == false)
			{
				int headerEnd = printCollectorHeader(g, pf); // Draw table header
				collectorY = collectorY + headerEnd;
				printCollectorRows(g, pf);
				collectorPage++;
			}
			else if(mainDone == false)
			{
				int headerEnd = printMainHeader(g, pf); // Draw table header
				mainY = mainY + headerEnd;
				printMainRows(g, pf);
				mainPage++;
			}
		}
		// Recorded for the check above, so the next call with the same index draws this page.
		lastPrintedPage = pageIndex;
		// Restore colors and fonts
		g2.setColor(origColor);
		g2.setFont(origFont);
		planeTable.setFont(origPlaneFont);
		collectorTable.setFont(origTableFontCollector);
		mainTable.setFont(origTableFontMain);
		return Printable.PAGE_EXISTS;
	}

	@Override
	protected String getTitle()
	{
		// Print titles come from planeTitle, collectorTitle and mainTitle, so the shared title is
		// empty.
		return "";
	}

	/**
	 * planeTitle -
	 */
	private String planeTitle()
	{
		// The project and basin names plus the method title, with the tab name in parentheses so
		// the three printouts can be told apart.
		String headerStr = Messages.getString("Global_Print_Project") + " " + project.name();
		headerStr += "   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name();
		headerStr += "   " + Messages.getString("Global_Print_Method");
		headerStr += " " + Messages.getString("Global_KWaveTransform_Title");
		headerStr += " (" + Messages.getString("Global_KWaveTransform_Tab1") + ")";
		return headerStr;
	}

	/**
	 * collectorTitle -
	 */
	private String collectorTitle()
	{
		String headerStr = Messages.getString("Global_Print_Project") + " " + project.name();
		headerStr += "   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name();
		headerStr += "   " + Messages.getString("Global_Print_Method");
		headerStr += " " + Messages.getString("Global_KWaveTransform_Title");
		headerStr += " (" + Messages.getString("Global_KWaveTransform_Tab2") + ")";
		return headerStr;
	}

	/**
	 * mainTitle -
	 */
	private String mainTitle()
	{
		String headerStr = Messages.getString("Global_Print_Project") + " " + project.name();
		headerStr += "   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name();
		headerStr += "   " + Messages.getString("Global_Print_Method");
		headerStr += " " + Messages.getString("Global_KWaveTransform_Title");
		headerStr += " (" + Messages.getString("Global_KWaveTransform_Tab3") + ")";
		return headerStr;
	}

	/**
	 * countNonBlankRows - Counts rows whose first column is not blank
	 */
	private int countNonBlankRows(JTable table)
	{
		// Counts rows whose column 0 label has text after trimming. The page computing and print
		// code use this to skip a table with no labelled rows.
		int entrycount = 0;
		TableModel planeModel = table.getModel();
		for(int i = 0; i < planeModel.getRowCount(); ++i)
		{
			String rowLabel = (String) planeModel.getValueAt(i, 0);
			rowLabel = rowLabel.trim();
			if(rowLabel == null || rowLabel.length() <= 0)
			{
				;//empty
			}
			else
			{
				++entrycount;
			}
		}
		return entrycount;
	}

}
