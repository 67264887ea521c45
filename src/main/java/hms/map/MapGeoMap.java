/*
 * Loads a text map file of polylines into two lists, boundaries and rivers, and derives the map's
 * extent from them. Both constructors call load, which resets the lists and the cached extent and
 * then reads the file line by line: a "MapGeo:" header picks the list type, a "MapSegment:" line
 * starts a new WorldLine, and other lines add easting and northing points to it. Finished segments
 * go into the list of the current type. getExtent computes the bounds once and caches them until
 * the next load, and setExtent ignores its argument.
 */
package hms.map;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class that represents mapgeo map.
 */
public class MapGeoMap extends MapObject implements MapObjectInterface
{
	/**
	 * Lists of WorldLine objects; load replaces both with new lists and unload empties them.
	 */
	protected ArrayList rivers, boundaries;
	/**
	 * Cached union of all line bounds; null means getExtent must compute it again.
	 */
	protected WorldRect extent;

	/**
	 * Constructors.
	 */
	public MapGeoMap( MapIdentifier mapId )
	{
		super( mapId );
		try
		{
			load();
		}
		catch ( IOException e )
		{
			System.out.println( "Error loading HMS background map " + mapId );
		}
	}

	public MapGeoMap( String path )
	{
		super( path );
		try
		{
			load();
		}
		catch ( IOException e )
		{
			System.out.println( "Error loading HMS background map " + path );
		}
	}

	/**
	 * Returns list of WorldLines that are rivers.
	 */
	public List getRivers()
	{
		return rivers;
	}

	/**
	 * Returns list of WorldLines that are boundaries.
	 */
	public List getBoundaries()
	{
		return boundaries;
	}

	/**
	 * Empty so extent is set from world line bounds.
	 */
	public void setExtent( WorldRect rect )
	{}

	/**
	 * Set extent from world line bounds.
	 * @return WorldRect that defines the world coordinates of geo map.
	 */
	public WorldRect getExtent()
	{
		if ( extent == null )
		{
			// Each boundary and river line grows the rectangle by its bounds, so the result covers
			// every loaded point; with no lines at all the default WorldRect is returned and
			// cached.
			extent = new WorldRect();

			if ( ( boundaries != null ) && ( boundaries.size() > 0 ) )
			{
				int last = boundaries.size();
				for ( int i = 0; i < last; i++ )
				{
					WorldLine b = (WorldLine)boundaries.get( i );
					extent.grow( b.getBounds() );
				}
			}
			if ( ( rivers != null ) && ( rivers.size() > 0 ) )
			{
				int last = rivers.size();
				for ( int i = 0; i < last; i++ )
				{
					WorldLine r = (WorldLine)rivers.get( i );
					extent.grow( r.getBounds() );
				}
			}
		}
		return extent;
	}

