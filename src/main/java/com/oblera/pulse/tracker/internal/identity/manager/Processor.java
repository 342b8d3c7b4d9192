/*
 * Handles one queued Identity at a time. It loads the identity stored just before it, merges the
 * two, and either stores the result directly or hands it to a CisSyncTask whose callback stores
 * what CIS returns. Each stored identity notifies the manager's callback and then requests the
 * next item.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.components.DataProcessor;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

class Processor extends DataProcessor<Identity> {
    @NonNull private final MergeHelper mergeHelper;
    @NonNull private final IdentityDao identityDao;
    @NonNull private final IdentificationManager.Listener callback;
    @NonNull private final CisSyncTask task;

    Processor(
            @NonNull IdentityDao identityDao,
            @NonNull MergeHelper mergeHelper,
            @NonNull CisSyncTaskFactory taskFactory,
            @NonNull IdentificationManager.Listener callback) {
        this.identityDao = identityDao;
        this.mergeHelper = mergeHelper;
        this.callback = callback;
        this.task = taskFactory.create(new CisSyncTask.Callback() {
            @Override
            public void onIdentityObtainedFromCis(@NonNull Identity cisIdentity) {
                saveIdentityAndFinish(cisIdentity);
            }
        });
    }

    @Override
    protected void process(@NonNull Identity currentIdentity) {
        // The predecessor is looked up by the id one lower. For example, id 5 reads id 4, while id
        // 0 gives -1, skips the lookup and merges against null.
        final long previousId = currentIdentity.id - 1;
        final Identity previousIdentity = (previousId >= 0L) ? identityDao.get(previousId) : null;
        final Identity mergedIdentity = mergeHelper.mergeWithPreviousReadyIdentity(previousIdentity, currentIdentity);
        if(mergedIdentity.isReady()) {
            saveIdentityAndFinish(mergedIdentity);
        } else {
            task.start(mergedIdentity);
        }
    }

    /**
     * The update comes before requestNewItem because the next identity's merge reads this one back
     * by id and expects it ready.
     */
    void saveIdentityAndFinish(@NonNull Identity identity) {
        AssertionUtils.assertTrue("Identification finished but identity is still not ready.", identity.isReady());
        identityDao.update(identity);
        callback.onIdentificationDone();
        requestNewItem();
    }
}
