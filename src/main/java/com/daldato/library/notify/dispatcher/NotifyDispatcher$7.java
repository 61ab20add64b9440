package com.daldato.library.notify.dispatcher;

import com.daldato.library.notify.model.NotifyItem;

import java.util.Comparator;

final class NotifyDispatcher$7 implements Comparator {
    public int compareTasks(NotifyItem lhs, NotifyItem rhs) {
        int result;
        if (lhs.priority != rhs.priority) {
            result = rhs.priority - lhs.priority;
        } else {
            long d = lhs.meta.createTime - rhs.meta.createTime;
            result = d == 0 ? 0 : (d > 0 ? -1 : 1);
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareTasks((NotifyItem) lhs, (NotifyItem) rhs);
    }
}
