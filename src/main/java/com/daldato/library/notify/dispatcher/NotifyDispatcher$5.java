package com.daldato.library.notify.dispatcher;

class NotifyDispatcher$5 implements Runnable {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$5(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void run() {
        this.dispatcher.scheduleNext();
    }
}
