/*
 * Reads a basin file made of keyword records and builds a BasinModel's elements from them.
 * loadBasinFile checks that the first block is a Basin block and applies basin-wide settings from
 * it. It then reads one block at a time into the inherited entries list, creates a component for
 * each element block and passes the block to a type-specific reader. Each handler marks the
 * records it consumes as used. Downstream and outflow targets are only recorded in maps while
 * reading, and flushLinks connects them after every element exists.
 */
package hms.util;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.RouteMethod;
import hms.model.basin.SoilDataTable;
import hms.model.basin.SourceComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.AbstractBaseflowMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.ErosionParams;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformComponent;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.waterquality.WaterQualityComponent;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used to read BasinModel keywords from file records and create the appropriate BasinModel components.
 */
public class KeywordUtil extends ParamFileLoader {
	/**
	 * The model being filled by the current loadBasinFile call; it is set at the start of the load
	 * and used by every reader method.
	 */
	protected BasinModel basin;
	/**
	 * The element built from the current block. The type-specific readers cast it to the class
	 * their element type needs, so each reader must only run for a block of the matching type.
	 */
	protected BasinComponent component;
	/**
	 * Name from the current block's first record; it is the key used in downstreamMap and
	 * linkTargets.
	 */
	protected String componentName;
	/**
	 * Project method defaults, fetched at the start of each load and overwritten by
	 * applyMethodDefaults from subbasin and reach blocks.
	 */
	protected ProjectSettings projectDefaults;
	/**
	 * Set when a deficit-constant loss rate reports that it read its parameters. Together with
	 * checkOnLoad it triggers the monthly evapotranspiration update after loading. It is reset at
	 * the start of each load.
	 */
	private boolean deficitConstantUsed;
	/**
	 * Set when any layer uses Green-Ampt. With an empty or old saved version and checkOnLoad set,
	 * it can force a recompute.
	 */
	private boolean greenAmptUsed;
	/**
	 * Passed to connectElements and connectOutflow in flushLinks. It stays false unless
	 * setKeepModified is called before loading.
	 */
	private boolean keepModified;
	/**
	 * Maps an element name to its downstream element name. The names are gathered while reading
	 * because the downstream element may appear later in the file.
	 */
	protected Map downstreamMap = new HashMap(20);
	/**
	 * Maps an element name to the outflow target from a diversion DivertTo record or a reservoir
	 * AuxiliaryFlowTo record. A later record for the same name replaces the earlier one.
	 */
	protected Map linkTargets = new HashMap(5);	

	public KeywordUtil() {
		keepModified = false;		
	}
	/**
	 * flushLinks reads this value when it connects elements, so a change only affects loads that
	 * run afterwards.
	 */
	public void setKeepModified(boolean value) {
		keepModified = value;
	}

