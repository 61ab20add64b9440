package com.duapps.antivirus.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Runs a command from the "cmd" extra and closes right away. It never shows a UI.
 */
public class EmptyActivity extends Activity {

    /**
     * 根据cmd,跳转到不同界面，或者做不同的事情:{@link com.duapps.antivirus.base.EmptyActivity#handleCommand} <br>
     * 子类继承时，实现{@link #handleCommand}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without a "cmd" extra, handleCommand receives -1.
        handleCommand(this,getIntent().getIntExtra("cmd", -1));

        // finish runs even if handleCommand starts another activity.
        finish();
    }
    /**
     * 根据cmd,跳转到不同界面，或者做不同的事情<br>
     * 子类继承时，实现这个函数
     * @param act 当前Activity
     * @param cmd 命令，未传入时为-1
     */
    public  void handleCommand(Context act, int cmd){

    }
}
