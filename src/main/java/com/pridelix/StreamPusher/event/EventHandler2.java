package com.pridelix.StreamPusher.event;

/**
 * 事件处理者：按名字注册到 EventBus，只接收 name 与之相同的事件
 * The name is the simple class name of the event type it handles, for example
 * UniqueEvent.class.getSimpleName(). The thread mode decides where onEvent runs.
 */
public abstract class EventHandler2 implements EventHandler {

    public enum ThreadMode {
        /**
         * One serial thread: events run one at a time, in the order they were posted.
         */
        SINGLE,
        /**
         * Runs in the thread that calls post.
         */
        POSTING,
        /**
         * Runs on AsyncDispatcher's two-thread pool. This is the default.
         */
        ASYNC
    }

    private String name = "";
    private ThreadMode threadMode = ThreadMode.ASYNC;

    public final EventHandler2 setName(String name) {
        this.name = name;
        return this;
    }

    public final String getName() {
        return name;
    }

    public final EventHandler2 setThreadMode(ThreadMode threadMode) {
        this.threadMode = threadMode;
        return this;
    }

    public final ThreadMode getThreadMode() {
        return threadMode;
    }

    @Override
    public abstract void onEvent(BaseEvent event);
}
