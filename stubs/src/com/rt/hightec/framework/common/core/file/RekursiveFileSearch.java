// Stand-in for the toolchain framework's search of a folder and all folders below it.
package com.rt.hightec.framework.common.core.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class RekursiveFileSearch {

	private final File folder;

	public RekursiveFileSearch(File folder) {
		this.folder = folder;
	}

	public File[] search(FilenameFilter filter) {
		List<File> found = new ArrayList<File>();
		search(folder, filter, found);
		return found.toArray(new File[0]);
	}

	private void search(File dir, FilenameFilter filter, List<File> found) {
		File[] files = dir.listFiles();
		if( files == null ){
			return;
		}
		for( File file : files){
			if( filter.accept(dir, file.getName())){
				found.add(file);
			}
			search(file, filter, found);
		}
	}
}
