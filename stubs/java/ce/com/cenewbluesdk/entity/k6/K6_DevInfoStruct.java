/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_DevInfoStruct {
    private String softwareVer;
    private int hardware_id;
    private int customer_id;

    public K6_DevInfoStruct(String softwareVer, int hardware_id, int customer_id) {
        this.softwareVer = softwareVer;
        this.hardware_id = hardware_id;
        this.customer_id = customer_id;
    }

    public String getSoftwareVer() {
        return softwareVer;
    }

    public int getHardware_id() {
        return hardware_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }
}
