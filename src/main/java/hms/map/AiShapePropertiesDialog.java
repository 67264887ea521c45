/*
 * Edits a shape map's glyph data record through property panels shown as tabs. A caller first
 * passes the record and map to setData2, then calls display, which queues DialogInitializer2 on
 * the Swing event thread to build the window. DialogInitializer2 fills the shared _panels list
 * from createPanels. The button listeners then drive savePanels, revertData, close and
 * saveGlyphFile over that list and the two records. close hides the dialog and asks the host frame
 * to schedule a refresh.
 */
package hms.map;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.ui.AiShapeLineSymbolPanel;
import hec.map.aishape.ui.AiShapePointLabelsPanel;
import hec.map.aishape.ui.AiShapePointSymbolPanel;
import hec.map.aishape.ui.AiShapePolygonBorderPanel;
import hec.map.aishape.ui.AiShapePolygonSymbolPanel;
import hec.map.aishape.ui.AiShapePropertiesPanel;

import java.awt.Dialog;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import hms.util.StringUtil;

@SuppressWarnings("serial")
public class AiShapePropertiesDialog extends JDialog {
	protected AiShapeGlyphDataRecord _editRecord;
	protected AiShapeGlyphDataRecord _originalRecord;
	protected AiShapeMap _map;
	protected BasinMapFrame _host;
	protected JTabbedPane _tabs;
	List _panels;

	public AiShapePropertiesDialog(Dialog owner, BasinMapFrame host) {
		super(owner);
		_host = host;
		setLocationRelativeTo(owner);
	}

	public void setData2(AiShapeGlyphDataRecord record, AiShapeMap map) {
		_originalRecord = record;
		// _originalRecord keeps the caller's object, while _editRecord holds the result of
		// clone(), which revertData later installs on the map.
		_editRecord = (AiShapeGlyphDataRecord) record.clone(); // Work on a
																// working
																// copy
		_map = map;
	}

	public void display() {
		// Building happens later on the event thread, so setData2 must already have been called:
		// DialogInitializer2 reads _originalRecord and _map.
		SwingUtilities.invokeLater(new DialogInitializer2(this));
	}

	final List createPanels() {
		List panels = new ArrayList();
		// Only the map's type code picks the panel set; a value outside the six listed yields an
		// empty list, so the dialog has no tabs.
		int dataType = _map.getType();
		if (dataType == 1
				|| dataType == 8) {
			// point shapes
			panels.add(new AiShapePointSymbolPanel());
			panels.add(new AiShapePointLabelsPanel());
		} else if (dataType == 3
				|| dataType == 13) {
			// line shapes
			panels.add(new AiShapeLineSymbolPanel());
			panels.add(new AiShapePointLabelsPanel()); // Shares the labels
		} else if (dataType == 5
				|| dataType == 15) {
			// polygon shapes
			panels.add(new AiShapePolygonSymbolPanel());
			panels.add(new AiShapePolygonBorderPanel());
			panels.add(new AiShapePointLabelsPanel());

		}
		return panels;
	}

	final void close() {
		dismiss();
		_host.scheduleRefresh();
	}

	final void savePanels() {
		// _panels is null until DialogInitializer2 has run, so saving before the window is built
		// does nothing.
		if (_panels == null) {
			return;
		}
		for (int i = 0; i < _panels.size(); i++) {
			((AiShapePropertiesPanel) _panels.get(i)).saveData();
		}
		return;
	}

	final void revertData() {
		// After setData2 below, _originalRecord is the record just put on the map and _editRecord
		// a fresh clone of it, so the panels reload from the installed record; with no null check,
		// this must run only after the panels exist.
		_map.getMapIdentifier().setGlyphDataRecord(_editRecord);
		setData2(_editRecord, _map);

		for (int i = 0; i < _panels.size(); i++) {
			((AiShapePropertiesPanel) _panels.get(i)).setData(_originalRecord,
					_map);
		}
		return;
	}

	/**
	 * saveGlyphFile - writes the glyph data record to a .gdr file beside the map
	 */
	final void saveGlyphFile() {
		// For a map at dir/rivers.shp the steps give rivers, then a .gdr name from
		// StringUtil.buildSafeFileName, resolved back inside dir.
		String path = _map.getMapIdentifier().getPath();
		String shortName = StringUtil.getFileName(path);
		String bareName = StringUtil.stripExtension(shortName);
		String gdrName = StringUtil.buildSafeFileName(bareName, ".gdr");
		String dirPath = StringUtil.getParentPath(path);
		String gdrPath = StringUtil.resolvePath(dirPath, gdrName);

		File f = new File(gdrPath);
		FileWriter fw;
		// If the map's folder is not writable, nothing is written and no error is reported.
		if (new File(dirPath).canWrite()) {
			try {
				fw = new FileWriter(f);
				BufferedWriter bw = new BufferedWriter(fw);
				try {
					// Writes the record now on the map identifier, not _editRecord; the finally
					// closes the writer even if serialize throws.
					AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord) _map
							.getMapIdentifier().getGlyphDataRecord();
					dr.serialize(bw);
				} finally {
					bw.close();
				}
			} catch (IOException e) {
				// A failed open or write is dropped silently.
				return;
			}
		}

	}

	public void dismiss() {
		setVisible(false);
		dispose();
	}

}
