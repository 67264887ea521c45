package hms.model.basin.waterquality;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesTypeEnum;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one SpeciesValueSeries per aquatic species and applies each operation to all of them.
 * Loops walk the static species set, not the map, and skip species with no map entry.
 */
public class DiversionWaterQualityControl {

  /**
   * Each series starts with its plain WQ_ type. The set*Types methods later overwrite it with the
   * combined, pool, auxiliary or diverted variant.
   */
  private SpeciesValueSeries no2Series = new SpeciesValueSeries(AquaticSpeciesType.NO2, TimeSeriesTypeEnum.WQ_NO2);
  private SpeciesValueSeries no3Series = new SpeciesValueSeries(AquaticSpeciesType.NO3, TimeSeriesTypeEnum.WQ_NO3);
  private SpeciesValueSeries nh4Series = new SpeciesValueSeries(AquaticSpeciesType.NH4, TimeSeriesTypeEnum.WQ_NH4);
  private SpeciesValueSeries organicNitrogenSeries = new SpeciesValueSeries(AquaticSpeciesType.ORGANIC_NITROGEN,
                                                                            TimeSeriesTypeEnum.WQ_ORGANIC_NITROGEN);
  private SpeciesValueSeries organicPhosphorusSeries = new SpeciesValueSeries(
      AquaticSpeciesType.ORGANIC_PHOSPHORUS, TimeSeriesTypeEnum.WQ_ORGANIC_PHOSPHORUS);
  private SpeciesValueSeries inorganicPhosphorusSeries = new SpeciesValueSeries(
      AquaticSpeciesType.INORGANIC_PHOSPHORUS, TimeSeriesTypeEnum.WQ_INORGANIC_PHOSPHORUS);
  private SpeciesValueSeries chlorophyllASeries = new SpeciesValueSeries(AquaticSpeciesType.CHLOROPHYLL_A,
                                                                         TimeSeriesTypeEnum.WQ_CHLOROPHYLL_A);
  private SpeciesValueSeries cbodSeries = new SpeciesValueSeries(AquaticSpeciesType.CBOD, TimeSeriesTypeEnum.WQ_CBOD);
  private SpeciesValueSeries dissolvedOxygenSeries = new SpeciesValueSeries(AquaticSpeciesType.DISSOLVED_OXYGEN,
                                                                            TimeSeriesTypeEnum.WQ_DISSOLVED_OXYGEN);

  // mapping between AquaticSpeciesType enum and SpeciesValueSeries
  Map seriesBySpecies = new HashMap(); // <AquaticSpecies, SpeciesValueSeries>

  // set of all species handled by this object
  private static Set allSpecies = EnumSet.allOf(AquaticSpeciesType.class);

  /**
   * Every species the methods touch must be put here. setIdentifiersB and setIdentifiersE look up
   * the series without a null check, so an unmapped species makes them throw.
   */
  public DiversionWaterQualityControl() {
    // put the AquaticSpeciesType, SpeciesValueSeries entries into the diversion collection
    seriesBySpecies.put(AquaticSpeciesType.NO2, no2Series);
    seriesBySpecies.put(AquaticSpeciesType.NO3, no3Series);
    seriesBySpecies.put(AquaticSpeciesType.NH4, nh4Series);
    seriesBySpecies.put(AquaticSpeciesType.ORGANIC_NITROGEN, organicNitrogenSeries);
    seriesBySpecies.put(AquaticSpeciesType.ORGANIC_PHOSPHORUS, organicPhosphorusSeries);
    seriesBySpecies.put(AquaticSpeciesType.INORGANIC_PHOSPHORUS, inorganicPhosphorusSeries);
    seriesBySpecies.put(AquaticSpeciesType.CHLOROPHYLL_A, chlorophyllASeries);
    seriesBySpecies.put(AquaticSpeciesType.CBOD, cbodSeries);
    seriesBySpecies.put(AquaticSpeciesType.DISSOLVED_OXYGEN, dissolvedOxygenSeries);

  }

  /**
   * EnumSet iterates in enum declaration order, so all the species loops visit species in the same
   * fixed order.
   */
  private static Set getAllSpecies() {
    return allSpecies;
  }

