package com.galridex.live.datebase.helper;

import e.c.b_2;
import e.g.a_2;

import net.ossrs.yasea.SrsPublisher;

/**
 * Holds the publish state and stops an SrsPublisher.
 */
public class PublisherHelper {


    private SrsPublisher mPublisher;

    /**
     * Only publishSuccess changes this; stopPublish leaves it as is.
     */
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
        // Without a publisher, stopping does nothing.
        if (mPublisher != null) {
            e.b_2.a(mPublisher)
                    .b(a_2.a())
                    .a(a_2.a())
                    .a(new b_2<SrsPublisher>() {
                        @Override
                        public void call(SrsPublisher srsPublisher) {
                            srsPublisher.stopPublish();
                        }
                    });
        }
    }

}
