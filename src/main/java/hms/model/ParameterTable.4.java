package hms.model;

public class ParameterTable {
	static final int MAX_FIELDS = 10;

	private hms.model.basin.BasinModel basinModel2;
	private hms.model.met.Meteorology metModel;
	private hms.model.project.ControlSpec projectSettings;

	private hms.model.data.DssProject dataStore;

	private String[] fieldValues = new String[ParameterTable.MAX_FIELDS];
	private int fieldCount;
	private boolean dirty;
	private hec.heclib.util.HecTime startTime;
	private int intervalMinutes;
	private boolean modified;
	private int hydrographCount;
	private double accumulatedArea;
	private double defaultValue;
	private double elapsedTime;

	private hec.heclib.util.HecDoubleArray values = new hec.heclib.util.HecDoubleArray();
	private String dssPath;
	private CardLine currentRecord;
	private java.util.ArrayList records = new java.util.ArrayList();

	private java.util.Vector junctionStack = new java.util.Vector();
	private java.util.Vector diversionEntries = new java.util.Vector();

	private hms.model.basin.BasinComponent component;
	private String componentName;
	private hms.model.project.ComponentType componentType;
	private hms.model.project.ProjectComponentType componentInfo;

	private void applyGageRecords() {
		hec.heclib.util.HecDoubleArray flowValues = new hec.heclib.util.HecDoubleArray();
		int outIndex = 0;
		hms.model.basin.SourceComponent srcComponent = (hms.model.basin.SourceComponent) this.component;
		int recordCount = this.records.size();

		for (int i = 0; i < recordCount; ++i) {
			this.currentRecord = (CardLine) this.records.get(i);
			String line = this.currentRecord.text;
			// record tag sits in columns 8-9 of the card
			String tag = line.substring(7, 9);

			int tagIdx = tag.compareTo("QI");
			if (tagIdx == 0) {
				// value records
				this.currentRecord.processed = true;
				this.parseFields(line);
				// Values from several QI records are appended in order to one series, so the value
				// count is the total over all QI records.
				flowValues.resize(outIndex + this.fieldCount);

				for (int k = 0; k < this.fieldCount; ++k) {
					flowValues.element(outIndex++).set(this.fieldValues[k]);
				}
			} else {
				tagIdx = tag.compareTo("ZR");
				if (tagIdx == 0) {
					this.currentRecord.processed = true;
					// Columns 10-15 hold the reference. Only =QI or =QO makes the source read an
					// external DSS record, so the line must be at least 15 characters long.
					String refPart = new String(line.substring(9, 15)).trim();
					if (refPart.compareTo("=QI") == 0 || refPart.compareTo("=QO") == 0) {
						if (this.dataStore != null) {
							hms.model.data.TimeSeriesGage gage = this.dataStore.addGage(srcComponent.getName(), "",
									hms.model.data.TimeSeriesGageType.FLOW_GAGE);
							if (gage == null) {
								Object[] args = new Object[1];
								args[0] = srcComponent.getName();
								hms.ErrorProcessor.notifyError(13214, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
							} else {
								gage.setDataSourceType(hms.model.data.DataSourceType.EXTERNAL_DSS);
								int ePos = line.indexOf("E=");
								// With no E part on the card, one is derived from the current
								// interval before the pathname parts are read.
								if (ePos < 0) {
									int[] ivParts = new int[1];
									String e = hec.heclib.util.Heclib.getEPartFromInterval(this.intervalMinutes, ivParts);
									line = line.concat(new StringBuilder(" E=").append(e).toString());
								}
								gage.setPathnameParts(line, false);
								gage.setDssPath(this.dssPath, false, true);
								String fullPath = gage.getRecord().getPathname();
								this.dataStore.replaceGageData(gage.getGageName(), gage.getGageType(), fullPath,
										this.projectSettings.getStartTime(), this.projectSettings.getEndTime());
								srcComponent.setFlowMethod(hms.model.basin.SourceFlowMethod.GAGE_FLOW);
								((hms.model.basin.sedimentmethod.GageFlowSource) srcComponent.createFlowStorage()).setGageName(gage.getGageName());
							}
						}
					}
				} else {
					tagIdx = tag.compareTo("BI");
					if (tagIdx == 0) {
						this.currentRecord.processed = true;
						boolean found = false;
						int nameCount = this.diversionEntries.size();

						for (int j = 0; j < nameCount; ++j) {
							NamePair np = (NamePair) this.diversionEntries.get(j);
							// Only the diversion entry whose label matches this source's name is
							// used. Without one the source is left unlinked and a warning is
							// raised.
							if (np.label.compareTo(this.componentName) == 0) {
								this.addName(np.value, false);
								found = true;
								break;
							}
						}

						if (!found) {
							hms.ErrorProcessor.notifyError(13213, null, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
						}
					}
				}
			}
		}

		if (outIndex > 0 && this.dataStore != null) {
			hms.model.data.TimeSeriesGage gage = this.dataStore.addGage(srcComponent.getName(), "",
					hms.model.data.TimeSeriesGageType.FLOW_GAGE);
			if (gage == null) {
				Object[] args = new Object[1];
				args[0] = srcComponent.getName();
				hms.ErrorProcessor.notifyError(13214, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
			} else {
				// A unit system of 1 gives CFS and anything else gives M3/S. The diversion table
				// tests for 2 instead.
				if (this.basinModel2.getUnitSystem() == 1) {
					gage.setUnits("CFS", false, hms.model.data.TimeSeriesGage.UNITS_KEEP);
				} else {
					gage.setUnits("M3/S", false, hms.model.data.TimeSeriesGage.UNITS_KEEP);
				}

				gage.setDataSourceType(hms.model.data.DataSourceType.MANUAL_ENTRY);

				// Set by parseTimeWindow only when the record's own interval or start differs from
				// the project. Otherwise the project window is used. The end is the start plus
				// (n-1) intervals: 5 values at 60 minutes end 240 minutes after the start.
				if (this.modified) {
					hec.heclib.util.HecTime end = new hec.heclib.util.HecTime(this.startTime);
					end.addMinutes((flowValues.numberElements() - 1) * this.intervalMinutes);
					gage.setData(this.startTime, end, this.intervalMinutes, flowValues);
				} else {
					hec.heclib.util.HecTime end = new hec.heclib.util.HecTime(this.projectSettings.getStartTime());
					end.addMinutes((flowValues.numberElements() - 1) * this.projectSettings.getTimeInterval());
					gage.setData(this.projectSettings.getStartTime(), end, this.projectSettings.getTimeInterval(), flowValues);
				}

				srcComponent.setFlowMethod(hms.model.basin.SourceFlowMethod.GAGE_FLOW);
				((hms.model.basin.sedimentmethod.GageFlowSource) srcComponent.createFlowStorage()).setGageName(gage.getGageName());
			}
		}
	}

	private void applyDiversionRecords() {
		hec.heclib.util.HecDoubleArray inData = new hec.heclib.util.HecDoubleArray();
		hec.heclib.util.HecDoubleArray outData = new hec.heclib.util.HecDoubleArray();
		int inIndex = 0;
		int outIndex = 0;

		hms.model.basin.Diversion divComponent = (hms.model.basin.Diversion) this.component;
		divComponent.setDiversionMethod(hms.model.basin.diversion.DiversionMethod.INFLOW_DIVERSION);
		int recordCount = this.records.size();

		for (int i = 0; i < recordCount; ++i) {
			this.currentRecord = (CardLine) this.records.get(i);
			String line = this.currentRecord.text;
			String tag = line.substring(7, 9);

			int tagIdx = tag.compareTo("DT");
			if (tagIdx == 0) {
				this.currentRecord.processed = true;
				this.parseFields(line);

				NamePair nameEntry = new NamePair(this);
				nameEntry.label = this.componentName;
				nameEntry.value = this.componentName;
				this.diversionEntries.add(nameEntry);
				this.dirty = true;

				// An empty field keeps the diverter's current from/to name.
				if (this.fieldValues[1].length() > 0) {
					divComponent.getDiverter().setDivertFromName(this.fieldValues[1]);
				}

				if (this.fieldValues[2].length() > 0) {
					divComponent.getDiverter().setDivertToName(this.fieldValues[2]);
				}
			} else {
				tagIdx = tag.compareTo("DI");
				if (tagIdx == 0) {
					this.currentRecord.processed = true;
					this.parseFields(line);
					inData.resize(inIndex + this.fieldCount);

					for (int k = 0; k < this.fieldCount; ++k) {
						inData.element(inIndex++).set(this.fieldValues[k]);
					}
				} else {
					tagIdx = tag.compareTo("DQ");
					if (tagIdx == 0) {
						this.currentRecord.processed = true;
						this.parseFields(line);
						outData.resize(outIndex + this.fieldCount);

						for (int k = 0; k < this.fieldCount; ++k) {
							outData.element(outIndex++).set(this.fieldValues[k]);
						}
					}
				}
			}
		}

		if (inIndex > 0 || outIndex > 0) {
			// Inflow and diverted counts are expected to match. A mismatch only warns, and both
			// series are still written.
			if (inIndex != outIndex) {
				Object[] args = new Object[1];
				args[0] = this.component.getName();
				hms.ErrorProcessor.notifyError(13215, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
			}

			hms.model.data.PairedDataStore pdStore = hms.model.data.DataManager.getPairedDataStore();
			String tableName = new StringBuilder(String.valueOf(this.componentName))
					.append("(").append(this.basinModel2.name()).append(")").toString();
			hms.model.data.PairedDataTable table = pdStore.getOrCreateTable(tableName,
					hms.model.data.PairedDataType.INFLOW_DIVERSION_TABLE);
			// When no table can be made under the "name(basin)" name, the store's default name is
			// used. The diverter is then pointed at whichever name was used.
			if (table == null) {
				tableName = pdStore.defaultName(hms.model.data.PairedDataType.INFLOW_DIVERSION_TABLE);
				table = pdStore.getOrCreateTable(tableName, hms.model.data.PairedDataType.INFLOW_DIVERSION_TABLE);
			}

			if (this.basinModel2.getUnitSystem() == 2) {
				table.setUnits("M3/S", "M3/S", false);
			} else {
				table.setUnits("CFS", "CFS", false);
			}

			table.setUseExternalDssFile(false);
			table.writeData(inData, outData);
			((hms.model.basin.diversion.InflowDiversion) ((hms.model.basin.Diversion) this.component).getDiverter()).setTableName(tableName);
		}
	}

	private void parseTimeWindow(String text) {
		this.parseFields(text);

		if (this.fieldCount >= 1) {
			// Reset first, so a non-numeric or non-positive value leaves the interval at 0. This
			// sends the code to the fallback below.
			this.intervalMinutes = 0;
			try {
				int nval = Integer.parseInt(this.fieldValues[0]);
				if (nval > 0) {
					this.intervalMinutes = nval;
				}
			} catch (NumberFormatException nfe) {
				Object[] args = new Object[1];
				args[0] = "IN";
				hms.ErrorProcessor.notifyError(13233, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
			}
		}

		if (this.fieldCount >= 3) {
			hec.heclib.util.HecTime tw = new hec.heclib.util.HecTime(1);
			tw.setDate(this.fieldValues[1]);
			tw.setTime(this.fieldValues[2]);
			// A date or time that does not parse leaves the previous start in place. startTime
			// must be non-null before this method runs.
			if (tw.isDefined()) {
				this.startTime.set(tw);
			}
		}

		this.modified = false;
		if (this.intervalMinutes > 0 && this.startTime.isDefined()) {
			boolean validInterval = false;
			// Only these intervals, in minutes, are accepted. Any other positive value is replaced
			// by the project interval with a warning.
			switch (this.intervalMinutes) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 10:
				case 15:
				case 20:
				case 30:
				case 60:
				case 120:
				case 180:
				case 240:
				case 360:
				case 480:
				case 720:
				case 1440:
					validInterval = true;
					break;
				default:
					break;
			}

			if (!validInterval) {
				this.intervalMinutes = this.projectSettings.getTimeInterval();
				Object[] args = new Object[1];
				args[0] = Integer.toString(this.projectSettings.getTimeInterval());
				hms.ErrorProcessor.notifyError(13219, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
			}

			if (this.intervalMinutes != this.projectSettings.getTimeInterval()
					|| this.startTime.notEqualTo(this.projectSettings.getStartTime())) {
				this.modified = true;
			}
		} else {
			// With no usable interval or start, both come from the project. modified stays false.
			this.intervalMinutes = this.projectSettings.getTimeInterval();
			this.startTime = new hec.heclib.util.HecTime(this.projectSettings.getStartTime());
			Object[] args = new Object[2];
			args[0] = hms.model.data.DataUtil.formatTime(this.startTime, false);
			args[1] = Integer.toString(this.intervalMinutes);
			hms.ErrorProcessor.notifyError(13218, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
		}
	}

	private void layoutComponent() {
		hms.model.project.ComponentType cType = this.componentType;
		boolean junctionNameChanged = false;

		if (cType.equals(hms.model.project.ComponentType.SUB_BASIN)) {
			// A kinematic wave sub-basin that routes upstream is placed and stacked like a reach,
			// and a source is placed like a sub-basin.
			if (((hms.model.basin.BasinElement2) this.component).getTransformMethod().equals(hms.model.basin.transform.TransformMethod.KINEMATIC_WAVE)
					&& ((hms.model.basin.transform.KinematicWaveTransform) ((hms.model.basin.BasinElement2) this.component).getTransform()).isRouteUpstream()) {
				cType = hms.model.project.ComponentType.REACH;
			}
		} else if (cType.equals(hms.model.project.ComponentType.SOURCE)) {
			cType = hms.model.project.ComponentType.SUB_BASIN;
		}

		// place the element on the schematic relative to the previous one
		if (cType.equals(hms.model.project.ComponentType.SUB_BASIN)) {
			this.accumulatedArea += 40.0;
			this.defaultValue -= 60.0;
			if (this.defaultValue < 10.0) {
				this.defaultValue = 10.0;
			}
		} else if (cType.equals(hms.model.project.ComponentType.JUNCTION)) {
			// Integer arithmetic shifts the column back by half the spread of the inflows: 3
			// hydrographs give 50*2/2 = 50, and 2 give 25. The result never goes below 10.
			this.accumulatedArea -= (double) (50 * (this.hydrographCount - 1) / 2);
			if (this.accumulatedArea < 10.0) {
				this.accumulatedArea = 10.0;
			}
			// Starts below the lowest element placed so far; elapsedTime holds the largest second
			// coordinate used.
			this.defaultValue = this.elapsedTime + 70.0;
		} else {
			this.defaultValue += 60.0;
		}

		this.component.getCanvas().setPosition(this.accumulatedArea, this.defaultValue);

		// Tracks the largest second coordinate so a later junction can start below everything
		// already drawn.
		if (this.defaultValue > this.elapsedTime) {
			this.elapsedTime = this.defaultValue;
		}

		if (cType.equals(hms.model.project.ComponentType.SUB_BASIN)) {
			this.addName(this.componentName, false);
		} else if (!cType.equals(hms.model.project.ComponentType.REACH)
				&& !cType.equals(hms.model.project.ComponentType.RESERVOIR)
				&& !cType.equals(hms.model.project.ComponentType.SINK)
				&& !cType.equals(hms.model.project.ComponentType.DIVERSION)) {
			if (cType.equals(hms.model.project.ComponentType.JUNCTION)) {
				for (int j = 0; j < this.hydrographCount; ++j) {
					if (this.junctionStack.isEmpty()) {
						Object[] args = new Object[1];
						args[0] = this.componentName;
						hms.ErrorProcessor.notifyError(13220, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
						break;
					}

					// Pops one upstream entry per incoming hydrograph; each one is connected into
					// this junction. If the stack runs out early, the warning is raised and the
					// remaining hydrographs are left unconnected.
					NamedFlag nf = (NamedFlag) this.junctionStack.remove(this.junctionStack.size() - 1);

					if (nf.outflow) {
						junctionNameChanged = true;
						this.basinModel2.connectOutflow(nf.name, this.componentName, true);
					} else {
						this.basinModel2.connectElements(nf.name, this.componentName, true);
					}
				}

				this.addName(this.componentName, false);
			}
		} else if (!this.junctionStack.isEmpty()) {
			NamedFlag nf = (NamedFlag) this.junctionStack.lastElement();
			if (nf.outflow) {
				junctionNameChanged = true;
				this.basinModel2.connectOutflow(nf.name, this.componentName, true);
			} else {
				this.basinModel2.connectElements(nf.name, this.componentName, true);
			}
			// The element replaces the top of the stack, so the next element on the same branch
			// connects downstream from it, not from the earlier element.
			nf.name = this.componentName;
			nf.outflow = false;
		}

		if (junctionNameChanged) {
			double xpos = this.component.getCanvas().getX();
			// After an outflow connection the element is nudged 15 right if it still sits within
			// 10 of the current column.
			if (Math.abs(xpos - this.accumulatedArea) < 10.0) {
				this.accumulatedArea += 15.0;
				this.component.getCanvas().setPosition(this.accumulatedArea, this.defaultValue);
			}
		}

		// The DT record handled in applyDiversionRecords set this flag; the next element laid out
		// overwrites the value of the newest diversion entry with its own name, so a later BI
		// record can look it up by that name.
		if (this.dirty) {
			((NamePair) this.diversionEntries.lastElement()).value = this.componentName;
			this.dirty = false;
		}
	}
}
