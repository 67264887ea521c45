// Stand-in for an outside plotting library: a plot area that can zoom to a dragged rectangle.
package hec.gfx2d;

import java.awt.Rectangle;

public interface G2dZoomComponent {
	/** Shows the part of the plot inside the given pixel rectangle. */
	void zoom(Rectangle r);

	/** Shows the whole plot again. */
	void unzoom();
}
