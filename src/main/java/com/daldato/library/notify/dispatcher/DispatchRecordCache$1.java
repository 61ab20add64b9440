package com.daldato.library.notify.dispatcher;

class DispatchRecordCache$1 {
}
