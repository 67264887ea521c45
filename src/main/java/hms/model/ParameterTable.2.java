package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DssProject;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.Meteorology;
import hms.model.met.precip.AbstractPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.WeightedGagesPrecip;
import hms.model.project.ComponentType;
import hms.model.project.ProjectComponentType;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Converts one group of fixed-column card records at a time into a basin element. In each record,
 * zero-based characters 7 and 8 hold the card identifier, so every record needs at least 9
 * characters or substring throws.
 */
public class ParameterTable 
{
	private BasinModel basinModel2;

	private Meteorology metModel;

	private DssProject dataStore;

	private String[] fieldValues = new String[10];

	private int fieldCount;

	private boolean dirty;

	@SuppressWarnings("unused")
	private HecTime startTime;

	@SuppressWarnings("unused")
	private int intervalMinutes;

	private boolean modified;

	private int hydrographCount;

	private double defaultValue;

	private PrecipMethod precipMethod;

	private HecDoubleArray values = new HecDoubleArray();

	/**
	 * Holds the stage values read from HE cards of the current group.
	 */
	private HecDoubleArray scratchValues = new HecDoubleArray();

	/**
	 * Holds the flow values read from HQ cards of the current group.
	 */
	private HecDoubleArray buffer = new HecDoubleArray();

	private boolean hasFlows;

	private boolean hasStages;

	private CardLine currentRecord;

	private ArrayList records = new ArrayList();

	/**
	 * NamePair entries added by KO cards. They stay across groups, so a DR card can only match a
	 * KO card read in an earlier group.
	 */
	private Vector diversionEntries = new Vector();

	private BasinComponent component;

	private String componentName;

	private String parentName;

	private ComponentType componentType;

	private ProjectComponentType componentInfo;

