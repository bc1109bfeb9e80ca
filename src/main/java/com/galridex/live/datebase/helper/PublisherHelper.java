/*
 * Keeps a flag that is set once publishing succeeds, and stops the wrapped SrsPublisher on an
 * RxJava io thread so the caller does not wait for the stop.
 */
package com.galridex.live.datebase.helper;

import net.ossrs.yasea.SrsPublisher;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PublisherHelper {


    private SrsPublisher mPublisher;

    private boolean isPublish = false;

    public PublisherHelper(SrsPublisher publisher) {
        mPublisher = publisher;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public void publishSuccess() {
        this.isPublish = true;
    }

    public void stopPublish() {
        if (mPublisher != null) {
            // Observable.just emits the publisher on the io scheduler, so stopPublish returns
            // before srsPublisher.stopPublish has run.
            Observable.just(mPublisher)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<SrsPublisher>() {
                        @Override
                        public void call(SrsPublisher srsPublisher) {
                            srsPublisher.stopPublish();
                        }
                    });
        }
    }

}
