/*
 * Presents the kinematic wave routing parameters of a set of reaches as a ten-column editable
 * table and writes edited cells back to each reach's KinematicWaveRoute router. getRows reads the
 * routers into row arrays, and buildTable wraps them in an EditableTableModel with per-column
 * renderers and editors. onShow and tableChanged keep the three cross-section dimension cells
 * editable only where the chosen shape uses them. applyChanges looks each reach up by the name in
 * column 0, passes cell text to the router setters and counts failing rows. The inherited
 * suspended flag is raised while building or applying, so selectComponent ignores tree selections
 * then.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.KWShape;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.data.DataUtil;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.IntervalValue;
import hms.gui.table.SpinnerCellEditor;
import hms.gui.table.TextCellEditor;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * User interface panel for Kinematic Wave routing parameters.
 *
**/

public class KWaveRoutingPanel extends GlobalTablePanel2 implements TableModelListener
{

	/**
	 * Panel initializer.
	**/

	public KWaveRoutingPanel(Project project, Basin2 basin, List reaches, boolean canPrint)
	{
		// buildTable reads state this superclass call sets up, such as basinComponent, so the two
		// calls must stay in this order.
		super(project, basin, reaches);
		buildTable(canPrint);
	}

    /**
     * Return module description.
     * @return		Description of module.
     */

    @Override
    public String getDescription() { return Messages.getString("Global_KWave_Title").concat(" [" + basinComponent.name() + "]"); }

    /**
     * Builds the print heading in a fixed order: project label and name, then basin label and
     * name, then the method label followed by the kinematic wave title, with three spaces between
     * the groups.
     */
    @Override
    protected String getTitle() {
        String method_title = Messages.getString("Global_Print_Project") + " " +
                project.name();
        method_title = method_title.concat("   " + Messages.getString("Global_Print_Basin") + " " +
                basinComponent.name());
        method_title = method_title.concat("   " + Messages.getString("Global_Print_Method"));
        method_title = method_title.concat(" " + Messages.getString("Global_KWave_Title"));
        return method_title;
    }

    /**
     * Resource cleanup.
     */

    @Override
    public void releaseResources() {
        // Adds nothing beyond the superclass cleanup.
        super.releaseResources();
    }

    /**
     * Return method type code.
     * @return		Type code for panel.
     */

    @Override
    public int getTypeCode() { return 1; }

    /**
     * Return the routing method edited by this panel.
     */

    @Override
    public RouteMethod getRouteMethod() {
	// Ties this panel to the kinematic wave method, which matches the KinematicWaveRoute casts
	// made on every reach router elsewhere in this class.
	return RouteMethod.KINEMATIC_WAVE_ROUTE;
    }

	/**
	 * Construct Kinematic Wave parameter table and basin information value panel.
	 * @param canPrint			true to show the print button.
	**/

