// Stand-in for the toolchain framework's properties: the texts or settings of one properties file.
package com.rt.hightec.framework.common.core.properties;

import java.util.Properties;

public class HTProperties extends Properties {
	private static final long serialVersionUID = 1L;
}
