/*
 * Returns fixed text through static methods, one part per method; every method returns a literal,
 * except the five that return DataUtil getter results. Related parts form numbered families, and
 * the number only tells the members of one family apart. Many members of a family are a base part
 * plus a hyphenated suffix such as -OBSERVED, -RESIDUAL, -CUM, -COMBINED, -DIVERTED or -AUXILIARY,
 * so a caller can tell a variant from its base by the text after the base.
 */
package hms.model.data;

/**
 * The DataUtil helpers under the name the data classes use, with the C parts by which a displayed
 * series is told apart to label its axis.
 */
public class AppConfig extends DataUtil {

	/**
	 * Protected, because every member is static and an instance would carry nothing.
	 */
	protected AppConfig() {
	}

	/** The folder the project's own DSS files are in. */
	public static String getDssDirectory() {
		// getModelDirectory returns the same getProjectDirectory result, so both folders are
		// always one folder.
		return getProjectDirectory();
	}

	/** The folder model files are written to when no other is named. */
	public static String getModelDirectory() {
		return getProjectDirectory();
	}

	/** The groundwater layer parts; a layer number "-1" or "-2" follows them. */
	public static String smaLayerStorageParameter() {
		// Unlike the other parts here, these three come from DataUtil getters rather than
		// literals, so their text is set there; a caller appends the layer suffix, as in the
		// storage name followed by "-1".
		return getGwStorageName();
	}

	public static String smaLayerPercParameter() {
		return getGwPercName();
	}

	public static String smaLayerOutflowParameter() {
		return getGwReleaseName();
	}

	/**
	 * FLOW is the base of this family; parameters 2 and 3 add -OBSERVED and -RESIDUAL. The same
	 * base, observed and residual order at numbers 1 to 3 recurs in the reservoir elevation, stage
	 * and snow depth families.
	 */
	public static String flowParameter1() {
		return "FLOW";
	}

	public static String flowParameter2() {
		return "FLOW-OBSERVED";
	}

	public static String flowParameter3() {
		return "FLOW-RESIDUAL";
	}

	public static String flowParameter4() {
		return "FLOW-COMBINE";
	}

	public static String flowParameter5() {
		return "FLOW-DIVERSION";
	}

	public static String flowParameter6() {
		return "FLOW-LOCAL";
	}

	public static String flowParameter7() {
		return "FLOW-LOCAL-SIMULATED";
	}

	public static String flowParameter8() {
		return "FLOW-BASE";
	}

	public static String flowParameter9() {
		return "FLOW-DIRECT";
	}

	public static String flowParameter10() {
		return "FLOW-UNIT GRAPH";
	}

	public static String flowParameter11() {
		return "FLOW-AUX";
	}

	public static String flowParameter12() {
		return "FLOW-CHANNEL";
	}

	public static String flowParameter13() {
		return "FLOW-TAILWATER";
	}

	/**
	 * Potential ET comes first, then canopy, surface and soil, which is the same layer order as
	 * smaStorageParameter1 to 3.
	 */
	public static String evapParameter1() {
		return "ET-POTENTIAL";
	}

	public static String evapParameter2() {
		return "ET-CANOPY";
	}

	public static String evapParameter3() {
		return "ET-SURFACE";
	}

	public static String evapParameter4() {
		return "ET-SOIL";
	}

	public static String smaStorageParameter1() {
		return "STORAGE-CANOPY";
	}

	public static String smaStorageParameter2() {
		return "STORAGE-SURFACE";
	}

	public static String smaStorageParameter3() {
		return "STORAGE-SOIL";
	}

	/**
	 * These three share no common prefix, so none of them can be found from the others by prefix.
	 */
	public static String smaPercParameter1() {
		return "INFILTRATION";
	}

	public static String smaPercParameter2() {
		return "PERC-SOIL";
	}

	public static String smaPercParameter3() {
		return "EXCESS-CANOPY";
	}

	/**
	 * Several parts have a cumulative twin ending in -CUM: INC pairs with CUM (1 and 2), LOSS with
	 * LOSS-CUM (3 and 5), EXCESS with EXCESS-CUM (4 and 6), and liquid water with its -CUM form (7
	 * and 8). MELTRATE has none.
	 */
	public static String precipParameter1() {
		return "PRECIP-INC";
	}

	public static String precipParameter2() {
		return "PRECIP-CUM";
	}

	public static String precipParameter3() {
		return "PRECIP-LOSS";
	}

	public static String precipParameter4() {
		return "PRECIP-EXCESS";
	}

	public static String precipParameter5() {
		return "PRECIP-LOSS-CUM";
	}

	public static String precipParameter6() {
		return "PRECIP-EXCESS-CUM";
	}

	public static String precipParameter7() {
		return "LIQUID WATER AT SOIL SURFACE";
	}

	public static String precipParameter8() {
		return "LIQUID WATER AT SOIL SURFACE-CUM";
	}

	public static String precipParameter9() {
		return "MELTRATE";
	}

	public static String reservoirElevationParameter1() {
		return "ELEVATION";
	}

