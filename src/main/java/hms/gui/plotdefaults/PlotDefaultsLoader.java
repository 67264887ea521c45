package hms.gui.plotdefaults;

import hec.gfx2d.AbstractPlotDefaults;
import hec.gfx2d.DefaultPlotDefaults;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.action.ImportPlotDefaults;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import rma.util.RMAIO;

/**
 * Plot defaults backed by a table captured once, at class load, from the bundled defaults archive.
 */
public class PlotDefaultsLoader extends AbstractPlotDefaults {

    static Map defaultsTable = null;

    static {
        //use the default to inititialize everything
        PlotDefaults plot = PlotDefaultsManager.getDefaults();
        // The manager's current defaults are swapped out so the import lands in a fresh object,
        // then restored below.
        PlotDefaultsManager.setDefaults(new DefaultPlotDefaults());

        //import our defaults from the jar file
        String tmpPath = RMAIO.copyFileFromResourcesToTemp("HmsPlotDefaults.zip");
        File tmpFile = new File(tmpPath);

        // An import failure is swallowed, so the table then holds whatever the fresh defaults
        // object had.
        try {
            ImportPlotDefaults imp = new ImportPlotDefaults();
            imp.run(tmpFile);
        } catch(IOException e) {
        }

        //extract our defaults
        defaultsTable = PlotDefaultsManager.getDefaults().getDefaultsTable();

        //put the default back
        PlotDefaultsManager.setDefaults(plot);
    }

    public PlotDefaultsLoader() {
    }

    @Override
    public Map getDefaultsTable() {
        return defaultsTable;
    }

    /**
     * Output goes to a memory buffer that is never read, so nothing is saved.
     */
    public BufferedWriter getBufferedWriter(Class cls) {
        //output goes to an in-memory buffer and is discarded
        return new BufferedWriter(new StringWriter());
    }

    public boolean loadPlotComponentDefaults(Class cls) {
        //always reports success
        return true;
    }

}
