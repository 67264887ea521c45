/*
 * Builds one gridded DSS record in memory and stores it: a copied grid header, a float array of
 * cell values sized from that header, and the pathname and time settings kept in a GriddedData
 * object. setGridInfo must run before setValueAt, getValueAt, setTimeWindow, convertUnits or
 * store, because they use the header and data it creates. The part mode picks which unit name of
 * the UnitValue labels the data, 2 for the input units and 1 for the output units. convertUnits
 * rescales the cells in place and relabels the header, and store fills in a missing A part from
 * the grid kind before writing.
 */
package hms.model.data;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;

public class GriddedDataSeries {

	private GriddedData gridded;

	private GridData gridData;

	private GridInfo gridInfo;

	private UnitValue parameters;

	private String variableName;

	private DssDataType dataType;

	/**
	 * Starts at 2, matching the input-unit name the constructor gives variableName.
	 */
	private int partMode;

	/**
	 * @param dataType
	 *            DssDataType
	 * @param parameters
	 *            UnitValue
	 */
	public GriddedDataSeries(DssDataType dataType, UnitValue parameters) {
		this.parameters = parameters;
		this.dataType = dataType;
		this.gridded = new GriddedData();
		this.gridData = null;
		this.gridInfo = null;
		this.variableName = this.parameters.getInputUnits();
		partMode = 2;
	}

	/**
	 * @param partMode
	 *            int
	 */
	public void setPartMode(int partMode) {
		// Modes other than 1 and 2 are recorded, but variableName keeps its previous value.
		this.partMode = partMode;
		if (partMode == 2) {
			variableName = this.parameters.getInputUnits();
		} else if (partMode == 1) {
			variableName = this.parameters.getOutputUnits();
		}
	}

	/**
	 * @return int
	 */
	public int getPartMode() {
		return partMode;
	}

	/**
	 * @return String
	 */
	public String getVariableName() {
		return variableName;
	}

	/**
	 * @param newPartMode
	 *            int
	 */
	public void convertUnits(int newPartMode) {
		if (newPartMode == getPartMode()) {
			return;
		}
		// The cells are converted in place, so gridData must already exist from setGridInfo.
		float[] data = gridData.getData();
		parameters.convert(data, newPartMode);
		setPartMode(newPartMode);
		// The header's parameter name has to follow the new units, or a later store would label
		// converted values with the old units.
		gridInfo.setParameterInfo(getVariableName(), dataType.value());
	}

	/**
	 * @param info
	 *            GridInfo
	 */
	public void setGridInfo(GridInfo info) {
		// The header is copied; Albers and HRAP headers keep their own kind.
		if (info instanceof AlbersInfo) {
			gridInfo = new AlbersInfo((AlbersInfo) info);
		} else if (info instanceof HrapInfo) {
			gridInfo = new HrapInfo((HrapInfo) info);
		} else {
			gridInfo = new GridInfo(info);
		}

		// One float per cell, all zero at first; for example, a 4 by 3 grid gives 12 cells.
		int size = info.getNumberOfCellsX() * info.getNumberOfCellsY();
		float[] fs = new float[size];

		gridData = new GridData(fs, gridInfo);
	}

	/**
	 * @param start
	 *            HecTime
	 * @param end
	 *            HecTime
	 */
	public void setTimeWindow(HecTime start, HecTime end) {

		// Instantaneous data is stamped with the end time alone and a new, unset second time,
		// while period data carries both start and end. Any other data type leaves the times
		// untouched.
		if (dataType.equals(DssDataType.INST_VAL)
				|| dataType.equals(DssDataType.INST_CUM)) {
			HecTime time2 = new HecTime();
			gridInfo.setGridTimes(end, time2);
			gridded.setGridTime(end);
		} else if (dataType.equals(DssDataType.PER_CUM)
				|| dataType.equals(DssDataType.PER_AVER)) {
			gridInfo.setGridTimes(start, end);
			gridded.setGriddedTimeWindow(start, end);
		}
	}

	/**
	 * @param row
	 *            int
	 * @param column
	 *            int
	 * @param value
	 *            double
	 */
	public void setValueAt(int row, int column, double value) {

		gridData.setValueAt(row, column, value);

	}

	/**
	 * @param row
	 *            int
	 * @param column
	 *            int
	 */
	public double getValueAt(int row, int column) {
		return gridData.getValueAt(row, column);
	}

	public void store() {
		gridInfo.setParameterInfo(variableName, dataType.value());

		// Only an empty or null A part is replaced, with a name taken from the header kind. The B,
		// C and F parts are read back so that all four are set together.
		String pathA = gridded.aPart();
		if (pathA == null || pathA.length() == 0) {
			pathA = gridPartName(gridInfo);
		}

		String pathB = gridded.bPart();
		String pathC = gridded.cPart();
		String pathF = gridded.fPart();
		gridded.setGriddedPathnameParts(pathA, pathB, pathC, pathF);
		gridded.storeGriddedData(gridInfo, gridData);
	}

	/**
	 * @param info
	 *            GridInfo
	 * @return String
	 */
	private String gridPartName(GridInfo info) {
		// HRAP headers give HRAP, and Albers headers are named from an exact cell-size match, for
		// example 1000 gives SHG1K. An unmatched Albers size gives Not Valid, and any other header
		// gives an empty name.
		String name = "";
		if (info instanceof HrapInfo) {
			name = "HRAP";
		} else if (info instanceof AlbersInfo) {
			double cellSize = info.getCellSize();
			if (cellSize == 10.) {
				name = "SHG10";
			} else if (cellSize == 20.) {
				name = "SHG20";
			} else if (cellSize == 50.) {
				name = "SHG50";
			} else if (cellSize == 100.) {
				name = "SHG100";
			} else if (cellSize == 200.) {
				name = "SHG200";
			} else if (cellSize == 500.) {
				name = "SHG500";
			} else if (cellSize == 1000.) {
				name = "SHG1K";
			} else if (cellSize == 2000.) {
				name = "SHG";
			} else if (cellSize == 5000.) {
				name = "SHG5K";
			} else if (cellSize == 10000.) {
				name = "SHG10K";
			} else
				name = "Not Valid";
		}
		return name;
	}

	/**
	 * @param fileName
	 *            String
	 */
	public void setDssFileName(String fileName) {
		gridded.setDSSFileName(fileName);
	}

	/**
	 * @param aPart
	 *            String
	 * @param bPart
	 *            String
	 * @param cPart
	 *            String
	 * @param fPart
	 *            String
	 */
	public void setPathnameParts(String aPart, String bPart, String cPart,
			String fPart) {
		gridded.setGriddedPathnameParts(aPart, bPart, cPart, fPart);
	}

}
