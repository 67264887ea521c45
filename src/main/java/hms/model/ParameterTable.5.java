package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinContext;
import hms.model.data.DataSourceType;
import hms.model.data.DssProject;
import hms.model.data.RecordingMode;
import hms.model.data.SortableItem;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.MetComponentType;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.GageWeights;
import hms.model.met.precip.MetComponent;
import hms.model.met.precip.PrecipKind;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.SpecifiedAverage;
import hms.model.met.precip.StandardProjectPrecip;
import hms.model.met.precip.StandardProjectStormPrecip;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.WeightedGagesPrecip;
import hms.model.project.ControlSpec;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Reads parameter card records and applies them to the meteorologic model.
 */
public class ParameterTable
{
	private int fieldCount = 0;
	private String[] fieldValues = new String[ 10 ];
	
	/**
	 * Component applied to the previous subbasin; used as a fallback when the current records give
	 * no settings.
	 */
	private MetComponent precipModel = null;

	private PrecipMethod precipMethod;	
	private String dssPath = null;
	
	/**
	 * Precipitation values accumulated across PI/PC records until stored on a gage or cleared by a
	 * new series.
	 */
	private HecDoubleArray values = new HecDoubleArray();
	private PrecipKind accumulationType;
	private String componentName;
	private ArrayList records = new ArrayList();
	private CardLine currentRecord;
	private HecTime startTime;
	private int intervalMinutes;
	private int subBasinCount;
	private Meteorology metModel;
	private BasinContext basinModel;
	
	private DssProject dataStore;
	private ControlSpec projectSettings;
	private boolean modified;
	private int cardIndex;
	private double firstParameter;
	private double secondParameter;
	
