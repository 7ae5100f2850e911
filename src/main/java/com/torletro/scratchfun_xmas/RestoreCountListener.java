package com.torletro.scratchfun_xmas;

import android.content.DialogInterface;

/**
 * Posts the new remaining scratches count when the reward dialog is closed.
 */
class RestoreCountListener implements DialogInterface.OnClickListener {
    final ScratchRoom room;
    final int count;

    RestoreCountListener(ScratchRoom room, int count) {
        this.room = room;
        this.count = count;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs after this click handler, and so after dismiss; the label then shows the new count.
        room.mainHandler.post(new RestoreCountUpdater(this));
        dialog.dismiss();
    }
}
