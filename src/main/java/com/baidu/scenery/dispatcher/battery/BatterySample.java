/*
 * One battery percentage reading with its elapsed-realtime timestamp in milliseconds.
 */
package com.baidu.scenery.dispatcher.battery;

class BatterySample {
    int percent;
    long timestamp;

    BatterySample(int percent, long timestamp) {
        this.percent = percent;
        this.timestamp = timestamp;
    }
}
