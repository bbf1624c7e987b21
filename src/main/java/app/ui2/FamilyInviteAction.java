/*
 * Launches a named MainViewModel job for one FamilyInvite. The job name is StringUtils.concat of
 * the prefix "familyInvites." and the invite id. Mode 0 launches a RefreshContinuation. Any other
 * mode launches a StateSyncTask that also receives a new SemanticsCallback(28). Both branches
 * build the name the same way, so both kinds of job for one invite get the same name.
 */
package app.ui2;

import app.core.MainViewModel;
import app.core.RefreshContinuation;
import app.core.StateSyncTask;
import app.model2.FamilyInvite;
import app.model2.StringUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FamilyInviteAction implements Function0 {
    public final int mode;
    public final MainViewModel repository;
    public final FamilyInvite invite;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MainViewModel mainViewModel = this.repository;
                // getClass acts as a null check, so a null repository throws before any name is
                // built or job is launched.
                mainViewModel.getClass();
                FamilyInvite familyInvite = this.invite;
                String str = StringUtils.concat("familyInvites.", familyInvite.id);
                // The trailing null and 1 are passed to RefreshContinuation as given, and the
                // StateSyncTask branch passes null and 0 instead.
                mainViewModel.launchNamed(str, new RefreshContinuation(familyInvite, mainViewModel, null, 1));
                return Unit.INSTANCE;
            default:
                SemanticsCallback semanticsCallback = new SemanticsCallback(28);
                MainViewModel mainViewModel2 = this.repository;
                mainViewModel2.getClass();
                FamilyInvite familyInvite2 = this.invite;
                String str2 = StringUtils.concat("familyInvites.", familyInvite2.id);
                mainViewModel2.launchNamed(str2, new StateSyncTask(familyInvite2, mainViewModel2, semanticsCallback, null, 0));
                return Unit.INSTANCE;
        }
    }

    /**
     * The int selects the job: 0 launches RefreshContinuation, and any other value launches
     * StateSyncTask.
     */
    public FamilyInviteAction(MainViewModel mainViewModel, FamilyInvite familyInvite, int i) {
        this.mode = i;
        this.repository = mainViewModel;
        this.invite = familyInvite;
    }
}
