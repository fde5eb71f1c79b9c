package com.weltalor.encryption;

import java.util.List;

public abstract interface ConditionalFileFilter
{

	public abstract void addFileFilter(IOFileFilter ifilter);

	public abstract List getFileFilters();

	public abstract boolean removeFileFilter(IOFileFilter ifilter);

	public abstract void setFileFilters(List list);
}
