/*
 * Receives the update type and whether the flow was cancelled.
 */
package com.duapps.antivirus.update;

public  interface UpdateListener
{
  public abstract void onUpdateAction(int type, boolean cancel);
}
