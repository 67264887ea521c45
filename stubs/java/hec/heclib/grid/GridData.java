// Stand-in for an outside data library: the cell values of a grid with its header.
package hec.heclib.grid;

public class GridData
{
	private static final float MISSING = -Float.MAX_VALUE;
	private float[] _data;
	private GridInfo _info;

	public GridData() {
	}

	public GridData(float[] data, GridInfo info) {
		initGridData(data, info);
	}

	public GridData(GridData other) {
		_data = other._data == null ? null : other._data.clone();
		_info = other._info == null ? null : other._info.copy();
	}

	public void initGridData(float[] data, GridInfo info) {
		_data = data;
		_info = info;
	}

	public float[] getData() {
		return _data;
	}

	public GridInfo getGridInfo() {
		return _info;
	}

	private int index(int x, int y) {
		if (_info == null || _data == null)
			return -1;
		int i = x - _info.getLowerLeftCellX();
		int j = y - _info.getLowerLeftCellY();
		if (i < 0 || j < 0 || i >= _info.getNumberOfCellsX() || j >= _info.getNumberOfCellsY())
			return -1;
		int k = j * _info.getNumberOfCellsX() + i;
		return k < _data.length ? k : -1;
	}

	/** The value of cell (x, y) of the wider grid, or the missing marker outside this one. */
	public double getValueAt(int x, int y) {
		int k = index(x, y);
		return k < 0 ? MISSING : _data[k];
	}

	public void setValueAt(int x, int y, double value) {
		int k = index(x, y);
		if (k >= 0)
			_data[k] = (float) value;
	}
}