	public void buildTable(boolean canPrint)
	{
		// registerOpenEditor runs first. suspended then stays true until the layout is built, so
		// selectComponent drops tree selection calls that arrive while the table is only half set
		// up.
		registerOpenEditor();
		suspended = true;

		// Headers depend on the basin's unit system: length, energy slope, invert and the three
		// dimension columns get English or SI labels.
		Object[] column_names = getColumnNames(basinComponent.getUnitSystem());

		// getRows returns null when no reaches are selected, and the model is built from that
		// value as given.
		Object [][] rows = getRows();

		EditableTableModel model = new EditableTableModel(rows, column_names);

		table = new EditableTable(model);
		// Registering the panel as listener lets tableChanged react when the shape combo in column
		// 6 is edited.
		model.addTableModelListener(this);

		TableColumnModel col_model = table.getColumnModel();

		// Reach name: Left justify
		TableColumn nameColumn = col_model.getColumn(0);
		// Every column repeats this renderer, header and editor setup; only the alignment and the
		// editor type differ from column to column.
		AlignedCellRenderer labelRenderer = new AlignedCellRenderer();
		labelRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		labelRenderer.setShadeUneditable(true);
		nameColumn.setCellRenderer(labelRenderer);
		nameColumn.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor nameEditor = new TextCellEditor();
		nameColumn.setCellEditor(new CellEditorAdapter(nameEditor));

		// Length: Right justify
		TableColumn tcLength = col_model.getColumn(1);
		AlignedCellRenderer labelRenderer1 = new AlignedCellRenderer();
		labelRenderer1.setHorizontalAlignment(SwingConstants.TRAILING);
		labelRenderer1.setShadeUneditable(true);
		tcLength.setCellRenderer(labelRenderer1);
		tcLength.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor lengthEditor = new TextCellEditor();
		tcLength.setCellEditor(new CellEditorAdapter(lengthEditor));

		// Energy Slope: Right justify
		TableColumn tcSlope = col_model.getColumn(2);
		AlignedCellRenderer labelRenderer2 = new AlignedCellRenderer();
		labelRenderer2.setHorizontalAlignment(SwingConstants.TRAILING);
		labelRenderer2.setShadeUneditable(true);
		tcSlope.setCellRenderer(labelRenderer2);
		tcSlope.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor slopeEditor = new TextCellEditor();
		tcSlope.setCellEditor(new CellEditorAdapter(slopeEditor));

		// Mannings n: Right justify
		TableColumn tcMnn = col_model.getColumn(3);
		AlignedCellRenderer labelRenderer3 = new AlignedCellRenderer();
		labelRenderer3.setHorizontalAlignment(SwingConstants.TRAILING);
		labelRenderer3.setShadeUneditable(true);
		tcMnn.setCellRenderer(labelRenderer3);
		tcMnn.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor mnnEditor = new TextCellEditor();
		tcMnn.setCellEditor(new CellEditorAdapter(mnnEditor));

		// Channel Reaches: Right justify
		TableColumn tcReaches = col_model.getColumn(4);
		AlignedCellRenderer labelRenderer4 = new AlignedCellRenderer();
		labelRenderer4.setHorizontalAlignment(SwingConstants.TRAILING);
		labelRenderer4.setShadeUneditable(true);
		tcReaches.setCellRenderer(labelRenderer4);
		tcReaches.setHeaderRenderer(new HeaderRenderer());
		SpinnerCellEditor spinnerEditor = new SpinnerCellEditor();
		// The spinner limits the number of steps to whole values from 1 to 99, in steps of 1. This
		// agrees with the minimum of 1 that getRows puts in column 4.
		spinnerEditor.setModel(new javax.swing.SpinnerNumberModel(1, 1, 99, 1));
		tcReaches.setCellEditor(new CellEditorAdapter(spinnerEditor));

		// Channel Invert: Right justify
		TableColumn tcInvert = col_model.getColumn(5);
		AlignedCellRenderer labelRenderer5 = new AlignedCellRenderer();
		labelRenderer5.setHorizontalAlignment(SwingConstants.TRAILING);
		labelRenderer5.setShadeUneditable(true);
		tcInvert.setCellRenderer(labelRenderer5);
		tcInvert.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor invertEditor = new TextCellEditor();
		tcInvert.setCellEditor(new CellEditorAdapter(invertEditor));

		// Channel cross section shapes
		Vector<String> types = new Vector<String>();
		// These localized names are the same strings that getRows writes to column 6 and that
		// onShow, tableChanged and applyChanges compare against, so the combo choices and those
		// comparisons must stay in step.
		String circle = Messages.getString("Global_KWave_Circle");
		types.add(circle);
		String deep = Messages.getString("Global_KWave_Deep");
		types.add(deep);
		String rectangle = Messages.getString("Global_KWave_Rectangle");
		types.add(rectangle);
		String trapezoid = Messages.getString("Global_KWave_Trapezoid");
		types.add(trapezoid);
		String triangle = Messages.getString("Global_KWave_Triangle");
		types.add(triangle);
		// Sorting with the name comparator sets the order shown in the combo, so it need not match
		// the order the names were added above.
		Collections.sort(types, DataUtil.getNameComparator());

		TableColumn tcCS = col_model.getColumn(6);
		AlignedCellRenderer labelRenderer6 = new AlignedCellRenderer();
		labelRenderer6.setHorizontalAlignment(SwingConstants.TRAILING);
		labelRenderer6.setShadeUneditable(true);
		tcCS.setCellRenderer(labelRenderer6);
		tcCS.setHeaderRenderer(new HeaderRenderer());
		ComboCellEditor type_list = new ComboCellEditor();
		type_list.setModel(new DefaultComboBoxModel<String>(types));
		tcCS.setCellEditor(new CellEditorAdapter(type_list));

		// Channel Shape Diameter

		TableColumn tcDiameter = col_model.getColumn(7);
		// Column 7 holds the circular diameter. applyChanges passes it to setWidth and getRows
		// reads it from getWidth, so the diameter goes through the same router accessors as the
		// width.
		AlignedCellRenderer labelRenderer7 = new AlignedCellRenderer();
		labelRenderer7.setHorizontalAlignment(SwingConstants.TRAILING);
		labelRenderer7.setShadeUneditable(true);
		tcDiameter.setCellRenderer(labelRenderer7);
		tcDiameter.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor diameterEditor = new TextCellEditor();
		tcDiameter.setCellEditor(new CellEditorAdapter(diameterEditor));

		// Channel Shape Width

		TableColumn tcWidth = col_model.getColumn(8);
		AlignedCellRenderer labelRenderer8 = new AlignedCellRenderer();
		labelRenderer8.setHorizontalAlignment(SwingConstants.TRAILING);
		labelRenderer8.setShadeUneditable(true);
		tcWidth.setCellRenderer(labelRenderer8);
		tcWidth.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor widthEditor = new TextCellEditor();
		tcWidth.setCellEditor(new CellEditorAdapter(widthEditor));

		// Channel Shape Side Slope

		TableColumn tcSideSlope = col_model.getColumn(9);
		AlignedCellRenderer labelRenderer9 = new AlignedCellRenderer();
		labelRenderer9.setHorizontalAlignment(SwingConstants.TRAILING);
		labelRenderer9.setShadeUneditable(true);
		tcSideSlope.setCellRenderer(labelRenderer9);
		tcSideSlope.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor sSlopeEditor = new TextCellEditor();
		tcSideSlope.setCellEditor(new CellEditorAdapter(sSlopeEditor));

		// Turn on individual cell selection in the JTable
		table.setCellSelectionEnabled(true);

		// The name column is never editable

		model.setColumnEditable(false, 0);

		// Columns 1 to 9 follow the basin's save permission as a whole. The onShow call below then
		// narrows columns 7 to 9 per row by shape, so it must come after these column flags.
		if (basinComponent.savePermitted()) {

			// Enable all editing of the rest of the table

			model.setColumnEditable(true, 1);
			model.setColumnEditable(true, 2);
			model.setColumnEditable(true, 3);
			model.setColumnEditable(true, 4);
			model.setColumnEditable(true, 5);
			model.setColumnEditable(true, 6);
			model.setColumnEditable(true, 7);
			model.setColumnEditable(true, 8);
			model.setColumnEditable(true, 9);
		}
		else {
			model.setColumnEditable(false, 1);
			model.setColumnEditable(false, 2);
			model.setColumnEditable(false, 3);
			model.setColumnEditable(false, 4);
			model.setColumnEditable(false, 5);
			model.setColumnEditable(false, 6);
			model.setColumnEditable(false, 7);
			model.setColumnEditable(false, 8);
			model.setColumnEditable(false, 9);
		}

		table.setColumnsMovable(false);
		table.setGridVisible(false);
		table.setSortEnabled(false);
		table.setSortColumn(0);
		table.setRowHeight(20);

		// Setup the editing state of the individual cells
		onShow();

		// Set the column preferred widths
		TableColumn activeColumn = col_model.getColumn(0);
		// Every column, the name column included, gets the same range: 60 pixels minimum, 120
		// preferred and 180 maximum. The loop from 1 repeats the settings made here for column 0.
		activeColumn.setMinWidth(60);
		activeColumn.setPreferredWidth(120);
		activeColumn.setMaxWidth(180);

		for (int i = 1; i < col_model.getColumnCount(); ++i) {
			activeColumn = col_model.getColumn(i);
			activeColumn.setMinWidth(60);
			activeColumn.setPreferredWidth(120);
			activeColumn.setMaxWidth(180);
		}

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

		// With auto resize off, columns keep these widths. Ten columns at 120 pixels preferred
		// make 1200 pixels, and the horizontal scroll bar appears whenever the view is narrower
		// than the columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// buildLayout places the scroll pane, and the print button as canPrint asks. suspended is
		// lowered only after the layout exists.
		buildLayout(scrollPane, canPrint);
		suspended = false;
		table.repaint();
	}

