package com.daldato.library.notify.dispatcher;

class NotifyDispatcher$6 implements Runnable {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$6(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void run() {
        this.dispatcher.processPending();
    }
}
