// Stand-in for the toolchain framework's dialogs.
package com.rt.hightec.framework.common.core.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class UI {

	/** Opens a message dialog of a MessageDialog kind (1 is ERROR) on the UI thread and waits for it. */
	public static void openDefaultDialog(int kind, String title, String message) {
		Display display = Display.getDefault();
		display.syncExec(() -> MessageDialog.open(kind, display.getActiveShell(), title, message, SWT.NONE));
	}
}