	/**
	 * Apply the basin settings.
	 * @return int
	 */
	private int applyBasinSettings(String filePathRoot) {
		int i = 0;
		int errorCount = 0;
		
		// Model properties are applied first; the loop below then only looks at records that are
		// still not marked used.
		this.applyModelProperties(basin);

		// iterate through the records
		int sz = entries.size();
		for (i = 0; i < sz; ++i) {
			current = (PropertyRecord)entries.get(i);
			if (!current.used) {
				// A record with an empty key carries nothing to apply, so it is consumed to keep
				// it out of the unused report.
				if (current.key == null || current.key.length() < 1) {
					current.used = true;
					continue;
				}
				// A record with an empty value is consumed here unless its key is End or one of
				// the listed section markers, which are left unused for later readers. For
				// example, "Description:" with no value is dropped, while "SedimentProperties:"
				// with no value stays available.
				if ((current.value == null || current.value.length() < 1) &&
					current.key.toLowerCase().compareTo("end") != 0 &&
					current.key.toLowerCase().compareTo("channelaquaticproperties") != 0 &&
					current.key.toLowerCase().compareTo("aquaticproperties") != 0 &&
					current.key.toLowerCase().compareTo("endaquaticproperties") != 0 &&
					current.key.toLowerCase().compareTo("chemicalproperties") != 0 &&
					current.key.toLowerCase().compareTo("endchemicalproperties") != 0 &&
					current.key.toLowerCase().compareTo("sedimentproperties") != 0 &&
					current.key.toLowerCase().compareTo("endsedimentproperties") != 0) {
					current.used = true;
					continue;
				}
				
				// handle MapFile keyword
				if (current.key.compareToIgnoreCase("MapFile") == 0) {
					// MapFile is accepted but has no effect on the model; marking it used keeps it
					// out of the unused report.
					current.used = true;
				}
				
				// handle GridCellFile keyword
				else if (current.key.compareToIgnoreCase("GridCellFile") == 0) {
					// The stored path uses the separator the basin was saved with. It is converted
					// first and then resolved against filePathRoot, so a relative path in the file
					// ends up under the parent path given to this load.
					String fileName;
					fileName = StringUtil.resolvePath(filePathRoot,
						StringUtil.replaceWithSeparator(current.value, basin.savedFilepathSeparator()));
					basin.setGridCellFile(fileName, true);
					current.used = true;
				}
				
				// handle EnableFlowRatio keyword
				else if (current.key.compareToIgnoreCase("EnableFlowRatio") == 0) {
					// Only a value equal to Yes, ignoring case, enables the option; No, True or
					// any other text disables it. The two options below follow the same rule.
					if (current.value.compareToIgnoreCase("Yes") == 0)
						basin.setEnableFlowRatio(true);
					else
						basin.setEnableFlowRatio(false);
					current.used = true;
				}

				// handle ComputeLocalFlowAtJunctions keyword
				else if (current.key.compareToIgnoreCase("ComputeLocalFlowAtJunctions") == 0) {
					if (current.value.compareToIgnoreCase("Yes") == 0)
						basin.setComputeLocalFlowAtJunctions(true);
					else
						basin.setComputeLocalFlowAtJunctions(false);
					current.used = true;
				}

				// handle AllowBlending keyword
				else if (current.key.compareToIgnoreCase("AllowBlending") == 0) {
					// AllowBlending is consumed without changing the basin.
					current.used = true;
				}

				// handle MissingFlowToZero keyword
				else if (current.key.compareToIgnoreCase("MissingFlowToZero") == 0) {
					if (current.value.compareToIgnoreCase("Yes") == 0)
						basin.setMissingFlowToZero(true);
					else
						basin.setMissingFlowToZero(false);
					current.used = true;
				}				
			}
		}
		// The basin options see the whole Basin block after this loop has run. Anything still
		// unused afterwards is reported.
		basin.getBasinOptions().loadKeywords(entries);
		this.reportUnusedEntries(basin);
		return errorCount;
	}

