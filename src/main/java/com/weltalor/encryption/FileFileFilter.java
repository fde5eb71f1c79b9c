package com.weltalor.encryption;

import java.io.File;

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
