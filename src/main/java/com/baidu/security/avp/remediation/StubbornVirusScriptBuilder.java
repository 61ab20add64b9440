package com.baidu.security.avp.remediation;

import android.content.Context;

import com.baidu.security.engine.acs.AcsEngine;

/**
 * Builds the removal script of a stubborn virus from the local engine's operations for its name:
 * one line per operation, "operation path".
 */
public class StubbornVirusScriptBuilder {
    private static StubbornVirusScriptBuilder sInstance;

    public static synchronized StubbornVirusScriptBuilder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StubbornVirusScriptBuilder();
        }
        return sInstance;
    }

    /** Null when the engine has no operations for the virus. */
    public String buildStubbornVirusScript(String filePath, String virusName) {
        String[] ops = AcsEngine.getInstance().getDfcOperations(virusName);
        if (ops == null || ops.length == 0) {
            return null;
        }
        StringBuilder script = new StringBuilder();
        for (String op : ops) {
            script.append(op).append(' ').append(filePath).append('\n');
        }
        return script.toString();
    }
}
