// Stand-in for an outside plotting library: how one curve is drawn.
package hec.gfx2d;

import java.awt.Color;

public class G2dLineProperties {
	public static final float[] SOLID_STYLE_PATTERN = null;
	public static final float[] DASH_STYLE_PATTERN = { 8f, 4f };
	public static final float[] DOT_STYLE_PATTERN = { 2f, 3f };
	public static final float[] DASHDOT_STYLE_PATTERN = { 8f, 3f, 2f, 3f };
	public static final float[] DASHDOTDOT_STYLE_PATTERN = { 8f, 3f, 2f, 3f, 2f, 3f };

	private Color lineColor = Color.black;
	private float lineWidth = 1f;
	private float[] linePattern = SOLID_STYLE_PATTERN;
	private boolean drawLine = true;
	private boolean drawPoints;
	private int lineStepStyle;
	private int periodStepStyle;
	private int fillType;
	private Color fillColor;
	private boolean interpolateMissing = true;
	private boolean autoSkipPoints;
	private int skipPoints;
	private int symbolType;
	private float symbolSize = 6f;
	private Color symbolLineColor = Color.black;
	private Color symbolFillColor = Color.black;

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color c) {
		lineColor = c;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float w) {
		lineWidth = w;
	}

	public float[] getLinePattern() {
		return linePattern;
	}

	public void setLinePattern(float[] pattern) {
		linePattern = pattern;
	}

	public boolean getDrawLine() {
		return drawLine;
	}

	public void setDrawLine(boolean b) {
		drawLine = b;
	}

	public boolean getDrawPoints() {
		return drawPoints;
	}

	public void setDrawPoints(boolean b) {
		drawPoints = b;
	}

	/** 0 draws straight segments between values; any other style draws steps. */
	public int getLineStepStyle() {
		return lineStepStyle;
	}

	public void setLineStepStyle(int style) {
		lineStepStyle = style;
	}

	public int getPeriodStepStyle() {
		return periodStepStyle;
	}

	public void setPeriodStepStyle(int style) {
		periodStepStyle = style;
	}

	/** 0 draws no fill; any other type fills down to the axis. */
	public int getFillType() {
		return fillType;
	}

	public void setFillType(int type) {
		fillType = type;
	}

	/** The fill color; null fills with the line color. */
	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color c) {
		fillColor = c;
	}

	public boolean getInterpolateMissing() {
		return interpolateMissing;
	}

	public void setInterpolateMissing(boolean b) {
		interpolateMissing = b;
	}

	public boolean getAutoSkipPoints() {
		return autoSkipPoints;
	}

	public void setAutoSkipPoints(boolean b) {
		autoSkipPoints = b;
	}

	public int getSkipPoints() {
		return skipPoints;
	}

	public void setSkipPoints(int n) {
		skipPoints = n;
	}

	public int getSymbolType() {
		return symbolType;
	}

	public void setSymbolType(int type) {
		symbolType = type;
	}

	public float getSymbolSize() {
		return symbolSize;
	}

	public void setSymbolSize(float size) {
		symbolSize = size;
	}

	public Color getSymbolLineColor() {
		return symbolLineColor;
	}

	public void setSymbolLineColor(Color c) {
		symbolLineColor = c;
	}

	public Color getSymbolFillColor() {
		return symbolFillColor;
	}

	public void setSymbolFillColor(Color c) {
		symbolFillColor = c;
	}
}