	public static String reservoirElevationParameter2() {
		return "ELEVATION-OBSERVED";
	}

	public static String reservoirElevationParameter3() {
		return "ELEVATION-RESIDUAL";
	}

	/**
	 * Numbers 4 to 7 go past the base, observed and residual pattern. STAGE-TAILWATER-AUX extends
	 * STAGE-TAILWATER, so a startsWith test on 5 also matches 6.
	 */
	public static String stageParameter1() {
		return "STAGE";
	}

	public static String stageParameter2() {
		return "STAGE-OBSERVED";
	}

	public static String stageParameter3() {
		return "STAGE-RESIDUAL";
	}

	public static String stageParameter4() {
		return "STAGE-SIMULATED";
	}

	public static String stageParameter5() {
		return "STAGE-TAILWATER";
	}

	public static String stageParameter6() {
		return "STAGE-TAILWATER-AUX";
	}

	public static String stageParameter7() {
		return "STAGE-CHANNEL";
	}

	/**
	 * SWE 1 to 3 follow the base, observed and residual pattern. Snow depth, liquid water and
	 * interception are separate parts with no variants.
	 */
	public static String snowDepthParameter1() {
		return "SWE";
	}

	public static String snowDepthParameter2() {
		return "SWE-OBSERVED";
	}

	public static String snowDepthParameter3() {
		return "SWE-RESIDUAL";
	}

	public static String snowDepthParameter4() {
		return "SNOW DEPTH";
	}

	public static String snowDepthParameter5() {
		return "LIQUID WATER";
	}

	public static String snowDepthParameter6() {
		return "INTERCEPTION";
	}

	/**
	 * TEMPERATURE is a prefix of the other four, so a startsWith test on parameter 1 also matches
	 * air, pack, surface and dewpoint.
	 */
	public static String temperatureParameter1() {
		return "TEMPERATURE";
	}

	public static String temperatureParameter2() {
		return "TEMPERATURE-AIR";
	}

	public static String temperatureParameter3() {
		return "TEMPERATURE-PACK";
	}

	public static String temperatureParameter4() {
		return "TEMPERATURE-SURFACE";
	}

	public static String temperatureParameter5() {
		return "TEMPERATURE-DEWPOINT";
	}

	public static String snowAlbedoParameter1() {
		return "ALBEDO";
	}

	public static String snowAlbedoParameter2() {
		return "ALBEDO-SURFACE";
	}

	public static String radiationParameter1() {
		return "RADIATION-SHORT";
	}

	public static String radiationParameter2() {
		return "RADIATION-LONG";
	}

	public static String radiationParameter3() {
		return "RADIATION-NET";
	}

	public static String moistureDeficitParameter1() {
		return "MOISTURE DEFICIT";
	}

	public static String moistureDeficitParameter2() {
		return "DEFICIT RECOVERY";
	}

	/**
	 * LOAD does not begin with the LOAD- prefix, because the hyphen is missing, so it fails a
	 * startsWith test on sedimentLoadPrefix2. SEDIMENT-LOAD does begin with sedimentLoadPrefix1.
	 */
	public static String sedimentLoadParameter1() {
		return "LOAD";
	}

	public static String sedimentLoadParameter2() {
		return "SEDIMENT-LOAD";
	}

	/**
	 * Prefixes 1 and 2 end in a hyphen. Prefixes 3 to 11 all begin with prefix 1, so a startsWith
	 * test on SEDIMENT- matches every one of them, and sedimentLoadParameter2 as well.
	 */
	public static String sedimentLoadPrefix1() {
		return "SEDIMENT-";
	}

	public static String sedimentLoadPrefix2() {
		return "LOAD-";
	}

	public static String sedimentLoadPrefix3() {
		return "SEDIMENT-COMBINE";
	}

	public static String sedimentLoadPrefix4() {
		return "SEDIMENT-DIVERTED";
	}

	public static String sedimentLoadPrefix5() {
		return "SEDIMENT-RETAINED";
	}

	public static String sedimentLoadPrefix6() {
		return "SEDIMENT-AUX";
	}

	public static String sedimentLoadPrefix7() {
		return "SEDIMENT-BOTTOM";
	}

	public static String sedimentLoadPrefix8() {
		return "SEDIMENT-ACTIVE BED";
	}

	public static String sedimentLoadPrefix9() {
		return "SEDIMENT-INACTIVE BED";
	}

	public static String sedimentLoadPrefix10() {
		return "SEDIMENT-TOTAL BED";
	}

	public static String sedimentLoadPrefix11() {
		return "SEDIMENT-SUSPENDED";
	}

	/**
	 * Nine constituents repeat in one fixed order: nitrite, nitrate, ammonium, organic nitrogen,
	 * organic phosphorus, inorganic phosphorus, chlorophyll A, CBOD and dissolved oxygen. Numbers
	 * 1 to 9 are bare, 10 to 18 end in -COMBINED, 19 to 27 in -DIVERTED and 28 to 36 in
	 * -AUXILIARY. Number n + 9k is therefore constituent n with suffix group k; for example, 24 =
	 * 6 + 9·2 gives INORGANIC PHOSPHORUS-DIVERTED.
	 */
	public static String waterQualityParameter1() {
		return "NITRITE";
	}

