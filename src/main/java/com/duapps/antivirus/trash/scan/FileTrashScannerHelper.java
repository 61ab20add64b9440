/*
 * Declares no members, so it holds no state or behaviour.
 */
package com.duapps.antivirus.trash.scan;

class FileTrashScannerHelper {
}
