package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.model.data.Coordinate;
import hms.model.met.Meteorology;
import hms.model.met.precip.GageSeries;
import hms.model.met.precip.PrecipGage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Editor of a subbasin's nodes in an inverse distance meteorologic model: one row per node with
 * its name, latitude and longitude in decimal degrees and weight, and an empty row to add one. A
 * row whose name is cleared removes its node.
 */
public class SubbasinNodesPanel extends EditorPanel {
	protected GageSeries series;
	protected EditableTable table;

	public SubbasinNodesPanel(Meteorology met, String subbasinName) {
		super();
		series = (GageSeries) met.getBasin(subbasinName).getPrecipitation();
		Vector rows = new Vector();
		for (Object item : series.getNodes()) {
			PrecipGage node = (PrecipGage) item;
			rows.add(new Vector(Arrays.asList(node.getName(), text(node.getLatitude()), text(node.getLongitude()),
					node.getWeight().isDefined() ? node.getWeight().toString() : "")));
		}
		rows.add(new Vector(Arrays.asList("", "", "", "")));
		Vector columns = new Vector(Arrays.asList(Messages.getString("Inverse_Node_L"),
				Messages.getString("Inverse_Latitude_L"), Messages.getString("Inverse_Longitude_L"),
				Messages.getString("Inverse_Weight_L")));
		EditableTableModel model = new EditableTableModel(rows, columns);
		for (int i = 0; i < columns.size(); i++) {
			model.setColumnEditable(met.savePermitted(), i);
		}
		table = new EditableTable(model);

		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		JLabel subbasinLabel = new JLabel(Messages.getString("Met_Subbasin_Name_L"));
		subbasinLabel.setFont(bold);
		JLabel subbasinValue = new JLabel(subbasinName);
		subbasinValue.setFont(bold);
		JPanel names = new JPanel(new FlowLayout(FlowLayout.LEADING));
		names.add(subbasinLabel);
		names.add(subbasinValue);
		setLayout(new BorderLayout());
		add(names, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	private static String text(Coordinate coordinate) {
		return coordinate.isValid() ? Double.toString(coordinate.getValue()) : "";
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		return ((EditableTableModel) table.getModel()).isModified();
	}

	@Override
	public void release() {
		closed = true;
		series = null;
	}

	/**
	 * Adds, changes and removes the nodes as the rows name them; a row without a name is left out.
	 * A row whose latitude, longitude or weight is not a number is refused: its node is neither
	 * added nor changed, and false is returned.
	 */
	@Override
	public boolean applyChanges() {
		table.stopEditing(true);
		boolean valid = true;
		List kept = new ArrayList();
		for (int row = 0; row < table.getRowCount(); row++) {
			String name = String.valueOf(table.getValueAt(row, 0)).trim();
			if (name.length() == 0 || name.equals("null")) {
				continue;
			}
			String latitude = String.valueOf(table.getValueAt(row, 1)).trim();
			String longitude = String.valueOf(table.getValueAt(row, 2)).trim();
			String weight = String.valueOf(table.getValueAt(row, 3)).trim();
			if (!isNumber(latitude) || !isNumber(longitude) || !isNumber(weight)) {
				valid = false;
				kept.add(series.findNode(name));
				continue;
			}
			PrecipGage node = series.findNode(name) != null ? series.findNode(name) : series.addNode(name);
			if (latitude.length() > 0) {
				node.getLatitude().setValue(Double.parseDouble(latitude));
			}
			if (longitude.length() > 0) {
				node.getLongitude().setValue(Double.parseDouble(longitude));
			}
			node.setWeightText(weight);
			kept.add(node);
		}
		for (Object node : new ArrayList(series.getNodes())) {
			if (!kept.contains(node)) {
				series.removeNode((PrecipGage) node);
			}
		}
		((EditableTableModel) table.getModel()).setModified(!valid);
		return valid;
	}

	/** @return true for empty text and for text that is a number */
	private static boolean isNumber(String text) {
		try {
			return text.length() == 0 || !Double.isNaN(Double.parseDouble(text));
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