	public static String waterQualityParameter2() {
		return "NITRATE";
	}

	public static String waterQualityParameter3() {
		return "AMMONIUM";
	}

	public static String waterQualityParameter4() {
		return "ORGANIC NITROGEN";
	}

	public static String waterQualityParameter5() {
		return "ORGANIC PHOSPHORUS";
	}

	public static String waterQualityParameter6() {
		return "INORGANIC PHOSPHORUS";
	}

	public static String waterQualityParameter7() {
		return "CHLOROPHYLL A";
	}

	public static String waterQualityParameter8() {
		return "CBOD";
	}

	public static String waterQualityParameter9() {
		return "DISSOLVED OXYGEN";
	}

	/**
	 * Starts the -COMBINED group, in the same constituent order as 1 to 9.
	 */
	public static String waterQualityParameter10() {
		return "NITRITE-COMBINED";
	}

	public static String waterQualityParameter11() {
		return "NITRATE-COMBINED";
	}

	public static String waterQualityParameter12() {
		return "AMMONIUM-COMBINED";
	}

	public static String waterQualityParameter13() {
		return "ORGANIC NITROGEN-COMBINED";
	}

	public static String waterQualityParameter14() {
		return "ORGANIC PHOSPHORUS-COMBINED";
	}

	public static String waterQualityParameter15() {
		return "INORGANIC PHOSPHORUS-COMBINED";
	}

	public static String waterQualityParameter16() {
		return "CHLOROPHYLL A-COMBINED";
	}

	public static String waterQualityParameter17() {
		return "CBOD-COMBINED";
	}

	public static String waterQualityParameter18() {
		return "DISSOLVED OXYGEN-COMBINED";
	}

	/**
	 * Starts the -DIVERTED group, where number 19 + i matches number 1 + i.
	 */
	public static String waterQualityParameter19() {
		return "NITRITE-DIVERTED";
	}

	public static String waterQualityParameter20() {
		return "NITRATE-DIVERTED";
	}

	public static String waterQualityParameter21() {
		return "AMMONIUM-DIVERTED";
	}

	public static String waterQualityParameter22() {
		return "ORGANIC NITROGEN-DIVERTED";
	}

	public static String waterQualityParameter23() {
		return "ORGANIC PHOSPHORUS-DIVERTED";
	}

	public static String waterQualityParameter24() {
		return "INORGANIC PHOSPHORUS-DIVERTED";
	}

	public static String waterQualityParameter25() {
		return "CHLOROPHYLL A-DIVERTED";
	}

	public static String waterQualityParameter26() {
		return "CBOD-DIVERTED";
	}

	public static String waterQualityParameter27() {
		return "DISSOLVED OXYGEN-DIVERTED";
	}

	/**
	 * Starts the -AUXILIARY group, which ends the water quality family at 36.
	 */
	public static String waterQualityParameter28() {
		return "NITRITE-AUXILIARY";
	}

	public static String waterQualityParameter29() {
		return "NITRATE-AUXILIARY";
	}

	public static String waterQualityParameter30() {
		return "AMMONIUM-AUXILIARY";
	}

	public static String waterQualityParameter31() {
		return "ORGANIC NITROGEN-AUXILIARY";
	}

	public static String waterQualityParameter32() {
		return "ORGANIC PHOSPHORUS-AUXILIARY";
	}

	public static String waterQualityParameter33() {
		return "INORGANIC PHOSPHORUS-AUXILIARY";
	}

	public static String waterQualityParameter34() {
		return "CHLOROPHYLL A-AUXILIARY";
	}

	public static String waterQualityParameter35() {
		return "CBOD-AUXILIARY";
	}

	public static String waterQualityParameter36() {
		return "DISSOLVED OXYGEN-AUXILIARY";
	}

	/**
	 * The remaining parts stand alone, with no numbered family or suffix variants.
	 */
	public static String flowVelocityParameter() {
		return "VELOCITY";
	}

	public static String reservoirAreaParameter() {
		return "AREA";
	}

	public static String reservoirStorageParameter() {
		return "STORAGE";
	}

	public static String degreeDayParameter() {
		return "COLD CONTENT ATI";
	}

	public static String energyParameter() {
		return "ENERGY-PACK";
	}

	public static String snowSaturationParameter() {
		return "SATURATION-PACK";
	}

	public static String reservoirEvapParameter() {
		return "EVAPORATION";
	}

	/**
	 * SATURATION FRACTION shares no prefix with SATURATION-PACK, because of the space, so neither
	 * matches the other by startsWith.
	 */
	public static String fractionParameter() {
		return "SATURATION FRACTION";
	}

	/**
	 * Ends in a hyphen, like sedimentLoadPrefix1 and 2, which marks it as the head of a longer
	 * part rather than a whole one.
	 */
	public static String sedimentConcentrationPrefix() {
		return "CONC-";
	}
}
