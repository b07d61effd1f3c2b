// Stand-in for the toolchain framework's name of a tool option.
package com.rt.hightec.framework.buildsystem.project.manage.option.identifier;

import com.rt.hightec.framework.buildsystem.extension.Prototypes;

public class IDOptionIdentifier {

	private final String id;

	public IDOptionIdentifier(String id, Prototypes.PrototypTool tool) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
