package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataSourceType;
import hms.model.data.DssProject;
import hms.model.data.Extent;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetComponentType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.precip.MetComponent;
import hms.model.met.precip.PrecipKind;
import hms.model.met.precip.SpecifiedAverage;
import hms.model.met.precip.SpecifiedAveragePrecip;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.ProjectComponentType;
import java.util.ArrayList;
import java.util.List;

public class ParameterTable {
	private BasinModel basinModel2;
	private Meteorology metModel;
	private ControlSpec projectSettings;
	private DssProject dataStore;
	private String[] fieldValues = new String[10];
	private int fieldCount;
	private boolean optionFlag;
	private HecTime startTime;
	private int intervalMinutes;
	private boolean modified;
	private double elapsedTime;
	private HecDoubleArray values = new HecDoubleArray();
	private PrecipKind accumulationType;
	private HecDouble targetTotal = new HecDouble();
	private String dssPath;
	private CardLine currentRecord;
	private ArrayList records = new ArrayList();
	private BasinComponent component;
	private MetComponent precipModel;
	private String componentName;
	private ProjectComponentType componentInfo;

	private void processPrecipRecords() {
		HecDoubleArray hecDoubleArray = new HecDoubleArray();
		boolean isDataSeen = false;
		boolean shouldBeEmpty = true;
		SpecifiedAverage specifiedAverage;
		try {
			// Only a SpecifiedAverage precipitation method is handled. For any other method, or
			// none, the cards stay unprocessed and are later reported as unused.
			specifiedAverage = (SpecifiedAverage)this.metModel.getPrecip();
			if (specifiedAverage == null) {
				return;
			}
		} catch (ClassCastException e) {
			return;
		}

		Subbasin subbasin = this.metModel.getBasin(this.componentName);
		if (subbasin == null) {
			subbasin = this.metModel.addBasin(this.componentName);
		}

		SpecifiedAveragePrecip specifiedAveragePrecipitation = (SpecifiedAveragePrecip)subbasin.getPrecipitationSeries(specifiedAverage);
		if (specifiedAveragePrecipitation == null) {
			Object[] args = new Object[]{this.componentName};
			ErrorProcessor.notifyError(13216, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		} else {
			int recordCount = this.records.size();
			for(int i = 0; i < recordCount; ++i) {
				this.currentRecord = (CardLine)this.records.get(i);
				// Card text must be at least 9 characters long, and 15 for ZR cards, or the
				// fixed-column substrings throw.
				String buffer = this.currentRecord.text;
				// The first PI or PC card of the block sets the kind to unspecified and clears the
				// values left by the previous block. shouldBeEmpty makes this happen once per
				// call, so later PI and PC cards append to the same series.
				if ((buffer.substring(5, 7).compareTo("PI") == 0 || buffer.substring(5, 7).compareTo("PC") == 0)
						&& (buffer.substring(7, 9).compareTo("PI") != 0 || buffer.substring(7, 9).compareTo("PC") != 0) && shouldBeEmpty) {
					this.accumulationType = PrecipKind.UNSPECIFIED;
					this.values.setSize(0);
					shouldBeEmpty = false;
				}

				// The card identifier sits in columns 7-9.
				if (buffer.substring(7, 9).compareTo("PB") == 0) {
					this.currentRecord.processed = true;
					isDataSeen = true;
					this.parseFields(buffer);
					if (this.fieldCount > 0) {
						HecDouble totalPrecipitation = new HecDouble(this.fieldValues[0]);
						if (totalPrecipitation.greaterThan(new HecDouble(0.0))) {
							// Only a positive PB value replaces the total. Zero or negative values
							// leave the existing total unchanged.
							specifiedAveragePrecipitation.setTotal(totalPrecipitation);
						}
					}
				} else if (buffer.substring(7, 9).compareTo("IN") == 0) {
					this.parseTimeWindow(buffer);
					this.currentRecord.processed = true;
				} else if (buffer.substring(7, 9).compareTo("PI") == 0 || buffer.substring(7, 9).compareTo("PC") == 0) {
					this.currentRecord.processed = true;
					if (buffer.substring(7, 9).compareTo("PI") == 0) {
						this.accumulationType = PrecipKind.INCREMENTAL;
					} else {
						this.accumulationType = PrecipKind.CUMULATIVE;
					}

					this.parseFields(buffer);
					int n = this.values.numberElements();
					this.values.resize(n + this.fieldCount);

					for(int k = 0; k < this.fieldCount; ++k) {
						this.values.element(n++).set(this.fieldValues[k]);
					}
				} else if (buffer.substring(7, 9).compareTo("ZR") == 0) {
					this.currentRecord.processed = true;
					String specifiedPrecipitation = buffer.substring(9, 15).trim();
					if ((specifiedPrecipitation.compareTo("=PI") == 0 || specifiedPrecipitation.compareTo("=PC") == 0) && this.dataStore != null) {
						TimeSeriesGage gage = this.dataStore.addGage(specifiedAveragePrecipitation.getName(), "", TimeSeriesGageType.PRECIP_GAGE);
						if (gage == null) {
							Object[] args = new Object[]{specifiedAveragePrecipitation.getName()};
							ErrorProcessor.notifyError(13223, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							gage.setDataSourceType(DataSourceType.EXTERNAL_DSS);
							if (specifiedPrecipitation.compareTo("=PI") == 0) {
								this.accumulationType = PrecipKind.INCREMENTAL;
							} else {
								this.accumulationType = PrecipKind.CUMULATIVE;
							}

							gage.setPrecipType(this.accumulationType, false);
							// If the card gives no E part, one is derived from the time interval
							// and appended before the pathname parts are read.
							if (buffer.indexOf("E=") < 0) {
								int[] status = new int[1];
								String ePart = Heclib.getEPartFromInterval(this.intervalMinutes, status);
								buffer = buffer.concat(" E=" + ePart);
							}

							gage.setPathnameParts(buffer, false);
							gage.setDssPath(this.dssPath, false, true);
							String pathname = gage.getRecord().getPathname();
							this.dataStore.updateGageData(gage.getGageName(), gage.getGageType(), pathname, this.projectSettings.getStartTime(), this.projectSettings.getEndTime());
							specifiedAveragePrecipitation.setDataSource(this.dataStore);
							specifiedAveragePrecipitation.setGageName(gage.getGageName());
						}
					}
				}
			}

			// accumulationType is reset only by a PI or PC card, so it can still hold the kind set
			// by an earlier block.
			if (!this.accumulationType.equals(PrecipKind.UNSPECIFIED)) {
				if (isDataSeen) {
					this.targetTotal.set(specifiedAveragePrecipitation.getParameters().getTotal());
					HecDouble currentTotal = new HecDouble();
					if (this.accumulationType.equals(PrecipKind.INCREMENTAL)) {
						currentTotal = this.values.sum();
					} else {
						currentTotal = this.values.maximum();
					}

					// Scale the entered values so they add up to the specified total.
					if (this.targetTotal.value() > 0.0D) {
						for(int k = 0; k < this.values.numberElements(); ++k) {
							// Each value is multiplied by targetTotal / currentTotal. For an
							// incremental series of 0.5, 0.5, 1.0, 2.0 (sum 4.0) and a total of
							// 2.0 the factor is 0.5, giving 0.25, 0.25, 0.5, 1.0. For a cumulative
							// series currentTotal is the maximum, so a curve rising to 4.0 is
							// scaled to end at 2.0.
							hecDoubleArray.element(k).set(this.values.element(k).value() * (this.targetTotal.value() / currentTotal.value()));
						}
					} else {
						for(int k = 0; k < this.values.numberElements(); ++k) {
							hecDoubleArray.element(k).set(this.values.element(k));
						}
					}

					specifiedAveragePrecipitation.setTotalText("");
				} else if (this.targetTotal.isDefined() && shouldBeEmpty) {
					HecDouble currentTotal = new HecDouble();
					if (this.accumulationType.equals(PrecipKind.INCREMENTAL)) {
						currentTotal.set(this.values.sum());
					} else {
						currentTotal.set(this.values.maximum());
					}

					if (this.targetTotal.value() > 0.0D) {
						for(int k = 0; k < this.values.numberElements(); ++k) {
							hecDoubleArray.element(k).set(this.values.element(k).value() * (this.targetTotal.value() / currentTotal.value()));
						}
					} else {
						for(int k = 0; k < this.values.numberElements(); ++k) {
							hecDoubleArray.element(k).set(this.values.element(k));
						}
					}

					isDataSeen = true;
				}

				HecTime firstTime = new HecTime(this.startTime);
				firstTime.addMinutes(this.intervalMinutes);
				if (this.dataStore != null) {
					TimeSeriesGage gage = this.dataStore.addGage(specifiedAveragePrecipitation.getName(), "", TimeSeriesGageType.PRECIP_GAGE);
					if (gage == null) {
						Object[] args = new Object[]{specifiedAveragePrecipitation.getName()};
						ErrorProcessor.notifyError(13223, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						int unitSystem = this.metModel.getUnitSystem();
						gage.setUnitSystem(unitSystem);
						// Unit system 1 gives inches and 2 gives millimetres. Any other value
						// leaves the gage units as they are.
						if (unitSystem == 1) {
							gage.setUnits("IN", false, TimeSeriesGage.DEFAULT_UNIT_OPTION);
						} else if (unitSystem == 2) {
							gage.setUnits("MM", false, TimeSeriesGage.DEFAULT_UNIT_OPTION);
						}

						gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
						gage.setPrecipType(this.accumulationType, false);
						HecTime lastTime = new HecTime(firstTime);
						// The first value is stamped one interval after startTime. With a
						// 15-minute interval and 4 values, the times are 00:15, 00:30, 00:45 and
						// 01:00 after the start.
						lastTime.addMinutes((this.values.numberElements() - 1) * this.intervalMinutes);
						if (isDataSeen) {
							gage.writeValues(firstTime, lastTime, this.intervalMinutes, hecDoubleArray);
						} else {
							gage.writeValues(firstTime, lastTime, this.intervalMinutes, this.values);
						}

						specifiedAveragePrecipitation.setDataSource(this.dataStore);
						specifiedAveragePrecipitation.setGageName(gage.getGageName());
					}
				}
			} else if (this.precipModel != null && this.precipModel.getComponentType().equals(MetComponentType.specifiedAveragePrecipitation)) {
				// Carry the gage and total over from the previous subbasin.
				SpecifiedAveragePrecip previous = (SpecifiedAveragePrecip)this.precipModel;
				if (specifiedAveragePrecipitation.getGageName() == null || specifiedAveragePrecipitation.getGageName().length() < 1) {
					if (previous.getGageName() != null && previous.getGageName().length() > 0 && this.dataStore != null) {
						specifiedAveragePrecipitation.setDataSource(this.dataStore);
						specifiedAveragePrecipitation.setGageName(previous.getGageName());
					}
				}

				if (!specifiedAveragePrecipitation.getParameters().isDefined() && previous.getParameters().isDefined()) {
					specifiedAveragePrecipitation.setTotal(previous.getParameters().getTotal());
				}
			}

			// Remembered so that a following subbasin with no precipitation cards can inherit this
			// gage name and total.
			this.precipModel = specifiedAveragePrecipitation;
		}
	}

	private void arrangeBasinLayout() {
		// elapsedTime grows by 30 on every call and is the axis the y values are flipped about.
		// With elapsedTime 30, y = 10 becomes 20.
		this.elapsedTime = this.elapsedTime + 30.0D;
		List elements = this.basinModel2.getElementsOfType(ComponentType.UNSPECIFIED);
		if (elements.size() == 0) {
			return;
		}

		int count = elements.size();
		// Invert the vertical positions of all elements except reaches.
		for(int k = 0; k < count; ++k) {
			BasinComponent element = (BasinComponent)elements.get(k);
			if (!element.getComponentType().equals(ComponentType.REACH)) {
				double y = this.elapsedTime - element.getCanvas().getY();
				element.getCanvas().setY(y);
			}
		}

		// Fit the elements into the extent, leaving a 5% margin on each side.
		Extent extent = this.basinModel2.computeExtent();
		// Worked example: with min 0 and first 1000, width is 1000, min moves to 50 and
		// usableWidth is 900, so elements span 50 to 950.
		double width = extent.first - extent.min;
		double height = extent.last - extent.max;
		extent.min += width * 0.05D;
		extent.max += height * 0.05D;
		double usableWidth = width * 0.9D;
		double usableHeight = height * 0.9D;

		BasinComponent firstElement = (BasinComponent)elements.get(0);
		double minX = firstElement.getCanvas().getX();
		double minY = firstElement.getCanvas().getY();
		double maxX = minX;
		double maxY = minY;
		// The bounds include reach positions even though reaches are not moved by the flip above.
		for(int k = 1; k < count; ++k) {
			BasinComponent element = (BasinComponent)elements.get(k);
			double x = element.getCanvas().getX();
			double y = element.getCanvas().getY();
			if (x > maxX) {
				maxX = x;
			}

			if (x < minX) {
				minX = x;
			}

			if (y > maxY) {
				maxY = y;
			}

			if (y < minY) {
				minY = y;
			}
		}

		double rangeX = maxX - minX;
		double rangeY = maxY - minY;
		for(int k = 0; k < count; ++k) {
			BasinComponent element = (BasinComponent)elements.get(k);
			if (!element.getComponentType().equals(ComponentType.REACH)) {
				double x = element.getCanvas().getX();
				double y = element.getCanvas().getY();
				double newX;
				if (rangeX > 0.0D) {
					// With x spanning 0 to 200, x = 100 maps to 100/200 * 900 + 50 = 500. When all
					// x are equal, every element is centred.
					newX = (x - minX) / rangeX * usableWidth + extent.min;
				} else {
					newX = usableWidth / 2.0D + extent.min;
				}

				double newY;
				if (rangeY > 0.0D) {
					newY = (y - minY) / rangeY * usableHeight + extent.max;
				} else {
					newY = usableHeight / 2.0D + extent.max;
				}

				element.getCanvas().setX(newX);
				element.getCanvas().setY(newY);
			}
		}

		// Reach end points follow the elements they connect.
		for(int k = 0; k < count; ++k) {
			BasinComponent element = (BasinComponent)elements.get(k);
			if (element.getComponentType().equals(ComponentType.REACH)) {
				if (element.getDownstreamComponent() != null) {
					double x = element.getDownstreamComponent().getCanvas().getX();
					double y = element.getDownstreamComponent().getCanvas().getY();
					element.getCanvas().setPosition(x, y);
				}

				List children = element.getChildComponents();
				if (children != null && children.size() > 0) {
					// Only the first child sets the reach's from offset.
					BasinComponent child = (BasinComponent)children.get(0);
					if (child != null) {
						double x = child.getCanvas().getX();
						double y = child.getCanvas().getY();
						element.getCanvas().setFromCanvasOffset(x, y);
					}
				}
			}
		}

		this.basinModel2.getCanvasModel().refresh();
	}

	/**
	 * Relies on the processed flags set by the earlier passes, so it must run after them. Returns
	 * the number of cards warned about, each reported from index 7 to the end of its text.
	 */
	private int reportUnusedRecords() {
		int unused = 0;
		int iRec = 0;

		for(int iRec2 = this.records.size(); iRec < iRec2; ++iRec) {
			this.currentRecord = (CardLine)this.records.get(iRec);
			if (!this.currentRecord.processed) {
				++unused;
				String unusedText = this.currentRecord.text.substring(7, this.currentRecord.text.length());
				Object[] grr = new Object[]{unusedText.trim()};
				ErrorProcessor.notifyError(13224, grr, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}

		return unused;
	}

	/**
	 * Returns -1 when there is no component, otherwise 0. Cards for the other observation kind are
	 * left unprocessed.
	 */
	private int processFlowRecords() {
		if (this.component == null) {
			return -1;
		} else {
			int nSD;
			Object[] args;
			if (this.componentInfo.equals(ProjectComponentType.OBSERVED_FLOW)) {
				HecDoubleArray flowValues = new HecDoubleArray();
				nSD = 0;

				int recordCount = this.records.size();
				TimeSeriesGage timeSeriesGage;
				for(int i = 0; i < recordCount; ++i) {
					this.currentRecord = (CardLine)this.records.get(i);
					String text = this.currentRecord.text;
					if (text.substring(7, 9).compareTo("QO") == 0) {
						this.currentRecord.processed = true;
						this.parseFields(text);
						// nSD is the running count, so values from several QO cards are appended
						// in card order into one series.
						flowValues.resize(nSD + this.fieldCount);

						for(int k = 0; k < this.fieldCount; ++k) {
							flowValues.element(nSD++).set(this.fieldValues[k]);
						}
					} else if (text.substring(7, 9).compareTo("ZR") == 0) {
						this.currentRecord.processed = true;
						String recordType = text.substring(9, 15).trim();
						// Both =QI and =QO link the component to a flow gage stored externally.
						if ((recordType.compareTo("=QI") == 0 || recordType.compareTo("=QO") == 0) && this.dataStore != null) {
							timeSeriesGage = this.dataStore.addGage(this.component.getName(), "", TimeSeriesGageType.FLOW_GAGE);
							if (timeSeriesGage == null) {
								args = new Object[]{this.component.getName()};
								ErrorProcessor.notifyError(13214, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								timeSeriesGage.setDataSourceType(DataSourceType.EXTERNAL_DSS);
								timeSeriesGage.setPathnameParts(text, false);
								timeSeriesGage.setDssPath(this.dssPath, false, true);
								this.component.setFlowGage(this.component.getName());
							}
						}
					} else if (text.substring(7, 9).compareTo("IN") == 0) {
						this.parseTimeWindow(text);
						this.currentRecord.processed = true;
					}
				}

				// Written after all cards are read, so every QO card ends up in one series.
				if (nSD > 0 && this.dataStore != null) {
					timeSeriesGage = this.dataStore.addGage(this.component.getName(), "", TimeSeriesGageType.FLOW_GAGE);
					if (timeSeriesGage == null) {
						args = new Object[]{this.component.getName()};
						ErrorProcessor.notifyError(13217, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						// Unit system 1 gives CFS. Any other value gives M3/S, unlike
						// precipitation, which leaves the units unset.
						if (this.basinModel2.getUnitSystem() == 1) {
							timeSeriesGage.setUnits("CFS", false, TimeSeriesGage.DEFAULT_UNIT_OPTION);
						} else {
							timeSeriesGage.setUnits("M3/S", false, TimeSeriesGage.DEFAULT_UNIT_OPTION);
						}

						timeSeriesGage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
						// Flow values start at startTime itself, not one interval later as
						// precipitation does. Without this flag the project control start and
						// interval are used instead.
						if (this.modified) {
							HecTime lastTime = new HecTime(this.startTime);
							lastTime.addMinutes((flowValues.numberElements() - 1) * this.intervalMinutes);
							timeSeriesGage.writeValues(this.startTime, lastTime, this.intervalMinutes, flowValues);
						} else {
							HecTime lastTime = new HecTime(this.projectSettings.getStartTime());
							lastTime.addMinutes((flowValues.numberElements() - 1) * this.projectSettings.getTimeInterval());
							timeSeriesGage.writeValues(this.projectSettings.getStartTime(), lastTime, this.projectSettings.getTimeInterval(), flowValues);
						}

						this.component.setFlowGage(this.component.getName());
					}
				}
			} else if (this.componentInfo.equals(ProjectComponentType.OBSERVED_STAGE)) {
				HecDoubleArray stageValues = new HecDoubleArray();
				nSD = 0;

				int recordCount = this.records.size();
				TimeSeriesGage stageGage;
				for(int i = 0; i < recordCount; ++i) {
					this.currentRecord = (CardLine)this.records.get(i);
					String text = this.currentRecord.text;
					if (text.substring(7, 9).compareTo("QS") == 0) {
						this.currentRecord.processed = true;
						this.parseFields(text);
						stageValues.resize(nSD + this.fieldCount);

						for(int k = 0; k < this.fieldCount; ++k) {
							stageValues.element(nSD++).set(this.fieldValues[k]);
						}
					} else if (text.substring(7, 9).compareTo("ZR") == 0) {
						this.currentRecord.processed = true;
						if (text.substring(9, 15).trim().compareTo("=QS") == 0 && this.dataStore != null) {
							stageGage = this.dataStore.addGage(this.component.getName(), "", TimeSeriesGageType.STAGE_GAGE);
							if (stageGage == null) {
								args = new Object[]{this.component.getName()};
								ErrorProcessor.notifyError(13242, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								stageGage.setDataSourceType(DataSourceType.EXTERNAL_DSS);
								stageGage.setPathnameParts(text, false);
								stageGage.setDssPath(this.dssPath, false, true);
								this.component.setStageGage(this.component.getName());
							}
						}
					} else if (text.substring(7, 9).compareTo("IN") == 0) {
						this.parseTimeWindow(text);
						this.currentRecord.processed = true;
					}
				}

				if (nSD > 0 && this.dataStore != null) {
					stageGage = this.dataStore.addGage(this.component.getName(), "", TimeSeriesGageType.STAGE_GAGE);
					if (stageGage == null) {
						args = new Object[]{this.component.getName()};
						ErrorProcessor.notifyError(13243, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						if (this.basinModel2.getUnitSystem() == 1) {
							stageGage.setUnits("FT", false, TimeSeriesGage.DEFAULT_UNIT_OPTION);
						} else {
							stageGage.setUnits("M", false, TimeSeriesGage.DEFAULT_UNIT_OPTION);
						}

						stageGage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
						if (this.modified) {
							HecTime lastTime = new HecTime(this.startTime);
							lastTime.addMinutes((stageValues.numberElements() - 1) * this.intervalMinutes);
							stageGage.writeValues(this.startTime, lastTime, this.intervalMinutes, stageValues);
						} else {
							HecTime lastTime = new HecTime(this.projectSettings.getStartTime());
							lastTime.addMinutes((stageValues.numberElements() - 1) * this.projectSettings.getTimeInterval());
							stageGage.writeValues(this.projectSettings.getStartTime(), lastTime, this.projectSettings.getTimeInterval(), stageValues);
						}

						this.component.setStageGage(this.component.getName());
					}
				}
			} else {
				this.componentInfo.equals(ProjectComponentType.NO_OBSERVATIONS);
			}

			// Cards that need no further handling.
			int recordCount = this.records.size();
			for(int i = 0; i < recordCount; ++i) {
				this.currentRecord = (CardLine)this.records.get(i);
				String text = this.currentRecord.text;
				if (text.substring(7, 9).compareTo("KK") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("KM") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("KO") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("ZW") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("IO") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 8).compareTo("*") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("ZZ") == 0) {
					this.currentRecord.processed = true;
				}
			}

			return 0;
		}
	}

	/**
	 * Removes trailing ' ' characters only, so tabs and other whitespace stay. "AB  " becomes
	 * "AB", and an all-space string becomes "".
	 */
	protected String trimTrailingSpaces(String s) {
		String trimmedString = s;

		for(int spaceIndex = s.length(); trimmedString.endsWith(" "); spaceIndex = trimmedString.length()) {
			trimmedString = trimmedString.substring(0, spaceIndex - 1);
		}

		return trimmedString;
	}
}
