package com.welvaren.net;

import android.os.Bundle;

/**
 * The game's listener for the SDK's dialogs.
 */
public interface WelvarenDialogListener {

    void onComplete(Bundle values);

    void onError(DialogError error);

    void onCancel();
}
