/*
 * Callback that EquipmentsCheckTask calls repeatedly with the devices found so far and the
 * network's BSSID.
 */
package com.duapps.tools.wifi;

import java.util.Collection;

public interface DeviceListener {
  public void onDevicesFound(Collection<Device> devices, String targetBssid);
}
