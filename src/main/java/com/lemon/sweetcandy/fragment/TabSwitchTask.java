/*
 * Runnable that completes a tab switch: it copies the host's targetIndex into currentIndex,
 * resumes that tab's fragment if one exists, then delivers the optional pending message.
 */
package com.lemon.sweetcandy.fragment;

import android.os.Message;

class TabSwitchTask implements Runnable {

  final TabHostFragment host;
  final Message message;

  TabSwitchTask(TabHostFragment hostFragment, Message pendingMessage) {
    host = hostFragment;
    message = pendingMessage;
  }

  @Override
  public void run() {

    final TabInfo tabInfo = host.getTabInfo(host.targetIndex);
    host.currentIndex = host.targetIndex;
    if (tabInfo != null && tabInfo.fragment != null) {
      tabInfo.fragment.resumeFragment();
    }

    if (message != null) {
      message.sendToTarget();
    }
  }
}
