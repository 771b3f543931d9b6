/*
 * Broadcasts a forced reload to the registered cards; setChanged must come before notifyObservers,
 * which does nothing otherwise.
 */
package com.velvalin.dailyup.card;

import java.util.Observable;

public class CardObservable extends Observable {
    public void addCard(BaseCard card){
        addObserver(card);
    }

    public void notifyCards(){
        setChanged();
        notifyObservers();
    }
}
