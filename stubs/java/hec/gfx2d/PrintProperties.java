// Stand-in for an outside plotting library: page orientation and margins for printing.
package hec.gfx2d;

import java.awt.print.PageFormat;

public class PrintProperties {
	private int layout = PageFormat.LANDSCAPE;
	private Margin margins = new Margin();

	/** The page orientation, as a PageFormat constant. */
	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public Margin getMargins() {
		return margins;
	}

	public void setMargins(Margin margins) {
		this.margins = margins;
	}
}