	/**
	 * Load a basin file into a basin model.
	 * @param basFileName String
	 * @param mdl BasinModel
	 * @param filePathRoot String The parent path for file references expressed with a relative path.
	 * @param checkOnLoad boolean Indicates if program should attempt model updates
	 * @return int Count of load errors found, or -1 if the file could not be read.
	 */
	public int loadBasinFile(String basFileName, BasinModel mdl, 
			String filePathRoot, boolean checkOnLoad)  
		{
		int errorCode = 0;
		int i, sz;
		ComponentType ct;
		ParameterValue fVal;

		// The counter, the link maps and the two method flags are reset so a reused loader carries
		// no state from a previous file.
		errorCount = 0;
		downstreamMap.clear();
		linkTargets.clear();
		deficitConstantUsed = false;
		greenAmptUsed = false;
		basin = mdl;
		// Index updates and model-modified notices are suspended for the whole load. Every return
		// path, including abortLoad, must call endUpdate and setAcceptModelModified(true) to undo
		// this.
		basin.getElementIndex().beginUpdate();
		basin.setAcceptModelModified(false);
		// Defaults are fetched for each load, so the method defaults written by
		// applyMethodDefaults go into this object.
		projectDefaults = DataManager.getModel().toProjectMethods();
		BufferedReader reader = openParamFile(basFileName);
		// A null reader means the file could not be opened. abortLoad still restores the index and
		// the notices before returning -1.
		if(reader == null)
			return abortLoad(reader);
		// The first read fills entries with the first block. A zero result means nothing was read;
		// it is reported as error 11051 with the file name.
		errorCode = StringUtil.readRecords(reader, entries, false, false);
		if(errorCode == 0) {
			Object[] subvals = new Object[1];
			subvals[0] = basFileName;
			ErrorProcessor.notifyError(11051, subvals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return abortLoad(reader);
		}
		// The first block must begin with a Basin record. Otherwise the file is rejected with the
		// same error before any element is created.
		current = (PropertyRecord)entries.get(0);
		if (current != null && current.key != null && current.key.compareToIgnoreCase("Basin") == 0) {
			current.used = true;
		} else {
			Object[] subvals = new Object[1];
			subvals[0] = basFileName;
			ErrorProcessor.notifyError(11051, subvals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return abortLoad(reader);
		}

		/*
		 * Applies default settings
		 */
		applyBasinSettings(filePathRoot);

		// Each pass reads the next block into entries and treats its first record as the block
		// header, which gives the block kind and, for elements, the element name. The loop ends
		// when a read returns zero.
		while (StringUtil.readRecords(reader, entries, false, false) != 0) {
			sz = entries.size();
			current = (PropertyRecord)entries.get(0);

			// A block with an empty first key is skipped as a whole, and its other records are not
			// reported.
			if (current.key == null || current.key.length() < 1) {
				current.used = true;
				continue;
			}

			// check for default attributes record
			if (current.key.compareToIgnoreCase("DefaultAttributes") == 0) {
				// Option blocks are handed to the basin and then checked for unused records; they
				// never create an element.
				basin.readModelOptions(entries);
				this.reportUnusedEntries(basin);
				continue;
			}
			
			// check for basin schematic properties record
			if (current.key.compareToIgnoreCase("BasinSchematicProperties") == 0) {
				basin.readSchematicOptions(entries, filePathRoot);
				this.reportUnusedEntries(basin);
				continue;
			}

			// Computation point groups are loaded as a whole by collectComputationPoints. This
			// block is not passed to reportUnusedEntries.
			if (current.key.equalsIgnoreCase("ComputationPoint")) {
				collectComputationPoints();
				continue;
			}

			if (current.key.equalsIgnoreCase("ZoneConfiguration")) {
				collectZoneConfigurations();
				continue;
			}

			// SMA Keywords
			if(current.key.compareToIgnoreCase("SoilMoistureUnit") == 0) {
				// Soil moisture unit blocks fill an existing data table that is looked up by the
				// header value.
				readSoilMoistureUnit();
				this.reportUnusedEntries(basin);
				continue;
			}
			// Only the header is marked used, and no unused report is run, so the rest of this
			// block is ignored.
			if(current.key.compareToIgnoreCase("SmaTime-SeriesTable") == 0) {
				current.used = true;
				continue;
			}

			// determine the element type; gridded subbasins are read as subbasins
			if (current.key.equalsIgnoreCase("GriddedSubbasin")) {
				// GriddedSubbasin blocks are built as plain subbasins; any other key goes through
				// ComponentType.fromString.
				ct = ComponentType.SUB_BASIN;
			} else {
				ct = ComponentType.fromString(current.key);
			}
			componentName = current.value;			

			// subbasins and reaches also apply their methods as project defaults
			if (ct.equals(ComponentType.SUB_BASIN) || ct.equals(ComponentType.REACH)) {
				// For subbasins and reaches, the method keywords in the block are also recorded as
				// project defaults before the element is built. applyMethodDefaults does not mark
				// them used, so the element readers still see them.
				current.used = true;

				/*
				 * Applies default method
				 */
				applyMethodDefaults();
				
			} else if (ct.equals(ComponentType.UNSPECIFIED)) {
				// A block of unrecognised type is reported as a note with the file name and the
				// key:value text. Its records are then reported as unused, and reading goes on
				// with the next block.
				Object[] fmtargs = new Object[2];
				fmtargs[0] = basFileName;
				fmtargs[1] = current.key + ":" + current.value;
				ErrorProcessor.notifyError(11052, fmtargs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				this.reportUnusedEntries(basin);
				continue;
			} else {
				current.used = true;
			}
			// When addElement returns null, the block's records are reported and no reader runs
			// for it.
			component = basin.addElement(componentName, ct, DataManager.getModel());
			if (component == null) {
				this.reportUnusedEntries(basin);
				continue;
			}
			// Tracking stays off until the links and computation points are loaded; it is then
			// turned back on for each element in the list.
			component.setChangeTracking(false); // suspend change tracking while the element is read
			applyBasinProperties(component);
			// get the element attributes
			fVal = new ParameterValue();
			fVal.setParseMode(2);
			// Attributes common to all element types are handled first, and records left unused
			// here go to the type-specific readers. Null or empty keys are consumed here. The
			// later readers rely on this because they call methods on the key without a null
			// check.
			for (i = 0; i < sz; i++) {
				current = (PropertyRecord)entries.get(i);
				if (current.used)
					continue;
				if (current.key == null || current.key.length() < 1) {
					current.used = true;
					continue;
				}

				// downstream attribute
				if (current.key.compareToIgnoreCase("Downstream") == 0) {
					// The link is only recorded here, and a second Downstream record in the same
					// block replaces the first. The connection itself is made in flushLinks once
					// all elements exist.
					downstreamMap.put(componentName, current.value);
					// mark the keyword as having been used
					current.used = true;
				}

				// computation point attribute
				else if (current.key.equalsIgnoreCase("ComputationPoint")) {
					// Yes, ignoring case, marks the element as a computation point; any other
					// value clears the mark.
					component.setComputationPoint(current.value.equalsIgnoreCase("Yes"));
					current.used = true;
				}

				// flow gage related attributes
				else if (current.key.compareToIgnoreCase("ObservedHydrographGage") == 0) {
					component.setFlowGage(current.value);
					current.used = true;
				} else if (current.key.compareToIgnoreCase("ObservedStageGage") == 0) {
					component.setStageGage(current.value);
					current.used = true;
				} else if (current.key.compareToIgnoreCase("ObservedSedimentGage") == 0) {
					component.setSedimentGage(current.value);
					current.used = true;
				} else if (current.key.compareToIgnoreCase("Area") == 0) {
					// every element writes its area when it has one
					fVal.parseValue(current.value);
					// Because this marks Area as used, the Area branch in readSubbasinAttributes
					// is never reached for the same record.
					component.setArea(fVal.getValue());
					current.used = true;
				} else if (current.key.compareToIgnoreCase("ReferenceFlow") == 0) {
					fVal.parseValue(current.value);
					component.setReferenceFlow(fVal.getValue());
					current.used = true;

				} else if (current.key.compareToIgnoreCase("ReferenceFlowLabel") == 0) {
					component.setReferenceFlowLabel(current.value);
					current.used = true;

					// picture related attribute
				} else if (current.key.compareToIgnoreCase("ReferencePicture") == 0) {
					// The path is resolved the same way as GridCellFile: the separator is
					// converted first, then a relative path is placed under filePathRoot.
					String fileName;
					fileName = StringUtil.resolvePath(filePathRoot, StringUtil.replaceWithSeparator(current.value, basin.savedFilepathSeparator()));
					component.setReferencePicture(fileName, true);
					current.used = true;

				// handle RatingTableInDSS keyword
				} else if(current.key.compareToIgnoreCase("RatingTableInDSS") == 0) {
					// RatingTableInDSS and BlendMethod are consumed without effect; the rating
					// table itself comes from RatingTableName.
					current.used = true;

				// handle RatingTableName keyword
				} else if(current.key.compareToIgnoreCase("RatingTableName") == 0) {
					component.setStageFlowTable(current.value);
					current.used = true;

				// handle BlendMethod keyword
				} else if(current.key.compareToIgnoreCase("BlendMethod") == 0) {
					current.used = true;
				}

				}

			// read the component type specific keywords
			if (ct.equals(ComponentType.SUB_BASIN)) {
				// Each reader gets the same entries list and only reads records that are still
				// unused. The junction and sink readers take nothing, so any extra records in
				// those blocks are reported.
				readSubbasinAttributes();
			} else if (ct.equals(ComponentType.REACH)) {
				readReachAttributes();
			} else if (ct.equals(ComponentType.JUNCTION)) {
				readJunction();
			} else if (ct.equals(ComponentType.SOURCE)) {
				readSource();
			} else if (ct.equals(ComponentType.SINK)) {
				readSink();
			} else if (ct.equals(ComponentType.DIVERSION)) {
				readDiversion();
			} else if (ct.equals(ComponentType.RESERVOIR)) {
				readReservoir();
			}

			this.reportUnusedEntries(basin);
		}

		// Links are made only after every block has been read, so an element may name a downstream
		// or target element that appears later in the file.
		flushLinks();
		basin.readComputationPoints();

		// apply basinModel settings to default items
		List allElements = basin.getElementsOfType(ComponentType.UNSPECIFIED);
		// The list from getElementsOfType(UNSPECIFIED) is used both for the basin-wide options and
		// for restoring change tracking.
		basin.applyMissingFlowToZero(allElements);
		basin.applyComputeLocalFlowAtJunctions(allElements);

		Iterator it = allElements.iterator();
		while (it.hasNext())
			((BasinComponent) it.next()).setChangeTracking(true);

		// A failure while closing the reader is only printed; it does not change the returned
		// count.
		try {
			reader.close();
		} catch (IOException e) {
			System.out.println("File IO Exception: " + reader.toString());
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		// if no errors, check for the need to apply model updates to older files
		if(errorCount == 0) {
			// if it was a pre 3.0 model, make sure to recompute everything
			if((basin.savedModelVersion().length() == 0) ||
				(AppVersion.compareVersions(basin.savedModelVersion(), "3.0") <= 0)){
				// A saved version that is empty or at or below 3.0 also resets the compute state.
				// The checks below use the same pattern with other limits. For example, a model
				// saved as 3.4 skips this block but falls under the 3.5 and 4.0 checks.
				basin.getComputeState().reset();
				basin.setForceRecompute(true);
			}
			// Monthly evapotranspiration is applied only when checkOnLoad is set and a
			// deficit-constant loss rate read its parameters. A positive return forces a
			// recompute.
			if(deficitConstantUsed && checkOnLoad) {
				if(basin.applyMonthlyEvapotranspiration() > 0){
					basin.setForceRecompute(true);
				}
			}
			// if it was a pre 3.5 model and any element is using GreenAmpt, 
			// the model will recompute
			if(greenAmptUsed && checkOnLoad) {
				// Green-Ampt elements force a recompute only when the saved version is empty or at
				// or below 3.5 and checkOnLoad is set.
				if((basin.savedModelVersion().length() == 0) ||
					(AppVersion.compareVersions(basin.savedModelVersion(), "3.5") <= 0)){
					if(basin.countGreenAmptElements() > 0) {
						basin.setForceRecompute(true);
					}
				}
			}
			// if it was a pre 4.0 model and there are subbasins, the model will recompute
			if((basin.savedModelVersion().length() == 0) ||
				(AppVersion.compareVersions(basin.savedModelVersion(), "4.0") <= 0)){
				// Any subbasin in a model saved at or below 4.0 forces a recompute, whatever the
				// value of checkOnLoad.
				if(basin.getSubBasinCount() > 0) {
					basin.setForceRecompute(true);
				}
			}
			// if it was an older model version, the model will recompute
			if((basin.savedModelVersion().length() == 0) ||
				(AppVersion.compareVersions(basin.savedModelVersion(), AppVersion.getVersionString(3)) < 0)){
				// A saved version that is empty or below AppVersion.getVersionString(3) also
				// forces a recompute.
				basin.setForceRecompute(true);
			}

			// A required recompute rewrites the basin file and saves all data during the load, so
			// reading a file can change files on disk.
			if(basin.isRecomputeRequired()) {
				basin.saveBasinFile(basFileName);
				DataManager.saveAllData();
			}
		}

		// disable save if the file is read only
		File test = new File(basFileName);
		// This runs even when the load had errors. A file that cannot be written leaves the basin
		// unable to save.
		if(test.canWrite() == false)
			basin.setSavePermitted(false);
		
		// Restores what was suspended at the start of the load; abortLoad does the same for the
		// early exits.
		basin.getElementIndex().endUpdate();
		basin.setAcceptModelModified(true);
		// Returns the count that was reset at the start of this load.
		return errorCount;
	}

	/**
	 * Closes the reader, if any, and restores index updates and model-modified notices.
	 * @return int Always -1.
	 */
	private int abortLoad(BufferedReader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This must match the beginUpdate and setAcceptModelModified(false) calls that
		// loadBasinFile makes before any early return.
		basin.getElementIndex().endUpdate();
		basin.setAcceptModelModified(true);
		return -1;
	}

	/**
	 * Read the sub-basin specific attributes.
	 */
	protected void readSubbasinAttributes() {
		ParameterValue fVal = new ParameterValue();

		fVal.setParseMode(2);

		// Each flag records that the block chose that method. At the end, each of the five methods
		// without a flag is set to its none value, unless the loss rate branch below kept a simple
		// method.
		boolean canopyDefault = false;
		boolean surfaceDefault = false;
		boolean lossrateDefault = false;
		boolean transformDefault = false;
		boolean baseflowDefault = false;

		int i, sz;
		// The cast holds because this reader is only called for SUB_BASIN blocks, including
		// GriddedSubbasin ones.
		BasinElement2 subbasin = (BasinElement2) component;

		sz = entries.size();
		// Records with empty keys were already consumed by the common loop in loadBasinFile, so
		// the key checks here need no null test.
		for (i = 0; i < sz; i++) {
			current = (PropertyRecord)entries.get(i);
			if (current.used)
				continue;

			// area and flow ratio
			if (current.key.compareToIgnoreCase("Area") == 0) {
				fVal.parseValue(current.value);
				component.setArea(fVal.getValue());
				current.used = true;
			} else if (current.key.compareToIgnoreCase("FlowRatio") == 0) {
				// selecting enables flow ratio
				basin.setEnableFlowRatio(true);
				// A FlowRatio value turns flow ratio on for the whole basin, even when the Basin
				// block set EnableFlowRatio to No.
				fVal.parseValue(current.value);
				subbasin.setFlowRatio(fVal.getValue());
				current.used = true;
			
			// flow gage related attributes
			} else if (current.key.compareToIgnoreCase("ObservedSweGage") == 0) {
				subbasin.setSweGage(current.value);
				current.used = true;
				
			// canopy loss method/data
			} else if (current.key.equalsIgnoreCase("Canopy") || current.key.equalsIgnoreCase("Canopy1") || current.key.equalsIgnoreCase("Canopy2")) {
				// Canopy and Canopy1 set the first layer and Canopy2 sets the second. The chosen
				// method reads its parameters from the whole block. The Surface and Lossrate keys
				// follow the same layer rule.
				current.used = true;
				int layer = 1;
				if(current.key.equalsIgnoreCase("Canopy2")) layer = 2;
				applyCanopy(CanopyMethod.fromString(current.value), layer);
				canopyDefault = true;

			// surface loss method/data
			} else if (current.key.equalsIgnoreCase("Surface") || current.key.equalsIgnoreCase("Surface1") || current.key.equalsIgnoreCase("Surface2")) {
				current.used = true;
				int layer = 1;
				if(current.key.equalsIgnoreCase("Surface2")) layer = 2;
				applySurface(SurfaceMethod.fromString(current.value), layer);
				surfaceDefault = true;

			// soil loss method/data
			} else if (current.key.equalsIgnoreCase("lossrate") || current.key.equalsIgnoreCase("Lossrate1") || current.key.equalsIgnoreCase("Lossrate2")) {
				current.used = true;
				int layer = 1;
				if(current.key.equalsIgnoreCase("Lossrate2")) layer = 2;
				LossRateMethod method = LossRateMethod.fromString(current.value);
				applyLossRate(method, layer);
				lossrateDefault = true;

				// For these loss rates, a simple canopy or surface method already on the subbasin
				// is kept: the flag is set so the defaults at the end do not replace it with none.
				// For example, take a Deficit Constant loss rate with no earlier Canopy record and
				// a subbasin canopy of SIMPLE: canopyDefault becomes true and the canopy stays
				// SIMPLE. The gridded soil moisture method checks for the gridded simple methods
				// instead.
				if(method.equals(LossRateMethod.DEFICIT_CONSTANT)) {
					if(canopyDefault == false && subbasin.getCanopyMethod().equals(CanopyMethod.SIMPLE)) canopyDefault = true;
					if(surfaceDefault == false && subbasin.getSurfaceMethod().equals(SurfaceMethod.SIMPLE)) surfaceDefault = true;
				} else if(method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
					if(canopyDefault == false && subbasin.getCanopyMethod().equals(CanopyMethod.SIMPLE)) canopyDefault = true;
					if(surfaceDefault == false && subbasin.getSurfaceMethod().equals(SurfaceMethod.SIMPLE)) surfaceDefault = true;
				} else if(method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
					if(canopyDefault == false && subbasin.getCanopyMethod().equals(CanopyMethod.SIMPLE)) canopyDefault = true;
					if(surfaceDefault == false && subbasin.getSurfaceMethod().equals(SurfaceMethod.SIMPLE)) surfaceDefault = true;
				} else if(method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
					if(canopyDefault == false && subbasin.getCanopyMethod().equals(CanopyMethod.GRIDDED_SIMPLE)) canopyDefault = true;
					if(surfaceDefault == false && subbasin.getSurfaceMethod().equals(SurfaceMethod.GRIDDED_SIMPLE)) surfaceDefault = true;
				}
			
				
			// transform method/parameters
			} else if (current.key.equalsIgnoreCase("transform")) {
				current.used = true;
				// The setter returns the new component, which then reads its parameters from the
				// whole block; a null return skips the reading.
				TransformComponent o = subbasin.setTransformMethod(TransformMethod.fromString(current.value));
				if (o != null) o.readRecords(entries);
				transformDefault = true;

			// baseflow method/parameters
			} else if (current.key.equalsIgnoreCase("baseflow")) {
				current.used = true;
				AbstractBaseflowMethod o = subbasin.setBaseflowMethod(BaseflowMethod.fromString(current.value));
				if (o != null) o.onListChanged(entries);
				baseflowDefault = true;

			// water quality model/parameters
			} else if (current.key.equalsIgnoreCase("waterquality")) {
				current.used = true;
				WaterQualityComponent o = subbasin.setWaterQualityMethod(SubbasinQualityMethod.fromString(current.value));
				if (o != null) o.readRecords(entries);

			// erosion model/parameters
			} else if (current.key.equalsIgnoreCase("erosion")) {
				current.used = true;
				ErosionParams o = subbasin.setErosionMethod(ErosionMethod.fromString(current.value));
				if (o != null) o.readProperties(entries);
			}

		}

		// apply defaults for methods that were not read
		if(canopyDefault == false) {
			// Whether the second layer is also reset depends on the transform the subbasin holds
			// at this point; the transform default is only applied further down.
			subbasin.setCanopyMethod(CanopyMethod.NONE);
			if(subbasin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
				subbasin.setSecondCanopyMethod(CanopyMethod.NONE);
		}
		if(surfaceDefault == false) {
			subbasin.setSurfaceMethod(SurfaceMethod.NONE);
			if(subbasin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
				subbasin.setSecondSurfaceMethod(SurfaceMethod.NONE);
		}
		if(lossrateDefault == false) {
			subbasin.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
			if(subbasin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
				subbasin.setSecondLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		}
		if(transformDefault == false) {
			subbasin.setTransformMethod(TransformMethod.TRANSFORM_NONE);
		}
		if(baseflowDefault == false) {
			subbasin.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		}
	}

	/**
     * Private method to apply Canopy instance.
     * 
     * @param method indicating the Canopy method
     * @param layer indicating 1st or 2nd layer
     */
	private void applyCanopy(CanopyMethod method, int layer) {
		Canopy o = null;
		// A layer other than 1 or 2 leaves o null, so nothing is set or read.
		if(layer == 1)
			o = ((BasinElement2) component).setCanopyMethod(method);
		else if(layer == 2)
			o = ((BasinElement2) component).setSecondCanopyMethod(method);
		if (o != null) 
			o.applyUptakeParameter(entries);		
	}
	
	/**
     * Private method to apply Surface instance.
     * 
     * @param method indicating the Surface method
     * @param layer indicating 1st or 2nd layer
     */
	private void applySurface(SurfaceMethod method, int layer) {
		SurfaceComponent o = null;
		if(layer == 1)
			o = ((BasinElement2) component).setSurfaceMethod(method);
		else if(layer == 2)
			o = ((BasinElement2) component).setSecondSurfaceMethod(method);
		// The surface component collects its data from the records of the whole block.
		if (o != null) 
			o.collectSeries(entries);
	
	}
	
	/**
     * Private method to apply LossRate instance.
     * 
     * @param method indicating the LossRate method
     * @param layer indicating 1st or 2nd layer
     */
	private void applyLossRate(LossRateMethod method, int layer) {
		LossRateBase o = null;
		if(layer == 1)
			o = ((BasinElement2) component).setLossRateMethod(method);
		else if(layer == 2)
			o = ((BasinElement2) component).setSecondLossRateMethod(method);
		// deficitConstantUsed only becomes true when readParameters returns true for a
		// deficit-constant method, and once true it stays true for the rest of the load.
		// Green-Ampt sets its flag whatever readParameters returns.
		boolean hasDeficitConst = false;
		if (o != null) 
			hasDeficitConst = o.readParameters(entries);
		if(method.equals(LossRateMethod.DEFICIT_CONSTANT))
			deficitConstantUsed = deficitConstantUsed || hasDeficitConst;
		else if(method.equals(LossRateMethod.GREEN_AMPT))
			greenAmptUsed = true;
	}
	
	/**
	 * Read the reach specific attributes.
	 */
	protected void readReachAttributes() {
		((Reach) component).parseProperties(entries);
	}

	/**
	 * Read the junction specific attributes.
	 */
	protected void readJunction() {
		// no attributes to read
	}

	/**
	 * Read the source specific attributes.
	 */
	protected void readSource() {
		((SourceComponent) component).readProperties(entries);
	}

	/**
	 * Read the sink specific attributes.
	 */
	protected void readSink() {
		// no attributes to read
	}

	/**
	 * Read the diversion specific attributes.
	 */
	protected void readDiversion() {
		Diversion dc = (Diversion) component;
		// The diversion parses its own properties first. Only records still unused after that
		// parse are checked for DivertTo.
		dc.parseProperties(entries);

		int sz = entries.size();
		for (int i = 0; i < sz; ++i) {
			current = (PropertyRecord)entries.get(i);
			if (current.used) continue;

			if (current.key.compareToIgnoreCase("DivertTo") == 0) {
				// flushLinks connects the target later through connectOutflow. Reservoir
				// AuxiliaryFlowTo records share this map.
				linkTargets.put(componentName, current.value);
				current.used = true;
			}
		}
	}

	/**
	 * Read the reservoir specific attributes.
	 */
	protected void readReservoir() {
		ReservoirElement dc = (ReservoirElement) component;
		dc.applyProperties(entries);

		int sz = entries.size();
		for (int i = 0; i < sz; ++i) {
			current = (PropertyRecord)entries.get(i);
			if (current.used) continue;

			if (current.key.equalsIgnoreCase("AuxiliaryFlowTo")) {
				// This is the same deferred link as DivertTo; each element name holds at most one
				// entry in linkTargets.
				linkTargets.put(componentName, current.value);
				current.used = true;
			}
		}
	}

	/**
	 * Groups the unused records of the current block into runs from each ComputationPoint record
	 * to the next EndComputationPoint, and passes each run to the basin. The block header is
	 * itself a ComputationPoint record, so it starts the first run. For example, ComputationPoint
	 * A, one setting, EndComputationPoint, ComputationPoint B, EndComputationPoint gives two
	 * calls, with three records and then two. Records after the last end marker are never loaded,
	 * and no record is marked used.
	 */
	private void collectComputationPoints() {
		List compPoints = new ArrayList();
		Iterator recordIT = entries.iterator();
		while (recordIT.hasNext()) {
			PropertyRecord record = (PropertyRecord) recordIT.next();
			if (record.used) continue;
			if (record.key.equalsIgnoreCase("ComputationPoint")) {
				compPoints.clear();
				compPoints.add(record);
			} else if (record.key.equalsIgnoreCase("EndComputationPoint")) {
				compPoints.add(record);
				basin.loadComputationPoint(compPoints);
			} else compPoints.add(record);
		}
	}

	/**
	 * Builds zone configuration groups with the same start and end pairing as
	 * collectComputationPoints; a trailing group without EndZoneConfiguration is never loaded.
	 */
	private void collectZoneConfigurations() {
		List zones = new ArrayList();
		Iterator recordIT = entries.iterator();
		while (recordIT.hasNext()) {
			PropertyRecord record = (PropertyRecord) recordIT.next();
			if (record.used) continue;
			if (record.key.equalsIgnoreCase("ZoneConfiguration")) {
				zones.clear();
				zones.add(record);
			} else if (record.key.equalsIgnoreCase("EndZoneConfiguration")) {
				zones.add(record);
				basin.loadZoneConfiguration(zones);
			} else zones.add(record);
		}
	}

	/**
	 * Stores the element's methods as project defaults.
	 */
	private void applyMethodDefaults() {
		// Only Lossrate or Lossrate1, Transform, Baseflow and Route are recorded; Lossrate2 and
		// the canopy and surface keys are not. The records stay unused for the element readers.
		// Each subbasin or reach block overwrites the same defaults, so the last block in the file
		// that names a method wins.
		int i, sz = entries.size();
		for (i = 0; i < sz; ++i) {
			current = (PropertyRecord)entries.get(i);
			if (current.used) continue;
			
			if(current.key.compareToIgnoreCase("Lossrate") == 0 ||
				current.key.compareToIgnoreCase("Lossrate1") == 0) 
			{
				projectDefaults.setLossRateMethod(
					LossRateMethod.fromString(current.value));
				continue;
			}
			
			if(current.key.compareToIgnoreCase("Transform") == 0) {
				projectDefaults.setTransformMethod(
					TransformMethod.fromString(current.value));
				continue;
			}
			
			if(current.key.compareToIgnoreCase("Baseflow") == 0) {
				projectDefaults.setBaseflowMethod(
					BaseflowMethod.fromString(current.value));
				continue;
			}
			
			if(current.key.compareToIgnoreCase("Route") == 0) {
				projectDefaults.setRouteMethod(
					RouteMethod.fromString(current.value));
				continue;
			}
		}
	}

	/**
	 * Checks, ignoring case, for Lossrate, Lossrate1, Lossrate2, Transform and Baseflow; Route is
	 * not counted. A null keyword throws a NullPointerException.
	 */
	public static boolean isMethodKeyword(String keyword) {
		if (keyword.compareToIgnoreCase("Lossrate") == 0) {
			return true;
		}
		if(keyword.compareToIgnoreCase("Lossrate1") == 0) {
			return true;
		}
		if(keyword.compareToIgnoreCase("Lossrate2") == 0) {
			return true;
		}
		if (keyword.compareToIgnoreCase("Transform") == 0) {
			return true;
		}
		if (keyword.compareToIgnoreCase("Baseflow") == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Connects the elements to the downstream and outflow targets collected while reading.
	 */
	private void flushLinks() {
		// Only names in the element index are looked up, so a downstream entry for a name that is
		// not indexed is dropped when the map is cleared.
		List al = basin.getElementIndex().getNames();
		Iterator it = al.iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			String downstream = (String) downstreamMap.get(name);
			if (downstream != null) {
				// A failed connection is reported as error 11059 with both names, and the loop
				// goes on with the next element.
				if(basin.connectElements(name, downstream, keepModified) != 0) {
					Object[] fmtargs = new Object[2];
					fmtargs[0] = name;
					fmtargs[1] = downstream;
					ErrorProcessor.notifyError(11059, 
						fmtargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
		}
		downstreamMap.clear();

		// Outflow links are made after all downstream links. A failure is reported as error 11058
		// without stopping the loop.
		it = linkTargets.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			String linkTarget = (String) linkTargets.get(name);
			if(basin.connectOutflow(name, linkTarget, keepModified) != 0) {
				Object[] fmtargs = new Object[2];
				fmtargs[0] = name;
				fmtargs[1] = linkTarget;
				ErrorProcessor.notifyError(11058, 
					fmtargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		linkTargets.clear();

		// The network is refreshed once, after both kinds of link are in place.
		basin.refreshNetwork();
	}

	private void readSoilMoistureUnit() {
		// The unit is looked up by the header's value. Only the header is marked used here; when
		// no unit is found, the other records are left for the caller's unused report.
		SoilDataTable unit = DataManager.getBasinManager()
			.findUnit(current.value);
		current.used = true;
		if(unit != null) unit.loadParameters(entries);
	}

}
