// Stand-in for the toolchain framework's search of the files of a workspace container.
package com.rt.hightec.framework.common.core.file;

import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

public class RekursiveIFileSearch {

	private final IContainer container;

	public RekursiveIFileSearch(IContainer container) {
		this.container = container;
	}

	/** The files in the order the workspace visits them, each container before its members. */
	public List<IFile> search(FilenameFilter filter) throws CoreException {
		List<IFile> found = new ArrayList<IFile>();
		container.accept(resource -> {
			if( resource instanceof IFile && filter.accept(resource.getParent().getLocation().toFile(), resource.getName())){
				found.add((IFile)resource);
			}
			return true;
		});
		return found;
	}
}
