// Stand-in for the toolchain framework's file copy.
package com.rt.hightec.framework.common.core.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCopy {

	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Copies what the folder holds into the target folder, which is created where missing. */
	public static void copyFolderRecursiv(File from, File to) throws IOException {
		to.mkdirs();
		for( File file : from.listFiles()){
			File target = new File(to, file.getName());
			if( file.isDirectory()){
				copyFolderRecursiv(file, target);
			}else{
				copyFile(file, target);
			}
		}
	}
}