	private void processRecords()
	{
		SortableItem gage = null;
		int n = records.size();
		for ( int i = 0; i < n; i++ )
		{
			// Records are read by column, codes at 5-7 and 7-9, so each text must be at least 9
			// characters long and ZR records at least 15.
			currentRecord = (CardLine) records.get( i );
			String line = currentRecord.text;
			// A PI or PC prefix on a record that is not itself PI/PC data starts a new series,
			// clearing the accumulated values and their kind.
			if ( line.substring( 5, 7 ).compareTo("PI") == 0)
			{
				if( line.substring( 7, 9 ).compareTo("PI") != 0)
				{
					accumulationType = PrecipKind.UNSPECIFIED;
					values.setSize( 0 );
					
				}
				
			}
			
			if ( line.substring( 5, 7 ).compareTo("PC") == 0)
			{
				if( line.substring( 7, 9 ).compareTo("PC") != 0)
				{
					accumulationType = PrecipKind.UNSPECIFIED;
					values.setSize( 0 );
					
				}
				
			}
			
			if ( line.substring( 7, 9 ).compareTo("PG") == 0)
			{
				currentRecord.handled = true;
				this.parseFields( line );
				RecordingMode gageType = RecordingMode.TOTAL_STORM;
				if ( line.substring( 5, 7 ).compareTo("PI") == 0)
				{
					gageType = RecordingMode.RECORDING;
					
				}
				
				else
				{
					if ( line.substring( 5, 7 ).compareTo("PC") == 0)
					{
						gageType = RecordingMode.RECORDING;
						
					}
					
					else
					{
						if ( line.substring( 5, 7 ).compareTo("ZR") == 0)
						{
							gageType = RecordingMode.RECORDING;
							
						}
						
						else
						{
							if ( line.substring( 5, 7 ).compareTo("IN") == 0)
							{
								// An IN-prefixed PG record takes its type from the next record, so
								// it must not be the last one.
								String s1 = ( (CardLine) records.get( i + 1 ) ).text;
								if ( s1.substring( 5, 7 ).compareTo("PI") == 0)
								{
									gageType = RecordingMode.RECORDING;
									
								}
								
								else
								{
									if ( s1.substring( 5, 7 ).compareTo("PC") == 0)
									{
										gageType = RecordingMode.RECORDING;
										
									}
								}
							}
						}
					}
				}
				HecDouble gageValue;
				if ( fieldCount < 2 )
				{
					gageValue = new HecDouble("0.0");
				
				}
				
				else
				{
					gageValue = new HecDouble(fieldValues[1]);
					
				}
				// A gage with no total depth, missing or zero, is always treated as recording.
				if ( gageValue.equals(new HecDouble(0.0)))
				{
					gageType = RecordingMode.RECORDING;
					
				}
				// The data store entry is made before the gage is fetched so a recording gage has
				// a time-series record to attach later.
				if ( gageType.equals( RecordingMode.RECORDING ) && dataStore != null )
				{
					dataStore.addGage( fieldValues[ 0 ], "", TimeSeriesGageType.PRECIP_GAGE );
				}
				// gage outlives this record; later PI/PC and ZR records apply to the last PG gage
				// read.
				gage = metModel.getGages().getOrAdd( fieldValues[ 0 ], gageType );
				
			// Only a positive total is stored, and it turns on depth override for the weighted
			// gages or specified average method.
			if ( gageValue.greaterThan(new HecDouble(0.0)) )
			{
				if ( gage != null )
				{
					gage.setTotalPrecip( gageValue );
					if( metModel.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES) )
					{
						((WeightedGagesPrecip)metModel.getPrecip()).setAllowDepthOverride( true );
						
					}
					else if( metModel.getPrecipMethod().equals(PrecipMethod.SPECIFIED_AVERAGE) )
					{
						((SpecifiedAverage)metModel.getPrecip()).setAllowDepthOverride( true );
						
					}
				}
			}
				// The third field is the gage index, kept only when positive.
				if ( fieldCount >= 3 )
				{
					gageValue = new HecDouble(fieldValues[ 2 ]);
					if ( gageValue.greaterThan(new HecDouble(0.0)) )
					{
						if ( gage != null )
						{
							gage.setGageIndex( gageValue );
						}
					}
				}
			}
			else
			{
				if ( line.substring( 7, 9 ).compareTo("IN") == 0)
				{
					parseTimeWindow( line );					
					currentRecord.handled = true;
				}
				else
				{
					if ( line.substring( 7, 9 ).compareTo("PI") == 0 ||
						 line.substring( 7, 9 ).compareTo("PC") == 0)
					{
						currentRecord.handled = true;
						if ( line.substring( 7, 9 ).compareTo("PI") == 0 )
							accumulationType = PrecipKind.INCREMENTAL;
						else
							accumulationType = PrecipKind.CUMULATIVE;
						this.parseFields( line );
						// Values from every PI/PC record are appended to one series. Records whose
						// columns 5-7 are also PI or PC only append; the series is stored on the
						// gage by a record with any other prefix.
						int initialsize = this.values.numberElements();
						this.values.resize( initialsize + fieldCount );
						
						for( int j = 0; j < fieldCount; ++j )
						{
							values.element( initialsize++ ).set( fieldValues[ j ] );
						
						}
//Reset the gage to a recording gage and store the values as its time series.
						if( line.substring( 5, 7 ).compareTo("PI") == 0 ||
							line.substring( 5, 7 ).compareTo("PC") == 0)
							continue;
						
						if ( gage != null )
						{
							// A non-recording gage is removed and re-added so it carries the
							// recording type.
							if( !gage.getGageType().equals( RecordingMode.RECORDING ))
							{
								String s2 = gage.getName();
								metModel.getGages().remove( s2);
								RecordingMode newGageType = RecordingMode.RECORDING;
								if ( dataStore != null )
								{
									dataStore.addGage( s2, "", TimeSeriesGageType.PRECIP_GAGE );
								}
								gage = metModel.getGages().getOrAdd( s2, newGageType );								
							}							
							// Values are stamped at the end of each interval, so the first lies
							// one interval after startTime.
							HecTime hectimetwo = new HecTime( startTime );
							hectimetwo.addMinutes( intervalMinutes );
							if ( dataStore != null )
							{
								TimeSeriesGage gage1 = dataStore.getGage(gage.getName(), TimeSeriesGageType.PRECIP_GAGE);
								if ( gage1 == null )
								{
									Object[] aobj = { gage.getName() };
									ErrorProcessor.notifyError(  
																13221, 
																aobj, 
																ErrorLevel.WARNING, 
																ErrorDestination.DISPLAYLIST );
									// Without a data store gage the values are not stored and the
									// gage gets no source.
									continue;
								}
								// Unit system 1 stores inches; any other value stores millimetres.
								if ( metModel.getUnitSystem() == 1)
								{
									gage1.setUnits( "IN", false, TimeSeriesGage.UNITS_KEEP );
									
								}
								else
								{
									gage1.setUnits( "MM", false, TimeSeriesGage.UNITS_KEEP );
								}
								gage1.setDataSourceType( DataSourceType.MANUAL_ENTRY );
								gage1.setPrecipType( accumulationType, false );
								HecTime hectimethree = new HecTime( hectimetwo );
								// The last time is first + (count - 1) * interval; 24 hourly
								// values end 1380 minutes after the first.
								hectimethree.addMinutes( ( values.numberElements() - 1 ) * intervalMinutes );
								gage1.setRegularValues( hectimetwo, hectimethree, intervalMinutes, values );
								gage.setSource( gage1 );
							}
						}
					}
					
					else
					{
						if ( line.substring( 7, 9 ).compareTo("ZR") == 0)
						{
							String pathpart = new String( line.substring(9, 15) );
							pathpart = pathpart.trim();
							// A ZR record points the gage at an external DSS record; columns 10-15
							// must hold =PI or =PC after trimming.
							if( ( pathpart.compareTo("=PI") == 0 || pathpart.compareTo("=PC") == 0 ) && gage != null )
							{
								if( !gage.getGageType().equals( RecordingMode.RECORDING ))
								{
/*
	The gage is not Recording. Remove the gage and create a new one with the correct type
*/
									String s3 = gage.getName();
									metModel.getGages().remove( s3);
									RecordingMode newGageType = RecordingMode.RECORDING;
									gage = metModel.getGages().getOrAdd( s3, newGageType );	
									
								}
								if ( dataStore != null )
								{
									TimeSeriesGage gage2 = dataStore.addGage(gage.getName(), "", TimeSeriesGageType.PRECIP_GAGE);
									if ( gage2 == null )
									{
										Object[] aobj =
										{
											gage.getName()
										};
										ErrorProcessor.notifyError(  
																	13221, 
																	aobj, 
																	ErrorLevel.WARNING, 
																	ErrorDestination.DISPLAYLIST );
									}
									else
									{
										gage2.setDataSourceType( DataSourceType.EXTERNAL_DSS );
										if ( pathpart.compareTo("=PI") == 0 )
										{
											accumulationType = PrecipKind.INCREMENTAL;
										}
										else
										{
											accumulationType = PrecipKind.CUMULATIVE;
										}
										gage2.setPrecipType( accumulationType, false );
										// if no e part then compute it.
										if(line.indexOf("E=") <  0)
										{
											int[] sval = new int[1];
											String ausePart  =Heclib.getEPartFromInterval(intervalMinutes, sval);
											line = line.concat(" E=" + ausePart);
										}									
										gage2.setPathnameParts( line, false );
										gage2.setDssPath( dssPath, false, true );
										String s6 = gage2.getRecord().getName();
										dataStore.updateGageData( gage2.getGageName(), gage2.getGageType(), s6, projectSettings.getStartTime(), projectSettings.getEndTime() );
										gage.setSource( gage2 );
									}
								}
								currentRecord.handled = true;
							}
						}
					}
				}
			}
		}
	}


	private void applyPrecipMethod()
	{
		// An undefined method is resolved once from the records; if it stays undefined nothing is
		// applied.
		if (precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP))
		{
			determinePrecipMethod();
			if (precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP))
				return;
			
		}
		if (precipMethod.equals(PrecipMethod.FREQ_HYPOTHETICAL))
		{
			applyFreqHypothetical();
			
		}
		else if (precipMethod.equals(PrecipMethod.STANDARD_PROJECT))
		{
			applyStandardProject();
			
		}
		else if (precipMethod.equals(PrecipMethod.WEIGHTED_GAGES))
		{
			applyWeightedGages();
			
		}
		else if (precipMethod.equals(PrecipMethod.SPECIFIED_AVERAGE))
		{
			processPrecipRecords();
			
		}
		
	}

	private void applyFreqHypothetical()
	{
		boolean hasValues = false;
		int firstDuration = 1;
		int lastDuration = 0;
		HecDouble validIntervals;
		HecDoubleArray depths = new HecDoubleArray();
		int chidx = 0;
		// Counted before the model check, so a subbasin counts even when no frequency model
		// exists.
		subBasinCount++;
		int[] durations = { 5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080, 14400 };
		FreqHypotheticalPrecip freqPrecipModel = (FreqHypotheticalPrecip) metModel.getPrecip();
		if (freqPrecipModel == null)
			return;
		int n = records.size();
		for (int i = 0; i < n; i++)
		{
			currentRecord = (CardLine) records.get(i);
			String line = currentRecord.text;
			//First check to make sure the parameter is PH.
			if (line.substring(7, 9).compareTo("PH") == 0)
			{
				currentRecord.handled = true;
				this.parseFields(line);
				// Only the first PH record carries exceedance frequency and storm size; later ones
				// hold only depths.
				if (!hasValues)
				{
					double someValue = 0.0;
					// A blank or unparseable frequency falls back to 1.0 with a warning.
					if (fieldValues[0].length() > 0)
					{
						try
						{
							String s2 = fieldValues[0];
							if (s2.substring(0, 1).compareTo(".") == 0)
								s2 = "0" + s2;
							someValue = Double.parseDouble(s2);
							
						}
						catch (NumberFormatException e)
						{
							someValue = 1.0;
							Object[] aobj = { componentName };
							ErrorProcessor.notifyError(  
														13230, 
														aobj, 
														ErrorLevel.WARNING, 
														ErrorDestination.DISPLAYLIST );							
						}
						
					}
					else
					{
						someValue = 1.0;
						Object[] aobj = { componentName };
						ErrorProcessor.notifyError(  
													13222, 
													aobj, 
													ErrorLevel.WARNING, 
													ErrorDestination.DISPLAYLIST );						
					}
					freqPrecipModel.setExceedenceFrequency(new HecDouble(someValue));
					// Only 10, 20 and 50 enable conversion to an annual series.
					if (someValue != 10.0 && someValue != 20.0 && someValue != 50.0)
						freqPrecipModel.setConvertToAnnualSeries(false);
					else
						freqPrecipModel.setConvertToAnnualSeries(true);
					validIntervals = new HecDouble(fieldValues[1]);
					// A zero storm size takes the basin default, or stays zero when there is no
					// basin.
					if (validIntervals.equals(new HecDouble(0.0)))
						if (basinModel != null)
							validIntervals = basinModel.getDefaults().getStormSize();
					freqPrecipModel.setStormSize(validIntervals);
					freqPrecipModel.setPeakPercent("50");
					// On the first PH record, field j holds the depth for durations[j - 2], so
					// fields 2 to 9 cover 5 to 1440 minutes. Blank fields store 0.0 so later
					// depths keep their duration positions.
					for (int j = 2; j < fieldCount; j++)
					{
						if (fieldValues[j].length() == 0)
						{
							// firstDuration only moves before any depth is seen, so it ends as the
							// 1-based duration index of the first non-blank field. With fields 2
							// and 3 blank and field 4 set it is 3, and the interval becomes 60
							// minutes.
							if (lastDuration == 0)
								firstDuration = j;
							depths.element(chidx++).set("0.0");
							
						}
						else
						{
							lastDuration = j - 1;
							depths.element(chidx++).set(fieldValues[j]);
							
						}
					}
					hasValues = true;
					
				}
				else
				{
					// Later PH records continue the table: field k is durations[k + 8], so fields
					// 0 to 3 cover 2880 to 14400 minutes.
					for (int k = 0; k < fieldCount; k++)
					{
						if (fieldValues[k].length() == 0)
						{
							if (lastDuration == 0)
								firstDuration = k + 10;
							depths.element(chidx++).set("0.0");
							
						}
						else
						{
							lastDuration = k + 9;
							depths.element(chidx++).set(fieldValues[k]);
							
						}
						
					}
					
				}
				
			}
			
		}
		
		// Both indices must lie in 1..12 to address the durations table; otherwise the interval or
		// total duration is left unchanged.
		if (firstDuration > 0 && firstDuration < 13)
		{
			freqPrecipModel.setTimeInterval("" + durations[firstDuration - 1]);
			
		}
		if (lastDuration > 0 && lastDuration < 13)
		{
			freqPrecipModel.setTotalDuration("" + durations[lastDuration - 1], false);
			
		}
		// Depths are replaced only when at least one PH depth field was read.
		if (chidx > 0)
		{
			freqPrecipModel.setDepths(depths);
			
		}
		
	}

	private void applyStandardProject()
	{
		boolean setStormSize;
		setStormSize = false;
		StandardProjectPrecip gagesModel;
		// A precipitation model of another type is not reported; the method returns quietly.
		try
		{
			gagesModel = (StandardProjectPrecip) metModel.getPrecip();
			if (gagesModel == null)
				return;
			
		}
		catch (ClassCastException cc)
		{
			return;			
		}
		StandardProjectStormPrecip spsModel	= (StandardProjectStormPrecip) metModel.getBasin(
				componentName).getComponentFor(gagesModel);
		if (spsModel == null)
		{
			Object[] aobj = { componentName };
			ErrorProcessor.notifyError(  
										13216, 
										aobj, 
										ErrorLevel.WARNING, 
										ErrorDestination.DISPLAYLIST );
			return;
		}
		int n = records.size();
		for (int i = 0; i < n; i++)
		{
			currentRecord = (CardLine) records.get(i);
			String line = currentRecord.text;
			if (line.substring(7, 9).compareTo("PS") == 0)
			{
				currentRecord.handled = true;
				setStormSize = true;
				this.parseFields(line);
				gagesModel.setIndexPrecipText(fieldValues[0]);
				spsModel.setTranspositionText(fieldValues[1]);
				// A missing or non-positive storm size falls back to the basin default, so
				// basinModel must be non-null here.
				if (fieldCount >= 3)
				{
					HecDouble stormSizeValue = new HecDouble(fieldValues[2]);
					if (stormSizeValue.greaterThan(new HecDouble(0.0)))
						gagesModel.setStormSize(stormSizeValue);
					else
						gagesModel.setStormSize(basinModel.getDefaults().getStormSize());
					
				}
				else
				{
					gagesModel.setStormSize(basinModel.getDefaults().getStormSize());
					
				}
				// Field 3 containing yes in any case turns setUseSwd on; nothing here turns it
				// off.
				if (fieldCount >= 4 && fieldValues[3].toLowerCase().indexOf("yes") > -1)
					gagesModel.setUseSwd(true);
				
			}
			
		}
		
		// With no PS record the transposition is copied from the previous subbasin's component,
		// which must then be a StandardProjectStormPrecip.
		if (!setStormSize && precipModel != null)
		{
			HecDouble transposition = new HecDouble();
			transposition.set(((StandardProjectStormPrecip) precipModel).getTransposition().toString());
			spsModel.setTransposition(transposition);
			
		}
		// Kept so the next subbasin can inherit these settings.
		precipModel = spsModel;
		
	}

	private void applyWeightedGages()
	{
		// Holds the gages of the latest PR or PT record by column, so a following PW record's
		// weight in column j applies to the gage named in column j.
		GageWeights[] tempGages = new GageWeights[10];
		for ( int i = 0; i < 10; i++ )
			tempGages[i] = null;
			boolean setWeights = false;
			WeightedGagesPrecip gagesModel;			
			try
			{
				gagesModel = (WeightedGagesPrecip) metModel.getPrecip();
				if (gagesModel == null)
					return;
				
			}
			catch (ClassCastException cc)
			{
				return;
				
			}
			
			WeightedGagesMethod wgMethod = (WeightedGagesMethod) metModel.getBasin(componentName).getComponentFor( gagesModel);
			if (wgMethod == null)
			{
				Object[] aobj =
					{
						componentName
					};
					ErrorProcessor.notifyError(  
											13216, 
											aobj, 
											ErrorLevel.WARNING, 
											ErrorDestination.DISPLAYLIST );
					return;
					
				}
				boolean volumeweightfirst = false;
				HecDouble odin = new HecDouble(1.0);
				int n = records.size();
				for (int i = 0; i < n; i++)
				{
					currentRecord = (CardLine) records.get(i);
					String line = currentRecord.text;
					if (line.substring(7, 9).compareTo("PR") == 0)
					{
						currentRecord.handled = true;
						setWeights = true;
						volumeweightfirst = false;
						this.parseFields(line);
						for (int j = 0; j < fieldCount; j++)
							tempGages[j] = wgMethod.getOrAddGage(fieldValues[j]);
						// Without a PW prefix each listed gage gets weight 1/n; four gages get
						// 0.25 each.
						if (line.substring(5, 7).compareTo("PW") != 0)
						{
							if (fieldCount > 0)
							{
								odin.set(1.0 / fieldCount);
								for (int j = 0; j < fieldCount; j++)
								{
									GageWeights depthGage = wgMethod.findGage(fieldValues[j]);
									if (depthGage != null)
									{
										depthGage.setTemporalWeight(odin);
										
									}
									else
									{
										Object[] aobj =
										{
											fieldValues[j],
											wgMethod.getName()
										};
										ErrorProcessor.notifyError(  
																	13247, 
																	aobj, 
																	ErrorLevel.WARNING, 
																	ErrorDestination.DISPLAYLIST );
									}
								}
							}
						}
					}
					else
					{
						if (line.substring(7, 9).compareTo("PT") == 0)
						{
							currentRecord.handled = true;
							volumeweightfirst = true;
							this.parseFields(line);
							for (int j = 0; j < fieldCount; j++)
								tempGages[j] = wgMethod.getOrAddGage(fieldValues[j]);
							
							if (line.substring(5, 7).compareTo("PW") != 0)
							{
								if (fieldCount > 0)
								{
									odin.set(1.0 / fieldCount);
									for (int a = 0; a < fieldCount; a++)
									{
										GageWeights volGage = wgMethod.findGage(fieldValues[a]);
										if (volGage != null)
										{
											volGage.setVolumeWeight(odin);
											
										}
										else
										{
											Object[] aobj =
											{
												fieldValues[a],
												wgMethod.getName()
											};
											ErrorProcessor.notifyError( 
																		13247, 
																		aobj, 
																		ErrorLevel.WARNING, 
																		ErrorDestination.DISPLAYLIST );
										}
									}
								}
							}
						}
						else
						{
							if (line.substring(7, 9).compareTo("PW") == 0)
							{
								currentRecord.handled = true;
								this.parseFields(line);
								// PW weights go to volume after a PT record and to temporal after
								// a PR record.
								if (volumeweightfirst)
								{
									for (int a = 0; a < fieldCount; a++)
										if (tempGages[a] != null)
											tempGages[a].setVolumeWeightByName(fieldValues[a]);
										
								}
								else
								{
									for (int b = 0; b < fieldCount; b++)
										if (tempGages[b] != null)
											tempGages[b].setTemporalWeightByName(fieldValues[b]);
										
								}
							}
							else
							{
								if (line.substring(7, 9).compareTo("BA") == 0)
								{
									this.parseFields(line);
									if (fieldCount >= 2)
									{
										HecDouble subbasinIndex = new HecDouble(fieldValues[1]);
										if (subbasinIndex.greaterThan(new HecDouble(0.0)))
										{
											wgMethod.setSubbasinIndex(subbasinIndex);
											
										}
									}
								}
							}
						}
					}
				}
				// With no PR record, weights carry over from the previous weighted gages
				// component, but only for gages with a positive temporal or volume weight.
				if (!setWeights && precipModel != null)
				{
					if (precipModel.getComponentType().equals(MetComponentType.weightedGagesPrecipitation))
					{
						Enumeration e = ((WeightedGagesMethod) precipModel).getGages().elements();
						while (e.hasMoreElements())
						{
							GageWeights precipGage = (GageWeights) e.nextElement();
							if (precipGage.getTemporalWeight().getParameter().value() > 0.0 || precipGage.getVolumeWeight().getParameter().value() > 0.0)
							{
								wgMethod.addGage(precipGage);
								GageWeights precipGage2 = wgMethod.findGage(precipGage.getGage().getName());
								if (precipGage2 != null)
								{
									precipGage2.setTemporalWeight(precipGage.getTemporalWeight().getParameter());
									precipGage2.setVolumeWeight(precipGage.getVolumeWeight().getParameter());
									
								}
							}
						}
					}
				}
				Vector allGages = wgMethod.getGages();
				Enumeration ee = allGages.elements();
				// Volume weights end up uniform. Every gage that has one is set to 1.0, or to 0.0
				// as soon as any gage lacks one. With weights 2, 3 and 5 on three gages all become
				// 1.0; if a fourth gage has none, those three become 0.0.
				HecDouble seven = new HecDouble(1.0);
				while (ee.hasMoreElements())
				{
					GageWeights ewg = (GageWeights) ee.nextElement();
					if (ewg.getVolumeWeight().isMissing())
					{
						seven.set(0.0);
						break;
						
					}
					
				}
				ee = allGages.elements();
				while (ee.hasMoreElements())
				{
					GageWeights ewg = (GageWeights) ee.nextElement();
					if (!ewg.getVolumeWeight().isMissing())
						ewg.setVolumeWeight(seven);
					
				}
				precipModel = wgMethod;
			}
		}