	/**
	 * Apply the table values to the routers of the reaches.
	 * @return true if every row was valid.
	**/

	@Override
	public boolean applyChanges(boolean reload) {
		// suspended is raised for the whole loop, so tree selections that arrive meanwhile are
		// ignored by selectComponent.
		table.setEditingEnabled(true);
		suspended = true;
		int errors = 0;
		int nrows = table.getRowCount();

		for (int i = 0; i < nrows; i++) {
			// A setter result of zero counts as success. The eight codes restart at zero for each
			// row, so a dimension setter that the row's shape does not call adds nothing to the
			// row's sum.
			int invalR = 0;
			int sSlopeR = 0;
			int widthR = 0;
			int diameterR = 0;
			int reachesR = 0;
			int manningsR = 0;
			int slopeR = 0;
			int lengthR = 0;

			String name = (String) table.getValueAt(i, 0);
			// The reach is found by the name in column 0, which is never editable, so each row
			// stays paired with its element.
			Reach reach2 = (Reach) basinComponent.getElement(name);
			KinematicWaveRoute kwr = (KinematicWaveRoute) reach2.getRouter();
			// Cell text is handed over unchanged. An empty cell therefore reaches the setter as an
			// empty string, and the setter's return code decides whether the row counts as an
			// error.
			lengthR = kwr.setLength(((String) table.getValueAt(i, 1)).toString());
			slopeR = kwr.setEnergySlope(((String) table.getValueAt(i, 2)).toString());
			manningsR = kwr.setManningsN(((String) table.getValueAt(i, 3)).toString());
			// Column 4 holds an IntervalValue, as built in getRows, not a String, and is passed on
			// in its text form.
			reachesR = kwr.setNumberSteps(((IntervalValue) table.getValueAt(i, 4)).toString());
			invalR = kwr.setInvertElevation(((String) table.getValueAt(i, 5)).toString());

			// Set the shape and check the dimension fields it uses

			String shapeName = (String) table.getValueAt(i, 6);
			// The shape in column 6 decides which dimension cells are read. A circle reads the
			// diameter in column 7 through setWidth, deep and rectangle read the width in column
			// 8, trapezoid reads width and side slope, and triangle reads side slope only. A name
			// matching none of the five sets no shape and reads no dimension.
			String circle = Messages.getString("Global_KWave_Circle");
			if (shapeName.compareTo(circle) == 0) {
				kwr.setShape("CIRCULAR");
				diameterR = kwr.setWidth(((String) table.getValueAt(i, 7)).toString());
			} else {
				String deep = Messages.getString("Global_KWave_Deep");
				if (shapeName.compareTo(deep) == 0) {
					kwr.setShape("DEEP");
					widthR = kwr.setWidth(((String) table.getValueAt(i, 8)).toString());
				} else {
					String rectangle = Messages.getString("Global_KWave_Rectangle");
					if (shapeName.compareTo(rectangle) == 0) {
						kwr.setShape("RECTANGLE");
						widthR = kwr.setWidth(((String) table.getValueAt(i, 8)).toString());
					} else {
						String trapezoid = Messages.getString("Global_KWave_Trapezoid");
						if (shapeName.compareTo(trapezoid) == 0) {
							kwr.setShape("TRAPEZOID");
							widthR = kwr.setWidth(((String) table.getValueAt(i, 8)).toString());
							sSlopeR = kwr.setSideSlope(((String) table.getValueAt(i, 9)).toString());
						} else {
							String triangle = Messages.getString("Global_KWave_Triangle");
							if (shapeName.compareTo(triangle) == 0) {
								kwr.setShape("TRIANGLE");
								sSlopeR = kwr.setSideSlope(((String) table.getValueAt(i, 9)).toString());
							}
						}
					}
				}
			}
			// Any nonzero total counts the row once, however many fields failed. For example, a
			// bad length and a bad slope in the same row still add only 1 to errors.
			if ((lengthR + slopeR
					+ manningsR
					+ reachesR + invalR + diameterR + widthR + sSlopeR) != 0) {
				errors += 1;
			}

		}

		suspended = false;

		// The table is reloaded after the loop only when reload is set.
		if (reload) {
			// The reload runs after suspended is cleared and only when reload is set. A caller
			// passing false leaves the cell text as typed, rejected values included.
			reloadTable(false);
		}

		// Returns true only when no row reported an error. Every row goes through the setters even
		// after an earlier row fails, so a false result does not undo the updates already made.
		return errors == 0 ? true : false;
	}

