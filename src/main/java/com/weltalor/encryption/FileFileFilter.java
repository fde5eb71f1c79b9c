/*
 * Accepts only existing regular files via File.isFile, rejecting directories and missing paths;
 * FILE is a shared ready instance.
 */
package com.weltalor.encryption;

import java.io.File;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;

public class FileFileFilter extends AbstractFileFilter {
	public static final IOFileFilter FILE = new FileFileFilter();
	
	public FileFileFilter()
    {
    }

    @Override
    public boolean accept(File file)
    {
        return file.isFile();
    }
}
