/*
 * Declares what a gridded snow state supplies: its snow method, attachment to a basin's data, and
 * applying a precipitation grid.
 */
package hms.model.met.snow;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinMetRecord;

/**
 * Interface for gridded snow states.
 */
public interface SnowSettings {

    abstract SnowMethod getSnowMethod();

    abstract void attachBasin(BasinMetRecord basinData);

    abstract int applyPrecipitationGrid( GridData grid, double theMissingValue, HecTime currentTime );

}
