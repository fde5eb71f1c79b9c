/*
 * Contract for filters that hold a changeable list of IOFileFilters, letting callers add, remove,
 * read or replace it.
 */
package com.weltalor.encryption;

import java.util.List;

import org.apache.commons.io.filefilter.IOFileFilter;

public abstract interface ConditionalFileFilter
{

	public abstract void addFileFilter(IOFileFilter ifilter);

	public abstract List getFileFilters();

	public abstract boolean removeFileFilter(IOFileFilter ifilter);

	public abstract void setFileFilters(List list);
}