  /**
   * Returns null for a species with no entry.
   */
  public SpeciesValueSeries getSeries(AquaticSpeciesType type) {
    return (SpeciesValueSeries) seriesBySpecies.get(type);
  }

  /**
   * Merges the source values from one object into the weighted values of this one.
   * @param source - source values.
   * @return if != 0 then an error occurred.
   */
  public int mergeFrom(DiversionWaterQualityControl source) {
    // Never changed, so the method always returns 0.
    int err = 0;

    // iterate through each set and merge the values
    Map myMap = getSeriesMap();
    // The source must hold a series for every species mapped here. A missing one throws at
    // loadValues.
    Map sourceMap = source.getSeriesMap();
    SpeciesValueSeries mySeries, sourceSeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();

      mySeries = (SpeciesValueSeries) myMap.get(species);           // target series
      // continue if no diversion target
      if (mySeries == null)
        continue;

      sourceSeries = (SpeciesValueSeries) sourceMap.get(species);   // source series
      // Replaces the source's in-memory values with what its data set holds, so source values that
      // were never written are not what gets merged.
      sourceSeries.loadValues();    // force a reload (which also sets its count)

      // Uses the source's and this series' own weights. Set them with setValues(double[]) on both
      // objects first.
      mySeries.mergeFrom(sourceSeries);
    }
    return err;

  }

  /**
   * Copies the values from one object into this one.
   * @param source - source values.
   * @return if != 0 then an error occurred.
   */
  public int copyFrom(DiversionWaterQualityControl source) {
    // Never changed, so the method always returns 0.
    int err = 0;

    // iterate through each set and copy the values
    Map myMap = getSeriesMap();
    Map sourceMap = source.getSeriesMap();
    SpeciesValueSeries mySeries, sourceSeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();

      mySeries = (SpeciesValueSeries) myMap.get(species);           // target series
      // continue if no diversion target
      if (mySeries == null)
        continue;

      sourceSeries = (SpeciesValueSeries) sourceMap.get(species);   // source

      // SpeciesValueSeries.copyFrom reloads the source again itself, so the values copied are the
      // ones from that second load.
      sourceSeries.loadValues();    // force a reload (which also sets its count)

      // Copies values and label only. This series' count and weights stay as they were.
      mySeries.copyFrom(sourceSeries);
    }
    return err;

  }

  private Map getSeriesMap() {
    return seriesBySpecies;
  }

  /**
   * Iterates map values in HashMap order. That order is unspecified and need not match the species
   * order the other loops use.
   */
  public Iterator seriesIterator() {
    return getSeriesMap().values().iterator();
  }

  /**
   * One entry per mapped series, in seriesIterator order.
   */
  public List getTimeSeriesList() {
    List listx = new ArrayList();
    Iterator itrz = seriesIterator();
    while (itrz.hasNext()) {
      SpeciesValueSeries series = (SpeciesValueSeries) itrz.next();
      listx.add(series.getTimeSeries());
    }

    return listx;
  }

  /**
   * Sets the A identifiers. part4 is the species identifier from DataUtil. It goes into the third
   * argument of setNames and part3 into the fourth, so part1, part2, part4 and part3 become
   * pathname parts A, B, D and F.
   */
  public void setIdentifiersA(String part1, String part2, String part3) {
    // set each of the named parts
    String part4;
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      switch (species) {
        case NO2:
          part4 = DataUtil.no2IdentifierA();
          break;

        case NO3:
          part4 = DataUtil.no3IdentifierA();
          break;

        case NH4:
          part4 = DataUtil.nh4IdentifierA();
          break;

        case ORGANIC_NITROGEN:
          part4 = DataUtil.organicNitrogenIdentifierA();
          break;

        case ORGANIC_PHOSPHORUS:
          part4 = DataUtil.organicPhosphorusIdentifierA();
          break;

        case INORGANIC_PHOSPHORUS:
          part4 = DataUtil.inorganicPhosphorusIdentifierA();
          break;

        case CHLOROPHYLL_A:
          part4 = DataUtil.chlorophyllAIdentifierA();
          break;

        case CBOD:
          part4 = DataUtil.cbodIdentifierA();
          break;

        case DISSOLVED_OXYGEN:
          part4 = DataUtil.dissolvedOxygenIdentifierA();
          break;

        // Reached only for a species not listed above.
        default:
          part4 = "UNKOWN SPECIES";
          break;
      }

      // The identifier is computed before this lookup, so it is also computed for species that are
      // then skipped.
      mySeries = (SpeciesValueSeries) myMap.get(species); // target series
      // continue if no diversion target
      if (mySeries == null)
        continue;

      mySeries.setNames(part1, part2, part4, part3);
    }
  }

  /**
   * Retypes every mapped series to its combined variant. A species outside the switch gets
   * UNKNOWN.
   */
  public void setCombinedTypes() {
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();

      TimeSeriesTypeEnum type;

      switch (species) {
        case NO2:
          type = TimeSeriesTypeEnum.WQ_COMBINED_NO2;
          break;

        case NO3:
          type = TimeSeriesTypeEnum.WQ_COMBINED_NO3;
          break;

        case NH4:
          type = TimeSeriesTypeEnum.WQ_COMBINED_NH4;
          break;

        case ORGANIC_NITROGEN:
          type = TimeSeriesTypeEnum.WQ_COMBINED_ORGANIC_NITROGEN;
          break;

        case ORGANIC_PHOSPHORUS:
          type = TimeSeriesTypeEnum.WQ_COMBINED_ORGANIC_PHOSPHORUS;
          break;

        case INORGANIC_PHOSPHORUS:
          type = TimeSeriesTypeEnum.WQ_COMBINED_INORGANIC_PHOSPHORUS;
          break;

        case CHLOROPHYLL_A:
          type = TimeSeriesTypeEnum.WQ_COMBINED_CHLOROPHYLL_A;
          break;

        case CBOD:
          type = TimeSeriesTypeEnum.WQ_COMBINED_CBOD;
          break;

        case DISSOLVED_OXYGEN:
          type = TimeSeriesTypeEnum.WQ_COMBINED_DISSOLVED_OXYGEN;
          break;

        default:
          type = TimeSeriesTypeEnum.UNKNOWN;
          break;
      }

      mySeries = (SpeciesValueSeries) myMap.get(species); // collection target series
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setTypeEnum(type);
    }
  }

  /**
   * Retypes every mapped series to its pool variant. A species outside the switch gets UNKNOWN.
   */
  public void setPoolTypes() {
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      TimeSeriesTypeEnum type;

      switch (species) {
        case NO2:
          type = TimeSeriesTypeEnum.WQ_POOL_NO2;
          break;

        case NO3:
          type = TimeSeriesTypeEnum.WQ_POOL_NO3;
          break;

        case NH4:
          type = TimeSeriesTypeEnum.WQ_POOL_NH4;
          break;

        case ORGANIC_NITROGEN:
          type = TimeSeriesTypeEnum.WQ_POOL_ORGANIC_NITROGEN;
          break;

        case ORGANIC_PHOSPHORUS:
          type = TimeSeriesTypeEnum.WQ_POOL_ORGANIC_PHOSPHORUS;
          break;

        case INORGANIC_PHOSPHORUS:
          type = TimeSeriesTypeEnum.WQ_POOL_INORGANIC_PHOSPHORUS;
          break;

        case CHLOROPHYLL_A:
          type = TimeSeriesTypeEnum.WQ_POOL_CHLOROPHYLL_A;
          break;

        case CBOD:
          type = TimeSeriesTypeEnum.WQ_POOL_CBOD;
          break;

        case DISSOLVED_OXYGEN:
          type = TimeSeriesTypeEnum.WQ_POOL_DISSOLVED_OXYGEN;
          break;

        default:
          type = TimeSeriesTypeEnum.UNKNOWN;
          break;
      }

      mySeries = (SpeciesValueSeries) myMap.get(species); // collection series
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setTypeEnum(type);
    }
  }

  /**
   * Retypes every mapped series to its auxiliary variant. A species outside the switch gets
   * UNKNOWN.
   */
  public void setAuxiliaryTypes() {
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();

      TimeSeriesTypeEnum type;

      switch (species) {
        case NO2:
          type = TimeSeriesTypeEnum.WQ_AUXILIARY_NO2;
          break;

        case NO3:
          type = TimeSeriesTypeEnum.WQ_AUXILIARY_NO3;
          break;

        case NH4:
          type = TimeSeriesTypeEnum.WQ_AUXILIARY_NH4;
          break;

        case ORGANIC_NITROGEN:
          type = TimeSeriesTypeEnum.WQ_AUXILIARY_ORGANIC_NITROGEN;
          break;

        case ORGANIC_PHOSPHORUS:
          type = TimeSeriesTypeEnum.WQ_AUXILIARY_ORGANIC_PHOSPHORUS;
          break;

        case INORGANIC_PHOSPHORUS:
          type = TimeSeriesTypeEnum.WQ_AUXILIARY_INORGANIC_PHOSPHORUS;
          break;

        case CHLOROPHYLL_A:
          type = TimeSeriesTypeEnum.WQ_AUXILIARY_CHLOROPHYLL_A;
          break;

        case CBOD:
          type = TimeSeriesTypeEnum.WQ_AUXILIARY_CBOD;
          break;

        case DISSOLVED_OXYGEN:
          type = TimeSeriesTypeEnum.WQ_AUXILIARY_DISSOLVED_OXYGEN;
          break;

        default:
          type = TimeSeriesTypeEnum.UNKNOWN;
          break;
      }

      mySeries = (SpeciesValueSeries) myMap.get(species); //  target series
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setTypeEnum(type);
    }
  }

  /**
   * Retypes every mapped series to its diverted variant. A species outside the switch gets
   * UNKNOWN.
   */
  public void setDivertedTypes() {
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();

      TimeSeriesTypeEnum type;

      switch (species) {
        case NO2:
          type = TimeSeriesTypeEnum.WQ_DIVERTED_NO2;
          break;

        case NO3:
          type = TimeSeriesTypeEnum.WQ_DIVERTED_NO3;
          break;

        case NH4:
          type = TimeSeriesTypeEnum.WQ_DIVERTED_NH4;
          break;

        case ORGANIC_NITROGEN:
          type = TimeSeriesTypeEnum.WQ_DIVERTED_ORGANIC_NITROGEN;
          break;

        case ORGANIC_PHOSPHORUS:
          type = TimeSeriesTypeEnum.WQ_DIVERTED_ORGANIC_PHOSPHORUS;
          break;

        case INORGANIC_PHOSPHORUS:
          type = TimeSeriesTypeEnum.WQ_DIVERTED_INORGANIC_PHOSPHORUS;
          break;

        case CHLOROPHYLL_A:
          type = TimeSeriesTypeEnum.WQ_DIVERTED_CHLOROPHYLL_A;
          break;

        case CBOD:
          type = TimeSeriesTypeEnum.WQ_DIVERTED_CBOD;
          break;

        case DISSOLVED_OXYGEN:
          type = TimeSeriesTypeEnum.WQ_DIVERTED_DISSOLVED_OXYGEN;
          break;

        default:
          type = TimeSeriesTypeEnum.UNKNOWN;
          break;
      }

      mySeries = (SpeciesValueSeries) myMap.get(species); // map to diverted series using species as the key
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setTypeEnum(type);
    }
  }

  /**
   * Same argument layout as setIdentifiersA, with the B identifiers.
   */
  public void setIdentifiersB(String part1, String part2, String part3) {
    // set each of the named parts
    String part4;
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      switch (species) {
        case NO2:
          part4 = DataUtil.no2IdentifierB();
          break;

        case NO3:
          part4 = DataUtil.no3IdentifierB();
          break;

        case NH4:
          part4 = DataUtil.nh4IdentifierB();
          break;

        case ORGANIC_NITROGEN:
          part4 = DataUtil.organicNitrogenIdentifierB();
          break;

        case ORGANIC_PHOSPHORUS:
          part4 = DataUtil.organicPhosphorusIdentifierB();
          break;

        case INORGANIC_PHOSPHORUS:
          part4 = DataUtil.inorganicPhosphorusIdentifierB();
          break;

        case CHLOROPHYLL_A:
          part4 = DataUtil.chlorophyllAIdentifierB();
          break;

        case CBOD:
          part4 = DataUtil.cbodIdentifierB();
          break;

        case DISSOLVED_OXYGEN:
          part4 = DataUtil.dissolvedOxygenIdentifierB();
          break;

        default:
          part4 = "UNKOWN SPECIES";
          break;
      }
      // set the path parts in the data set associated with each value series contained in this collection
      mySeries = (SpeciesValueSeries) myMap.get(species);
      // No null check here, so every species in the enum must have a map entry or this throws.
      mySeries.setNames(part1, part2, part4, part3);
    }
  }

  /**
   * Same argument layout as setIdentifiersA, with the C identifiers. Unmapped species are skipped.
   */
  public void setIdentifiersC(String part1, String part2, String part3) {
    // set each of the named parts
    String part4;
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      switch (species) {
        case NO2:
          part4 = DataUtil.no2IdentifierC();
          break;

        case NO3:
          part4 = DataUtil.no3IdentifierC();
          break;

        case NH4:
          part4 = DataUtil.nh4IdentifierC();
          break;

        case ORGANIC_NITROGEN:
          part4 = DataUtil.organicNitrogenIdentifierC();
          break;

        case ORGANIC_PHOSPHORUS:
          part4 = DataUtil.organicPhosphorusIdentifierC();
          break;

        case INORGANIC_PHOSPHORUS:
          part4 = DataUtil.inorganicPhosphorusIdentifierC();
          break;

        case CHLOROPHYLL_A:
          part4 = DataUtil.chlorophyllAIdentifierC();
          break;

        case CBOD:
          part4 = DataUtil.cbodIdentifierC();
          break;

        case DISSOLVED_OXYGEN:
          part4 = DataUtil.dissolvedOxygenIdentifierC();
          break;

        default:
          part4 = "UNKOWN SPECIES";
          break;
      }
      // set the path parts in the data set associated with each value series contained in this collection
      mySeries = (SpeciesValueSeries) myMap.get(species);
      // for each of the named parts set them
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setNames(part1, part2, part4, part3);
    }
  }

  /**
   * Same argument layout as setIdentifiersA, with the D identifiers. Unmapped species are skipped.
   */
  public void setIdentifiersD(String part1, String part2, String part3) {
    // set each of the named parts
    String part4;
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      switch (species) {
        case NO2:
          part4 = DataUtil.no2IdentifierD();
          break;

        case NO3:
          part4 = DataUtil.no3IdentifierD();
          break;

        case NH4:
          part4 = DataUtil.nh4IdentifierD();
          break;

        case ORGANIC_NITROGEN:
          part4 = DataUtil.organicNitrogenIdentifierD();
          break;

        case ORGANIC_PHOSPHORUS:
          part4 = DataUtil.organicPhosphorusIdentifierD();
          break;

        case INORGANIC_PHOSPHORUS:
          part4 = DataUtil.inorganicPhosphorusIdentifierD();
          break;

        case CHLOROPHYLL_A:
          part4 = DataUtil.chlorophyllAIdentifierD();
          break;

        case CBOD:
          part4 = DataUtil.cbodIdentifierD();
          break;

        case DISSOLVED_OXYGEN:
          part4 = DataUtil.dissolvedOxygenIdentifierD();
          break;

        default:
          part4 = "UNKOWN SPECIES";
          break;
      }
      // set the path parts in the data set associated with each value series contained in this collection
      mySeries = (SpeciesValueSeries) myMap.get(species);
      // for each of the named parts set them
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setNames(part1, part2, part4, part3);
    }
  }

  /**
   * Same argument layout as setIdentifiersA, with the E identifiers. Every species in the enum
   * must be mapped, since the lookup below is used unchecked.
   */
  public void setIdentifiersE(String part1, String part2, String part3) {
    // set each of the named parts
    String part4;
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      switch (species) {
        case NO2:
          part4 = DataUtil.no2IdentifierE();
          break;

        case NO3:
          part4 = DataUtil.no3IdentifierE();
          break;

        case NH4:
          part4 = DataUtil.nh4IdentifierE();
          break;

        case ORGANIC_NITROGEN:
          part4 = DataUtil.organicNitrogenIdentifierE();
          break;

        case ORGANIC_PHOSPHORUS:
          part4 = DataUtil.organicPhosphorusIdentifierE();
          break;

        case INORGANIC_PHOSPHORUS:
          part4 = DataUtil.inorganicPhosphorusIdentifierE();
          break;

        case CHLOROPHYLL_A:
          part4 = DataUtil.chlorophyllAIdentifierE();
          break;

        case CBOD:
          part4 = DataUtil.cbodIdentifierE();
          break;

        case DISSOLVED_OXYGEN:
          part4 = DataUtil.dissolvedOxygenIdentifierE();
          break;

        default:
          part4 = "UNKOWN SPECIES";
          break;
      }
      // set the path parts in the data set associated with each value series contained in this collection
      mySeries = (SpeciesValueSeries) myMap.get(species);
      // for each of the named parts set them
      mySeries.setNames(part1, part2, part4, part3);
    }
  }

  /**
   * Every mapped series gets the same start, end and interval.
   */
  public void setTimeWindow(HecTime start, HecTime end, int interval) {
    // update the time window for all series containers
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      mySeries = (SpeciesValueSeries) myMap.get(species); // container series
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setTimeWindow(start, end, interval);
    }
  }

  /**
   * Despite the name, this sets weights, not values. Every series keeps a reference to this same
   * array, so later changes to it affect all species at once.
   */
  public void setValues(double[] weights) {
    // each of the values series get the same set of weights
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      mySeries = (SpeciesValueSeries) myMap.get(species); // set of weight for the diverted series
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setWeights(weights);
    }

  }

  /**
   * Only records the count. Value arrays keep their old length until resetAll or setValues
   * replaces them.
   */
  public void setSeriesCount(int count) {
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      mySeries = (SpeciesValueSeries) myMap.get(species); // set the value series count
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setCount(count);
    }
  }

  /**
   * Allocates new zero arrays sized by each series' count, discarding the old values. Call
   * setSeriesCount first.
   */
  public void resetAll() {
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      mySeries = (SpeciesValueSeries) myMap.get(species); // reset the series values
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.reset();
    }
  }

  /**
   * Forwards the value unchanged to every mapped series' setInterval.
   */
  public void setIntParam(int intParam) {
    Map myMap = getSeriesMap();
    SpeciesValueSeries mySeries;

    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      mySeries = (SpeciesValueSeries) myMap.get(species);
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.setInterval(intParam);
    }
  }

  /**
   * Each series sets its output units from volumeFlag, then writes and flushes on its own, one
   * species after another in enum order.
   */
  public void writeToDss(int volumeFlag) {
    // store each of the series using designated unit flag
    SpeciesValueSeries mySeries;
    // iterate through all possible species
    Set speciesSet = getAllSpecies();
    Iterator itr = speciesSet.iterator();
    while (itr.hasNext()) {
      AquaticSpeciesType species = (AquaticSpeciesType) itr.next();
      mySeries = (SpeciesValueSeries) getSeriesMap().get(species);
      // continue if no diversion target
      if (mySeries == null)
        continue;
      mySeries.writeToDss(volumeFlag);
    }
  }

  /**
   * Sets every value of the species series named by name (an AquaticSpeciesType name) to value.
   * The units are those of the series; an unknown name or value is ignored.
   */
  public void addRecord(String name, String value, String units) {
    SpeciesValueSeries series;
    try {
      series = getSeries(AquaticSpeciesType.valueOf(name.trim().toUpperCase()));
      double[] values = series.getValues();
      if (values != null)
        java.util.Arrays.fill(values, Double.parseDouble(value.trim()));
    } catch (RuntimeException e) {
      return;
    }
  }
}
