package com.baidu.security.engine.bde;

public enum ScanState {
    STATE_NOT_WORKING, STATE_IDLE, STATE_SCANNING
}
