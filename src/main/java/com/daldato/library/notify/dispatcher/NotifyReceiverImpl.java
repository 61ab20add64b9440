package com.daldato.library.notify.dispatcher;

import android.content.BroadcastReceiver;

public abstract class NotifyReceiverImpl extends BroadcastReceiver {

}
