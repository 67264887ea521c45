package hms.gui.global;

import hms.gui.basin.SurfacePanel;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;

/**
 * Panel that edits the simple surface of one plane of a subbasin: its initial storage and its
 * maximum storage.
 */
public class SimpleSurfacePanel extends SurfacePanel {

    public SimpleSurfacePanel(BasinElement2 subbasin, int plane, BasinModel model) {
        super(subbasin, plane, model);
    }
}
