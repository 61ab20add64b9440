package com.daldato.library.notify.dispatcher;

class NotifyDispatcher$11$1 implements Runnable {
    final /* synthetic */ NotifyDispatcher$11 callback;

    NotifyDispatcher$11$1(NotifyDispatcher$11 param) {
        this.callback = param;
    }

    @Override
    public void run() {
        this.callback.dispatcher.retryFetch();
    }
}