	/**
	 * Build table mode Kinematic Wave parameter row arrays from reach
	 * hydrologic element attributes.
	 *
	 * @return rows Array for loading JTable
	**/

	@Override
	protected Object[][] getRows()
	{
		// Returns null when the selection is null or empty, before any sorting.
		List reaches = getSelectedElements();

		if ((reaches == null) || (reaches.size() < 1))
			return null;

		// Load the table

		int nreaches = reaches.size();

		if (nreaches < 1)
			return null;

		// Sort order 1 uses the basin's element order, 0 uses BasinComparator, and any other value
		// keeps the selection order. The sort works in place on the list that getSelectedElements
		// returned.
		if (getSortOrder() == 1)
			Collections.sort(reaches, new BasinOrderComparator(basinComponent));
		else if (getSortOrder() == 0)
			Collections.sort(reaches, new BasinComparator());

		// Each row holds ten cells in column order: name, length, energy slope, Manning's n,
		// steps, invert, shape, diameter, width and side slope.
		Object[][] rows = new Object[nreaches][10];

		for (int i = 0; i < nreaches; i++) {
			Reach reach = (Reach) reaches.get(i);
			rows[i][0] = reach.getName();

			// Undefined values are shown as empty cells

			KinematicWaveRoute k = (KinematicWaveRoute) reach.getRouter();

			// Undefined router values become empty strings rather than null, so the String casts
			// in applyChanges always find text.
			if (k.getLength().isDefined()) {
				rows[i][1] = k.getLength().toString();
			} else {
				rows[i][1] = ("");
			}

			if (k.getEnergySlope().isDefined()) {
				rows[i][2] = k.getEnergySlope().toString();
			} else {
				rows[i][2] = ("");
			}

			if (k.getManningsN().isDefined()) {
				rows[i][3] = k.getManningsN().toString();
			} else {
				rows[i][3] = ("");
			}

			// Steps default to 1, and only a defined value above 1 replaces that default.
			// Undefined, 0 and 1 all show as 1, while 4 shows as 4.
			int numreach = 1;
			if (k.getNumberSteps().isDefined()
					&& k.getNumberSteps().getIntValue() > 1) {
				numreach = k.getNumberSteps().getIntValue();
			}
			rows[i][4] = new IntervalValue(numreach);

			if (k.getInvertElevation().isDefined()) {
				rows[i][5] = k.getInvertElevation().toString();
			} else {
				rows[i][5] = ("");
			}

			// Only the cells the shape uses are filled from the router, and the others are set to
			// empty text. A circular shape puts the getWidth value in diameter column 7, while
			// deep, rectangle and trapezoid put it in width column 8.
			if (k.getShape().equals(KWShape.CIRCULAR)) {
				rows[i][6] = Messages.getString("Global_KWave_Circle");
				if (k.getWidth().isDefined()) {
					rows[i][7] = k.getWidth().toString();
				} else {
					rows[i][7] = ("");
				}
				rows[i][8] = ("");
                rows[i][9] = ("");
            }
			else if (k.getShape().equals(KWShape.DEEP)) {
				rows[i][6] = Messages.getString("Global_KWave_Deep");
				if (k.getWidth().isDefined()) {
					rows[i][8] = k.getWidth().toString();
				} else {
					rows[i][8] = ("");
				}
				rows[i][7] = ("");
                rows[i][9] = ("");
            }
			else if (k.getShape().equals(KWShape.RECTANGLE)) {
				rows[i][6] = Messages.getString("Global_KWave_Rectangle");
				if (k.getWidth().isDefined()) {
					rows[i][8] = k.getWidth().toString();
				} else {
					rows[i][8] = ("");
				}
				rows[i][7] = ("");
                rows[i][9] = ("");
            }
			else if (k.getShape().equals(KWShape.TRAPEZOID)) {
				rows[i][6] = Messages.getString("Global_KWave_Trapezoid");
				if (k.getWidth().isDefined()) {
					rows[i][8] = k.getWidth().toString();
				} else {
					rows[i][8] = ("");
				}
				if (k.getSideSlope().isDefined()) {
					rows[i][9] = k.getSideSlope().toString();
				} else {
					rows[i][9] = ("");
				}
				rows[i][7] = ("");
			}
			else  {
				rows[i][6] = Messages.getString("Global_KWave_Triangle");
				if (k.getSideSlope().isDefined()) {
					rows[i][9] = k.getSideSlope().toString();
				} else {
					rows[i][9] = ("");
				}
				rows[i][7] = ("");
				rows[i][8] = ("");
			}

		}

		return rows;

	}

