// Stand-in for an outside plotting library: a marker line drawn across a plot at one axis value.
package hec.gfx2d;

import java.awt.Color;

public class G2dMarkerProperties {
	public boolean drawLine;
	public boolean drawLabel;
	/** 0 marks a value of the x axis, 1 a value of the y axis. */
	public int drawOnAxis;
	public Color lineColor = Color.black;
	public String markerLabel;
	public double markerValue;
	private float[] linePattern;
	private float lineWidth = 1f;

	public void setDrawLine(boolean b) {
		drawLine = b;
	}

	public void setDrawLabel(boolean b) {
		drawLabel = b;
	}

	public void setDrawOnAxis(int axis) {
		drawOnAxis = axis;
	}

	public void setLineColor(Color c) {
		lineColor = c;
	}

	public void setMarkerLabel(String s) {
		markerLabel = s;
	}

	public void setMarkerValue(double v) {
		markerValue = v;
	}

	public float[] getLinePattern() {
		return linePattern;
	}

	public void setLinePattern(float[] pattern) {
		linePattern = pattern;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float w) {
		lineWidth = w;
	}
}