	/**
	 * Reads contents of map file into memory.
	 * Problems with the map file are reported through ErrorProcessor.
	 */
	public void load() throws IOException
	{
		// Fresh lists and a null extent keep a reload from mixing old lines into the new ones and
		// force getExtent to recompute.
		rivers = new ArrayList();
		boundaries = new ArrayList();
		extent = null;

		String fileName = _mapId.getPath();
		File f = new File( fileName );
		// An unreadable file is reported and leaves both lists empty.
		if ( !f.canRead() )
		{
			Object args[] = new Object[1];
			args[0] = fileName;
			ErrorProcessor.notifyError( 14400, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
			return;
		}

		BufferedReader bin = null;
		FileReader fin = null;
		try
		{
			fin = new FileReader( fileName );
		}
		catch ( IOException e )
		{
			Object args[] = new Object[1];
			args[0] = fileName;
			ErrorProcessor.notifyError( 14400, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
			return;
		}
		bin = new BufferedReader( fin );

		String line = null;
		StringTokenizer st = null;
		String token1 = null;
		String token2 = null;

		int mapType = 0; // 0=unknown, 1=boundaries, 2=rivers
		WorldLine currentLine = null;
		WorldPt currentPt = null;
		double easting = 0;
		double northing = 0;
		try
		{
			while ( ( line = bin.readLine() ) != null )
			{
				line = line.trim();
				// Spaces and commas both separate tokens, so "450000, 3900000" and "450000
				// 3900000" give the same two numbers; blank lines are skipped just below.
				st = new StringTokenizer( line, " ," );

				if ( !st.hasMoreTokens() )
				{
					continue;
				}

				token1 = st.nextToken();

				// set MapType
				if ( token1.compareToIgnoreCase( "MapGeo:" ) == 0 )
				{
					// A new header first stores the pending segment under the previous type, so
					// one file may switch between boundaries and rivers.
					if ( ( currentLine != null ) && ( currentLine.pts.size() > 0 ) )
					{
						if ( mapType == 1 )
						{
							boundaries.add( currentLine );
						}
						if ( mapType == 2 )
						{
							rivers.add( currentLine );
						}
						currentLine = null;
					}
					// A header with no type word is reported as an unknown map type.
					token1 = st.hasMoreTokens() ? st.nextToken() : "";
					// Only BoundaryMap or RiverMap lets reading go on; any other type word stops
					// the load, keeping the lines stored so far.
					if ( token1.compareToIgnoreCase( "BoundaryMap" ) == 0 )
					{
						mapType = 1;
						continue;
					}
					else if ( token1.compareToIgnoreCase( "RiverMap" ) == 0 )
					{
						mapType = 2;
						continue;
					}
					else
					{
						// map type is neither RiverMap nor BoundaryMap
						Object args[] = new Object[1];
						args[0] = fileName;
						ErrorProcessor.notifyError( 14400, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
						return;
					}
				}
				if ( token1.compareToIgnoreCase( "MapSegment:" ) == 0 )
				{
					// Segments with no points are dropped, and a segment read while the type is
					// still 0 is parsed but never stored in either list.
					if ( ( currentLine != null ) && ( currentLine.pts.size() > 0 ) )
					{
						if ( mapType == 1 )
						{
							boundaries.add( currentLine );
						}
						if ( mapType == 2 )
						{
							rivers.add( currentLine );
						}
					}
					currentLine = new WorldLine();
					continue;
				}
				// A line is skipped as a comment only when "//" is its own first token; any other
				// first token is treated as an easting.
				if ( ( token1.compareTo( "//" ) != 0 ) && ( token1.compareTo( "" ) != 0 ) )
				{
					if ( currentLine == null )
					{
						// Points before the first MapSegment end the reading; the loop exits
						// normally, so the code after it still runs.
						break;
					}
					try
					{
						easting = Double.parseDouble( token1 );
					}
					catch ( NumberFormatException e )
					{
						Object args[] = new Object[2];
						args[0] = token1;
						args[1] = fileName;
						ErrorProcessor.notifyError( 14402, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
						// A bad number aborts the load, but lines already added stay in the lists.
						return;
					}
					// An easting with no northing on the same line stops the load with a different
					// error than a bad number does.
					if ( st.hasMoreTokens() )
					{
						token2 = st.nextToken();
						try
						{
							northing = Double.parseDouble( token2 );
						}
						catch ( NumberFormatException e )
						{
							Object args[] = new Object[2];
							args[0] = token2;
							args[1] = fileName;
							ErrorProcessor.notifyError( 14402, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
							return;
						}
						// For "450000, 3900000" this appends a point with easting 450000 and
						// northing 3900000 to the current segment.
						currentPt = new WorldPt( easting, northing );
						currentLine.pts.add( currentPt );
					}
					else
					{
						Object args[] = new Object[1];
						args[0] = fileName;
						ErrorProcessor.notifyError( 14401, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
						return;
					}
				}
			}
		}
		catch ( IOException e )
		{
			// A read error ends the load; segments already stored remain, but the open segment is
			// lost because the return skips the final add.
			Object args[] = new Object[1];
			args[0] = fileName;
			ErrorProcessor.notifyError( 14400, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
			return;
		}
		finally
		{
			try
			{
				bin.close();
			}
			catch ( IOException e )
			{
				System.out.println( e.getMessage() );
			}
		}

		// add final line to boundaries or rivers
		if ( ( currentLine != null ) && ( currentLine.pts.size() > 0 ) )
		{
			// The file has no closing marker, so the segment still open when reading ends is
			// stored here.
			if ( mapType == 1 )
			{
				boundaries.add( currentLine );
			}
			if ( mapType == 2 )
			{
				rivers.add( currentLine );
			}
		}

		try
		{
			bin.close();
			if ( fin != null )
			{
				fin.close();
			}
		}
		catch ( IOException e )
		{
			System.out.println( "File IO Exception: " + fin.toString() );
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
	}

	/**
	 * Clears map from memory.
	 */
	public void unload()
	{
		// The cached extent is left as it was, so getExtent still reports the bounds of the
		// cleared lines until the next load.
		boundaries.clear();
		rivers.clear();
	}
}