	/**
	 * Set display to reflect current measurement system by resetting the column headers.
	 * @param units		Measurement system units.
	**/

	@Override
	protected void setSelectionMode2(int units)
	{
		// The header reset is posted to the event thread. The panel may have been released by the
		// time it runs, which the disposed check covers.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (disposed)
					return;
		
				// Reset JTable column header

				Object[] columnNames = getColumnNames(units);

				// The cast holds because getColumnNames builds a String array.
				table.setColumnNames((String[]) columnNames);

				KWaveRoutingPanel.this.repaint();
			}
		});
	}


	/**
	 * Update parameter table and basin information panel for row change from tree selection.
	*/

	@Override
	protected void selectComponent(String name)  {
		// Tree selections are ignored while the table is being built or applied. Otherwise a
		// KWaveRowUpdater for this panel and name is queued on the event thread.
		if (suspended == true) return;
		SwingUtilities.invokeLater(new KWaveRowUpdater(this, name));
	}

    /**
     * Columns 0, 3, 4 and 6 use one label for both unit systems. The rest take English labels when
     * the basin's unit system is 1 and SI labels otherwise, read from basinComponent at call time.
     */
    private Object[] getColumnNames(int units) {
            String[] column_names = new String[10];

            column_names [0] = Messages.getString ("Global_KWave_Reach");
            column_names [3] = Messages.getString ("Global_KWave_ManningsN");
            column_names [4] = Messages.getString ("Global_KWave_Reaches");
            column_names [6] = Messages.getString ("Global_KWave_Shape");

                    // reporting units: English

            if (basinComponent.getUnitSystem() == 1) {
                    column_names [1] = Messages.getString ("Global_KWave_Length_En");
                    column_names [2] = Messages.getString ("Global_KWave_ESlope_En");
                    column_names [5] = Messages.getString ("Global_KWave_Invert_En");
                    column_names [7] = Messages.getString ("Global_KWave_Diameter_En");
                    column_names [8] = Messages.getString ("Global_KWave_Width_En");
                    column_names [9] = Messages.getString ("Global_KWave_SideSlope_En");
            }
            else {

            // reporting units: SI

                    column_names [1] = Messages.getString ("Global_KWave_Length_SI");
                    column_names [2] = Messages.getString ("Global_KWave_ESlope_SI");
                    column_names [5] = Messages.getString ("Global_KWave_Invert_SI");
                    column_names [7] = Messages.getString ("Global_KWave_Diameter_SI");
                    column_names [8] = Messages.getString ("Global_KWave_Width_SI");
                    column_names [9] = Messages.getString ("Global_KWave_SideSlope_SI");
             }
            return (Object[]) column_names;
    }

	/**
	 * Set the edit state of the table based on editable permissions and the channel shape of each row.
	**/

	@Override
	protected void onShow()
	{
		EditableTableModel model = (EditableTableModel) table.getModel();

		int nrows = model.getRowCount();

		// For each row, the editable dimension cells follow the shape in column 6. A circle
		// enables the diameter, deep and rectangle enable the width, trapezoid enables width and
		// side slope, and any other name, triangle included, enables side slope only. Without save
		// permission all three stay locked.
		for (int i = 0; i < nrows; i++) {
            if (basinComponent.savePermitted()) {
                String shape = (String) model.getValueAt(i, 6);
                String circle = Messages.getString("Global_KWave_Circle");
                String deep = Messages.getString("Global_KWave_Deep");
                String rectangle = Messages.getString("Global_KWave_Rectangle");
                String trapezoid = Messages.getString("Global_KWave_Trapezoid");
                if (shape.compareTo(circle) == 0)  {
                    model.setEditable(true, i, 7);
                    model.setEditable(false, i, 8);
                    model.setEditable(false, i, 9);
                }
                else if(shape.compareTo(deep) == 0)  {
                    model.setEditable(false, i, 7);
                    model.setEditable(true, i, 8);
                    model.setEditable(false, i, 9);
                }
                else if(shape.compareTo(rectangle) == 0)  {
                    model.setEditable(false, i, 7);
                    model.setEditable(true, i, 8);
                    model.setEditable(false, i, 9);

                }
                else if(shape.compareTo(trapezoid) == 0)  {
                    model.setEditable(false, i, 7);
                    model.setEditable(true, i, 8);
                    model.setEditable(true, i, 9);
                }
                else {
                    model.setEditable(false, i, 7);
                    model.setEditable(false, i, 8);
                    model.setEditable(true, i, 9);
                }
            }
            else  {
                model.setEditable(false, i, 7);
                model.setEditable(false, i, 8);
                model.setEditable(false, i, 9);
            }

		}
	}

	/**
	 * Refill and enable the dimension cells of a row when its shape changes.
	**/

        @Override
        public void tableChanged(TableModelEvent e)     {
	        // Only an update to the shape column is handled. The writes below touch only columns 7
	        // to 9, so any update events they raise fail this test and do not loop back here.
	        if(e.getType()==TableModelEvent.UPDATE && e.getColumn ()==6)    {
	            EditableTableModel model=(EditableTableModel)table.getModel();
	            // Only the event's first row is handled, which fits a single cell edit from the
	            // shape combo.
	            int row=e.getFirstRow ();
	            String shape = (String) model.getValueAt(row, 6);
	            String name = (String) model.getValueAt(row, 0);
	            Reach reach = (Reach) basinComponent.getElement(name);
	            // The refill comes from the router's stored values, not from table text that has
	            // not been applied yet. Switching shape and back therefore shows the last applied
	            // width or side slope, not an edit that was never applied.
	            KinematicWaveRoute rt = (KinematicWaveRoute) reach.getRouter();
	            String circle = Messages.getString("Global_KWave_Circle");
	            String deep = Messages.getString("Global_KWave_Deep");
	            String rectangle = Messages.getString("Global_KWave_Rectangle");
	            String trapezoid = Messages.getString("Global_KWave_Trapezoid");
	            String triangle = Messages.getString("Global_KWave_Triangle");
	            // Each branch clears and locks the dimension cells the new shape does not use,
	            // then unlocks and refills the ones it does use. A circle refills the diameter
	            // column 7 from getWidth.
	            if(shape.compareTo(circle) == 0) {
	                        model.setValueAt("", row, 8);
	                        model.setEditable(false, row, 8);
	                        model.setValueAt("", row, 9);
	                        model.setEditable(false, row, 9);
	                        model.setEditable(true, row, 7);
	                        if (rt.getWidth().isDefined()) {
	                                 model.setValueAt(rt.getWidth().toString(), row, 7);
	                         }
	                         else {
	                               model.setValueAt(("") , row, 7);
	                          }
	            }
	            else if(shape.compareTo(deep) == 0) {
	                    model.setValueAt("", row, 7);
	                    model.setEditable(false, row, 7);
	                    model.setValueAt("", row, 9);
	                    model.setEditable(false, row, 9);
	                    model.setEditable(true, row, 8);
	                    if (rt.getWidth().isDefined()) {
	                            model.setValueAt(rt.getWidth().toString(), row, 8);
	                    }
	                    else {
	                              model.setValueAt(("") , row, 8);
	                     }
	            }
	            else if(shape.compareTo(rectangle) == 0) {
	                        model.setValueAt("", row, 7);
	                        model.setEditable(false, row, 7);
	                        model.setValueAt("", row, 9);
	                        model.setEditable(false, row, 9);
	                        model.setEditable(true, row, 8);
	                        if (rt.getWidth().isDefined()) {
	                               model.setValueAt(rt.getWidth().toString(), row, 8);
	                         }
	                        else {
	                                model.setValueAt(("") , row, 8);
	                          }

	            }
	            else if(shape.compareTo(trapezoid) == 0) {
	                // A trapezoid uses both width and side slope, so only the diameter cell is
	                // cleared and both others are refilled from the router.
	                model.setValueAt("", row, 7);
	                model.setEditable(false, row, 7);
	                model.setEditable(true, row, 9);
	                model.setEditable(true, row, 8);
	                if (rt.getWidth().isDefined()) {
	                       model.setValueAt(rt.getWidth().toString(), row, 8);
	                 }
	                else {
	                        model.setValueAt(("") , row, 8);
	                  }
	                if (rt.getSideSlope().isDefined()) {
	                       model.setValueAt(rt.getSideSlope().toString(), row, 9);
	                }
	                else {
	                       model.setValueAt(("") , row, 9);
	                }
	            }
	            else if (shape.compareTo(triangle) == 0) {
	                model.setValueAt("", row, 7);
	                model.setEditable(false, row, 7);
	                model.setValueAt("", row, 8);
	                model.setEditable(false, row, 8);
	                model.setEditable(true, row, 9);
	                if (rt.getSideSlope().isDefined()) {
	                        model.setValueAt(rt.getSideSlope().toString(), row, 9);
	                }
	                else {
	                 model.setValueAt(("") , row, 9);
	                }
	            }
	        }
	    }

}
