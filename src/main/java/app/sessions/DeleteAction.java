/*
 * Cleanup callback that returns Unit. Kind 0 removes the file's absolute path from
 * FileRegistry.REGISTRY while holding FileRegistry.LOCK; any other kind deletes the file and
 * ignores whether the deletion succeeded.
 */
package app.sessions;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeleteAction implements Function0 {
	public final File file;
	public final int kind;
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: {
				synchronized (FileRegistry.LOCK) {
					FileRegistry.REGISTRY.remove(this.file.getAbsolutePath());
				}
				break;
			} default: {
				this.file.delete();
				break;
			}
		}
		return Unit.INSTANCE;
	}

	public DeleteAction(File file, int kind) {
        this.kind = kind;
        this.file = file;
    }
}
