package com.duapps.antivirus.update;

/**
 * Plain data holder; type is the update type from sendUpdateMessage.
 */
class UpdateInfo
{
  public int type;
  public String version;
  public long fileSize;
  public String description;
  public boolean mandatory;
}
