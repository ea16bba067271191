/*
 * Holds six device command objects, each built in the constructor from the shared config.
 * clearJobs sends a fixed three-byte command directly through the config's connection.
 */
package com.printer.core.device;

import com.printer.io.Connection;
import com.printer.core.PrinterConfig;

public class DeviceController {
    /**
     * The buffer is six bytes long, though clearJobs writes only the first three.
     */
    private byte[] commandBuffer = new byte[]{0, 0, 0, 0, 0, 0};
    private PrinterConfig config;
    private Connection connection;
    public DeviceStatusCommand status;
    public DeviceSleepCommand sleep;
    public DeviceDensityCommand density;
    public DeviceSoundCommand sound;
    public DeviceRasterCommand raster;
    public DeviceResetCommand reset;

    public DeviceController(PrinterConfig config) {
        this.config = config;
        connection = this.config.connection;
        status = new DeviceStatusCommand(this.config);
        density = new DeviceDensityCommand(this.config);
        sleep = new DeviceSleepCommand(this.config);
        sound = new DeviceSoundCommand(this.config);
        raster = new DeviceRasterCommand(this.config);
        reset = new DeviceResetCommand(this.config);
    }

    public boolean clearJobs() {
        commandBuffer[0] = 26;
        commandBuffer[1] = 12;
        commandBuffer[2] = 0;
        // Returns whatever the connection's write reports; nothing is read back.
        return connection.write(commandBuffer, 0, 3);
    }
}
