/*
 * Package-private enum naming five stages: INIT, CHECK, SCANNING, NO_WIFI and RESULT.
 */
package com.duapps.tools.wifi;

enum ScanState {
  INIT, CHECK, SCANNING, NO_WIFI, RESULT
}
