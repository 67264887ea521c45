// Stand-in for an outside plotting library: imports plot default settings from a zip file.
package hec.gfx2d.action;

import hec.gfx2d.PlotDefaultsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImportPlotDefaults {
	/** Puts the text of each zip entry into the current defaults table, keyed by the entry name. */
	public void run(File zipFile) throws IOException {
		Map table = PlotDefaultsManager.getDefaults().getDefaultsTable();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (entry.isDirectory())
					continue;
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				table.put(entry.getName(), new String(bytes.toByteArray(), StandardCharsets.UTF_8));
			}
		}
	}
}
