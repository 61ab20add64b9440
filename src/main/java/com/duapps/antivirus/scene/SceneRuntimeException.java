package com.duapps.antivirus.scene;

/**
 * Unchecked wrapper so that checked failures can cross scene callbacks without throws clauses.
 */
class SceneRuntimeException extends RuntimeException {
    SceneRuntimeException(Exception e) {
        super(e);
    }
    SceneRuntimeException(String msg) {
        super(msg);
    }
}
