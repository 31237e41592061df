/*
 * Receives an update check's loading state, its UpdaterError, or the found Update with its
 * comparison result.
 */
package com.app.updater.callback;

import com.app.updater.enums.UpdaterError;
import com.app.updater.models.Update;

public interface UpdaterCallback
{

    public void onLoading();

    public void onError(UpdaterError error);

    public void onFinished(Update update, Integer resultUpdate);
}
