/*
 * Runs one read or reset against a MessageStore when invoked, chosen by getKind. Kind 0 returns
 * the store's messageFlow for 10 and every listed index. Kinds 1 and 3 return the text of the
 * conversation or title file. Kind 2 reports whether the start marker exists. Any other kind
 * deletes the store's root directory.
 */
package app.model2;

import java.io.File;
import java.io.IOException;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

public final class ConversationFileReader implements Function0 {
    public final int getKind;
    public final MessageStore getStore;

    public ConversationFileReader(MessageStore messageStore, int i) {
        this.getKind = i;
        this.getStore = messageStore;
    }

    @Override
    public final Object invoke() {
        switch (this.getKind) {
            case 0: {
                MessageStore messageStore = this.getStore;
                return messageStore.messageFlow(10, messageStore.listIndices());
            }
            case 1: {
                File fileForName = this.getStore.fileFor("conversation");
                // A missing file gives null instead of letting readText throw; present files are
                // read as UTF-8.
                if (!fileForName.exists()) {
                    fileForName = null;
                }
                return fileForName != null ? FilesKt.readText(fileForName, Charsets.UTF_8) : null;
            }
            case 2:
                // This returns a boxed Boolean, not Unit.
                return this.getStore.fileFor("start").exists();
            case 3: {
                File fileForName2 = this.getStore.fileFor("title");
                if (!fileForName2.exists()) {
                    fileForName2 = null;
                }
                return fileForName2 != null ? FilesKt.readText(fileForName2, Charsets.UTF_8) : null;
            }
            default: {
                // Wipes the whole stored conversation directory.
                MessageStore messageStore = this.getStore;
                // A root directory that is already absent counts as reset; only a failed delete of
                // an existing directory throws.
                if (messageStore.rootDir.exists() && !FilesKt.deleteRecursively(messageStore.rootDir)) {
                    // invoke cannot declare IOException, so it is rethrown unchecked.
                    throw sneakyThrow(new IOException("Could not reset the stored conversation"));
                }
                return Unit.INSTANCE;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
