package com.torletro.scratchfun_xmas;

/**
 * Updates the remaining scratches count after a reward video.
 */
class RestoreCountUpdater implements Runnable {
    final RestoreCountListener listener;

    RestoreCountUpdater(RestoreCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.room.remainingScratches = listener.count;
        listener.room.countText.setText(String.valueOf(listener.room.remainingScratches));
    }
}