	// Classifies the current group of card records into a component type
	// (columns 7-9 of each record hold the card identifier).
	private int identifyComponent() 
	{
		this.componentName = "";
		this.parentName = "";
		this.componentType = ComponentType.UNSPECIFIED;
		this.componentInfo = ProjectComponentType.NONE;
		int n = this.records.size();

		for (int i = 0; i < n; i++) 
		{
			this.currentRecord = (CardLine) this.records.get(i);
			String record = this.currentRecord.text;

			if (record.substring(7, 9).compareTo("KK") == 0) 
			{
				this.currentRecord.flagged = true;

				if (record.length() > 9) 
				{
					String name = record.substring(9);

					// The name field is 8 characters wide and anything after it is the parent
					// name. For example, "OUTLET1 UPSTRM" gives name "OUTLET1" and parent
					// "UPSTRM".
					if (name.length() > 8) 
					{
						this.componentName = name.substring(0, 8).trim();
						this.parentName = name.substring(8).trim();
					} 
					else 
					{
						this.componentName = name.trim();
					}
				} 
				else 
				{
					this.componentName = "";
				}
			} 
			else if (record.substring(7, 9).compareTo("BA") == 0) 
			{
				// A BA card with ZR in characters 5-6 marks a source rather than a sub-basin.
				if (record.substring(5, 7).compareTo("ZR") == 0) 
				{
					this.componentType = ComponentType.SOURCE;
				} 
				else 
				{
					this.componentType = ComponentType.SUB_BASIN;
				}
			} 
			else if (record.substring(7, 8).compareTo("U") == 0 
					&& record.substring(7, 9).compareTo("UM") != 0) 
			{
				this.componentType = ComponentType.SUB_BASIN;
			} 
			else if (record.substring(7, 9).compareTo("BS") == 0 || 
					record.substring(7, 9).compareTo("UM") == 0) 
			{
				this.componentType = ComponentType.SUB_BASIN;
			} 
			else if (record.substring(7, 8).compareTo("R") == 0 
					&& record.substring(7, 9).compareTo("RS") != 0) 
			{
				// R cards never replace a sub-basin type already set. Later BA, BS or U cards
				// still override a reach.
				if(!this.componentType.equals(ComponentType.SUB_BASIN)) 
				{
					this.componentType = ComponentType.REACH;
				}
			} 
			else if (record.substring(7, 9).compareTo("RS") == 0) 
			{
				this.parseFields(record);

				if (this.fieldValues[0].compareTo("1") == 0) 
				{
					this.componentType = ComponentType.RESERVOIR;
				} 
				else 
				{
					this.componentType = ComponentType.REACH;
				}
			} 
			else if (record.substring(7, 9).compareTo("SA") == 0 || 
					record.substring(7, 9).compareTo("SE") == 0 || 
					record.substring(7, 9).compareTo("SL") == 0 || 
					record.substring(7, 9).compareTo("SS") == 0 || 
					record.substring(7, 9).compareTo("ST") == 0 || 
					record.substring(7, 9).compareTo("SW") == 0 || 
					record.substring(7, 9).compareTo("SG") == 0 || 
					record.substring(7, 9).compareTo("SB") == 0) 
			{
				this.componentType = ComponentType.RESERVOIR;
			} 
			else if (record.substring(7, 9).compareTo("DT") == 0) 
			{
				this.componentType = ComponentType.DIVERSION;
				this.parseFields(record);

				if (this.fieldValues[0].length() > 0) 
				{
					this.componentName = this.fieldValues[0];
				}
			} 
			else if (record.substring(7, 9).compareTo("QI") == 0) 
			{
				this.componentType = ComponentType.SOURCE;
			} 
			else if (record.substring(7, 9).compareTo("QO") == 0) 
			{
				// QO and QS in the same group warn, and the later card wins.
				if (this.componentInfo.equals(ProjectComponentType.STORAGE)) 
				{
					ErrorProcessor.notifyError(13245, null, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}

				this.componentInfo = ProjectComponentType.OUTFLOW;
			} 
			else if (record.substring(7, 9).compareTo("QS") == 0) 
			{
				if (this.componentInfo.equals(ProjectComponentType.OUTFLOW)) 
				{
					ErrorProcessor.notifyError(13245, null, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}

				this.componentInfo = ProjectComponentType.STORAGE;
			} 
			else if (record.substring(7, 9).compareTo("HC") == 0) 
			{
				this.componentType = ComponentType.JUNCTION;
			} 
			else if (record.substring(7, 9).compareTo("DR") == 0) 
			{
				this.currentRecord.flagged = true;

				if (record.length() > 11) 
				{
					// The DR name, from character 11 on, replaces any name taken from the KK card.
					this.componentName = record.substring(11, record.length()).trim();
				}

				boolean match = false;
				int m = this.diversionEntries.size();

				for (int j = 0; j < m; j++) 
				{
					NamePair pair = (NamePair) this.diversionEntries.get(j);

					// The match ignores case. With no match the element falls back to a source.
					// With a match and no other type card, it is recorded as a diversion.
					if (pair.label.compareToIgnoreCase(this.componentName) == 0) 
					{
						this.addName(pair.value, true);
						match = true;
						break;
					}
				}

				if (!match) 
				{
					ErrorProcessor.notifyError(13213, null, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					this.componentType = ComponentType.SOURCE;
				} 
				else if (this.componentType.equals(ComponentType.UNSPECIFIED)) 
				{
					this.componentInfo = ProjectComponentType.DIVERSION;
				}
			} 
			else if (record.substring(7, 9).compareTo("BI") == 0) 
			{
				this.componentType = ComponentType.SOURCE;
			} 
			else if (record.substring(7, 9).compareTo("ZR") == 0) 
			{
				this.currentRecord.flagged = true;
				// Reading characters 9-14 requires the ZR record to be at least 15 characters
				// long.
				String name = record.substring(9, 15).trim();

				if (name.compareTo("=QI") == 0) 
				{
					this.componentType = ComponentType.SOURCE;
				} 
				else if (name.compareTo("=QO") == 0) 
				{
					this.componentInfo = ProjectComponentType.OUTFLOW;
				} 
				else if (name.compareTo("=QS") == 0) 
				{
					this.componentInfo = ProjectComponentType.STORAGE;
				}
			}
		}

		// A reach directly following another reach gets an unnamed junction in between.
		if (this.componentType.equals(ComponentType.REACH) && 
				this.component != null) 
		{
			if (this.component.getComponentType().equals(ComponentType.REACH)) 
			{
				// The fields are switched temporarily because resolveElement and layoutComponent
				// read them. The reach name and type must be restored afterwards, or the reach
				// would be built as the junction.
				this.componentType = ComponentType.JUNCTION;
				String name = this.componentName;
				this.componentName = "";
				this.hydrographCount = 1;
				this.resolveElement();
				this.layoutComponent();
				this.componentType = ComponentType.REACH;
				this.componentName = name;
			}
		}

		if (!this.componentType.equals(ComponentType.UNSPECIFIED)) 
		{
			return this.resolveElement();
		} 
		else 
		{
			// -1 means no card in the group identified a type.
			return -1;
		}
	}

	// Chooses the precipitation method from the precipitation cards of the current group.
	private int determinePrecipMethod() 
	{
		// The cast assumes component already holds the element resolved for this sub-basin group.
		if (this.componentType.equals(ComponentType.SUB_BASIN) 
				&& ((BasinElement2) this.component).isGriddedPrecip()) 
		{
			this.precipMethod = PrecipMethod.GRIDDED_PRECIP;
			this.metModel.setPrecipMethod(this.precipMethod);
			return 0;
		} 
		else 
		{
			boolean ziPrecip = false;
			boolean basinAssociation = false;
			Object[] args = null;
			int n = this.records.size();

			AbstractPrecip scheme;

			for (int i = 0; i < n; i++) 
			{
				this.currentRecord = (CardLine) this.records.get(i);
				String record = this.currentRecord.text;
				// The first decisive precipitation card ends the scan. PI, PC, BA and ZR only set
				// flags that are used when no decisive card appears.
				if (record.substring(7, 9).compareTo("PR") == 0) 
				{
					this.precipMethod = PrecipMethod.WEIGHTED_GAGES;
					break;
				}

				if (record.substring(7, 9).compareTo("PT") == 0) 
				{
					this.precipMethod = PrecipMethod.WEIGHTED_GAGES;
					break;
				}

				if (record.substring(7, 9).compareTo("PG") == 0) 
				{
					this.precipMethod = PrecipMethod.WEIGHTED_GAGES;
					break;
				}

				if (record.substring(7, 9).compareTo("PB") == 0) 
				{
					this.precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
					break;
				}

				if (record.substring(7, 9).compareTo("PH") == 0) 
				{
					this.precipMethod = PrecipMethod.FREQ_HYPOTHETICAL;
					break;
				}

				if (record.substring(7, 9).compareTo("PS") == 0) 
				{
					this.precipMethod = PrecipMethod.STANDARD_PROJECT;
					break;
				}

				if (record.substring(7, 9).compareTo("PM") == 0) 
				{
					args = new Object[1];
					args[0] = new String("PM");
					// PM is reported as unsupported and read as a specified average instead.
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					this.precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
					break;
				}

				if (record.substring(7, 9).compareTo("PI") == 0) 
				{
					ziPrecip = true;
				} 
				else if (record.substring(7, 9).compareTo("PC") == 0) 
				{
					ziPrecip = true;
				} 
				else if (record.substring(7, 9).compareTo("BA") == 0) 
				{
					basinAssociation = true;
				} 
				else if (record.substring(7, 9).compareTo("ZR") == 0) 
				{
					this.currentRecord.flagged = true;
					record = record.substring(9, 15).trim();

					if (record.compareTo("=PI") == 0 || 
							record.compareTo("=PC") == 0) 
					{
						ziPrecip = true;
					}
				}
			}

			// precipMethod is not reset in this method, so these fallbacks apply only while it
			// still holds UNDEFINED_PRECIP.
			if (this.precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP)) 
			{
				if (ziPrecip) 
				{
					this.precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
				} 
				else if (basinAssociation) 
				{
					this.precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
				}
			}

			if (!this.precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP)) 
			{
				// Returns -2 when the met model gives no scheme for the method, 0 on success, and
				// -1 when no method could be found.
				scheme = this.metModel.setPrecipMethod(this.precipMethod);

				if (scheme == null) 
				{
					return -2;
				} 
				else 
				{
					if (this.precipMethod.equals(PrecipMethod.WEIGHTED_GAGES)) 
					{
						((WeightedGagesPrecip) scheme).setHec1Scheme(true);
					}

					return 0;
				}
			} 
			else 
			{
				return -1;
			}
		}
	}

	// Reads the general, area and hydrograph cards of the current group and
	// hands the rest to the reader for the component type.
	private int readRecords() 
	{
		this.hasFlows = false;
		this.hasStages = false;
		int n = this.records.size();

		for (int i = 0; i < n; i++) 
		{
			this.currentRecord = (CardLine) this.records.get(i);
			String record = this.currentRecord.text;
			Object[] args;
			// KK cards were already consumed by identifyComponent.
			if (record.substring(7, 9).compareTo("KK") != 0) 
			{
				if (record.substring(7, 9).compareTo("KM") == 0) 
				{
					this.currentRecord.flagged = true;

					if (record.length() > 11) 
					{
						String text = record.substring(11, record.length()).trim();
						String comment = this.component.getComment();

						if (comment.length() == 0) 
						{
							this.component.setComment(text);
						} 
						else if (comment.length() + text.length() < 1023) 
						{
							comment = comment + " " + text;
							this.component.setComment(comment);
						}
					}
				} 
				else if (record.substring(7, 9).compareTo("KO") == 0) 
				{
					this.currentRecord.flagged = true;
					// KO maps the component name to itself so a later DR card can find it by that
					// name.
					NamePair pair = new NamePair(this);
					pair.label = this.componentName;
					pair.value = this.componentName;
					this.diversionEntries.add(pair);
					this.dirty = true;
				} 
				else if (record.substring(7, 9).compareTo("BA") == 0) 
				{
					this.currentRecord.flagged = true;
					this.parseFields(record);
					this.component.setAreaText(this.fieldValues[0]);

					// A positive third field turns on flow ratios for the whole basin model, not
					// only for this element.
					if (this.fieldCount > 2) 
					{
						HecDouble dblRatio = new HecDouble();
						dblRatio.set(this.fieldValues[2]);

						if (dblRatio.greaterThan(new HecDouble(0.0D))) 
						{
							this.basinModel2.setEnableFlowRatio(true);
						}
					}
				} 
				else if (record.substring(7, 9).compareTo("HC") == 0) 
				{
					this.currentRecord.flagged = true;
					this.parseFields(record);

					// The default is 2 and only values above 1 replace it. "1" keeps 2 and "3"
					// gives 3. A non-numeric field warns and keeps 2.
					if (this.fieldCount > 0) 
					{
						this.hydrographCount = 2;

						try 
						{
							int tmp = 0;
							tmp = Integer.parseInt(this.fieldValues[0]);

							if (tmp > 1) 
							{
								this.hydrographCount = tmp;
							}
						} 
						catch (NumberFormatException ex) 
						{
							args = new Object[1];
							args[0] = this.componentName;
							ErrorProcessor.notifyError(13235, args, 
									ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
					} 
					else 
					{
						this.hydrographCount = 2;
					}
				} 
				else if (record.substring(7, 9).compareTo("HQ") == 0) 
				{
					this.currentRecord.flagged = true;

					// The first HQ card of a group clears the flows left from an earlier group.
					// Later HQ cards append their fields in order.
					if (!this.hasFlows) 
					{
						this.hasFlows = true;
						this.buffer.setSize(0);
					}

					this.parseFields(record);
					int n2 = this.buffer.numberElements();
					this.buffer.resize(n2 + this.fieldCount);

					for (int j = 0; j < this.fieldCount; j++) 
					{
						this.buffer.element(n2++).set(this.fieldValues[j]);
					}
				} 
				else if (record.substring(7, 9).compareTo("HE") == 0) 
				{
					this.currentRecord.flagged = true;

					// The first HE card of a group clears the stages left from an earlier group.
					// Later HE cards append their fields in order.
					if (!this.hasStages) 
					{
						this.hasStages = true;
						this.scratchValues.setSize(0);
					}

					this.parseFields(record);
					int n2 = this.scratchValues.numberElements();
					this.scratchValues.resize(n2 + this.fieldCount);

					for (int j = 0; j < this.fieldCount; j++) 
					{
						this.scratchValues.element(n2++).set(this.fieldValues[j]);
					}
				} 
				else if (record.substring(7, 9).compareTo("KP") == 0) 
				{
					this.currentRecord.flagged = true;
					args = new Object[1];
					args[0] = new String("KP");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 8).compareTo("W") == 0) 
				{
					this.currentRecord.flagged = true;
					args = new Object[1];
					args[0] = record.substring(7, 8);
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("LH") == 0) 
				{
					this.currentRecord.flagged = true;
					args = new Object[1];
					args[0] = new String("LH");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("HB") == 0) 
				{
					this.currentRecord.flagged = true;
					args = new Object[1];
					args[0] = new String("HB");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("HS") == 0) 
				{
					this.currentRecord.flagged = true;
					args = new Object[1];
					args[0] = new String("HS");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("RL") == 0) 
				{
					this.currentRecord.flagged = true;
					args = new Object[1];
					args[0] = new String("RL");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("UA") == 0) 
				{
					this.currentRecord.flagged = true;
					args = new Object[1];
					args[0] = new String("UA");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("ZW") == 0) 
				{
					// ZW, IO, comment (*) and ZZ cards are marked without a warning.
					this.currentRecord.flagged = true;
				} 
				else if (record.substring(7, 9).compareTo("IO") == 0) 
				{
					this.currentRecord.flagged = true;
				} 
				else if (record.substring(7, 8).compareTo("*") == 0) 
				{
					this.currentRecord.flagged = true;
				} 
				else if (record.substring(7, 9).compareTo("ZZ") == 0) 
				{
					this.currentRecord.flagged = true;
				}
			}
		}

		// Stage (HE) and flow (HQ) cards together make a stage-flow table.
		if (this.hasFlows && this.hasStages) 
		{
			PairedDataStore dataProcessor = DataManager.getPairedDataManager();
			// The table is named by component and basin, for example "RES1(Main)". If that name
			// cannot be used, the store's default name for the type is used instead.
			String name = this.componentName + "(" + this.basinModel2.name() + ")";
			PairedDataTable pairedTable = dataProcessor.getOrCreateTable(name, 
					PairedDataType.STAGE_FLOW_TABLE);

			if (pairedTable == null) 
			{
				name = dataProcessor.defaultName(PairedDataType.STAGE_FLOW_TABLE);
				pairedTable = dataProcessor.getOrCreateTable(name, 
						PairedDataType.STAGE_FLOW_TABLE);
			}

			// Unit system 2 selects metric units. Every other value is treated as English units.
			if (this.basinModel2.getUnitSystem() == 2) 
			{
				pairedTable.setUnits("M", "M3/S", false);
			} 
			else 
			{
				pairedTable.setUnits("FT", "CFS", false);
			}

			pairedTable.setUseExternalDssFile(false);
			// Stages go first and flows second. The two lists are passed as read, without checking
			// that their lengths match.
			pairedTable.writeData(this.scratchValues, this.buffer);
			this.component.setStageFlowTable(name);
		}

		// Junctions and unspecified types get no type-specific reader, and the method always
		// returns 0.
		if (this.componentType.equals(ComponentType.SUB_BASIN)) 
		{
			this.applyRecords();
		} 
		else if (this.componentType.equals(ComponentType.REACH) 
				|| this.componentType.equals(ComponentType.RESERVOIR)) 
		{
			this.applyRecords2();
		} 
		else if (this.componentType.equals(ComponentType.DIVERSION)) 
		{
			this.applyDiversionRecords();
		} 
		else if (this.componentType.equals(ComponentType.SOURCE)) 
		{
			this.applyGageRecords();
		}

		return 0;
	}

}
