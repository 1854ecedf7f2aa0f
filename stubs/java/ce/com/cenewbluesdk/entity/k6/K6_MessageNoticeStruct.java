/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_MessageNoticeStruct {
    private long time;
    private byte appType;
    private String title;
    private byte type;
    private String content;

    public K6_MessageNoticeStruct(long time, byte appType) {
        this.time = time;
        this.appType = appType;
    }

    public long getTime() {
        return time;
    }

    public byte getAppType() {
        return appType;
    }

    public String getTitle() {
        return title;
    }

    public byte getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setSendContext(String title, byte type, String content) {
        this.title = title;
        this.type = type;
        this.content = content;
    }
}
