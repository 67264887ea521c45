// Stand-in for an outside data library: the header of a grid (cells, position, units, times).
package hec.heclib.grid;

import hec.heclib.util.HecTime;
import java.io.Serializable;

/** Cells are counted from the lower-left cell (x, y) of a wider grid of cells of one size. */
public class GridInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String _dataUnits = "";
	private int _dataType;
	private final HecTime _start = new HecTime();
	private final HecTime _end = new HecTime();
	private int _lowerLeftX;
	private int _lowerLeftY;
	private int _cellsX;
	private int _cellsY;
	private float _cellSize;

	public GridInfo() {
	}

	public GridInfo(GridInfo other) {
		_dataUnits = other._dataUnits;
		_dataType = other._dataType;
		_start.set(other._start);
		_end.set(other._end);
		setCellInfo(other._lowerLeftX, other._lowerLeftY, other._cellsX, other._cellsY, other._cellSize);
	}

	/** A copy of the same kind (Albers, HRAP or plain). */
	GridInfo copy() {
		if (this instanceof AlbersInfo)
			return new AlbersInfo((AlbersInfo) this);
		if (this instanceof HrapInfo)
			return new HrapInfo((HrapInfo) this);
		return new GridInfo(this);
	}

	public void setCellInfo(int lowerLeftX, int lowerLeftY, int cellsX, int cellsY, float cellSize) {
		_lowerLeftX = lowerLeftX;
		_lowerLeftY = lowerLeftY;
		_cellsX = cellsX;
		_cellsY = cellsY;
		_cellSize = cellSize;
	}

	public void setParameterInfo(String units, int dataType) {
		_dataUnits = units == null ? "" : units;
		_dataType = dataType;
	}

	public void setDataUnits(String units) {
		_dataUnits = units == null ? "" : units;
	}

	public void setGridTimes(HecTime start, HecTime end) {
		_start.set(start);
		_end.set(end);
	}

	public String getDataUnits() { return _dataUnits; }
	public int getDataType() { return _dataType; }
	public HecTime getStartTime() { return new HecTime(_start); }
	public HecTime getEndTime() { return new HecTime(_end); }
	public int getLowerLeftCellX() { return _lowerLeftX; }
	public int getLowerLeftCellY() { return _lowerLeftY; }
	public int getNumberOfCellsX() { return _cellsX; }
	public int getNumberOfCellsY() { return _cellsY; }
	public float getCellSize() { return _cellSize; }

	/** Grids of one kind covering the same cells are equal, whatever their times. */
	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		GridInfo g = (GridInfo) o;
		return _lowerLeftX == g._lowerLeftX && _lowerLeftY == g._lowerLeftY && _cellsX == g._cellsX
			&& _cellsY == g._cellsY && _cellSize == g._cellSize;
	}

	@Override
	public int hashCode() {
		return (_lowerLeftX * 31 + _lowerLeftY) * 31 + _cellsX * 7 + _cellsY;
	}
}
