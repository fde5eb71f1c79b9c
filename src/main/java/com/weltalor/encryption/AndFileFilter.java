/*
 * Combines any number of IOFileFilters with logical AND: a file passes only if every held filter
 * accepts it, and an empty list rejects everything. The list is copied in the constructors and
 * setFileFilters, exposed read-only by getFileFilters, and changed only through add and remove.
 */
package com.weltalor.encryption;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;

public class AndFileFilter extends AbstractFileFilter
implements ConditionalFileFilter{
	private List fileFilters;

	public AndFileFilter()
	{
		fileFilters = new ArrayList();
	}

	public AndFileFilter(List fileFilters)
	{
		// A null list becomes an empty one, so accept returns false instead of throwing.
		if(fileFilters == null)
			this.fileFilters = new ArrayList();
		else
			this.fileFilters = new ArrayList(fileFilters);
	}

	public AndFileFilter(IOFileFilter filter1, IOFileFilter filter2)
	{
		// Nulls are rejected only here; addFileFilter itself adds whatever it is given.
		if(filter1 == null || filter2 == null)
		{
			throw new IllegalArgumentException("The filters must not be null");
		} else
		{
			fileFilters = new ArrayList();
			addFileFilter(filter1);
			addFileFilter(filter2);
			return;
		}
	}

	@Override
	public void addFileFilter(IOFileFilter fileFilter)
	{
		fileFilters.add(fileFilter);
	}

	@Override
	public List getFileFilters()
	{
		return Collections.unmodifiableList(fileFilters);
	}

	@Override
	public boolean removeFileFilter(IOFileFilter fileFilter)
	{
		return fileFilters.remove(fileFilter);
	}


	@Override
	public void setFileFilters(List fileFilters)
	{
		// A null argument makes the ArrayList copy throw NullPointerException.
		this.fileFilters = new ArrayList(fileFilters);
	}

	@Override
	public boolean accept(File file)
	{
		// An empty list rejects, so new AndFileFilter() accepts no file.
		if(fileFilters.size() == 0)
		{
			return false;
		} else
		{
			for(Iterator iterator = fileFilters.iterator(); iterator.hasNext();)
			{
				IOFileFilter ioFileFilter = (IOFileFilter)iterator.next();
				// Stops at the first rejecting filter; later filters are not called.
				if(!ioFileFilter.accept(file))
					return false;
			}

			return true;
		}
	}

	@Override
	public boolean accept(File file, String name)
	{
		if(fileFilters.size() == 0)
		{
			return false;
		} else
		{
			for(Iterator iterator = fileFilters.iterator(); iterator.hasNext();)
			{
				IOFileFilter ioFileFilter = (IOFileFilter)iterator.next();
				// Same rule as accept(File): empty rejects, first refusal ends the loop.
				if(!ioFileFilter.accept(file, name))
					return false;
			}

			return true;
		}
	}

}
