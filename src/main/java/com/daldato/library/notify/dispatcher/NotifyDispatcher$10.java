package com.daldato.library.notify.dispatcher;

class NotifyDispatcher$10 implements Runnable {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$10(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void run() {
        this.dispatcher.cleanUp();
    }
}
