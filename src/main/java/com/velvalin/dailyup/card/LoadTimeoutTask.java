/*
 * Runs after the load delay and, when neither a handled success nor cancelLoad has ended the load,
 * posts TimeoutUiTask to the UI thread.
 */
package com.velvalin.dailyup.card;

class LoadTimeoutTask implements Runnable{
    final BaseCard card;

    LoadTimeoutTask(BaseCard baseCard) {
        this.card = baseCard;
    }

    @Override
    public void run() {
        if(card.canLoad&&!card.cancelled){
            card.activity.runOnUiThread(new TimeoutUiTask(this));
        }
    }
}
