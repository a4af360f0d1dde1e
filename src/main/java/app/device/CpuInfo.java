package app.device;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's CPU.
 */
public class CpuInfo {

    /** The first core's highest clock in kHz, 0 when the system does not tell. */
    public static int getCpuFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
