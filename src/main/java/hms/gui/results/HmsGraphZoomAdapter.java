/*
 * Zoom adapter for a graph panel that uses an application icon as its zoom cursor.
 */
package hms.gui.results;

import hec.gfx2d.G2dZoomAdapter;
import hec.gfx2d.G2dZoomComponent;
import hms.DialogStrings;

import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPanel;

public class HmsGraphZoomAdapter extends G2dZoomAdapter {

	public HmsGraphZoomAdapter(G2dZoomComponent zComp, JPanel gComp) {
		super(zComp, gComp);
		this.zComp = zComp;
        Image image = DialogStrings.getIcon("MAP_Cursor_Zoom").getImage();
        // With no image the inherited cursor stays; pixel (5,5) of the image is the click point.
        if (image != null) {
            _zoomCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                        image, new Point(5,5), "ZoomCursor");
        }
	}

}
