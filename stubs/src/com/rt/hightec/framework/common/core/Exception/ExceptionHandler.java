// Stand-in for the toolchain framework's exception handler: logs a failure and shows it.
package com.rt.hightec.framework.common.core.Exception;

import com.rt.hightec.framework.common.core.ui.UI;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;

public class ExceptionHandler {

	public static void handle(Exception e) {
		// a runnable's failure arrives wrapped
		Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
		Platform.getLog(ExceptionHandler.class).error(cause.toString(), cause);
		UI.openDefaultDialog(MessageDialog.ERROR, "Error", cause.toString());
	}
}
