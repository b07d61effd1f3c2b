// Stand-in for the toolchain framework's data of a new project. It keeps what the stand-in of
// CommonProjectCreater uses: the name, the location and the build configurations.
package com.rt.hightec.framework.buildsystem.project.creation.iface;

import org.eclipse.core.runtime.IPath;

public class ProjectData {

	private final String name;
	private final IPath location;
	private final String[] configurations;

	public ProjectData(String name, IPath location, String[] configurations, CommonProjectCreater.ProgrammingLanguage language, Object executableSetup, Object nature) {
		this.name = name;
		this.location = location;
		this.configurations = configurations;
	}

	public String getName() {
		return name;
	}

	public IPath getLocation() {
		return location;
	}

	public String[] getConfigurations() {
		return configurations;
	}
}
