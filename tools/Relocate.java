/*
 * Rewrites a jar in place so its class files name the AndroidX packages in PACKAGES instead of the
 * support-library ones. main copies every entry into an in-memory zip and sends only .class
 * entries through relocate, which rewrites constant-pool Utf8 strings and copies all other bytes
 * unchanged.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build tool: rewrites the pre-AndroidX support-library references in the class files of a jar to their AndroidX
 * names (what jetifier does for the AARs built before AndroidX: dagger-android(-support) 2.16, picasso 2.71828).
 * Only the constant pools are touched. Run by tools/android-prep.sh: java tools/Relocate.java classes.jar
 */
public class Relocate {
    /**
     * No key occurs inside any value, so the order in which Map.of iterates these pairs does not
     * change the result.
     */
    static final Map<String, String> PACKAGES = Map.of(
            "android/support/v4/app/", "androidx/fragment/app/",
            "android/support/v7/app/", "androidx/appcompat/app/",
            "android/support/annotation/", "androidx/annotation/",
            "android/support/media/", "androidx/exifinterface/media/");

    public static void main(String[] args) throws IOException {
        Path jar = Path.of(args[0]);
        // The new jar is built in memory because the same file stays open for reading until the
        // loop ends.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(e.getName().endsWith(".class") ? relocate(data) : data);
                zip.closeEntry();
            }
        }
        // This runs after the try block, so the zip stream is closed and its central directory is
        // already written.
        Files.write(jar, out.toByteArray());
    }

    static byte[] relocate(byte[] cls) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(in.readNBytes(8));          // magic, minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool slot 0 is unused, so a count of n means entries 1 to n-1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {                      // Utf8: the only entries that hold names
                    // ISO-8859-1 maps each byte to one char and back, so non-ASCII bytes
                    // round-trip unchanged.
                    String s = new String(in.readNBytes(in.readUnsignedShort()), StandardCharsets.ISO_8859_1);
                    for (Map.Entry<String, String> p : PACKAGES.entrySet()) s = s.replace(p.getKey(), p.getValue());
                    byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
                    // The length is recomputed because prefixes differ in size:
                    // android/support/v4/app/ is 23 bytes, and androidx/fragment/app/ is 22.
                    out.writeShort(b.length);
                    out.write(b);
                    break;
                }
                // Long and double constants occupy two pool slots, hence the extra i++.
                case 5: case 6: out.write(in.readNBytes(8)); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.write(in.readNBytes(4)); break;
                case 15: out.write(in.readNBytes(3)); break;
                case 7: case 8: case 16: case 19: case 20: out.write(in.readNBytes(2)); break;
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // The rest is copied as is, and indices stay valid because no pool entry is added or
        // removed.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}
