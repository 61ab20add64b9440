package com.daldato.library.notify.dispatcher;

import android.widget.Toast;

import com.daldato.library.notify.NotifyCore;

class NotifyDispatcher$8 implements Runnable {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$8(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void run() {
        Toast.makeText(NotifyCore.getContext(), "安装失败", Toast.LENGTH_SHORT).show();
    }
}
