package com.daldato.library.notify.dispatcher;

class NotifyDispatcher$4 implements Runnable {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$4(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void run() {
        this.dispatcher.postAction(4);
        this.dispatcher.postDelayed(this.dispatcher.periodicTask, 60000L);
    }
}
