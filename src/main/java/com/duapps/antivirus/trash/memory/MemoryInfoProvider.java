package com.duapps.antivirus.trash.memory;

import com.duapps.antivirus.trash.util.MemorySizeCalc;

/** MemorySizeCalc under the name the trash tab uses. */
public class MemoryInfoProvider extends MemorySizeCalc {
}
