/*
 * Accepts only existing directories via File.isDirectory. DIRECTORY and INSTANCE point to one
 * shared instance.
 */
package com.weltalor.encryption;

import java.io.File;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;

public class DirectoryFileFilter extends AbstractFileFilter {
	public static final IOFileFilter DIRECTORY = new DirectoryFileFilter();
    public static final IOFileFilter INSTANCE;
    public DirectoryFileFilter()
        {
        }

    @Override
    public boolean accept(File file)
    {
        return file.isDirectory();
    }

    static 
    {
        // Runs after DIRECTORY is set, because static initializers run in source order.
        INSTANCE = DIRECTORY;
    }
}
