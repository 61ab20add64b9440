package com.daldato.library.notify.dispatcher;

import com.daldato.library.notify.NotifyListener;

public class DispatchTask {

    /**
     * url
     */
    public String uri;

    /**
     * 总大小
     */
    public String size;

    /**
     * extras
     */
    public String extras;

    /**
     * id
     */
    public String id;

    public String allowedNetworkTypes;

    public NotifyListener listener;

}
