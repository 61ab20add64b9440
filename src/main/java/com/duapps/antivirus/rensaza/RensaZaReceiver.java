/*
 * A broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.duapps.antivirus.rensaza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RensaZaReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
  }
}
