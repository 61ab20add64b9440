/*
 * Package-private enum with three encryption states: UNREACHED, UNENCRPY and SAFE.
 */
package com.duapps.tools.wifi;

enum EncryptionState {
  UNREACHED, UNENCRPY, SAFE
}
