/*
 * Base for objects that register with a TimeSeriesGage through the RegisteredItem constructor and
 * react to its changes. Each change handler here does nothing, so a subclass overrides only the
 * events it uses. getRecord returns the registry cast back to TimeSeriesGage for subclasses that
 * need to read the gage.
 */
package hms.model.data;

import hms.model.met.precip.PrecipKind;

public class AbstractGageListener extends RegisteredItem {

  public AbstractGageListener ( TimeSeriesGage registry ) {
    super( registry );
  }

  @Override
  public void release ( ) {
    super.release( );
  }

  /**
   * The cast holds only while the registry is the gage passed to the constructor, since that
   * constructor accepts nothing else.
   */
  protected TimeSeriesGage getRecord ( ) {
    return (TimeSeriesGage) getRegistry( );
  }

  public void onName ( String newName ) {
    ;
  }

  public void onDescription ( String newValue ) {
    ;
  }

  public void onSource ( String newValue ) {
    ;
  }

  public void onUnits ( String newValue ) {
    ;
  }

  public void onSourceAndName ( String newSource, String newName ) {
    ;
  }

  public void onCleared ( ) {
    ;
  }

  public void onPrecipParameters ( PrecipKind kind ) {
    ;
  }

  public void onEnabled ( boolean enabled ) {
    ;
  }

  public void onCount ( int count ) {
    ;
  }

  public void onRange ( Coordinate newWindow, Coordinate oldWindow ) {
    ;
  }

  public void onIndex ( int newIndex ) {
    ;
  }

  public void onSourceType ( DataSourceType newType ) {
    ;
  }

  public void onId ( String newId ) {
    ;
  }

  public void onUnitsChanged ( String oldUnits, String newUnits ) {
    ;
  }

  public void onNamePair ( String oldName, String newName ) {
    ;
  }
}
