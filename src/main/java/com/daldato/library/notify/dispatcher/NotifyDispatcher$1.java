package com.daldato.library.notify.dispatcher;

class NotifyDispatcher$1 implements Runnable {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$1(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void run() {
        this.dispatcher.start();
    }
}
