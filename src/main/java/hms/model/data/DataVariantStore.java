/*
 * Holds the project's data variants and fills itself when built: every ".dsv" file in the data
 * directory is opened, and its header gives a variant name. The variant with that name is found or
 * created, loaded from its own file and put back. putVariant replaces a same-named variant under
 * the shared collator, then announces the change through modelModified and each registered
 * DataVariantListener. saveAll asks every variant to save only if it changed.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.ModelObserver;
import hms.model.Project;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataVariantStore extends ModelComponent
{
	public DataVariantStore(Project p)
	{
		super("");
		this.project = p;
		this.variants = new ArrayList(); 
		loadVariantFiles();
	}
	
	/**
	 * A linear search that returns the first variant whose name matches under the shared collator,
	 * or null.
	 */
	public DataVariant findVariant(String name)
	{
		for (Iterator i = getVariantList().iterator(); i.hasNext(); )
		{
			DataVariant v = (DataVariant)i.next();
			
			// Names are compared with the shared collator rather than equals().
			if (AppConfig.getNameComparator().equals(name, v.getName())) return v;	// Return matching variant.
		}
		return null;
	}
	
	public void dispose()
	{
		releaseReferences();
	}
	
	/**
	 * A new variant holds only its name and an empty source list; nothing is read from disk here.
	 */
	public DataVariant getOrCreateVariant(String name)
	{
		DataVariant variant = findVariant(name);
		
		if (variant == null)
		{
			variant = new DataVariant();
			variant.setName(name);			
			getVariantList().add(variant);
		}
		return variant;	
	}
	
	/**
	 * A loaded variant was already added by getOrCreateVariant, so this removes that same instance
	 * by name and appends it again. The break after remove stops the loop before the iterator
	 * meets the changed list, so at most one variant is removed. Listeners hear of every put,
	 * whether or not it replaced one.
	 */
	public boolean putVariant(DataVariant variant)
	{
		final List variants = getVariantList();
		Collator c = AppConfig.getNameComparator();

		// Remove any existing variants with this name
		for (Iterator i = variants.iterator(); i.hasNext(); )
		{
			DataVariant temp = (DataVariant)i.next();
			if (c.equals(temp.getName(), variant.getName()))
			{
				variants.remove(temp);
				break;
			}
		}

		final boolean success = variants.add(variant);
		notifyVariantChanged(variant);
		return success;
	}

	private List getVariantList()
	{
		return this.variants;
	}

	//------------------------------------------------------------------------------	
	
	@Override
	public HecTime getLastComponentModifiedTime() 
	{
		// A new HecTime is made on each call; no modification time is kept.
		return new HecTime();
	}
	
	@Override
	public HecTime getLastDependentModifiedTime() 
	{
		return new HecTime();
	}
	
	/// Implementation
	
	private void loadVariantFiles()
	{
		String dir = AppConfig.getDataDirectory();
		File[] list = new File(dir).listFiles( new DsvFileFilter() );
		if (list == null) return;	// directory missing or unreadable
		
		for( File file : list )
		{
			try
			{
				loadVariantFile( file );
			}
			catch( IOException ioe )
			{
				// Do nothing, can't read this one.
			}
			finally
			{
				setAcceptModelModified(true);
			}
		}
	}
	
	/**
	 * Reads only the header to get the variant name, then lets the variant load its own file by
	 * that name. Model-modified events are suppressed during the load, and the caller turns them
	 * back on even when an exception is thrown.
	 */
	private void loadVariantFile( File file ) throws IOException
	{
		setAcceptModelModified(false);
		
		if (!file.canRead())
		{
			ErrorProcessor.notifyError(16402, new Object[] {file.getPath()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new IOException();		
		}

		// A read-only file also turns saving off and stops this file's load with error 16400.
		if (!file.canWrite())
		{
			setSavePermitted(false);			
			ErrorProcessor.notifyError(16400, new Object[] {file.getPath()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new IOException();		
		}
		
		FileReader fileReader = null;
		try
		{
			fileReader = new FileReader(file);
		}
		catch(FileNotFoundException e)
		{
			System.out.println("File Not Found Exception: " + file.getName());			
			System.out.println(e.getMessage());
			e.printStackTrace();
			throw e;
		}

		final int NUM_ELEMENTS = 25;
		final boolean TRIM_TOKENS = false;
		final boolean TRIM_NULLS = false;
		
		List data = new ArrayList(NUM_ELEMENTS);
		BufferedReader input = new BufferedReader(fileReader);
		int recsRead;
		try
		{
			recsRead = StringUtil.readRecords(input, data, TRIM_TOKENS, TRIM_NULLS);
		}
		finally
		{
			// The reader is closed once the records are in memory, because the variant reopens its
			// file itself.
			input.close();
		}
		
		if (recsRead == 0)
		{
			ErrorProcessor.notifyError(16403, new Object[] {file.getName()}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			throw new IOException();
		}
		
		
		PropertyRecord first = (PropertyRecord)data.get(0);
		if (first.key.compareToIgnoreCase("DataVariant") == 0)
		{
			// DataVariant keyword should be the first line of the file.
			String variantName= first.value;
			first.used = true;			
			
			// A header with an empty name is passed over without any message.
			if (variantName.length() > 0)
			{
				final DataVariant dataVariant = getOrCreateVariant( variantName );
				// DataVariant.loadFile reads the path the variant builds from its own name, which
				// need not be the File scanned here.
				dataVariant.loadFile( this.project.savedFilepathSeparator() );		
				putVariant(dataVariant);
			}
		}
		

		setAcceptModelModified(true);
	}
	
	
	public void saveAll()
	{
		for (Iterator i = getVariantList().iterator(); i.hasNext(); )
		{
			DataVariant v = (DataVariant)i.next();
			// A false flag means only variants with changes are written.
			v.saveIfModified(false);
		}
	}

	/// Notification

	private List getListeners()
	{
		// Matching observers are copied while the observers lock is held, so the callbacks later
		// run without that lock.
		List results = new ArrayList();
		
		synchronized(super.observers)
		{
			for (Iterator i = super.observers.iterator(); i.hasNext(); )
			{
				Object o = (ModelObserver)i.next();
				if (!(o instanceof DataVariantListener)) continue;
				
				DataVariantListener l = (DataVariantListener)o;
				results.add(l);
			}
		}
		return results;
	}
	
	/**
	 * modelModified runs first, then each listener receives the same variant.
	 */
	private void notifyVariantChanged(DataVariant var)
	{
			// Values have been changed
		modelModified();
		for (Iterator i = getListeners().iterator(); i.hasNext(); )
		{
			DataVariantListener l = (DataVariantListener)i.next();			
			l.variantChanged(var);
		}
	}
	
	/// Implementation 2
		
	private List variants;
	private Project project;
}
