package com.duapps.scene.temperature;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CpuTemperatureManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void zone(String name, String value) throws IOException {
        File dir = tmp.newFolder(name);
        try (FileWriter w = new FileWriter(new File(dir, "temp"))) {
            w.write(value);
        }
    }

    @Test
    public void readsHighestPlausibleZoneAndCoolingCapsIt() throws IOException {
        zone("thermal_zone0", "45000\n");   // m°C
        zone("thermal_zone1", "52");        // °C
        zone("thermal_zone2", "250000");    // implausible, ignored
        zone("cooling_device0", "99");      // not a zone
        CpuTemperatureManager m = new CpuTemperatureManager();
        m.setThermalRoot(tmp.getRoot());
        CpuTemperatureInfo info = m.getCpuTemperatureInfo(true, true);
        assertEquals(52, info.getTemperature());

        m.saveCoolData(new CpuTemperatureInfo(48, System.currentTimeMillis()));
        assertEquals(48, m.getCpuTemperatureInfo(true, true).getTemperature());
        assertEquals(52, m.getCpuTemperatureInfo(false, false).getTemperature());

        m.saveCoolData(new CpuTemperatureInfo(48, System.currentTimeMillis() - CpuTemperatureManager.COOL_KEEP_MS - 1));
        assertEquals(52, m.getCpuTemperatureInfo(true, true).getTemperature());
    }

    @Test
    public void noZoneGivesDefault() {
        CpuTemperatureManager m = new CpuTemperatureManager();
        m.setThermalRoot(new File(tmp.getRoot(), "missing"));
        assertEquals(CpuTemperatureManager.DEFAULT_TEMPERATURE, m.getCpuTemperatureInfo(true, false).getTemperature());
    }
}
