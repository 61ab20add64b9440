/*
 * Callbacks through which a cloud scan reports its start, cancellation and end, and delivers its
 * scan results on finish.
 */
package com.baidu.security.engine.cloud;

import java.util.List;

import com.baidu.security.engine.cloud.model.CloudScanResult;

public abstract interface CloudScanListener
{
  public abstract void onCloudCancel();
  
  public abstract void onCloudEnd();
  
  public abstract void onCloudFinish(List<CloudScanResult> results);
  
  public abstract void onCloudStart();
}
