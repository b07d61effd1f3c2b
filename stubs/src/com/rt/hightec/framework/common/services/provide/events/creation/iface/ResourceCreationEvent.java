// Stand-in for the toolchain framework's event of a created resource; it keeps the resource alone.
package com.rt.hightec.framework.common.services.provide.events.creation.iface;

import org.eclipse.core.resources.IFile;

public class ResourceCreationEvent {

	private final IFile resource;

	public ResourceCreationEvent(int kind, IFile resource, String pluginId, Object plugin) {
		this.resource = resource;
	}

	public IFile getResource() {
		return resource;
	}
}
